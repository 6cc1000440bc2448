package welvavex.licensing.internal;

public final class SeedExpander {
    static long[] expand(final int keyWords1,final int keyWords2){
	// Expands the two key words into 4 64-bit seeds using the
	// Mersenne Twister initialisation recurrence.
	long [] domtw= new long[4];

	domtw[0]= ((long)keyWords1 & 0xFFFFFFFFL) << 32 | ((long)keyWords2 & 0xFFFFFFFFL);
	for (int mti = 1;mti<4; mti++){
		domtw[mti]=1812433253L * (domtw[mti-1]  ^  (domtw[mti-1] >> 30)) + mti;
			}
	return domtw;
	}
}
