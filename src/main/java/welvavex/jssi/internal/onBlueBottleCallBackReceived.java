package welvavex.jssi.internal;

/**
 * Mutable state shared by the steps of a hidden-string routine (one object passed between its
 * reflective calls).
 */
public final class onBlueBottleCallBackReceived {
    public int ApplicationId;
}
