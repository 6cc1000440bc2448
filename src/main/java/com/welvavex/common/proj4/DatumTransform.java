/*
 * Shifts arrays of geodetic points from one datum to another in place. transform converts each
 * point to geocentric X, Y, Z on the source ellipsoid, applies the source's Helmert parameters to
 * reach WGS84, removes the destination's parameters, then converts back to longitude, latitude and
 * height on the destination ellipsoid. After each conversion the returned code is stored in a
 * datum's ctx.last_errno and checkReturn decides whether to throw. Points whose x is NaN are
 * skipped at every stage.
 */
package com.welvavex.common.proj4;

public class DatumTransform {
    /**
     * About 0.00669438, used as the destination ellipsoid when the destination is a grid shift.
     */
    public static final double WGS84Es = Datum.eccentricitySquared(298.257223563);    // WGS84 a=6378137.000 1/f=298.257223563
    /**
     * Indexed by the negated error code: −14 maps to 1 and is tolerated, while −45 maps to 0 and
     * throws.
     */
    private static final int[] errnoTable = {          // 1 marks a negative errno that is ignored
        0,0,0,0,0,0,0,0,0,0,0,0,0,0,                      // 0-13
        1,1,0,1,1,1,1,0,0,0,0,0,0,                         // 14-26
        1,                                                 // 27
        0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1,0,          // 28-49
    };

    private static boolean checkReturn(Datum pj) throws TransformException
    {
        // Zero passes, any positive code throws, and a negative code throws unless its table entry
        // is 1; when it does not throw the method returns false.
        if (pj.ctx.last_errno != 0 && (pj.ctx.last_errno > 0 || errnoTable[-pj.ctx.last_errno] == 0))
        {
            throw new TransformException("checkReturn: " + pj.ctx.last_errno);
        }

        return false;
    }

    /**
     * Expects x as longitude and y as latitude in radians with z as height; only indices
     * point_offset to point_offset + point_count − 1 are changed, and the same array is returned.
     */
    public static Coordinate3D[] transform(Datum source, Datum dest, long point_count, int point_offset, Coordinate3D[] points) throws TransformException
    {
        // Datum types: 0 = unknown, 1 = 3 parameter, 2 = 7 parameter, 3 = grid shift
        if (source.datum_type == 0 || dest.datum_type == 0)
        {
            // A datum with no parameters set leaves the points untouched.
            return points;
        }

        double source_a = source.a_orig;
        double source_es = source.es_orig;
        double dest_a = dest.a_orig;
        double dest_es = dest.es_orig;

        if (source.datum_type == 3)
        {
            throw new RuntimeException("Gridshift not implemented yet.");
        }

        if (dest.datum_type == 3)
        {
            dest_a = 6378137.0;
            dest_es = WGS84Es;
        }

        // Short cut if the datums are identical.
        if ((source_es == dest_es && source_a == dest_a &&
                source.datum_type != 1 && source.datum_type != 2 &&
                dest.datum_type != 1 && dest.datum_type != 2))
        {
            // Datums built by setHelmert3 or setHelmert7 never reach this branch, so even
            // identical datums go through the full round trip.
            if (dest.datum_type == 3)
            {
                throw new RuntimeException("Gridshift not implemented yet.");
            }
            return points;
        }

        // Transform to geocentric coordinates.
        source.ctx.last_errno = DatumTransform.geodeticToGeocentric(source_a, source_es, point_count, point_offset, points);
        // A −14 here, from out-of-range latitudes, is tolerated, leaving those points as NaN; −45
        // from a bad ellipsoid throws.
        checkReturn(source);

        // Convert between datums
        if (source.datum_type == 1 || source.datum_type == 2)
        {
            // Example: source shift (100, 0, 0) to WGS84 adds 100 m to geocentric X, and a WGS84
            // destination then subtracts zero.
            toWGS84(source, point_count, point_offset, points);
            checkReturn(source);
        }

        if (dest.datum_type == 1 || dest.datum_type == 2)
        {
            DatumTransform.fromWGS84(dest, point_count, point_offset, points);
            checkReturn(dest);
        }

        // Convert back to geodetic coordinates.
        dest.ctx.last_errno = DatumTransform.geocentricToGeodetic(dest_a, dest_es, point_count, point_offset, points);
        // When the conversion did not throw, a grid-shift destination still fails here.
        if (!checkReturn(dest))
        {
            if (dest.datum_type == 3)
            {
                throw new RuntimeException("Gridshift not implemented yet.");
            }
        }

        return points;
    }

