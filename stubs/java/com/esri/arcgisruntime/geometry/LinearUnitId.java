// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

/** Linear units with their size in meters. */
public enum LinearUnitId {
    CENTIMETERS(0.01, "cm"), FEET(0.3048, "ft"), INCHES(0.0254, "in"), KILOMETERS(1000, "km"), METERS(1, "m"),
    MILES(1609.344, "mi"), MILLIMETERS(0.001, "mm"), NAUTICAL_MILES(1852, "nm"), YARDS(0.9144, "yd"),
    US_SURVEY_FEET(1200.0 / 3937.0, "ftUS"), OTHER(1, "");

    final double meters;
    final String abbreviation;

    LinearUnitId(double meters, String abbreviation) {
        this.meters = meters;
        this.abbreviation = abbreviation;
    }
}
