// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.esri.arcgisruntime.security.Credential;

import java.io.IOException;

/**
 * An ArcGIS portal: it loads from its sharing REST address (sharing/rest/portals/self), as a client does; a portal that
 * does not answer there (none but a test's stand-in does) fails to load as a refused sign-in.
 */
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

    /** The JSON document under the portal's sharing REST address. */
    com.fasterxml.jackson.databind.JsonNode sharing(String path) throws IOException {
        return readJson((url.endsWith("/") ? url : url + "/") + "sharing/rest/" + path + "?f=json");
    }

    @Override
    protected ArcGISRuntimeException onLoad() {
        try {
            sharing("portals/self");
            return null;
        } catch (IOException | RuntimeException e) {
            ArcGISRuntimeException cause = notAvailable("Portal " + url);
            return new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                    "Portal sign in failed", null, cause);
        }
    }
}
