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

    // Keys the characters of a hidden string for decoding. The key tables are not in this tree and
    // nothing is decoded here: this fails, and so does the decoding that called it.
    public static char[] prepareChars(long key, char[] chars, int length) {
        throw new IllegalStateException("no cipher tables");
    }

    // Keys the characters of a hidden string for decoding. The key tables are not in this tree and
    // nothing is decoded here: this fails, and so does the decoding that called it.
    public static char[] transform(long key, char[] chars, int length) {
        throw new IllegalStateException("no cipher tables");
    }

    // Keys the characters of a hidden string for decoding. The key tables are not in this tree and
    // nothing is decoded here: this fails, and so does the decoding that called it.
    public static char[] unpack(long key, char[] chars, int length) {
        throw new IllegalStateException("no cipher tables");
    }

    // Keys the characters of a hidden string for decoding. The key tables are not in this tree and
    // nothing is decoded here: this fails, and so does the decoding that called it.
    public static char[] prepareBuffer(long key, char[] chars, int length) {
        throw new IllegalStateException("no cipher tables");
    }
}
