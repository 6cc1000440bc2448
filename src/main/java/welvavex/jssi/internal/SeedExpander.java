/*
 * Builds four 64-bit words from two ints: the first holds high in its upper 32 bits and low in its
 * lower 32, both treated as unsigned. Each later word is 1812433253 times (previous XOR previous
 * shifted right 30), plus its index, with long overflow wrapping.
 */
package welvavex.jssi.internal;

public final class SeedExpander {
   static long[] expand(int high, int low) {
      long[] result = new long[4];

      for(int i = 0; i < 4; ++i) {
         if(i == 0) {
            long highUnsigned = (long)high & 4294967295L;
            long lowUnsigned = (long)low & 4294967295L;
            result[0] = highUnsigned << 32 | lowUnsigned;
         } else {
            result[i] = 1812433253L * (result[i - 1] ^ result[i - 1] >> 30) + (long)i;
         }
      }

      return result;
   }
}
