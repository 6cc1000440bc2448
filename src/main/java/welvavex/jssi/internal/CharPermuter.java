/*
 * Reorders chars so the first four whose input bit matches mode take slots 0 to 3, and the others
 * fill from slot 4 onward.
 */
package welvavex.jssi.internal;

public final class CharPermuter
{
	public int first;
	public int second;

	public static char[] permute(final long input, final char[] original, int mode)
	{
		int outputLen = original.length;
		char[] output = new char[outputLen];
		int tailIndex = 4;
		int headIndex = 0;
		for (int i = 0; i < original.length; i++) {
			boolean bitIsSet = ((input >>> i) & 1L) == mode;
			if (bitIsSet && headIndex < 4) {
				output[headIndex++] = original[i];
			}
			else if (tailIndex < outputLen) {
				output[tailIndex++] = original[i];
			}
			else {
				// The tail is full, so the remaining chars go into unused head slots.
				output[headIndex++] = original[i];
			}
		}
		return output;
	}
}
