// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

/** A unit of measure. */
public abstract class Unit {
    public abstract String getAbbreviation();

    public abstract String getName();

    public String getDisplayName() {
        return getName().replace('_', ' ');
    }
}
