// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

public final class FeatureSubtype {
    private final Object code;
    private final String name;

    public FeatureSubtype(Object code, String name) {
        this.code = code;
        this.name = name;
    }

    public Object getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
