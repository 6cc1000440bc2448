package welvavex.jssi.internal;

/**
 * Mutable state shared by the steps of a hidden-string routine (one object passed between its
 * reflective calls).
 */
public final class StreamDecoder {
    public int index;
    public int position;

    // Keys the characters of a hidden string for decoding. The key tables are not in this tree and
    // nothing is decoded here: this fails, and so does the decoding that called it.
    public static char[] prepare(long key, char[] chars, int length) {
        throw new IllegalStateException("no cipher tables");
    }
}
