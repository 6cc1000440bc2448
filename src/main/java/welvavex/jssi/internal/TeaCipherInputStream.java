/*
 * Decrypts a stream of 8-byte blocks with a TEA-style cipher, chaining each block with the
 * previous ciphertext when mode is 3. Every read path goes through readBlock, which keeps one byte
 * of lookahead to spot the final block, decrypts a new block in place once the current one is used
 * up, and sets blockLength so the final block's padding is dropped. blockPos marks the next byte
 * to hand out.
 */
package welvavex.jssi.internal;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class TeaCipherInputStream extends FilterInputStream {

	/**
	 * The expression is about 40503.3, which narrows to 40503 and then wraps to the short -25033.
	 */
	private final static short DELTA = (short) (((Math.sqrt(5.0) - 1.0) * Math.pow(2.0, 15.0)));

	/**
	 * MAX_VALUE means no byte has been read yet, since read() returns only -1 to 255.
	 */
	private int lookahead = Integer.MAX_VALUE;
	private int blockCounter = 1;
	private byte[] block = new byte[8];
	private byte[] feedback = new byte[8];
	private byte[] nextFeedback = new byte[8];
	private int blockPos = 8;
	private int blockLength = 8;
	private int rounds;
	private int mode;
	private int k0;
	private int k1;
	private int k2;
	private int k3;
	private final int interval;
	private final int limit;

	private TeaCipherInputStream(InputStream stream, int[] intKey, int mul, byte[] iv, int rounds, int mode, byte ignored)
			throws IOException {
		super(new BufferedInputStream(stream, 4096));

		// rounds is clamped to 5..16; only intKey[0] and intKey[1] feed the 64-bit key, and iv
		// needs at least 8 bytes when mode is 3.
		this.rounds = Math.min(Math.max(rounds, 5), 16);
		this.mode = mode;
		if (mode == 3) {
			System.arraycopy(iv, 0, feedback, 0, 8);
		}
		long hi = (intKey[0] & 0xffffffffL) << 32;
		long lo = (intKey[1] & 0xffffffffL);
		long k = hi | lo;

		if (mul == 0) {
			k0 = (int) k;
			long k2Temp = k >> 3;
			k1 = (int) (DELTA * k2Temp >> 32);
			k2 = (int) (k >> 32);
			k3 = (int) (k2Temp + DELTA);
		} else {
			k0 = (int) k;
			k1 = k0 * mul;
			k2 = k0 ^ mul;
			k3 = (int) (k >> 32);
		}
		this.interval = 100;
		this.limit = 100;
	}

	private int readBlock() throws IOException {
		if (lookahead == Integer.MAX_VALUE) {
			lookahead = in.read();
		}

		if (blockPos == 8) {
			block[0] = (byte) lookahead;
			if (lookahead < 0) {
				throw new IllegalStateException("unexpected block size");
			}
			int pos = 1;
			do {
				// Short reads are retried until 8 bytes arrive; a source that ends mid-block
				// raises IllegalStateException below.
				int count = in.read(block, pos, 8 - pos);
				if (count <= 0) {
					break;
				}
				pos += count;
			} while (pos < 8);

			if (pos < 8) {
				throw new IllegalStateException("unexpected block size");
			} else if (interval == limit) {
				decryptBlock();
			} else {
				if (blockCounter <= interval) {
					decryptBlock();
				}
				if (blockCounter < limit) {
					++blockCounter;
				} else {
					blockCounter = 1;
				}
			}
			lookahead = in.read();
			blockPos = 0;
			// the last block carries its padding length in the final byte
			blockLength = lookahead < 0 ? 8 - (block[7] & 0xff) : 8;
		}
		return blockLength;
	}

	private void decryptBlock() {
		if (mode == 3) {
			// The ciphertext is saved before in-place decryption overwrites it, and becomes the
			// feedback for the next block.
			System.arraycopy(block, 0, nextFeedback, 0, block.length);
		}

		int v0 = ((block[0] << 24) & 0xff000000) + ((block[1] << 16) & 0x00ff0000) + ((block[2] << 8) & 0x0000ff00)
				+ (block[3] & 0x000000ff);
		int v1 = ((block[4] << 24) & 0xff000000) + ((block[5] << 16) & 0x00ff0000) + ((block[6] << 8) & 0x0000ff00)
				+ (block[7] & 0x000000ff);

		int i = 0;
		while (i < rounds) {
			// Rounds count down, so i = 0 uses DELTA * rounds and the last pass uses DELTA * 1.
			int noise = DELTA * (rounds - i);
			v1 -= (v0 + noise) ^ ((v0 << 4) + k2) ^ ((v0 >>> 5) + k3);
			v0 -= (v1 + noise) ^ ((v1 << 4) + k0) ^ ((v1 >>> 5) + k1);
			++i;
		}

		block[0] = (byte) (v0 >> 24);
		block[1] = (byte) (v0 >> 16);
		block[2] = (byte) (v0 >> 8);
		block[3] = (byte) (v0);
		block[4] = (byte) (v1 >> 24);
		block[5] = (byte) (v1 >> 16);
		block[6] = (byte) (v1 >> 8);
		block[7] = (byte) (v1);

		if (mode == 3) {
			for (int j = 0; j < 8; ++j) {
				block[j] = (byte) (block[j] ^ feedback[j]);
			}
			System.arraycopy(nextFeedback, 0, feedback, 0, nextFeedback.length);
		}
	}

	@Override
	public int available() throws IOException {
		readBlock();
		return blockLength - blockPos;
	}

	@Override
	public boolean markSupported() {
		return false;
	}

	@Override
	public int read() throws IOException {
		int result = readBlock();
		if (blockPos >= blockLength) {
			result = -1;
		} else {
			result = block[blockPos++] & 255;
		}
		return result;
	}

	@Override
	public long skip(long count) throws IOException {
		long skipped;
		for (skipped = 0L; skipped < count && read() != -1; ++skipped)
			;
		return skipped;
	}

	public TeaCipherInputStream(InputStream stream, int[] key, int mul, byte[] iv, int rounds, int mode) throws IOException {
		this(stream, key, mul, iv, rounds, mode, (byte) 0);
	}

	@Override
	public int read(byte[] dest, int off, int len) throws IOException {
		// Returns -1 only when nothing was copied; with len 10 and 3 bytes left, idx stops at off
		// + 3 and 10 - 7 = 3 is returned.
		int end = off + len;
		int idx = off;
		while (idx < end) {
			readBlock();
			if (blockPos >= blockLength) {
				if (idx == off) {
					return -1;
				}
				return len - (end - idx);
			}
			dest[idx] = block[blockPos++];
			idx++;
		}
		return len;
	}
}
