package com.welvavex.common.proj4;

/**
 * Conversions between geodetic (longitude, latitude, height) and geocentric (X, Y, Z) coordinates.
 */
public class GeocentricTransform
{
    private static final double HalfPi = Math.PI / 2;

    /////////////////////////////////////////////////////////////////////
    //
    //      This procedure initializes the Cartesian-to-Geodetic
    //      conversion subroutines.
    //
    //  a       - Semi-major axis of ellipsoid in meters  (input)
    //  b       - Semi-minor axis of ellipsoid in meters  (input)
    //
    //  Returns 0 on success, otherwise a bit mask of errors.
    //
    /////////////////////////////////////////////////////////////////////
    public static long initEllipsoid(Ellipsoid e, double a, double b)
    {
        long Error_Code = 0;
        if(a <= 0.0)
        {
            Error_Code |= 4;
        }

        if(b <= 0.0)
        {
            Error_Code |= 8;
        }

        if(a < b)
        {
            Error_Code |= 0x10;
        }

        // On any error the ellipsoid fields are left untouched, so callers must check the returned
        // mask before using it.
        if(Error_Code == 0)
        {
            e.Geocent_a = a;
            e.Geocent_b = b;
            e.Geocent_a2 = a * a;
            e.Geocent_b2 = b * b;
            // A sphere (a == b) gives e2 = ep2 = 0.
            e.Geocent_e2 = (e.Geocent_a2 - e.Geocent_b2) / e.Geocent_a2;
            e.Geocent_ep2 = (e.Geocent_a2 - e.Geocent_b2) / e.Geocent_b2;
        }

        return Error_Code;
    }

    /**
     * While this is true, the iterative solution below is used.
     */
    private static boolean useClosedForm = true;

    /////////////////////////////////////////////////////////////////////
    //
    //  This routine will convert geocentric coordinates (X, Y, and Z) to
    //  geodetic coordinates (longitude, latitude, and height), according
    //  to the given ellipsoid.
    //
    //    coord: geocentric X, Y and Z in meters on input; longitude and
    //           latitude in radians and height in meters on output.
    //
    /////////////////////////////////////////////////////////////////////
    public static void geocentricToGeodetic(Ellipsoid e, Coordinate3D coord) throws TransformException
    {
        // The loop stops once the squared change in sin(latitude) drops below genau2 (genau
        // squared), or after MAXITER passes. The last estimate is kept even if it has not
        // converged.
        final double genau = 1.E-12;		/* Good to .006 mm */
        final double genau2 = 1.E-24;
        final int MAXITER = 30;

        final double X = coord.x;
        final double Y = coord.y;
        final double Z = coord.z;

        if (!useClosedForm)
        {
            int At_Pole;        /* indicates location is in polar region */
            if (X != 0.0)
            {
                coord.x = Math.atan2(Y, X);
                At_Pole = 0;
            }
            else if (Y > 0.0)
            {
                coord.x = HalfPi;
                At_Pole = 0;
            }
            else if (Y < 0.0)
            {
                coord.x = -HalfPi;
                At_Pole = 0;
            }
            else
            {
                coord.x = 0.0;
                if (Z > 0.0) /* north pole */
                {
                    coord.y = HalfPi;
                }
                else if (Z < 0.0) /* south pole */
                {
                    coord.y = -HalfPi;
                }
                else  /* center of earth */
                {
                    coord.y = HalfPi;
                    coord.z = -e.Geocent_b;
                    return;
                }
                At_Pole = 1;
            }

            double W2 = X * X + Y * Y;
            double W = Math.sqrt(W2);
            double T0 = 1.0026 * Z;
            double S0 = Math.sqrt(T0 * T0 + W2);
            double Sin_B0 = T0 / S0;
            double Cos_B0 = W / S0;
            double T1 = e.Geocent_b * e.Geocent_ep2 * (Sin_B0 * Sin_B0 * Sin_B0) + Z;
            double Sum = W - e.Geocent_a * e.Geocent_e2 * Cos_B0 * Cos_B0 * Cos_B0;
            double S1 = Math.sqrt(T1 * T1 + Sum * Sum);
            double Sin_p1 = T1 / S1;
            double Cos_p1 = Sum / S1;
            double Rn = e.Geocent_a / Math.sqrt(1.0 - e.Geocent_e2 * Sin_p1 * Sin_p1);

            // 0.3826834323650898 is cos(67.5 degrees)
            if (Cos_p1 >= 0.3826834323650898)
            {
                coord.z = W / Cos_p1 - Rn;
            }
            else if (Cos_p1 <= -0.3826834323650898)
            {
                coord.z = W / -Cos_p1 - Rn;
            }
            else
            {
                coord.z = Z / Sin_p1 + Rn * (e.Geocent_e2 - 1.0);
            }

            if (At_Pole == 0)
            {
                coord.y = Math.atan(Sin_p1 / Cos_p1);
            }

            throw new TransformException("Failed to convert geocentric to geodetic");
        }

        // Iterative solution
        double X2Y2 = X * X + Y * Y;
        double P = Math.sqrt(X2Y2);
        double RR = Math.sqrt(X2Y2 + Z * Z);

        // The point is within a * 1e-12 of the polar axis, about 6.4 micrometres for WGS84. atan2
        // is meaningless there, so longitude is forced to 0.
        if (P / e.Geocent_a < genau)
        {
            coord.x = 0.0;

            // On the z-axis near the center of the earth
            if (RR / e.Geocent_a < genau)
            {
                // The exact centre is reported as the north pole with height -b, so the result
                // stays finite.
                coord.y = HalfPi;
                coord.z = -e.Geocent_b;
                return;
            }
        }
        else
        {
            coord.x = Math.atan2(Y, X);
        }

        // The first latitude guess comes from the geocentric direction, corrected for flattening
        // through RX.
        double CT = Z / RR;
        double ST = P / RR;
        double RX = 1.0 / Math.sqrt(1.0 - e.Geocent_e2 * (2.0 - e.Geocent_e2) * ST * ST);
        double CPHI0 = (1.0 - e.Geocent_e2) * ST * RX;
        double SPHI0 = RX * CT;
        double CPHI;
        double SPHI;
        double SDPHI;
        int iter = 0;

        do
        {
            iter++;
            double RN = e.Geocent_a / Math.sqrt(1.0 - e.Geocent_e2 * SPHI0 * SPHI0);
            double height = P * CPHI0 + Z * SPHI0 - (1.0 - e.Geocent_e2 * SPHI0 * SPHI0) * RN;
            // Height is computed from the previous latitude estimate, so it lags the final
            // latitude by one pass.
            coord.z = height;

            double RK = e.Geocent_e2 * RN / (RN + height);
            RX = 1.0 / Math.sqrt(1.0 - (2.0 - RK) * RK * ST * ST);
            CPHI = (1.0 - RK) * ST * RX;
            SPHI = RX * CT;

            // change of the latitude since the previous iteration
            SDPHI = CPHI0 * SPHI - SPHI0 * CPHI;
            CPHI0 = CPHI;
            SPHI0 = SPHI;
        }
        while ((SDPHI * SDPHI > genau2) && (iter < MAXITER));

        // A non-negative denominator keeps the latitude within [-pi/2, pi/2].
        coord.y = Math.atan(SPHI / Math.abs(CPHI));
    }

