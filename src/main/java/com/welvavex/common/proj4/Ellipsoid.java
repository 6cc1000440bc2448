/*
 * Cached ellipsoid axes, their squares and eccentricities, filled by
 * GeocentricTransform.initEllipsoid.
 */
package com.welvavex.common.proj4;

class Ellipsoid
{
        double Geocent_a;
        double Geocent_a2;
        double Geocent_b;
        double Geocent_b2;
        double Geocent_e2;
        double Geocent_ep2;
};
