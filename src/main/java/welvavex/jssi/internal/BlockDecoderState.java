package welvavex.jssi.internal;

/**
 * Mutable state shared by the steps of a hidden-string routine (one object passed between its
 * reflective calls).
 */
public final class BlockDecoderState {
    public int index;
    public int left;
    public int offset;
    public int position;
    public int right;
}
