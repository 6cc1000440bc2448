package welvavex.licensing.internal;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream filter that decrypts 8-byte blocks with a TEA-style block cipher.
 *
 * Mode 3 chains each decrypted block with the previous ciphertext block, starting
 * from the given initial vector; any other mode decrypts each block on its own.
 * The last byte of the final block holds the number of padding bytes.
 */


public final class BlockCipherInputStream extends FilterInputStream {
    private final int k0;
    private final int k1;
    private final int k2;
    private final int k3;
    private final int mode;
    private final int rounds;
    private final int keyPeriod;
    private final int keyPeriodMax;
    // golden ratio fraction scaled to 16 bits, truncated to a short
    private static final short DELTA =
            (short) (int) ((Math.sqrt(5.0) - 1.0) * Math.pow(2.0, 15.0));
    private int pendingByte = Integer.MAX_VALUE;
    private int blockPos;
    private int blockLen;
    private int blockIndex = 1;
    private byte[] block = new byte[8];
    private byte[] chain = new byte[8];
    private byte[] previousBlock = new byte[8];
    /**
     * Initializes the block cipher input stream filter.
     *
     * @param istr Encrypted input stream.
     * @param keyWords Two 32-bit key words.
     * @param keyWordXor Key tweak; 0 derives the round keys from the key words alone.
     * @param firsthalfblock The initial vector, only used in mode 3.
     * @param rounds The number of cipher rounds, clamped to 5..16.
     * @param mode The cipher mode; 3 enables block chaining.
     * @throws IOException If an I/O error has occured.
     */
    public BlockCipherInputStream(final InputStream istr,
            final int[] keyWords, final int keyWordXor,
            final byte[] firsthalfblock, final int rounds, final int mode)
            throws IOException {
        // This assumes that we always want a buffer:
        super(new BufferedInputStream(istr, 4096));
        this.rounds	= Math.min(Math.max(rounds,5),16);
        this.mode   = mode;

        if (mode == 3) { // chaining mode
		// the initial vector becomes the first chain value:
		System.arraycopy(firsthalfblock,0,chain,0,8);
	}
        long keywords = keyWords[0] & 0xFFFFFFFFL;
        keywords = (keywords << 32) | (keyWords[1] & 0xFFFFFFFFL);

	if (keyWordXor == 0) { // derive all round keys from the key words
		k0 =(int) keywords;
		long tempword = (keywords >> 3);
		k1 = (int) ((DELTA * (long)tempword) >> 32);
		k2 =(int) (keywords >> 32);
		k3 =(int) ((long)tempword + DELTA);
	}
	else { // mix the tweak into the round keys
		k0 = (int) keywords;
		k1 = k0 * keyWordXor;
		k2 = k0 ^ keyWordXor;
		k3 = (int) (keywords >> 32);
	}
	keyPeriod = 100;
	keyPeriodMax = 100;

        blockPos = block.length;
        blockLen = blockPos;
    }
    
    private int fillIfNeeded() throws IOException {
        if (pendingByte == Integer.MAX_VALUE) {
            pendingByte = (int) in.read();
        }

        if (blockPos == block.length) {
            block[0] = (byte) pendingByte;
            if (pendingByte < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int read = 1;
            do {
                int nr = in.read(block, read, block.length - read);
                if (nr <= 0) break;
                read += nr;
            } while (read < block.length);

            if (read >= block.length) {
                if (keyPeriod == keyPeriodMax) {
                    decryptBlock();
                }
                else {
                    if (blockIndex <= keyPeriod) {
                        decryptBlock();
                    }

                    if (blockIndex < keyPeriodMax) {
                        blockIndex++;
                    }
                    else {
                        blockIndex = 1;
                    }
                }
            }
            else {
                throw new IllegalStateException("unexpected block size");
            }
            
            blockLen = (pendingByte = (int) in.read()) < 0
                    ? block.length - (((int) block[block.length - 1]) & 0xFF)
                    : block.length;
            blockPos = 0;
        }
        return blockLen;
    }

    private void decryptBlock()
    {
        if ( mode == 3 ) { // keep the ciphertext block for chaining
                System.arraycopy(block,0,previousBlock,0,block.length);
	}

        int y  = (block[0x0] << 24 & 0xFF000000) + (block[0x1] << 16 & 0xFF0000) + (block[0x2] << 8 & 0xFF00) + (block[0x3] & 0xFF);
        int z  = (block[0x4] << 24 & 0xFF000000) + (block[0x5] << 16 & 0xFF0000) + (block[0x6] << 8 & 0xFF00) + (block[0x7] & 0xFF);

        int n = rounds;

        while (n > 0)
        {
            int sum = n * DELTA;
            z -= (sum + y) ^ ((y << 4) + k2) ^ ((y >>> 5) + k3);
            y -= ((z << 4) + k0) ^ (sum + z) ^ ((z >>> 5) + k1);
            n=n-1;
        }
        block[0x0] = (byte) (y >> 24);
        block[0x1] = (byte) (y >> 16);
        block[0x2] = (byte) (y >>  8);
        block[0x3] = (byte)  y;
        block[0x4] = (byte) (z >> 24);
        block[0x5] = (byte) (z >> 16);
        block[0x6] = (byte) (z >>  8);
        block[0x7] = (byte)  z;

        if ( mode == 3 ) { // XOR with the chain value
                for (int x = 0; x < 8; x++) {
                      block[x] ^= chain[x];
                 }
        // Now save the previous ciphertext block as the next chain value:
        System.arraycopy(previousBlock,0,chain,0,previousBlock.length);
                }

    }
                
    @Override
    public final int available() throws IOException {
        // assumes decrypted version of data is available when encrypted version is. this is true with cipher stream impl.
        fillIfNeeded();
        return blockLen - blockPos;
    }
    
    @Override
    public final boolean markSupported() {
        return false;
    }
    
    @Override
    public final int read() throws IOException {
        fillIfNeeded();
        return (blockPos >= blockLen) ? -1 : (((int) ((int) block[blockPos++])) & 0xFF);
    }
    
    @Override
    public final long skip(long count) throws IOException {
        long skipped = 0;
        while (skipped < count) {
            if (read() != -1) {
                ++skipped;
            } else {
                break;
            }
        }
        return skipped;
    }
    
    @Override
    public final int read(byte[] buffer, int offset, int length)
            throws IOException {
        int end = offset + length;
        for (int i = offset; i < end; ++i) {
            fillIfNeeded();
            if (blockPos < blockLen) {
                buffer[i] = (byte) (((int) block[blockPos++]) & 0xFF);
            } else {
                if (i > offset) {
                    length -= end - i;    // alter number of bytes read
                    break;
                } else {
                    length = -1;    // return EOF
                    break;
                }
            }
        }
        return length;
    }
}
