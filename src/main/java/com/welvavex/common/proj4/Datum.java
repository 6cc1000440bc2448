/*
 * Builds datum shift descriptions from comma- or space-separated parameter strings and memoizes
 * them by string. parse reads three or seven numbers into a Helmert shift on the WGS84 ellipsoid,
 * and getCached wraps it, logging failures and remembering null results. The package-private
 * fields hold the numbers DatumTransform reads directly, and ctx carries its last error code.
 */
package com.welvavex.common.proj4;

import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.TextUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple class to hold datum information.
 */
public class Datum
{
    /**
     * Error slot written by DatumTransform.transform and read by checkReturn; it is shared by
     * every use of the same instance, including WGS84 and cached datums.
     */
    ProjContext ctx = new ProjContext();

    public static class ProjContext
    {
        int last_errno;
    }

    /**
     * A zero-shift three-parameter datum (type 1), so transforms involving it still go through the
     * geocentric round trip.
     */
    public static final Datum WGS84 = new Datum().setSemiMajorAxis(6378137.0).setFlattening(298.257223563).setHelmert3(0.0, 0.0, 0.0);

    /**
     * Parse out the datum from the proj4 definition. Currently support three param datum and seven param datum.
     */
    public static Datum parse(String datumStr)
        throws TransformException
    {
        // Consecutive separators yield empty tokens that the loop skips, so "1, 2, 3" splits into
        // five tokens but gives count 3.
        String[] datumTokens = datumStr.split("(,| )");
        // Fewer than three tokens is not treated as a parameter list; null is returned without an
        // exception.
        if (datumTokens.length >= 3)
        {
            double[] datumParams = new double[7];
            int count = 0;
            // Stops after seven numbers, so any tokens beyond the seventh number are never parsed.
            for (int index = 0; index < datumTokens.length && count < 7; index++)
            {
                String token = datumTokens[index];
                if (!token.trim().isEmpty())
                {
                    try
                    {
                        datumParams[count++] = Double.parseDouble(token);
                    }
                    catch(NumberFormatException e)
                    {
                        throw new TransformException("Failed to parse datum from string: " + datumStr);
                    }
                }
            }

            // Only the shift comes from the string; the axis and flattening are always those of
            // WGS84.
            Datum out = new Datum().setSemiMajorAxis(6378137.0).setFlattening(298.257223563);
            if (count == 3)
            {
                out.setHelmert3(datumParams[0], datumParams[1], datumParams[2]);
            }
            else if (count == 7)
            {
                out.setHelmert7(datumParams[0], datumParams[1], datumParams[2], datumParams[3], datumParams[4], datumParams[5], datumParams[6]);
            }
            else
            {
                throw new TransformException("Unexpected number of parameters, expected 3 or 7: " + datumStr);
            }
            return out;
        }
        else
        {
            AppLog.logInfo("Not attempting to parse datum, probably a WKID: " + datumStr);
        }

        return null;
    }

    private static Map<String, Datum> datumCache = new HashMap<String, Datum>();
    public static Datum getCached(String datumStr)
    {
        Datum datum = null;
        if (!TextUtils2.isBlank(datumStr))
        {
            datum = datumCache.get(datumStr);
            // containsKey separates a stored null (earlier failure or WKID) from an unseen key, so
            // a bad string is parsed only once.
            if ((datum == null) && !datumCache.containsKey(datumStr))
            {
                try
                {
                    datum = Datum.parse(datumStr);
                }
                catch(TransformException e)
                {
                    AppLog.logInfoWithException("Failed to parse datum: " + e.getMessage(), e);
                }

                // Null is stored as well, which is what the containsKey check above relies on.
                datumCache.put(datumStr, datum);
            }
        }

        return datum;
    }

    public static double eccentricitySquared(double invFlattening)
    {
        // This is the equivalent mathematically to the formula: es = ((2.0 * invFlattening) - 1.0) / (invFlattening * invFlattening)
        double flattening = 1.0 / invFlattening;
        // For 1/f = 298.257223563, f ≈ 0.0033528107 and es ≈ 0.00669438.
        return (2.0 - flattening) * flattening;
    }

    /**
     * Zero until a setter runs; setHelmert3 sets 1 and setHelmert7 sets 2, the codes
     * DatumTransform branches on.
     */
    int datum_type;
    double[] datum_params;
    double es_orig;
    double a_orig;

    public Datum setHelmert3(double dx, double dy, double dz)
    {
        datum_type = 1;
        datum_params = new double[] {dx, dy, dz};
        return this;
    }

    public Datum setHelmert7(double dx, double dy, double dz, double rx, double ry, double rz, double scaleFactorPPM)
    {
        datum_type = 2;
        // Rotations are taken in arc-seconds and stored in radians (1″ ≈ 4.848e-6 rad); scale in
        // ppm becomes a multiplier, so 10 ppm gives 1.00001.
        datum_params = new double[] { dx, dy, dz, Math.toRadians(rx/60/60), Math.toRadians(ry/60/60), Math.toRadians(rz/60/60), scaleFactorPPM/1000000.0 + 1.0 };
        return this;
    }

    public Datum setFlattening(double invFlattening)
    {
        this.es_orig = eccentricitySquared(invFlattening);
        return this;
    }

    public Datum setSemiMajorAxis(double semiMajor)
    {
        this.a_orig = semiMajor;
        return this;
    }
}
