/*
 * Converts geometries, geometry types and spatial references in both directions between the
 * com.esri.core.geometry model and the ArcGIS Runtime model. toArcGisGeometry and toEditorGeometry
 * dispatch on the concrete class to per-type converters. Multipart shapes go through addParts in
 * one direction and addPathsFromMultipart in the other, and both rebuild paths point by point.
 * Conversions toward the runtime model attach a converted spatial reference to every point and
 * part, while conversions back to the core model keep only coordinates.
 */
package com.welvavex.unity.map;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.EnvelopeBuilder;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryBuilder;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.ImmutablePointCollection;
import com.esri.arcgisruntime.geometry.Multipart;
import com.esri.arcgisruntime.geometry.MultipartBuilder;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.MultipointBuilder;
import com.esri.arcgisruntime.geometry.Part;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.MultiPoint;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.welvavex.common.util.AppLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utility methods for converting between ArcGIS runtime geometries and editor API geometries
 */
public class GeometryConverter
{
	public static Envelope toArcGisEnvelope(com.esri.core.geometry.Envelope envelope, SpatialReference spatialReference)
	{
		if (envelope == null) return null;
		// The builder is created with the converted spatial reference, so the resulting envelope
		// carries it.
		EnvelopeBuilder builder = (EnvelopeBuilder) GeometryBuilder.create(GeometryType.ENVELOPE, toArcGisSpatialReference(spatialReference));
		builder.setXMin(envelope.getXMin());
		// setXY writes all four bounds at once, minimum corner first.
		builder.setXY(envelope.getXMin(), envelope.getYMin(), envelope.getXMax(), envelope.getYMax());
		return builder.toGeometry();
	}

	public static Geometry toArcGisGeometry(com.esri.core.geometry.Geometry geometry, SpatialReference spatialReference)
	{
		if (geometry == null) return null;
		// The type checks run in this order. A class matching none of the five is logged as fatal
		// and gives null.
		if (geometry instanceof Point) return toArcGisPointConverted((Point) geometry, spatialReference);
		if (geometry instanceof com.esri.core.geometry.Envelope) return toArcGisEnvelope((com.esri.core.geometry.Envelope) geometry, spatialReference);
		if (geometry instanceof MultiPoint) return toArcGisMultipoint((MultiPoint) geometry, spatialReference);
		if (geometry instanceof Polyline) return toArcGisPolyline((Polyline) geometry, spatialReference);
		if (geometry instanceof Polygon) return toArcGisPolygon((Polygon) geometry, spatialReference);

		AppLog.logFatal("Cannot convert geometry with unexpected type: " + geometry.getClass().getName());
		return null;
	}

	/**
	 * Walks the points in order and groups consecutive points that share a path index into one
	 * Part, adding a part whenever the index changes and once more after the loop. For example,
	 * points 0 to 3 in path 0 and points 4 to 6 in path 1 give two parts of 4 and 3 points. An
	 * empty multipath yields a geometry with no parts.
	 */
	private static Geometry addParts(com.esri.core.geometry.MultiPath multiPath, MultipartBuilder builder)
	{
		int currentPathIndex = 0;
		final int pointCount = multiPath.getPointCount();
		List<com.esri.arcgisruntime.geometry.Point> pointList = new ArrayList<>();
		for (int pointIndex = 0; pointIndex < pointCount; pointIndex++)
		{
			// Every point takes the builder's spatial reference, so all parts agree with the
			// target geometry.
			com.esri.arcgisruntime.geometry.Point pt = toArcGisPoint(multiPath.getPoint(pointIndex), builder.getSpatialReference());
			int pathIndex = multiPath.getPathIndexFromPointIndex(pointIndex);
			if (currentPathIndex == pathIndex)
			{
				pointList.add(pt);
			} else
			{
				// Without this size check, an empty part would be added when the first point
				// belongs to a path other than 0, because the current index starts at 0.
				if (pointList.size() > 0)
				{
					Part part = new Part(builder.getSpatialReference());
					part.addPoints(pointList);
					builder.addPart(part);
				}
				pointList.clear();
				pointList.add(pt);
				currentPathIndex = pathIndex;
			}
		}

		//Add the last part
		if (pointList.size() > 0)
		{
			Part part = new Part(builder.getSpatialReference());
			part.addPoints(pointList);
			builder.addPart(part);
		}

		// The callers cast this result to polygon or polyline to match the builder type they
		// created.
		return builder.toGeometry();
	}

