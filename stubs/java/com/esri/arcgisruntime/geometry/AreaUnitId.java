// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

/** Area units with their size in square meters. */
public enum AreaUnitId {
    ACRES(4046.8564224, "ac"), HECTARES(10000, "ha"), SQUARE_CENTIMETERS(0.0001, "cm²"), SQUARE_FEET(0.09290304, "ft²"),
    SQUARE_KILOMETERS(1e6, "km²"), SQUARE_METERS(1, "m²"), SQUARE_MILES(2589988.110336, "mi²"),
    SQUARE_YARDS(0.83612736, "yd²"), OTHER(1, "");

    final double squareMeters;
    final String abbreviation;

    AreaUnitId(double squareMeters, String abbreviation) {
        this.squareMeters = squareMeters;
        this.abbreviation = abbreviation;
    }
}
