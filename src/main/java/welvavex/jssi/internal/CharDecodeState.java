package welvavex.jssi.internal;

/**
 * Mutable state shared by the steps of a hidden-string routine (one object passed between its
 * reflective calls).
 */
public final class CharDecodeState {
    public int count;
    public char current;
    public int index;
    public int key;
    public int position;
    public char previous;
}
