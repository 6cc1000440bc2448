// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.security;

public interface AuthenticationChallengeHandler {
    AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge challenge);
}