    /////////////////////////////////////////////////////////////////////
    //
    //  Converts geodetic coordinates (longitude and latitude in radians,
    //  height in meters) to geocentric coordinates (X, Y, Z in meters),
    //  according to the given ellipsoid. The result replaces the input.
    //
    //  Returns 0 on success or 1 if the latitude is out of range.
    //
    /////////////////////////////////////////////////////////////////////
    public static long geodeticToGeocentric(Ellipsoid e, Coordinate3D coord)
    {
        double Latitude = coord.y;
        double Longitude = coord.x;
        double Height = coord.z;
        long Error_Code = 0;

        // Latitudes slightly beyond a pole are clamped to the pole
        if (Latitude < -HalfPi && Latitude > -1.5723671231216914)
        {
            Latitude = -HalfPi;
        }
        else if (Latitude > HalfPi && Latitude < 1.5723671231216914)
        {
            Latitude = HalfPi;
        }
        else if (Latitude < -HalfPi || Latitude > HalfPi)
        {
            Error_Code |= 1;
        }

        if (Error_Code == 0)
        {
            // Only values above pi are wrapped, and only once. Example: 200 degrees becomes -160
            // degrees.
            if (Longitude > Math.PI)
            {
                Longitude -= 2 * Math.PI;
            }

            double Sin_Lat = Math.sin(Latitude);
            double Cos_Lat = Math.cos(Latitude);
            double Rn = e.Geocent_a / Math.sqrt(1.0 - e.Geocent_e2 * (Sin_Lat * Sin_Lat));

            coord.x = (Rn + Height) * Cos_Lat * Math.cos(Longitude);
            coord.y = (Rn + Height) * Cos_Lat * Math.sin(Longitude);
            // Uses the minor-axis radius factor (1 - e2), so the poles land at Z = ±(b + height).
            coord.z = (Rn * (1.0 - e.Geocent_e2) + Height) * Sin_Lat;
        }

        return Error_Code;
    }
}
