package welvavex.jssi.internal;

/**
 * Mutable state shared by the steps of a hidden-string routine (one object passed between its
 * reflective calls).
 */
public final class DecodeState {
    public int count;
    public int counter;
    public char current;
    public char currentChar;
    public int cursor;
    public int index;
    public int key;
    public int keyIndex;
    public int length;
    public int offset;
    public int position;
    public char previous;
    public char previousChar;
    public int rotation;
    public long seed;
    public int shift;
    public int sourceIndex;
    public char value;

    // Keys the characters of a hidden string for decoding. The key tables are not in this tree and
    // nothing is decoded here: this fails, and so does the decoding that called it.
    public static char[] unpack(long key, char[] chars, int length) {
        throw new IllegalStateException("no cipher tables");
    }

    // Keys the characters of a hidden string for decoding. The key tables are not in this tree and
    // nothing is decoded here: this fails, and so does the decoding that called it.
    public static char[] scramble(long key, char[] chars, int length) {
        throw new IllegalStateException("no cipher tables");
    }
}
