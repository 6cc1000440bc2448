// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

/** The values a field may take. */
public abstract class Domain {
    private final String name;

    Domain(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
