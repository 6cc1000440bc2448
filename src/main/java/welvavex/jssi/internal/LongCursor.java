package welvavex.jssi.internal;

/**
 * Mutable state shared by the steps of a hidden-string routine (one object passed between its
 * reflective calls).
 */
public final class LongCursor {
    public int index;
    public int key;
    public int length;
}
