// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

public class AngularUnit extends Unit {
    private final AngularUnitId id;

    public AngularUnit(AngularUnitId id) {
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
}
