package com.brasario.px.mobile;

/**
 * Process-wide switches of the guides: whether engagements may show, and whether the user opted
 * out or the guides are suppressed for now.
 */
final class SdkState {

    private static final SdkState INSTANCE = new SdkState();

    private volatile boolean engagementEnabled = true;
    private volatile boolean optedOut;
    private volatile boolean suppressed;

    private SdkState() {
    }

    static SdkState instance() {
        return INSTANCE;
    }

    boolean isEngagementEnabled() {
        return engagementEnabled;
    }

    boolean isOptedOut() {
        return optedOut;
    }

    boolean isSuppressed() {
        return suppressed;
    }
}
