// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

/** Angular units with their size in radians. */
public enum AngularUnitId {
    DEGREES(Math.PI / 180, "°"), RADIANS(1, "rad"), GRADS(Math.PI / 200, "gon"), MINUTES(Math.PI / 10800, "'"),
    SECONDS(Math.PI / 648000, "\""), OTHER(1, "");

    final double radians;
    final String abbreviation;

    AngularUnitId(double radians, String abbreviation) {
        this.radians = radians;
        this.abbreviation = abbreviation;
    }
}