	/**
	 * Line and Polyline both map to POLYLINE, and any type not listed maps to UNKNOWN. A Line
	 * therefore comes back as Polyline after a round trip through toEsriGeometryType.
	 */
	public static GeometryType toGeometryType(com.esri.core.geometry.Geometry.Type t)
	{
		switch (t)
		{
		case Envelope:
			return GeometryType.ENVELOPE;
		case Line:
		case Polyline:
			return GeometryType.POLYLINE;
		case MultiPoint:
			return GeometryType.MULTIPOINT;
		case Point:
			return GeometryType.POINT;
		case Polygon:
			return GeometryType.POLYGON;
		case Unknown:
		default:
			return GeometryType.UNKNOWN;
		}
	}

	/**
	 * Converts the provided points to the corresponding multipoint geometry.
	 * Will call {@link #toArcGisPoint(Point, com.esri.arcgisruntime.geometry.SpatialReference)}.
	 */
	private static Multipoint toArcGisMultipoint(MultiPoint points, SpatialReference spatialReference)
	{
		if (points == null) return null;
		// The reference is converted once and shared by every point.
		final com.esri.arcgisruntime.geometry.SpatialReference r = toArcGisSpatialReference(spatialReference);
		MultipointBuilder builder = (MultipointBuilder) GeometryBuilder.create(GeometryType.MULTIPOINT, r);
		for (int i = 0; i < points.getPointCount(); i++)
		{
			Point p = points.getPoint(i);
			builder.getPoints().add(toArcGisPoint(p, r));
		}
		return builder.toGeometry();
	}

	/**
	 * Takes an already converted runtime reference, unlike toArcGisPointConverted, which converts
	 * the core reference itself.
	 */
	private static com.esri.arcgisruntime.geometry.Point toArcGisPoint(Point pt, com.esri.arcgisruntime.geometry.SpatialReference spatialReference)
	{
		if (pt == null) return null;
		return new com.esri.arcgisruntime.geometry.Point(pt.getX(), pt.getY(), pt.getZ(), spatialReference);
	}

	private static com.esri.arcgisruntime.geometry.Point toArcGisPointConverted(Point pt, SpatialReference spatialReference)
	{
		if (pt == null) return null;
		return new com.esri.arcgisruntime.geometry.Point(pt.getX(), pt.getY(), pt.getZ(), toArcGisSpatialReference(spatialReference));
	}

	private static com.esri.arcgisruntime.geometry.Polygon toArcGisPolygon(Polygon polygon, SpatialReference spatialReference)
	{
		if (polygon == null) return null;
		MultipartBuilder builder = (MultipartBuilder) GeometryBuilder.create(GeometryType.POLYGON, toArcGisSpatialReference(spatialReference));
		return (com.esri.arcgisruntime.geometry.Polygon) addParts(polygon, builder);
	}

	private static com.esri.arcgisruntime.geometry.Polyline toArcGisPolyline(Polyline line, SpatialReference spatialReference)
	{
		if (line == null) return null;
		MultipartBuilder builder = (MultipartBuilder) GeometryBuilder.create(GeometryType.POLYLINE, toArcGisSpatialReference(spatialReference));
		return (com.esri.arcgisruntime.geometry.Polyline) addParts(line, builder);
	}

	public static com.esri.arcgisruntime.geometry.SpatialReference toArcGisSpatialReference(SpatialReference spatialReference)
	{
		if (spatialReference == null) return null;

		// An ID of 0 makes the reference get built from its text form; any other ID is used
		// directly.
		if (spatialReference.getID() == 0)
		{
			return com.esri.arcgisruntime.geometry.SpatialReference.create(spatialReference.getText());
		} else
		{
			return com.esri.arcgisruntime.geometry.SpatialReference.create(spatialReference.getID());
		}
	}

