// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.security.Credential;

/** Images from a dynamic map service: it needs the server, so it fails to load. */
public class ArcGISMapImageLayer extends Layer {
    private final String uri;
    private Credential credential;

    public ArcGISMapImageLayer(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public Credential getCredential() {
        return credential;
    }

    public void setCredential(Credential credential) {
        this.credential = credential;
    }

    @Override
    protected ArcGISRuntimeException onLoad() {
        return notAvailable("Map service " + uri);
    }
}
