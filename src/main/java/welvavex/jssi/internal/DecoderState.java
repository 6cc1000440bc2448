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

    // Keys the characters of a hidden string for decoding. The key tables are not in this tree and
    // nothing is decoded here: this fails, and so does the decoding that called it.
    public static char[] prepare(long key, char[] chars, int length) {
        throw new IllegalStateException("no cipher tables");
    }
}
