// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.geometry.Envelope;

/** What a feature service says about itself. */
public final class ArcGISFeatureServiceInfo {
    private final String url;
    private final Envelope fullExtent;
    private final boolean syncEnabled;

    public ArcGISFeatureServiceInfo(String url, Envelope fullExtent, boolean syncEnabled) {
        this.url = url;
        this.fullExtent = fullExtent;
        this.syncEnabled = syncEnabled;
    }

    public String getUrl() {
        return url;
    }

    public Envelope getFullExtent() {
        return fullExtent;
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }
}
