// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.esri.arcgisruntime.security.Credential;

/** An ArcGIS portal: loading it signs in to the server, which the stand-in does not have, so it fails. */
public class Portal extends LoadableBase {
    private final String url;
    private final boolean loginRequired;
    private Credential credential;

    public Portal(String url, boolean loginRequired) {
        this.url = url;
        this.loginRequired = loginRequired;
    }

    public String getUrl() {
        return url;
    }

    public Credential getCredential() {
        return credential;
    }

    public void setCredential(Credential credential) {
        this.credential = credential;
    }

    @Override
    protected ArcGISRuntimeException onLoad() {
        ArcGISRuntimeException cause = notAvailable("Portal " + url);
        return new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                "Portal sign in failed", null, cause);
    }
}
