// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geocode;

/** One suggestion for the text typed so far. */
public final class SuggestResult {
    private final String label;
    private final boolean collection;

    SuggestResult(String label, boolean collection) {
        this.label = label;
        this.collection = collection;
    }

    public String getLabel() {
        return label;
    }

    public boolean isCollection() {
        return collection;
    }
}