    public static int fromWGS84(Datum pj, long point_count, int point_offset, Coordinate3D[] points)
    {
        int err = 0;
        if (pj.datum_type == 1)
        {
            // Offset and count must lie within the array, or indexing throws.
            for (int i = point_offset; i < point_offset + point_count; i++)
            {
                if (Double.isNaN(points[i].x))
                    continue;
                Coordinate3D p = points[i];

                double dx = pj.datum_params[0];
                double dy = pj.datum_params[1];
                double dz = pj.datum_params[2];

                p.x -= dx;
                p.y -= dy;
                p.z -= dz;
            }
        }
        else if (pj.datum_type == 2)
        {
            for (int i = point_offset; i < point_offset + point_count; i++)
            {
                if (Double.isNaN(points[i].x))
                    continue;
                Coordinate3D p = points[i];

                double dx = pj.datum_params[0];
                double dy = pj.datum_params[1];
                double dz = pj.datum_params[2];
                double rx = pj.datum_params[3];
                double ry = pj.datum_params[4];
                double rz = pj.datum_params[5];
                double m = pj.datum_params[6];

                // Undoes toWGS84: subtracts the translation, divides by the scale, then applies
                // the transposed rotation, the first-order inverse for small angles.
                double x_tmp = (p.x - dx) / m;
                double y_tmp = (p.y - dy) / m;
                double z_tmp = (p.z - dz) / m;

                p.x = x_tmp + rz*y_tmp - ry*z_tmp;
                p.y = -rz*x_tmp + y_tmp + rx*z_tmp;
                p.z = ry*x_tmp - rx*y_tmp + z_tmp;
            }
        }

        return err;
    }

    /**
     * The second argument is used as eccentricity squared, since b = a·sqrt(1 − es); transform
     * passes es_orig here.
     */
    public static int geocentricToGeodetic(double semiMajor, double f, long n, int offset, Coordinate3D[] points) throws TransformException
    {
        Ellipsoid e = new Ellipsoid();
        // With a = 6378137 and es ≈ 0.00669438 this gives b ≈ 6356752.3 m.
        double b = (f == 0.0) ? semiMajor : semiMajor * Math.sqrt(1 - f);
        if (GeocentricTransform.initEllipsoid(e, semiMajor, b) != 0)
            return -45; /* internal error */
        for (int i = offset; i < offset + n; i++)
        {
            if (Double.isNaN(points[i].x))
                continue;
            Coordinate3D p = points[i];
            // Overwrites the point in place; a TransformException from the conversion leaves
            // earlier points converted and later ones untouched.
            GeocentricTransform.geocentricToGeodetic(e, p);
        }

        return 0;
    }

    public static int toWGS84(Datum pj, long point_count, int point_offset, Coordinate3D[] points)
    {
        int err = 0;
        if (pj.datum_type == 1)
        {
            for (int i = point_offset; i < point_offset + point_count; i++)
            {
                if (Double.isNaN(points[i].x))
                    continue;
                Coordinate3D p = points[i];

                double dx = pj.datum_params[0];
                double dy = pj.datum_params[1];
                double dz = pj.datum_params[2];

                p.x += dx;
                p.y += dy;
                p.z += dz;
            }
        }
        else if (pj.datum_type == 2)
        {
            for (int i = point_offset; i < point_offset + point_count; i++)
            {
                if (Double.isNaN(points[i].x))
                    continue;
                Coordinate3D p = points[i];

                double dx = pj.datum_params[0];
                double dy = pj.datum_params[1];
                double dz = pj.datum_params[2];
                double rx = pj.datum_params[3];
                double ry = pj.datum_params[4];
                double rz = pj.datum_params[5];
                double m = pj.datum_params[6];

                // Small-angle rotation, then scale m, then translation, in that order.
                double x_out = (m * (      p.x - rz* p.y + ry* p.z) + dx);
                double y_out = (m * (rz*   p.x +     p.y - rx* p.z) + dy);
                double z_out = (m * (-ry*  p.x + rx* p.y +     p.z) + dz);

                p.x = x_out;
                p.y = y_out;
                p.z = z_out;
            }
        }

        return err;
    }

    public static int geodeticToGeocentric(double semiMajor, double f, long n, int offset, Coordinate3D[] points)
    {
        Ellipsoid e = new Ellipsoid();
        double b = (f == 0.0) ? semiMajor : semiMajor * Math.sqrt(1 - f);
        if (GeocentricTransform.initEllipsoid(e, semiMajor, b) != 0)
            return -45; /* internal error */

        int result = 0;
        for (int i = offset; i < offset + n; i++)
        {
            if (Double.isNaN(points[i].x))
                continue;
            Coordinate3D p = points[i];
            // A failing point gets NaN x and y, so every later stage skips it, and the method
            // returns −14 instead of stopping.
            if (GeocentricTransform.geodeticToGeocentric(e, p) != 0)
            {
                points[i].x = Double.NaN;
                points[i].y = Double.NaN;
                result = -14;
            }
        }

        return result;
    }
}
