package welvavex.jssi.internal;

/**
 * Mutable state shared by the steps of a hidden-string routine (one object passed between its
 * reflective calls).
 */
public final class BlockDecoderState {
    public int index;
    public int left;
    public int offset;
    public int position;
    public int right;

    // Reorders the key schedule of a hidden-string block cipher. The tables are not in this tree:
    // this fails, and so does the decoding that called it.
    public static void permuteKey(int[] keys) {
        throw new IllegalStateException("no cipher tables");
    }

    // Round function of a hidden-string block cipher. Its tables are not in this tree: this fails,
    // and so does the decoding that called it.
    public static int roundFunction(int word) {
        throw new IllegalStateException("no cipher tables");
    }
}
