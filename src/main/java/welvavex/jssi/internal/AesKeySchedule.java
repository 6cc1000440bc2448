/*
 * Builds the AES tables once when the class loads and uses them to expand a 16-byte key into round
 * keys ordered for table-driven decryption. The static initializer fills sbox, invSbox, the
 * rotated decryption tables te0 to te3 and rcon; expandKey reads all of them, and
 * splitIntoBitPairs uses none.
 */
package welvavex.jssi.internal;

public final class AesKeySchedule {

	private static byte[] sbox = new byte[256];
	final static byte[] invSbox = new byte[256];
	final static int[] te0 = new int[256];
	final static int[] te1 = new int[256];
	final static int[] te2 = new int[256];
	final static int[] te3 = new int[256];
	private static int[] rcon = new int[10];

	/**
	 * Each of the four bytes of value, lowest byte first, becomes four 2-bit fields, lowest bits
	 * first; value 0x1B gives result[0] = {3, 2, 1, 0} and all-zero rows elsewhere.
	 */
	public static byte[][] splitIntoBitPairs(int value) {
		byte[][] result = new byte[4][];
		for (int p = 0; p < 4; p++) {
			int shifted = value >>> (p << 3);
			result[p] = new byte[4];
			result[p][0] = (byte) (shifted & 3);
			result[p][1] = (byte) ((shifted >> 2) & 3);
			result[p][2] = (byte) ((shifted >> 4) & 3);
			result[p][3] = (byte) ((shifted >> 6) & 3);
		}
		return result;
	}

	// Expands a 128-bit key and returns the round keys in decryption order
	static int[] expandKey(byte[] key, int rounds) throws IllegalArgumentException {
		// rounds must be 1 to 10: rcon holds ten constants and one is used every four words, while
		// 0 rounds overruns the four-word result at the final copy.
		if (key.length != 16) {
			throw new IllegalArgumentException();
		}
		int nk = 4;
		int totalWords = (rounds + 1) * 4;
		int[] expanded = new int[totalWords];
		int srcIdx = 0;
		for (int w = 0; w < nk; w++) {
			expanded[w] = (key[srcIdx++] << 24)
					| ((key[srcIdx++] & 0xff) << 16)
					| ((key[srcIdx++] & 0xff) << 8)
					| (key[srcIdx++] & 0xff);
		}
		int wordPos = nk;
		int rconPos = 0;
		int temp;
		int idx = 0;
		while (wordPos < totalWords) {
			temp = expanded[wordPos - 1];
			if (idx == 0) {
				// Every fourth word takes its bytes in order 1, 2, 3, 0 counting from the top,
				// which combines RotWord and SubWord through sbox, and then mixes in the next
				// round constant.
				temp = (sbox[(temp >>> 16) & 0xff] << 24) | ((sbox[(temp >>> 8) & 0xff] & 0xff) << 16)
						| ((sbox[temp & 0xff] & 0xff) << 8) | (sbox[(temp >>> 24)] & 0xff);
				temp = temp ^ rcon[rconPos++];
				idx = nk;
			}
			expanded[wordPos] = temp ^ expanded[wordPos - nk];
			wordPos++;
			idx--;
		}

		if (key.length != 16) {
			throw new IllegalArgumentException();
		}
		int[] decryptKeys = new int[totalWords];
		int round = rounds * 4;
		decryptKeys[0] = expanded[round];
		decryptKeys[1] = expanded[round + 1];
		decryptKeys[2] = expanded[round + 2];
		decryptKeys[3] = expanded[round + 3];
		srcIdx = round - 4;
		int destIdx = 4;
		int rnd = 1;
		while (rnd < rounds) {
			temp = expanded[srcIdx++];
			// The te tables are indexed through invSbox, so te0[sbox[b]] is b times the first
			// InvMixColumns column; each middle round-key word therefore gets InvMixColumns, as
			// the table-driven inverse cipher needs.
			decryptKeys[destIdx++] = te0[sbox[(temp >>> 24) & 0xff] & 0xff] ^ te1[sbox[(temp >>> 16) & 0xff] & 0xff]
					^ te2[sbox[(temp >>> 8) & 0xff] & 0xff] ^ te3[sbox[temp & 0xff] & 0xff];
			temp = expanded[srcIdx++];
			decryptKeys[destIdx++] = te0[sbox[(temp >>> 24) & 0xff] & 0xff] ^ te1[sbox[(temp >>> 16) & 0xff] & 0xff]
					^ te2[sbox[(temp >>> 8) & 0xff] & 0xff] ^ te3[sbox[temp & 0xff] & 0xff];
			temp = expanded[srcIdx++];
			decryptKeys[destIdx++] = te0[sbox[(temp >>> 24) & 0xff] & 0xff] ^ te1[sbox[(temp >>> 16) & 0xff] & 0xff]
					^ te2[sbox[(temp >>> 8) & 0xff] & 0xff] ^ te3[sbox[temp & 0xff] & 0xff];
			temp = expanded[srcIdx++];
			decryptKeys[destIdx++] = te0[sbox[(temp >>> 24) & 0xff] & 0xff] ^ te1[sbox[(temp >>> 16) & 0xff] & 0xff]
					^ te2[sbox[(temp >>> 8) & 0xff] & 0xff] ^ te3[sbox[temp & 0xff] & 0xff];
			// Reading four words forward and stepping back eight moves to the previous round; with
			// 10 rounds srcIdx starts at 36 and ends at 0 for the raw copy below.
			srcIdx -= 8;
			rnd++;
		}
		decryptKeys[destIdx++] = expanded[srcIdx++];
		decryptKeys[destIdx++] = expanded[srcIdx++];
		decryptKeys[destIdx++] = expanded[srcIdx];
		decryptKeys[destIdx++] = expanded[srcIdx + 1];
		return decryptKeys;
	}

