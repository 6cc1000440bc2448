/*
 * Static helpers for the block cipher: one reverses an int array in place, the other mixes a
 * 32-bit word through the four substitution tables of the shared initial key schedule.
 */
package welvavex.jssi.internal;

    public final class CipherFunctions
    {
        public static void reverseWords(int words[])
        {
            // Swaps words from both ends inward, so an odd-length middle word stays put, e.g.
            // {1,2,3} becomes {3,2,1}.
            for(int l = 0; l < words.length / 2; l++)
            {
                int k = words[l];
                words[l] = words[words.length - l - 1];
                words[words.length - l - 1] = k;
            }

        }

        /**
         * Combines the four substitution table entries selected by the bytes of x.
         */
        public static int substitute(int x)
        {
            int[][] sBoxes = KeySchedule.initial.sBoxes;
            int c0 = sBoxes[0][x >>> 24 & 0xff];
            int c1 = sBoxes[1][x >>> 16 & 0xff];
            int c2 = sBoxes[2][x >>> 8 & 0xff];
            int c3 = sBoxes[3][x & 0xff];
            // Addition binds tighter than XOR, so this is ((c0 + c1) ^ c2) + c3.
            return (c0 + c1 ^ c2) + c3;
            
            }

        public int rounds;

        public int blockSize;

        public int mode;
           
        
    }
