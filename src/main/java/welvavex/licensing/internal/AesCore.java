package welvavex.licensing.internal;

/**
 * AES lookup tables and the key schedule for decryption.
 * Only 16-byte keys are accepted.
 */
public final class AesCore {
	/**
	 * All tables are filled once by the static block below.
	 */
	private static byte[] sBox = new byte[256];
	static final byte[] invSBox = new byte[256];
	static final int[] te0 = new int[256];
	static final int[] te1 = new int[256];
	static final int[] te2 = new int[256];
	static final int[] te3 = new int[256];
	private static int[] rcon = new int[10];

	// Splits each byte of the given int, lowest byte first, into four
	// 2-bit values.
	public static byte[][] splitBits(int b) {

		// For example, a lowest byte of 0xE4 gives {0, 1, 2, 3}.
		byte[][] splitMasks = new byte[4][];
		for (int i = 0; i < 4; i++) {
			int inputMask = b >>> (i * 8);
			splitMasks[i] = new byte[] { (byte) (inputMask & 03),
					(byte) ((inputMask >> 2) & 03),
					(byte) ((inputMask >> 4) & 03),
					(byte) ((inputMask >> 6) & 03) };
		}
		return splitMasks;
	}

	/**
	 * Returns (Nr + 1) * 4 words, for example 44 for Nr = 10. Nr must be at most 10, since rcon
	 * holds ten constants and one is used for every four words.
	 */
	static int[] expandKey(byte[] inputKey, int Nr) throws IllegalArgumentException {
		int[] ret;

		// The forward key schedule is expanded first and then turned into
		// the decryption round keys: reverse round order, with
		// InvMixColumns applied to all but the first and last round.
		if (inputKey.length != 16)
			throw new IllegalArgumentException();
		int ko = 0;
		int prev;
		ret = new int[(Nr + 1) * 4];
		for (int i = 0; i < 4; i++) {
			// The first byte is not masked, because its sign bits are shifted out by << 24.
			ret[i] = ((inputKey[ko++] << 24) | ((inputKey[ko++] & 0xff) << 16)
					| ((inputKey[ko++] & 0xff) << 8) | (inputKey[ko++] & 0xff));
		}

		int w;
		int nr = 4;
		int untilRcon = 0;
		int rc = 0;
		while (nr < ret.length) {
			w = ret[nr - 1];

			// every fourth word gets RotWord, SubWord and the round constant
			if (untilRcon == 0) {
				// Reading the bytes in rotated order fuses RotWord with SubWord.
				w = ((sBox[(w >>> 16) & 0xff] << 24)
						| ((sBox[(w >>> 8) & 0xff] & 0xff) << 16)
						| ((sBox[w & 0xff] & 0xff) << 8)
						| (sBox[w >>> 24] & 0xff)) ^ rcon[rc];
				// Counts down to the next four-word boundary.
				untilRcon = 4;
				rc++;
			}
			ret[nr] = ret[nr - 4] ^ w;
			nr++;
			untilRcon--;
		}
		if (inputKey.length != 16)
			throw new IllegalArgumentException();
		int j = Nr * 4;
		int[] reversedKey = ret;
		ret = new int[(Nr + 1) * 4];
		int i = 0;
		// The last forward round key becomes the first decryption round key unchanged.
		ret[i++] = reversedKey[j++];
		ret[i++] = reversedKey[j++];
		ret[i++] = reversedKey[j++];
		ret[i++] = reversedKey[j++];
		// Steps back over the four words just read and four more to reach the previous round.
		j -= 8;
		for (int r = 1; r < Nr; r++) {
			prev = reversedKey[j++];
			// te0 was filled at index sBox[i] with the InvMixColumns column of i, so passing each
			// byte through sBox first leaves no net substitution.
			ret[i++] = te0[sBox[255 & (prev >>> 24)] & 0xff]
					^ te1[sBox[255 & (prev >>> 16)] & 0xff]
					^ te2[sBox[255 & (prev >>> 8)] & 0xff] ^ te3[sBox[255 & prev] & 0xff];
			prev = reversedKey[j++];
			ret[i++] = te0[sBox[255 & (prev >>> 24)] & 0xff]
					^ te1[sBox[255 & (prev >>> 16)] & 0xff]
					^ te2[sBox[255 & (prev >>> 8)] & 0xff] ^ te3[sBox[255 & prev] & 0xff];
			prev = reversedKey[j++];
			ret[i++] = te0[sBox[255 & (prev >>> 24)] & 0xff]
					^ te1[sBox[255 & (prev >>> 16)] & 0xff]
					^ te2[sBox[255 & (prev >>> 8)] & 0xff] ^ te3[sBox[255 & prev] & 0xff];
			prev = reversedKey[j++];
			ret[i++] = te0[sBox[255 & (prev >>> 24)] & 0xff]
					^ te1[sBox[255 & (prev >>> 16)] & 0xff]
					^ te2[sBox[255 & (prev >>> 8)] & 0xff] ^ te3[sBox[255 & prev] & 0xff];
			j -= 8;
		}
		ret[i++] = reversedKey[j++];
		ret[i++] = reversedKey[j++];
		ret[i++] = reversedKey[j++];
		ret[i++] = reversedKey[j++];
		return ret;
	}

