/*
 * Decrypts a wrapped stream 8 bytes at a time and serves the plain bytes through read, skip and
 * available, all of which draw on the shared block buffer via fillBlock. fillBlock loads the next
 * cipher block once position reaches 8, and decryptBlock runs it through BlockCipher.crypt with
 * the key schedule. In mode 2, decryptBlock also XORs the result with the previous cipher block,
 * starting from the IV. After each block one byte is read ahead, so the final block can be
 * recognised and its padding dropped.
 */
package welvavex.jssi.internal;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that decrypts the underlying stream in blocks of 8 bytes.
 * The last byte of the final block gives the number of padding bytes.
 */
public final class DecryptingInputStream
    extends FilterInputStream
{
    // position of the current block within a cycle of cycleLength blocks
    private int blockCounter = 1;
    // byte read ahead to detect the final block; MAX_VALUE means not read yet
    private int nextByte = Integer.MAX_VALUE;
    private final int rounds;
    private byte[] block;
    private byte[] chainBlock;
    private byte[] savedCipherBlock;
    private int[] halves;
    private int position;
    private int blockLength;
    private int mode;
    private KeySchedule keySchedule;
    private final int encryptedBlocksPerCycle;
    private final int cycleLength;

    public DecryptingInputStream(
        InputStream stream,
        int[] keyWords,
        byte[] iv,
        int rounds,
        boolean reserved,
        int mode) throws IOException
    {
        // The reserved argument is not forwarded; false is passed instead.
        this(stream, keyWords, iv, rounds, false, mode, (byte) 0);
    }

    /**
     * Reads and decrypts the next block once the current one is used up.
     * @return The number of valid bytes in the current block.
     */
    private int fillBlock() throws IOException
    {
        // Only the first call reads ahead here; later calls use the byte read after the previous
        // block.
        if (this.nextByte == Integer.MAX_VALUE)
        {
            this.nextByte = in.read();
        }
        int currentPosition = this.position;
        int fullLength = 8;
        // A new block is loaded only after all 8 bytes of the current one are consumed; otherwise
        // the current blockLength is returned unchanged.
        if (currentPosition == 8)
        {
            byte[] currentBlock = this.block;
            int firstByte = this.nextByte;
            currentBlock[0] = (byte) firstByte;
            // A negative look-ahead means no byte was left where a block must start, as with an
            // empty stream.
            if (firstByte < 0)
            {
                throw new IllegalStateException("unexpected block size");
            }
            int filled = 1;
            do
            {
                // Reads until 8 bytes are filled or the stream ends; a short final block is
                // rejected below.
                int read = in.read(this.block, filled, 8 - filled);
                if (read <= 0)
                {
                    break;
                }
                filled += read;
            }
            while (filled < 8);
            if (filled < 8)
            {
                throw new IllegalStateException("unexpected block size");
            }
            int encryptedBlocks = this.encryptedBlocksPerCycle;
            // The constructor sets both values to 100, so every block takes this branch, is
            // decrypted, and blockCounter is never advanced.
            if (encryptedBlocks == cycleLength)
            {
                decryptBlock();
            }
            else
            {
                // only the first blocks of each cycle are encrypted
                if (blockCounter <= encryptedBlocks)
                {
                    decryptBlock();
                }
                // The counter wraps from cycleLength back to 1; with 3 of 5 blocks encrypted,
                // blocks 1–3 and 6–8 are decrypted.
                int counter = blockCounter;
                if (counter < cycleLength)
                {
                    blockCounter = counter + 1;
                }
                else
                {
                    blockCounter = 1;
                }
            }
            // If no byte follows, this is the final block, and its decrypted last byte counts the
            // padding: block[7] = 3 gives blockLength 5.
            int following = this.nextByte = in.read();
            this.position = 0;
            blockLength = following < 0 ? 8 - (this.block[7] & 0xff) : fullLength;
        }
        return blockLength;
    }

    private void decryptBlock()
    {
        // in mode 2 each block is chained with the previous cipher block
        if (mode == 2)
        {
            byte[] cipherBlock = this.block;
            // The cipher block is kept before decryption overwrites it, because it becomes the
            // chaining value for the next block.
            System.arraycopy(cipherBlock, 0, savedCipherBlock, 0, cipherBlock.length);
        }
        byte[] currentBlock = this.block;
        // Packs the bytes big-endian into two 32-bit halves; the masks strip the sign extension of
        // each byte.
        int left = (currentBlock[0] << 24 & ~0xffffff) + (currentBlock[1] << 16 & 0xff0000)
                + (currentBlock[2] << 8 & 0xff00) + (currentBlock[3] & 0xff);
        int right = (~0xffffff & currentBlock[4] << 24) + (0xff0000 & currentBlock[5] << 16)
                + (0xff00 & currentBlock[6] << 8) + (currentBlock[7] & 0xff);
        int blockRounds = this.rounds;
        KeySchedule schedule = this.keySchedule;
        BlockCipher.crypt(left, right, false, blockRounds, schedule.subkeys,
                schedule.sBoxes, this.halves);
        int[] result = this.halves;
        int resultLeft = result[0];
        int resultRight = result[1];
        byte[] output = this.block;
        // halves[0] and halves[1] are unpacked big-endian back into the block.
        output[0] = (byte) (resultLeft >> 24);
        output[1] = (byte) (resultLeft >> 16);
        output[2] = (byte) (resultLeft >> 8);
        output[3] = (byte) resultLeft;
        output[4] = (byte) (resultRight >> 24);
        output[5] = (byte) (resultRight >> 16);
        output[6] = (byte) (resultRight >> 8);
        output[7] = (byte) resultRight;
        if (mode == 2)
        {
            for (int i = 0; i < 8; i++)
            {
                // XORs with the previous cipher block, then makes the saved current cipher block
                // the next chaining value.
                this.block[i] ^= chainBlock[i];
            }
            byte[] saved = savedCipherBlock;
            System.arraycopy(saved, 0, chainBlock, 0, saved.length);
        }
    }

    @Override
    public final int available() throws IOException
    {
        fillBlock();
        // Counts only the bytes left in the current block, not the rest of the stream.
        return blockLength - position;
    }

    @Override
    public final boolean markSupported()
    {
        return false;
    }

    @Override
    public final int read() throws IOException
    {
        fillBlock();
        int currentPosition = this.position;
        if (currentPosition >= blockLength)
        {
            // Once the valid bytes of the final block are consumed, each read returns -1.
            return -1;
        }
        byte[] currentBlock = this.block;
        this.position = currentPosition + 1;
        return currentBlock[currentPosition] & 0xff;
    }

    @Override
    public final long skip(long count) throws IOException
    {
        long skipped;
        // Skips by reading byte by byte, so the block and chaining state stay in step.
        for (skipped = 0L; skipped < count && read() != -1; skipped += 1L) {}
        return skipped;
    }

    private DecryptingInputStream(
        InputStream stream,
        int[] keyWords,
        byte[] iv,
        int rounds,
        boolean reserved,
        int mode,
        byte unusedTag) throws IOException
    {
        // Buffering matters here because fillBlock reads the look-ahead one byte at a time.
        super(new BufferedInputStream(stream, 4096));
        // Clamps rounds to 3..16: 20 becomes 16 and 1 becomes 3.
        this.rounds = Math.min(Math.max(rounds, 3), 16);
        block = new byte[8];
        chainBlock = new byte[8];
        savedCipherBlock = new byte[8];
        halves = new int[2];
        // Position 8 marks the block as used up, so the first read loads a block.
        position = 8;
        blockLength = 8;
        this.mode = mode;
        if (mode == 2)
        {
            // In mode 2, iv must hold at least 8 bytes.
            System.arraycopy(iv, 0, chainBlock, 0, 8);
        }
        keySchedule = new KeySchedule(keyWords, this.rounds, true, false);
        encryptedBlocksPerCycle = 100;
        cycleLength = 100;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException
    {
        int end = offset + length;
        for (int i = offset; i < end; i++)
        {
            fillBlock();
            int currentPosition = this.position;
            if (currentPosition >= blockLength)
            {
                if (i == offset)
                {
                    return -1;
                }
                // Returns the number copied so far: offset 0, length 10 with 6 bytes left stops at
                // i = 6 and returns 10 - (10 - 6) = 6.
                return length - (end - i);
            }
            byte[] currentBlock = this.block;
            this.position = currentPosition + 1;
            buffer[i] = currentBlock[currentPosition];
        }
        return length;
    }
}
