// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.security;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Process-wide authentication: the challenge handler and the cache of credentials. */
public final class AuthenticationManager {
    private static AuthenticationChallengeHandler handler;

    private AuthenticationManager() {
    }

    public static synchronized void setAuthenticationChallengeHandler(AuthenticationChallengeHandler challengeHandler) {
        handler = challengeHandler;
    }

    public static synchronized AuthenticationChallengeHandler getAuthenticationChallengeHandler() {
        return handler;
    }

    /** The credentials held for reuse, restored from and saved as a JSON array. */
    public static final class CredentialCache {
        private static final List<Credential> credentials = new ArrayList<>();

        private CredentialCache() {
        }

        public static synchronized void clear() {
            credentials.clear();
        }

        public static synchronized void restoreFromJson(String json) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) credentials.add(Credential.fromJson(array.get(i).toString()));
            } catch (JSONException e) {
                throw new IllegalArgumentException("Invalid credential cache JSON", e);
            }
        }

        public static synchronized String toJson() {
            JSONArray array = new JSONArray();
            for (Credential c : credentials) array.put(c.toJsonObject());
            return array.toString();
        }
    }
}
