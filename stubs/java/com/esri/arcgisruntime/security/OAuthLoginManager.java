// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.security;

import android.app.Activity;
import android.content.Intent;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;

/**
 * OAuth sign-in to a portal. The stand-in has no portal sign-in service: fetching a credential
 * fails, as a failed sign-in does.
 */
public class OAuthLoginManager {
    private final String portalUrl;
    private final String clientId;
    private final String redirectUri;
    private final int refreshTokenExpirationInterval;

    public OAuthLoginManager(String portalUrl, String clientId, String redirectUri, int refreshTokenExpirationInterval) {
        this.portalUrl = portalUrl;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.refreshTokenExpirationInterval = refreshTokenExpirationInterval;
    }

    /** Opens the portal's sign-in page; the stand-in has none to open. */
    public void launchOAuthBrowserPageInCustomTabs(Activity activity) {
    }

    public ListenableFuture<OAuthTokenCredential> fetchOAuthTokenCredentialAsync(Intent intent) {
        return CompletedFuture.failed(new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                "OAuth sign-in to " + portalUrl + " is not available in the map engine stand-in", null, null));
    }
}
