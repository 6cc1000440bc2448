// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.security;

import org.json.JSONException;
import org.json.JSONObject;

/** What identifies the user to a secured resource; saved and restored as JSON. */
public abstract class Credential {
    private final String username;

    Credential(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    abstract JSONObject toJsonObject();

    public String toJson() {
        return toJsonObject().toString();
    }

    public static Credential fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            switch (o.optString("type")) {
                case "user":
                    return UserCredential.fromJsonObject(o);
                case "oauth":
                    return OAuthTokenCredential.fromJsonObject(o);
                default:
                    throw new IllegalArgumentException("Unknown credential type in JSON");
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid credential JSON", e);
        }
    }
}
