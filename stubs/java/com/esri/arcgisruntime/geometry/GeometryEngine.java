// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.MultiVertexGeometry;
import com.esri.core.geometry.Point2D;

/**
 * Geometry operations. Planar work (buffer, relations, simplify) is done by esri-geometry-api.
 * Projection covers what the stand-in knows: the same system, and WGS84 geographic to and from Web
 * Mercator (spherical Mercator formulas); any other pair gives null. Geodetic lengths use
 * esri-geometry-api's WGS84 geodesic distance; geodetic areas a sphere of the WGS84 authalic radius.
 */
public final class GeometryEngine {
    private static final double R = 6378137.0;
    private static final double AUTHALIC_R = 6371007.181;

    private GeometryEngine() {
    }

    public static Geometry project(Geometry geometry, SpatialReference outSpatialReference) {
        if (geometry == null || outSpatialReference == null) return null;
        SpatialReference in = geometry.getSpatialReference();
        if (in == null || in.equals(outSpatialReference)) {
            return Geometry.wrap(geometry.core.copy(), outSpatialReference);
        }
        if (in.isWgs84() && outSpatialReference.isWebMercator()) return transform(geometry, outSpatialReference, true);
        if (in.isWebMercator() && outSpatialReference.isWgs84()) return transform(geometry, outSpatialReference, false);
        return null;
    }

    /** With no datum transformation the plain projection is done (the stand-in creates none). */
    public static Geometry project(Geometry geometry, SpatialReference outSpatialReference, GeographicTransformation transformation) {
        if (transformation != null) return null;
        return project(geometry, outSpatialReference);
    }

