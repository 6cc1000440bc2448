/*
 * XORs, in place, each byte whose bit is set in a 64-bit mask with one given byte.
 */
package welvavex.licensing.internal;

public class ByteMasker
{
    public static void xorMasked(byte[] bytes, byte modulo, long mask) {
        for(int i = 0; i < bytes.length; ++i) {
            // Shifting a long by i uses i mod 64, so index 64 tests bit 0 again and so on.
            if(((1L << i) & mask) != 0L) {
                bytes[i] = ((byte)(bytes[i] ^ modulo));
            }

        }
    }
}
