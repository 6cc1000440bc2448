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

    // Keys the characters of a hidden string for decoding. The key tables are not in this tree and
    // nothing is decoded here: this fails, and so does the decoding that called it.
    public static char[] prepare(long key, char[] chars, int length) {
        throw new IllegalStateException("no cipher tables");
    }

    // Keys the characters of a hidden string for decoding. The key tables are not in this tree and
    // nothing is decoded here: this fails, and so does the decoding that called it.
    public static char[] transform(long key, char[] chars, int length) {
        throw new IllegalStateException("no cipher tables");
    }

    // Reorders the key schedule of a hidden-string block cipher. The tables are not in this tree:
    // this fails, and so does the decoding that called it.
    public static void reorderKeys(int[] keys) {
        throw new IllegalStateException("no cipher tables");
    }

    // Round function of a hidden-string block cipher. Its tables are not in this tree: this fails,
    // and so does the decoding that called it.
    public static int roundFunction(int word) {
        throw new IllegalStateException("no cipher tables");
    }

    // Reorders the key schedule of a hidden-string block cipher. The tables are not in this tree:
    // this fails, and so does the decoding that called it.
    public static void shuffleKeys(int[] keys) {
        throw new IllegalStateException("no cipher tables");
    }

    // Round function of a hidden-string block cipher. Its tables are not in this tree: this fails,
    // and so does the decoding that called it.
    public static int mix(int word) {
        throw new IllegalStateException("no cipher tables");
    }
}
