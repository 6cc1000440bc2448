// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

public enum AngularUnitId {
    DEGREES("°"), RADIANS("rad"), GRADS("gon"), MINUTES("'"), SECONDS("\""), OTHER("");

    final String abbreviation;

    AngularUnitId(String abbreviation) {
        this.abbreviation = abbreviation;
    }
}
