package welvavex.jssi.internal;

/**
 * Mutable state shared by the steps of a hidden-string routine (one object passed between its
 * reflective calls).
 */
public final class DecoderState {
    public int count;
    public int counter;
    public char current;
    public char currentChar;
    public char firstChar;
    public int firstColumn;
    public int firstRow;
    public int index;
    public int key;
    public int offset;
    public int position;
    public char previous;
    public int rotation;
    public char secondChar;
    public int secondColumn;
    public int secondRow;
    public long seed;
    public int shift;
    public char value;
}
