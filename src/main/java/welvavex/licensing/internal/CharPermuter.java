package welvavex.licensing.internal;

public final class CharPermuter {
    public int first;
    public int second;

    // Moves up to four chars whose bit in mask equals bit to the front;
    // the others follow from index 4 on.
    public static char[] permute(long mask, char[] chars, int bit) {
        int index = 0;
        char[] result = new char[chars.length];
        int length = chars.length;
        int front = 0;
        int back = 4;
        while (true) {
            if (index >= chars.length) {
                break;
            }
            // A long shift uses only the low six bits of index, so chars past 64 reuse the mask
            // bits. For example, mask 0b0101, bit 1 and "abcdef" give "acefbd".
            if (((mask >>> index) & 1) == ((long) bit) && front < 4) {
                result[front] = chars[index];
            } else {
                // Once the back slots are full, remaining chars go to the front positions in input
                // order.
                if (back < length) {
                    result[back] = chars[index];
                    back++;
                    index++;
                    continue;
                }
                result[front] = chars[index];
            }
            front++;
            index++;
        }
        return result;
    }
}
