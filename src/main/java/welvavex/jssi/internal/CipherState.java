package welvavex.jssi.internal;

/**
 * Mutable state shared by the steps of a hidden-string routine (one object passed between its
 * reflective calls).
 */
public final class CipherState {
    public char current;
    public char currentChar;
    public int first;
    public char firstChar;
    public int firstColumn;
    public int firstRow;
    public int index;
    public int key;
    public int left;
    public int offset;
    public int position;
    public int right;
    public int rotation;
    public int second;
    public char secondChar;
    public int secondColumn;
    public int secondRow;
    public long seed;
    public char value;
}
