// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.io;

import java.util.HashMap;
import java.util.Map;

/** Settings of the requests a layer or task makes. */
public class RequestConfiguration {
    private final Map<String, String> headers = new HashMap<>();
    private boolean issueAuthenticationChallenge = true;

    public void setIssueAuthenticationChallenge(boolean issueAuthenticationChallenge) {
        this.issueAuthenticationChallenge = issueAuthenticationChallenge;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