	static {
		byte p = 1;
		byte q = 1;
		do {
			// q stays the inverse of p while p, multiplied by 3 each pass, visits all 255 nonzero
			// bytes before returning to 1.
			p = (byte) (((p & 0x80) != 0 ? 0x1b : 0) ^ (p << 1) ^ p); // x3
			q = (byte) (q ^ (q << 1)); // /x3
			q = (byte) (q ^ (q << 2));
			q = (byte) (q ^ (q << 4));
			q = (byte) (q ^ ((q & 0x80) != 0 ? 0x09 : 0));

			// s-box = b ^ (b <<< 1) ^ (b <<< 2) ^ (b <<< 3) ^ (b <<< 4)
			int qi = q & 0xff;
			sbox[p & 0xff] = (byte) (q ^ (qi << 1 | qi >> 7) ^ (qi << 2 | qi >> 6) ^ (qi << 3 | qi >> 5)
							^ (qi << 4 | qi >> 4) ^ (byte) 0x63);
		} while (p != 1);

		sbox[0] = 0x63; // Since the algorithm does not work for 0.

		// create inverted sbox for decryption
		for (int i = 0; i < 256; ++i) {
			invSbox[sbox[i] & 0xff] = (byte) i;
		}

		for (int i = 0; i < 256; ++i) {
			int s = invSbox[i] & 0xff;

			// Each doubling in GF(2^8) reduces by 0x11b on overflow; s9, sb, sd and se are then s
			// times 9, 11, 13 and 14.
			int s2 = s << 1;
			if (s2 >= 256) {
				s2 ^= 0x11b;
			}
			int s4 = s2 << 1;
			if (s4 >= 256) {
				s4 ^= 0x11b;
			}
			int s8 = s4 << 1;
			if (s8 >= 256) {
				s8 ^= 0x11b;
			}

			int s9 = s8 ^ s;
			int sb = s8 ^ s2 ^ s;
			int sd = s8 ^ s4 ^ s;
			int se = s8 ^ s4 ^ s2;

			int word0 = (se << 24) | (s9 << 16) | (sd << 8) | sb;
			// Each word rotates the previous one right by 8 bits, so every byte position of a
			// column has its own table.
			int word1 = (word0 << 24) | (word0 >>> 8);
			int word2 = (word1 << 24) | (word1 >>> 8);
			int word3 = (word2 << 24) | (word2 >>> 8);

			te0[i] = word0;
			te1[i] = word1;
			te2[i] = word2;
			te3[i] = word3;
		}

		rcon[0] = 0x01000000;
		int rc = 0x01;
		// Doubling in GF(2^8) gives 01, 02, 04 up to 80, then 1b and 36, each placed in the top
		// byte.
		for (int i = 1; i < 10; ++i) {
			rc = (rc << 1);
			if (rc >= 256) {
				rc ^= 0x11b;
			}
			rcon[i] = rc << 24;
		}
	}
}
