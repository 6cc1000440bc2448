/*
 * Serves a transformed view of an underlying stream, handled in 16-byte blocks. Each block is
 * loaded as four big-endian words and run through a table-driven round transform whose round keys
 * come from CipherTables.expandKey. For each round, four permutation tables choose which state
 * word feeds which lookup table. One byte of lookahead marks the last block, whose final byte
 * gives the number of trailing padding bytes to drop. Input must come in whole 16-byte blocks, and
 * mark and reset do nothing.
 */
package welvavex.licensing.internal;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DecryptingInputStream extends FilterInputStream {
  private static final byte[] sbox = CipherTables.sbox;
  private static final int[] te0 = CipherTables.table0;
  private static final int[] te1 = CipherTables.table1;
  private static final int[] te2 = CipherTables.table2;
  private static final int[] te3 = CipherTables.table3;

  /**
   * Four 32-bit working words reused for every block, so each block is handled completely within
   * one processBlock call.
   */
  private final int[] state = new int[4];
  private final int rounds;
  private final int[] roundKeys;

  /**
   * For each supplied permutation p, inverse[p[j]] equals j. processBlock reads
   * inverseTables[t][c] to pick the state word that feeds table t for output column c.
   */
  private final byte[][] inverseTables;

  private final byte[] inputBlock = new byte[16];
  private final byte[] outputBlock = new byte[16];
  /**
   * The block counter cycles from 1 to counterReset, and only the first counterLimit blocks of
   * each cycle are transformed. For example, with a limit of 3 and a reset of 5, blocks 1 to 3 are
   * transformed, blocks 4 and 5 are copied as they are, and then the count starts again.
   */
  private final int counterLimit;
  private final int counterReset;
  private int counter = 1;
  /**
   * Integer.MAX_VALUE means no lookahead byte has been read yet. Otherwise this holds the first
   * byte of the next block, or -1 at end of input.
   */
  private int nextByte = Integer.MAX_VALUE;
  /**
   * Both start at 16 so that the first fillBuffer call reads a block.
   */
  private int bufferPos = 16;
  private int bufferLen = 16;

  public DecryptingInputStream(InputStream stream, int rounds, byte[] key, byte[][] permutations) {
      this(stream, rounds, key, permutations, (byte)0);
  }

  /**
   * Each permutation must hold every index from 0 to its length minus 1 exactly once. processBlock
   * indexes tables 0 to 3 at columns 0 to 3 into a 4-word state, so four tables of length 4
   * holding values 0 to 3 are needed.
   */
  private DecryptingInputStream(InputStream stream, int rounds, byte[] key, byte[][] permutations, byte marker) {
    // Buffering serves the single-byte lookahead read taken after each block from memory.
    super(new BufferedInputStream(stream, 4096));
    this.rounds = rounds;
    // processBlock reads 4*(rounds+1) key words: 4 initially, 4 for each of the rounds-1 middle
    // rounds, and 4 at the end. For example, rounds 10 needs 44.
    this.roundKeys = CipherTables.expandKey(key, rounds);
    // invert each permutation table
    byte[][] inverse = new byte[permutations.length][];
    for (int i = 0; i < permutations.length; i++) {
      inverse[i] = new byte[permutations[i].length];
      for (int j = 0; j < permutations[i].length; j++)
        inverse[i][permutations[i][j]] = (byte)j;
    } 
    this.inverseTables = inverse;
    this.counterLimit = 100;
    this.counterReset = 100;
  }

  /**
   * This may block while decoding a block and may throw IllegalStateException. It reports only the
   * bytes left in the current block, which is 0 after the last one.
   */
  public final int available() throws IOException {
      fillBuffer();
      return this.bufferLen - this.bufferPos;
  }  
  
  public final void close() throws IOException {
    super.close();
  }

  public final synchronized void mark(int readLimit) {}

  public final boolean markSupported() {
    return false;
  }

  /**
   * Returns the byte as 0 to 255, or -1 once the final block's payload is used up.
   */
  public final int read() throws IOException {
    fillBuffer();
    if (this.bufferPos >= this.bufferLen)
      return -1;
    return this.outputBlock[this.bufferPos++] & 0xFF;
  }

  public final int read(byte[] buffer) throws IOException {
    return read(buffer, 0, buffer.length);
  }

  /**
   * Copies one byte at a time across block boundaries. It returns -1 only if nothing was copied, a
   * short count if the end is reached partway, and 0 for a length of 0 without touching the
   * stream.
   */
  public final int read(byte[] buffer, int offset, int length) throws IOException {
    int i;
    for (i = offset; i < offset + length; i++) {
      fillBuffer();
      if (this.bufferPos >= this.bufferLen) {
        if (i == offset)
          return -1; 
        return i - offset;
      } 
      buffer[i] = this.outputBlock[this.bufferPos++];
    } 
    return length;
  }

  public final synchronized void reset() throws IOException {}

  /**
   * Skips by decoding and discarding bytes one at a time. A count of zero or less skips nothing.
   */
  public final long skip(long count) throws IOException {
    long l = 0L;
    for (; l < count && 
      read() != -1; l++);
    return l;
  }

  /**
   * A new block is read only when the current one is exhausted at position 16. After a padded
   * final block, bufferPos stops at bufferLen below 16, so no further reads happen.
   */
  private int fillBuffer() throws IOException {
    if (this.nextByte == Integer.MAX_VALUE)
      this.nextByte = this.in.read(); 
    if (this.bufferPos == 16) {
      this.inputBlock[0] = (byte)this.nextByte;
      // End of input where a block should start, including empty input, raises
      // IllegalStateException rather than returning -1.
      if (this.nextByte < 0)
        throw new IllegalStateException("unexpected block size"); 
      int i = 1;
      int j;
      // A single read may return fewer bytes than asked for, so reading continues until 16 bytes
      // arrive or the stream ends.
      do {
        j = this.in.read(this.inputBlock, i, 16 - i);
        if (j <= 0)
          break; 
        i += j;
      } while (i < 16);
      if (i < 16)
        throw new IllegalStateException("unexpected block size"); 
      // When the limit equals the reset value, as the constructor sets them, every block is
      // transformed.
      if (this.counterLimit == this.counterReset) {
        processBlock(this.inputBlock, this.outputBlock);
      } else {
        if (this.counter <= this.counterLimit) {
          processBlock(this.inputBlock, this.outputBlock);
        } else {
          System.arraycopy(this.inputBlock, 0, this.outputBlock, 0, this.inputBlock.length);
        } 
        if (this.counter < this.counterReset) {
          this.counter++;
        } else {
          this.counter = 1;
        } 
      } 
      // The lookahead byte tells whether the block just decoded is the last one.
      this.nextByte = this.in.read();
      this.bufferPos = 0;
      // the last block carries its padding length in its final byte
      this.bufferLen = (this.nextByte < 0) ? (16 - (this.outputBlock[15] & 0xFF)) : 16;
    } 
    return this.bufferLen;
  }

  private void processBlock(byte[] input, byte[] output) {
    // The first byte needs no 0xFF mask because its sign-extension bits are shifted beyond 32
    // bits. Each word is XORed with one of the first four round keys.
    this.state[0] = (input[0] << 24 | (input[1] & 0xFF) << 16 | (input[2] & 0xFF) << 8 | input[3] & 0xFF) ^ this.roundKeys[0];
    this.state[1] = (input[4] << 24 | (input[5] & 0xFF) << 16 | (input[6] & 0xFF) << 8 | input[7] & 0xFF) ^ this.roundKeys[1];
    this.state[2] = (input[8] << 24 | (input[9] & 0xFF) << 16 | (input[10] & 0xFF) << 8 | input[11] & 0xFF) ^ this.roundKeys[2];
    this.state[3] = (input[12] << 24 | (input[13] & 0xFF) << 16 | (input[14] & 0xFF) << 8 | input[15] & 0xFF) ^ this.roundKeys[3];
    int keyIndex = 4;
    for (int round = 1; round < this.rounds; round++, keyIndex += 4) {
      // Column c XORs te0 to te3, indexed by the top to bottom bytes of the state words chosen by
      // inverseTables[0 to 3][c], with one round key. The results go into temporaries because all
      // four columns must read the old state.
      int i = te0[this.state[this.inverseTables[0][0]] >>> 24] ^ te1[this.state[this.inverseTables[1][0]] >>> 16 & 0xFF] ^ te2[this.state[this.inverseTables[2][0]] >>> 8 & 0xFF] ^ te3[this.state[this.inverseTables[3][0]] & 0xFF] ^ this.roundKeys[keyIndex];
      int j = te0[this.state[this.inverseTables[0][1]] >>> 24] ^ te1[this.state[this.inverseTables[1][1]] >>> 16 & 0xFF] ^ te2[this.state[this.inverseTables[2][1]] >>> 8 & 0xFF] ^ te3[this.state[this.inverseTables[3][1]] & 0xFF] ^ this.roundKeys[keyIndex + 1];
      int k = te0[this.state[this.inverseTables[0][2]] >>> 24] ^ te1[this.state[this.inverseTables[1][2]] >>> 16 & 0xFF] ^ te2[this.state[this.inverseTables[2][2]] >>> 8 & 0xFF] ^ te3[this.state[this.inverseTables[3][2]] & 0xFF] ^ this.roundKeys[keyIndex + 2];
      int m = te0[this.state[this.inverseTables[0][3]] >>> 24] ^ te1[this.state[this.inverseTables[1][3]] >>> 16 & 0xFF] ^ te2[this.state[this.inverseTables[2][3]] >>> 8 & 0xFF] ^ te3[this.state[this.inverseTables[3][3]] & 0xFF] ^ this.roundKeys[keyIndex + 3];
      this.state[0] = i;
      this.state[1] = j;
      this.state[2] = k;
      this.state[3] = m;
    } 
    // The last round uses single sbox bytes instead of the te tables. Each byte is XORed with the
    // matching byte of the final four key words and written out big-endian.
    int n = this.roundKeys[keyIndex];
    output[0] = (byte)(sbox[this.state[this.inverseTables[0][0]] >>> 24] ^ n >>> 24);
    output[1] = (byte)(sbox[this.state[this.inverseTables[1][0]] >>> 16 & 0xFF] ^ n >>> 16);
    output[2] = (byte)(sbox[this.state[this.inverseTables[2][0]] >>> 8 & 0xFF] ^ n >>> 8);
    output[3] = (byte)(sbox[this.state[this.inverseTables[3][0]] & 0xFF] ^ n);
    n = this.roundKeys[keyIndex + 1];
    output[4] = (byte)(sbox[this.state[this.inverseTables[0][1]] >>> 24] ^ n >>> 24);
    output[5] = (byte)(sbox[this.state[this.inverseTables[1][1]] >>> 16 & 0xFF] ^ n >>> 16);
    output[6] = (byte)(sbox[this.state[this.inverseTables[2][1]] >>> 8 & 0xFF] ^ n >>> 8);
    output[7] = (byte)(n ^ sbox[this.state[this.inverseTables[3][1]] & 0xFF]);
    n = this.roundKeys[keyIndex + 2];
    output[8] = (byte)(sbox[this.state[this.inverseTables[0][2]] >>> 24] ^ n >>> 24);
    output[9] = (byte)(sbox[this.state[this.inverseTables[1][2]] >>> 16 & 0xFF] ^ n >>> 16);
    output[10] = (byte)(sbox[this.state[this.inverseTables[2][2]] >>> 8 & 0xFF] ^ n >>> 8);
    output[11] = (byte)(n ^ sbox[this.state[this.inverseTables[3][2]] & 0xFF]);
    n = this.roundKeys[keyIndex + 3];
    output[12] = (byte)(sbox[this.state[this.inverseTables[0][3]] >>> 24] ^ n >>> 24);
    output[13] = (byte)(sbox[this.state[this.inverseTables[1][3]] >>> 16 & 0xFF] ^ n >>> 16);
    output[14] = (byte)(sbox[this.state[this.inverseTables[2][3]] >>> 8 & 0xFF] ^ n >>> 8);
    output[15] = (byte)(n ^ sbox[this.state[this.inverseTables[3][3]] & 0xFF]);
  }
}