	/**
	 * Each runtime part becomes one path: its first point starts the path and each later point
	 * extends it with lineTo. For example, parts of 3 and 2 points give paths of 3 and 2 vertices.
	 * The iterator is advanced exactly as many times as the part reports points.
	 */
	private static <T extends MultiPath> T addPathsFromMultipart(Multipart geometry, T multiPath)
	{
		for (ImmutablePart part : geometry.getParts())
		{

			Iterator<com.esri.arcgisruntime.geometry.Point> iter = part.getPoints().iterator();
			final long end = part.getPointCount();
			for (int i = 0; i < end; i++)
			{
				Point p = toPoint(iter.next());
				if (i == 0)
				{
					multiPath.startPath(p);
				} else
				{
					multiPath.lineTo(p);
				}
			}
		}
		return multiPath;
	}

	private static com.esri.core.geometry.Envelope toEnvelope(Envelope envelope)
	{
		// Only the X and Y bounds are copied; the runtime envelope's spatial reference is not
		// carried over.
		return new com.esri.core.geometry.Envelope(envelope.getXMin(), envelope.getYMin(), envelope.getXMax(), envelope.getYMax());
	}

	/**
	 * Maps the runtime types back to their core counterparts; UNKNOWN and any other value become
	 * Unknown.
	 */
	public static com.esri.core.geometry.Geometry.Type toEsriGeometryType(GeometryType type)
	{
		switch (type)
		{
		case ENVELOPE:
			return com.esri.core.geometry.Geometry.Type.Envelope;
		case POINT:
			return com.esri.core.geometry.Geometry.Type.Point;
		case POLYGON:
			return com.esri.core.geometry.Geometry.Type.Polygon;
		case POLYLINE:
			return com.esri.core.geometry.Geometry.Type.Polyline;
		case MULTIPOINT:
			return com.esri.core.geometry.Geometry.Type.MultiPoint;
		case UNKNOWN:
		default:
			return com.esri.core.geometry.Geometry.Type.Unknown;
		}
	}

	/**
	 * Mirrors toArcGisGeometry in the other direction. The results carry no spatial reference,
	 * which toSpatialReference can supply separately.
	 */
	public static com.esri.core.geometry.Geometry toEditorGeometry(Geometry geometry)
	{
		if (geometry == null) return null;
		if (geometry instanceof com.esri.arcgisruntime.geometry.Point) return toPoint((com.esri.arcgisruntime.geometry.Point) geometry);
		if (geometry instanceof Envelope) return toEnvelope((Envelope) geometry);
		if (geometry instanceof Multipoint) return toMultiPoint((Multipoint) geometry);
		if (geometry instanceof com.esri.arcgisruntime.geometry.Polyline) return toPolyline((com.esri.arcgisruntime.geometry.Polyline) geometry);
		if (geometry instanceof com.esri.arcgisruntime.geometry.Polygon) return toPolygon((com.esri.arcgisruntime.geometry.Polygon) geometry);

		AppLog.logFatal("Cannot convert geometry with unexpected type: " + geometry.getClass().getName());
		return null;
	}

	private static MultiPoint toMultiPoint(Multipoint multipoint)
	{
		MultiPoint multiPoint = new MultiPoint();
		ImmutablePointCollection esriPoints = multipoint.getPoints();
		// The point count is read once before the loop, and each runtime point's X, Y and Z are
		// copied into a new core point.
		final long size = esriPoints.size();
		for (int i = 0; i < size; i++)
		{
			com.esri.arcgisruntime.geometry.Point esriPoint = esriPoints.get(i);
			multiPoint.add(new Point(esriPoint.getX(), esriPoint.getY(), esriPoint.getZ()));
		}
		return multiPoint;
	}

	public static Point toPoint(com.esri.arcgisruntime.geometry.Point p)
	{
		// The point must be non-null; only X, Y and Z are kept.
		return new Point(p.getX(), p.getY(), p.getZ());
	}

	public static Polygon toPolygon(com.esri.arcgisruntime.geometry.Polygon polygon)
	{
		return addPathsFromMultipart(polygon, new Polygon());
	}

	private static Polyline toPolyline(com.esri.arcgisruntime.geometry.Polyline line)
	{
		return addPathsFromMultipart(line, new Polyline());
	}

	public static SpatialReference toSpatialReference(com.esri.arcgisruntime.geometry.SpatialReference spatialReference)
	{
		if (spatialReference == null) return null;

		// As in the opposite conversion, a WKID of 0 makes the reference get built from its
		// well-known text.
		if (spatialReference.getWkid() == 0)
		{
			return SpatialReference.create(spatialReference.getWKText());
		} else
		{
			return SpatialReference.create(spatialReference.getWkid());
		}

	}
}
