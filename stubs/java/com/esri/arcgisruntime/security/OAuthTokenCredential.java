// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.security;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/** An OAuth access token with its expiry, as a portal sign-in gives it. */
public class OAuthTokenCredential extends Credential {
    private final String accessToken;
    private final Calendar expiration;
    private final String portalUrl;

    OAuthTokenCredential(String username, String accessToken, Calendar expiration, String portalUrl) {
        super(username);
        this.accessToken = accessToken;
        this.expiration = expiration;
        this.portalUrl = portalUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Calendar getExpiration() {
        return expiration;
    }

    /** Refreshing needs the portal's token service, which the stand-in does not have. */
    public String refreshToken() {
        throw new IllegalStateException("OAuth token refresh is not available in the map engine stand-in (" + portalUrl + ")");
    }

    @Override
    JSONObject toJsonObject() {
        try {
            return new JSONObject().put("type", "oauth").putOpt("username", getUsername()).putOpt("accessToken", accessToken)
                    .put("expiration", expiration == null ? 0 : expiration.getTimeInMillis()).putOpt("portalUrl", portalUrl);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static OAuthTokenCredential fromJsonObject(JSONObject o) {
        Calendar expiration = Calendar.getInstance();
        expiration.setTimeInMillis(o.optLong("expiration", 0));
        return new OAuthTokenCredential(o.optString("username", null), o.optString("accessToken", null), expiration,
                o.optString("portalUrl", null));
    }
}
