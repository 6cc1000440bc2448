package welvavex.jssi.internal;

/**
 * Mutable state shared by the steps of a hidden-string routine (one object passed between its
 * reflective calls).
 */
public final class ByteDecodeState {
    public int count;
    public char current;
    public int first;
    public int firstColumn;
    public int firstRow;
    public int index;
    public char previous;
    public int second;
    public int secondColumn;
    public int secondRow;
}
