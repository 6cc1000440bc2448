package welvavex.licensing.internal;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream filter that decrypts blocks of 4 to 8 bytes by XORing them with a
 * keystream from a multiply-with-carry style generator.
 *
 * The last byte of the final block holds the number of padding bytes.
 */

public final class StreamCipherInputStream extends FilterInputStream {
    private final int blockSize;
    private int lastByte = Integer.MAX_VALUE;
    private int bufPos;
    private int bufLen;
    private final int rekeyPeriod;
    private final int rekeyPeriodMax;
    private int rekeyCount = 1;
    private long[] state;           // generator state
    private long[] carry;           // generator carry
    private short s; // index of the current state word, 0..3
    private byte[] buffer;
    
    /**
      * Initializes the stream cipher input stream filter.
      *
      *
      * @param istr Encrypted input stream.
      * @param seedS Initializing seed for the state RNG.
      * @param seedC Initializing seed for the carry RNG.
      * @param byteCount block size in bytes, clamped to 4..8.
      * @param de_seedS Second seed word for the carry RNG.
      * @param de_seedC Value XORed into all seed words.
      * @throws IOException If an I/O error has occured.
      */
    
    public StreamCipherInputStream(final InputStream istr, int seedS, int seedC,
                                    short byteCount, int de_seedS, int de_seedC)
                                    throws IOException {
        // This assumes that we always want a buffer:
        super(new BufferedInputStream(istr, 4096));
        blockSize = Math.min(Math.max(byteCount, 4), 8);

        buffer = new byte[blockSize];
        state = new long[4];
        carry = new long[4];
        bufPos = buffer.length;
        bufLen = buffer.length;
        state = SeedExpander.expand(seedS ^ de_seedC, blockSize ^ de_seedC);
        carry = SeedExpander.expand(seedC ^ de_seedC, de_seedS ^ de_seedC);
        rekeyPeriod = 100;
        rekeyPeriodMax = 100;
    }

    private void advance() {

        long t = state[s % 4] * 2147483085L + carry[(s+2) % 4];
        carry[(s+3) % 4] = (state[(s+3) % 4] * 2147483085L + carry[(s+2) % 4]) / (long) 2147483647;
        state[(s+3) % 4] = t % (long) 2147483647;

        for (int i=0; i<blockSize; i++) {
            buffer[i] ^= (state[s] >> 8*i) & 0xFF;
        }
        s += 1; s %= 4;
    }

    private int refill() throws IOException {
        if (lastByte == Integer.MAX_VALUE) {
            lastByte = ((int) in.read());
        }

        if (bufPos == blockSize) {
            buffer[0] = (byte) lastByte;
            if (lastByte < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int read = 1;
            do {
                int nr = in.read(buffer, read, blockSize - read);
                if (nr <= 0) break;
                read += nr;
            } while (read < blockSize);

            if (read >= blockSize) {
                if (rekeyPeriod == rekeyPeriodMax) {
                    advance();
                }
                else {
                    if (rekeyCount <= rekeyPeriod) {
                        advance();
                    }

                    if (rekeyCount < rekeyPeriodMax) {
                        rekeyCount++;
                    }
                    else {
                        rekeyCount = 1;
                    }
                }
            }
            else {
                throw new IllegalStateException("unexpected block size");
            }

            lastByte = (int) in.read();
            bufPos = 0;
            bufLen = lastByte < 0
                    ? blockSize - (((int) buffer[blockSize - 1]) & 0xFF)
                    : blockSize;
        }
        return bufLen;
    }
    
    @Override
    public final int available() throws IOException {
        // assumes decrypted version of data is available when encrypted version is. this is true with cipher stream impl.
        refill();
        return bufLen - bufPos;
    }
    
    @Override
    public final boolean markSupported() {
        return false;
    }
    
    @Override
    public final int read() throws IOException {
        refill();
        return (bufPos >= bufLen) ? -1 : (((int) ((int) buffer[bufPos++])) & 0xFF);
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
                refill();
                if (bufPos < bufLen) {
                    buffer[i] = (byte) (((int) this.buffer[bufPos++]) & 0xFF);
                }
                else {
                    if (i > offset) {
                        length -= end - i;
                        break;
                    }
                    else {
                        length = -1;    // return EOF
                        break;
                    }
                }
            }
            return length;
        }
}
