// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

public class AreaUnit extends Unit {
    private final AreaUnitId id;

    public AreaUnit(AreaUnitId id) {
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

    double fromSquareMeters(double squareMeters) {
        return squareMeters / id.squareMeters;
    }
}
