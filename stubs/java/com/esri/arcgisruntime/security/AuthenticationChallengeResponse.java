// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.security;

public final class AuthenticationChallengeResponse {
    public enum Action { CANCEL, CONTINUE_AFTER_FAILING, CONTINUE_WITH_CREDENTIAL, CONTINUE_WITH_SELF_SIGNED_RESPONSE }

    private final Action action;
    private final Object parameter;

    public AuthenticationChallengeResponse(Action action, Object parameter) {
        this.action = action;
        this.parameter = parameter;
    }

    public Action getAction() {
        return action;
    }

    public Object getParameter() {
        return parameter;
    }
}
