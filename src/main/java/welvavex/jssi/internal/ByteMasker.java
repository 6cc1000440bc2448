/*
 * XORs each buffer byte with mask where the same-index bit of bits is set.
 */
package welvavex.jssi.internal;

public class ByteMasker
{
	public static void applyMask(byte[] buffer, byte mask, long bits)
	{
		for (int i = 0; i < buffer.length; i++) {
			if (((1L << i) & bits) != 0) {
				buffer[i] ^= mask;
			}
		}
	}
}
