package welvavex.jssi.internal;

/**
 * Mutable state shared by the steps of a hidden-string routine (one object passed between its
 * reflective calls).
 */
public final class StringDecodeState {
    public int count;
    public int counter;
    public char current;
    public int index;
    public int key;
    public int length;
    public int position;
    public char previous;
    public long seed;
}
