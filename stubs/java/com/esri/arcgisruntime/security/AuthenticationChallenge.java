// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.security;

/** A request for credentials from a secured resource. */
public final class AuthenticationChallenge {
    public enum Type { USER_CREDENTIAL_CHALLENGE, OAUTH_CREDENTIAL_CHALLENGE, CERTIFICATE_CHALLENGE, SELF_SIGNED_CHALLENGE, UNKNOWN }

    private final Type type;

    public AuthenticationChallenge(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
