/*
 * Keeps one shared DeclinationCalculator in a static field; getInstance returns null until
 * setInstance stores an implementation of getDeclination.
 */
package com.welvavex.unity.location;

public abstract class DeclinationCalculator
{
    private static DeclinationCalculator instance;

    public static DeclinationCalculator getInstance()
    {
        return instance;
    }

    public static void setInstance(DeclinationCalculator instance)
    {
        DeclinationCalculator.instance = instance;
    }

    public abstract float getDeclination(double easting, double northing, double altitude);
}
