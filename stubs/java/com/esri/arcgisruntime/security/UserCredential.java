// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.security;

import org.json.JSONException;
import org.json.JSONObject;

/** A user name and password, or a token issued for a referer. */
public class UserCredential extends Credential {
    private final String password;
    private final String token;
    private final String referer;

    public UserCredential(String username, String password) {
        this(username, password, null, null);
    }

    private UserCredential(String username, String password, String token, String referer) {
        super(username);
        this.password = password;
        this.token = token;
        this.referer = referer;
    }

    public static UserCredential createFromToken(String token, String referer) {
        return new UserCredential(null, null, token, referer);
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    @Override
    JSONObject toJsonObject() {
        try {
            return new JSONObject().put("type", "user").putOpt("username", getUsername()).putOpt("password", password)
                    .putOpt("token", token).putOpt("referer", referer);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static UserCredential fromJsonObject(JSONObject o) {
        return new UserCredential(o.optString("username", null), o.optString("password", null), o.optString("token", null),
                o.optString("referer", null));
    }
}
