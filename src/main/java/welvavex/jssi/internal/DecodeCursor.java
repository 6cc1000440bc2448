package welvavex.jssi.internal;

/**
 * Mutable state shared by the steps of a hidden-string routine (one object passed between its
 * reflective calls).
 */
public final class DecodeCursor {
    public int count;
    public char current;
    public int index;
    public int length;
    public int offset;
    public int position;
    public char previous;
}
