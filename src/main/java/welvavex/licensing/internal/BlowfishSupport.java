/*
 * Holds three public ints and two static helpers: an in-place array reversal and the four-box
 * mixing function over the words in BlowfishBoxes.DEFAULT.
 */
package welvavex.licensing.internal;

public final class BlowfishSupport
{
    public int value0;
    public int value1;
    public int value2;

    public static void reverseArray(int[] array) {
        int i;
        for(i = 0; i < array.length / 2; ++i) {
            int tmp = array[i];
            array[i] = array[array.length - i - 1];
            array[array.length - i - 1] = tmp;
        }
    }

    public static int mixWord(int word) {
        // The bytes of word, high to low, index boxes 0 to 3. The result is ((b0+b1)^b2)+b3 with
        // int wraparound, the same mix that cryptBlock applies.
        return (BlowfishBoxes.DEFAULT.values[0][word >>> 24 & 255] + BlowfishBoxes.DEFAULT.values[1][word >>> 16 & 255] ^ BlowfishBoxes.DEFAULT.values[2][word >>> 8 & 255]) + BlowfishBoxes.DEFAULT.values[3][word & 255];
    }
}