    private static Point2D toMercator(double lon, double lat) {
        double clamped = Math.max(-85.0511287798, Math.min(85.0511287798, lat));
        return new Point2D(Math.toRadians(lon) * R, R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(clamped) / 2)));
    }

    private static Point2D toLonLat(double x, double y) {
        return new Point2D(Math.toDegrees(x / R), Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2));
    }

    private static Point2D convert(double x, double y, boolean toMercator) {
        return toMercator ? toMercator(x, y) : toLonLat(x, y);
    }

    private static Geometry transform(Geometry geometry, SpatialReference out, boolean toMercator) {
        com.esri.core.geometry.Geometry g = geometry.core.copy();
        if (g instanceof com.esri.core.geometry.Point) {
            com.esri.core.geometry.Point p = (com.esri.core.geometry.Point) g;
            if (!p.isEmpty()) p.setXY(convert(p.getX(), p.getY(), toMercator));
        } else if (g instanceof com.esri.core.geometry.Envelope) {
            com.esri.core.geometry.Envelope e = (com.esri.core.geometry.Envelope) g;
            Point2D min = convert(e.getXMin(), e.getYMin(), toMercator);
            Point2D max = convert(e.getXMax(), e.getYMax(), toMercator);
            e.setCoords(min.x, min.y, max.x, max.y);
        } else if (g instanceof MultiVertexGeometry) {
            MultiVertexGeometry mv = (MultiVertexGeometry) g;
            for (int i = 0; i < mv.getPointCount(); i++) {
                Point2D xy = mv.getXY(i);
                mv.setXY(i, convert(xy.x, xy.y, toMercator));
            }
        } else {
            return null;
        }
        return Geometry.wrap(g, out);
    }

    /** The geometry in WGS84 longitude/latitude, or null when the stand-in cannot project it there. */
    private static com.esri.core.geometry.Geometry lonLat(Geometry geometry) {
        Geometry g = project(geometry, SpatialReferences.getWgs84());
        return g == null ? null : g.core;
    }

    private static double linearFactor(SpatialReference sr) {
        Unit unit = sr == null ? null : sr.getUnit();
        return unit instanceof LinearUnit ? ((LinearUnit) unit).toMeters(1) : 1;
    }

    public static double lengthGeodetic(Geometry geometry, LinearUnit lengthUnit, GeodeticCurveType curveType) {
        if (geometry == null || geometry.isEmpty()) return 0;
        com.esri.core.geometry.Geometry ll = lonLat(geometry);
        double meters;
        if (ll instanceof MultiPath) {
            MultiPath mp = (MultiPath) ll;
            meters = 0;
            for (int path = 0; path < mp.getPathCount(); path++) {
                int start = mp.getPathStart(path), end = mp.getPathEnd(path);
                for (int i = start + 1; i < end; i++) meters += geodesic(mp.getXY(i - 1), mp.getXY(i));
                if (mp.isClosedPath(path) && end - start > 2) meters += geodesic(mp.getXY(end - 1), mp.getXY(start));
            }
        } else if (ll == null) {
            meters = geometry.core.calculateLength2D() * linearFactor(geometry.getSpatialReference());
        } else {
            meters = 0;
        }
        return lengthUnit == null ? meters : lengthUnit.fromMeters(meters);
    }

    private static double geodesic(Point2D a, Point2D b) {
        return com.esri.core.geometry.GeometryEngine.geodesicDistanceOnWGS84(
                new com.esri.core.geometry.Point(a.x, a.y), new com.esri.core.geometry.Point(b.x, b.y));
    }

    public static double areaGeodetic(Geometry geometry, AreaUnit areaUnit, GeodeticCurveType curveType) {
        if (geometry == null || geometry.isEmpty()) return 0;
        com.esri.core.geometry.Geometry ll = lonLat(geometry);
        double squareMeters;
        if (ll instanceof com.esri.core.geometry.Polygon || ll instanceof com.esri.core.geometry.Envelope) {
            com.esri.core.geometry.Polygon poly;
            if (ll instanceof com.esri.core.geometry.Envelope) {
                poly = new com.esri.core.geometry.Polygon();
                poly.addEnvelope((com.esri.core.geometry.Envelope) ll, false);
            } else {
                poly = (com.esri.core.geometry.Polygon) ll;
            }
            double sum = 0;
            for (int path = 0; path < poly.getPathCount(); path++) {
                int start = poly.getPathStart(path), end = poly.getPathEnd(path);
                for (int i = start; i < end; i++) {
                    Point2D a = poly.getXY(i), b = poly.getXY(i + 1 < end ? i + 1 : start);
                    double dLon = Math.toRadians(b.x - a.x);
                    if (dLon > Math.PI) dLon -= 2 * Math.PI;
                    if (dLon < -Math.PI) dLon += 2 * Math.PI;
                    sum += dLon * (2 + Math.sin(Math.toRadians(a.y)) + Math.sin(Math.toRadians(b.y)));
                }
            }
            squareMeters = Math.abs(sum) * AUTHALIC_R * AUTHALIC_R / 2;
        } else if (ll == null) {
            double f = linearFactor(geometry.getSpatialReference());
            squareMeters = Math.abs(geometry.core.calculateArea2D()) * f * f;
        } else {
            squareMeters = 0;
        }
        return areaUnit == null ? squareMeters : areaUnit.fromSquareMeters(squareMeters);
    }

    public static GeodeticDistanceResult distanceGeodetic(Point point1, Point point2, LinearUnit distanceUnit,
            AngularUnit azimuthUnit, GeodeticCurveType curveType) {
        Geometry a = project(point1, SpatialReferences.getWgs84());
        Geometry b = project(point2, SpatialReferences.getWgs84());
        if (a == null || b == null) return null;
        Point p1 = (Point) a, p2 = (Point) b;
        double meters = com.esri.core.geometry.GeometryEngine.geodesicDistanceOnWGS84(
                (com.esri.core.geometry.Point) p1.core, (com.esri.core.geometry.Point) p2.core);
        return new GeodeticDistanceResult(distanceUnit.fromMeters(meters));
    }

    public static Geometry buffer(Geometry geometry, double distance) {
        SpatialReference sr = geometry.getSpatialReference();
        com.esri.core.geometry.Polygon p = com.esri.core.geometry.GeometryEngine.buffer(geometry.core, sr == null ? null : sr.toCore(), distance);
        return new Polygon(p, sr);
    }

    public static boolean contains(Geometry container, Geometry within) {
        SpatialReference sr = container.getSpatialReference();
        return com.esri.core.geometry.GeometryEngine.contains(container.core, within.core, sr == null ? null : sr.toCore());
    }

    public static boolean relate(Geometry geometry1, Geometry geometry2, String relation) {
        SpatialReference sr = geometry1.getSpatialReference();
        return com.esri.core.geometry.GeometryEngine.relate(geometry1.core, geometry2.core, sr == null ? null : sr.toCore(), relation);
    }

    public static Geometry simplify(Geometry geometry) {
        SpatialReference sr = geometry.getSpatialReference();
        return Geometry.wrap(com.esri.core.geometry.GeometryEngine.simplify(geometry.core, sr == null ? null : sr.toCore()), sr);
    }
}
