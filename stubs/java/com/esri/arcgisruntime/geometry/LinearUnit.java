// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

public class LinearUnit extends Unit {
    private final LinearUnitId id;

    public LinearUnit(LinearUnitId id) {
        this.id = id;
    }

    @Override
    public String getAbbreviation() {
        return id.abbreviation;
    }

    @Override
    public String getName() {
        return id.name().toLowerCase();
    }

    public double toMeters(double value) {
        return value * id.meters;
    }

    public double fromMeters(double meters) {
        return meters / id.meters;
    }
}
