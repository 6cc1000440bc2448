/*
 * Mutable point whose x and y hold longitude and latitude in radians, or geocentric metres while a
 * datum shift is in progress, and whose z holds height.
 */
package com.welvavex.common.proj4;

public class Coordinate3D
{
    double x, y, z;
    
    public Coordinate3D(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Coordinate3D fromDegrees(double x, double y, double z)
    {
        return new Coordinate3D(Math.toRadians(x), Math.toRadians(y), z);
    }

    public double getXDegrees()
    {
        return Math.toDegrees(x);
    }

    public double getYDegrees()
    {
        return Math.toDegrees(y);
    }
    
    /**
     * Ten decimals per value; false converts only x and y to degrees and leaves z as stored.
     */
    public String format(boolean radians)
    {
        return radians ?
                String.format("%1$.10f %2$.10f %3$.10f", x, y, z) :
                String.format("%1$.10f %2$.10f %3$.10f", Math.toDegrees(x), Math.toDegrees(y), z);
    }

    @Override
    public String toString()
    {
        return format(true);
    }
}