	static {
		// Build the SBox at run time: p walks through all non-zero field
		// elements, q tracks the multiplicative inverse of p, and the
		// affine transformation of q gives the SBox entry for p.
		int c, x, s;

		byte p = 1;
		byte q = 1;
		do {
			// Multiplies p by 3 in GF(2^8), reducing with 0x1B when the top bit overflows.
			p = (byte) (((p & 0x80) != 0 ? 0x1B : 0) ^ (p << 1 ^ p));
			byte q2 = (byte) (q ^ q << 1);
			byte q4 = (byte) (q2 ^ q2 << 2);
			byte q8 = (byte) (q4 ^ q4 << 4);
			q = (byte) (q8 ^ ((q8 & 0x80) != 0 ? 0x09 : 0));
			int pi = p & 0xff;
			int qi = q & 0xff;
			sBox[pi] = (byte) (q ^ 0x63 ^ (qi << 1 | qi >> 7) ^ (qi << 2 | qi >> 6)
					^ (qi << 3 | qi >> 5) ^ (qi >> 4 | qi << 4));
			// p returns to 1 only after visiting all 255 non-zero elements.
			if (pi == 1)
				break;
		} while (true);
		// Zero has no inverse, so its entry is set directly.
		sBox[0] = 0x63;

		for (int i = 0; i < 256; ++i) {
			int i2 = (sBox[i] & 0xff);
			invSBox[i2] = (byte) i;
			x = i;
			// s, s2 and s3 are x multiplied by 2, 4 and 8.
			s = ((i << 1) < 256 ? (i << 1) : (i << 1) ^ 0x11B);
			int s2 = (s << 1) < 256 ? (s << 1) : (s << 1) ^ 0x11B;
			int s3 = (s2 << 1) < 256 ? (s2 << 1) : (s2 << 1) ^ 0x11B;

			// InvMixColumns coefficients 0e, 09, 0d, 0b
			c = s3 ^ x;
			te0[i2] = (s ^ s2 ^ s3) << 24 | c << 16 | (c ^ s2) << 8 | (c ^ s);
			// te1 to te3 are te0 rotated by 8, 16 and 24 bits, one table per byte position.
			te1[i2] = te0[i2] >>> 8 | te0[i2] << 24;
			te2[i2] = te0[i2] >>> 16 | te0[i2] << 16;
			te3[i2] = te0[i2] << 8 | te0[i2] >>> 24;
		}

		// Compute all of the round constants.
		rcon[0] = 0x1000000;
		int rv = 1;
		for (int i = 1; i < 10; ++i) {
			rv = rv << 1;
			if (rv >= 0x100)
				rv = rv ^ 0x11B;
			// Each constant sits in the top byte, matching the word layout in expandKey.
			rcon[i] = rv << 24;
		}
	}
}
