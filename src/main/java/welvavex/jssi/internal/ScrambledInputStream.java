/*
 * Wraps the source in a 4096-byte buffered stream and serves bytes from one decoded block at a
 * time. fillBuffer reads a whole block, XORs it through advanceState, then reads one byte ahead to
 * learn whether this block is the last one. Only the last block has its padding trimmed. read,
 * skip and available all go through fillBuffer, so they share the same block position and
 * lookahead state. Mark and reset are not supported.
 */
package welvavex.jssi.internal;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream of fixed-size blocks and XORs each block with a rolling key state.
 * When the source ends, the last byte of the final block gives the number of padding bytes to drop.
 */
public final class ScrambledInputStream extends FilterInputStream {
   private byte[] buffer;
   private int bufferPos;
   private int bufferLimit;
   private long[] keysA;
   private long[] keysB;
   private short stateIndex;
   private final int cycleLength;
   private final int maxPhase;
   private final int blockSize;
   private int phase = 1;
   /**
    * One-byte lookahead: Integer.MAX_VALUE means nothing has been read yet, a negative value means
    * the source has ended, and any other value is the first byte of the next block.
    */
   private int pendingByte = Integer.MAX_VALUE;

   public ScrambledInputStream(InputStream in, int seedA, int seedB, short blockLength, int mixWord, int hint) throws IOException {
      super(new BufferedInputStream(in, 4096));
      // The block length is clamped to 4..8, so 2 becomes 4 and 16 becomes 8; eight is the most
      // bytes one 64-bit key word can cover.
      this.blockSize = Math.min(Math.max(blockLength, 4), 8);
      this.buffer = new byte[this.blockSize];
      this.keysA = new long[4];
      this.keysB = new long[4];
      // Starting with the position at blockSize makes the first read load a block.
      this.bufferPos = this.blockSize;
      this.bufferLimit = this.blockSize;
      // Both key arrays are mixed with hint, and keysA also takes the block size, so the same
      // seeds with a different block length give a different keystream.
      this.keysA = SeedExpander.expand(seedA ^ hint, this.blockSize ^ hint);
      this.keysB = SeedExpander.expand(seedB ^ hint, mixWord ^ hint);
      this.cycleLength = 100;
      this.maxPhase = 100;
   }

   private void advanceState() {
      long[] a = this.keysA;
      long[] b = this.keysB;
      short s = this.stateIndex;
      // Combines the word at the current state index with the word two slots ahead, reduced modulo
      // 2147483647. The word at (s + 3) % 4 is replaced by that remainder, and its partner in
      // keysB gets a quotient built from the same multiplier.
      long next = (a[s % 4] * 2147483085L + b[(s + 2) % 4]) % 2147483647L;
      int idx = (s + 3) % 4;
      b[idx] = (a[idx] * 2147483085L + b[(s + 2) % 4]) / 2147483647L;
      a[idx] = next;

      for(int i = 0; i < this.blockSize; ++i) {
         // Byte i of the block is XORed with byte i of keysA[stateIndex], counting from the least
         // significant byte; for example, byte 2 uses bits 16..23.
         this.buffer[i] = (byte)((int)((long)this.buffer[i] ^ (this.keysA[this.stateIndex] >> 8 * i & 255L)));
      }

      // The state index cycles 0, 1, 2, 3, so successive blocks use successive key words.
      this.stateIndex = (short)((this.stateIndex + 1) % 4);
   }

   private int fillBuffer() throws IOException {
      // The first byte of a block is read separately as lookahead, so the end of the source can be
      // seen before the block is handed out.
      if(this.pendingByte == Integer.MAX_VALUE) {
         this.pendingByte = this.in.read();
      }

      // A new block is loaded only once the current one has been fully consumed; otherwise the
      // current limit is returned unchanged.
      if(this.bufferPos == this.blockSize) {
         this.buffer[0] = (byte)(this.pendingByte);
         if(this.pendingByte >= 0) {
            int offset = 1;

            do {
               int bytesRead = this.in.read(this.buffer, offset, this.blockSize - offset);
               if(bytesRead <= 0) {
                  break;
               }

               offset += bytesRead;
            } while(offset < this.blockSize);

            // The source must end on a block boundary. A partial block throws, and so does a
            // source that is empty from the start, since its first lookahead is negative.
            if(offset < this.blockSize) {
               throw new IllegalStateException("unexpected block size");
            } else {
               // cycleLength and maxPhase are both set to 100, so this branch is taken and every
               // block is decoded with advanceState.
               if(this.cycleLength == this.maxPhase) {
                  this.advanceState();
               } else {
                  if(this.phase <= this.cycleLength) {
                     this.advanceState();
                  }

                  if(this.phase < this.maxPhase) {
                     ++this.phase;
                  } else {
                     this.phase = 1;
                  }
               }

               this.pendingByte = this.in.read();
               this.bufferPos = 0;
               // When nothing follows this block, its last decoded byte gives the padding count.
               // With blockSize 8 and a final byte of 3, bufferLimit becomes 5 and only five bytes
               // are returned.
               if(this.pendingByte < 0) {
                  int paddingValue = this.buffer[this.blockSize - 1] & 255;
                  this.bufferLimit = this.blockSize - paddingValue;
               } else {
                  this.bufferLimit = this.blockSize;
               }

               return this.bufferLimit;
            }
         } else {
            throw new IllegalStateException("unexpected block size");
         }
      } else {
         return this.bufferLimit;
      }
   }

   @Override
   public final int available() throws IOException {
      this.fillBuffer();
      return this.bufferLimit - this.bufferPos;
   }

   @Override
   public final boolean markSupported() {
      return false;
   }

   @Override
   public final int read(byte[] out, int off, int len) throws IOException {
      int limit = off + len;

      for(int i = off; i < limit; ++i) {
         this.fillBuffer();
         if(this.bufferPos >= this.bufferLimit) {
            // Returns -1 if no byte was copied; otherwise it returns the count copied so far, e.g.
            // off 0, len 10 and a stop at i 6 gives 10 - (10 - 6) = 6.
            return i == off? -1 : len - (limit - i);
         }

         out[i] = this.buffer[this.bufferPos++];
      }

      return len;
   }

   @Override
   public final int read() throws IOException {
      this.fillBuffer();
      if(this.bufferPos >= this.bufferLimit) {
         return -1;
      } else {
         int val = this.buffer[this.bufferPos++] & 255;
         return val;
      }
   }

   @Override
   public final long skip(long count) throws IOException {
      long skipped;
      // Skips by reading one byte at a time, so it stops early at the end of the stream and
      // returns the number actually skipped.
      for(skipped = 0L; skipped < count && this.read() != -1; ++skipped) {
         ;
      }

      return skipped;
   }
}
