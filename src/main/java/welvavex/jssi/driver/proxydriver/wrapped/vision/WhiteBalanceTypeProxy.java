/*
 * Defines five white-balance constants as a class-based enum, each pairing a name with an integer
 * value, and maps integers from native code back to those constants. The static initializer builds
 * each constant, taking its name from decodeString. decodeString runs each pair of input chars
 * through sixteen rounds of calls to a method loaded by reflection, then writes the resulting
 * String into a one-element output array. swigToEnum tries the value as a direct index into
 * swigValues, falls back to a scan, and otherwise builds an IllegalArgumentException message from
 * two more decodeString results. Most methods also update shared static counters whose parity
 * selects a branch.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class WhiteBalanceTypeProxy {
	/**
	 * Key chars set by initKeys and mixed into the arguments of every decoding round.
	 */
	private static char keyWrite;
	private static char keyDescribe;
	private static char keyRead;
	private static char keyApp;
	// Counters driving the obfuscated control flow.
	private static int rotatingIndex = 0;
	private static int rotatingIndexAlt = 1;
	/**
	 * Integer code exchanged with native code; swigToEnum matches on it, and swigName is what
	 * toString returns.
	 */
	private final int swigValue;
	private final String swigName;
	private static int stateCounter;
	private static int counterBase = 1;

    static void initKeys() {
        keyWrite = '\u5cb7';
        keyDescribe = '\ued73';
        keyRead = '\ub455';
        keyApp = '\u9ec8';
    }

    // Decodes an encoded string two chars at a time, 16 rounds per pair, through
    // methods that are loaded by reflection and cached.
    private static void decodeString(String encrypted, int length, Object[] outArray) {
        try {
            int indexAlt = rotatingIndexAlt + 97;
            rotatingIndex = indexAlt % 128;
            int i2 = indexAlt % 2;
            char[] charString = encrypted != null ? encrypted.toCharArray() : null;
            DecodeState state = new DecodeState();
            // Filled two chars per pass, so the input is read as pairs and needs an even length;
            // only the first length chars become the result.
            char[] decryptedArray = new char[charString.length];
            state.index = 0;
            try {
                while (state.index < charString.length) {
                    int i4 = state.index;
                    char[] cArr = new char[2];
                    cArr[0] = charString[i4];
                    cArr[1] = charString[i4 + 1];
                    // Round constant added to the mixed value; each of the 16 rounds subtracts
                    // 40503 in int arithmetic, so 58224 becomes 17721 and then -22782.
                    int i6 = 58224;
                    int i3 = 0;
                    while (i3 < 16) {
                        int indexAlt2 = rotatingIndexAlt + 1;
                        rotatingIndex = indexAlt2 % 128;
                        int i7 = indexAlt2 % 2;
                        char c1 = cArr[0];
                        // First half-round: cArr[1] is combined with values derived from cArr[0],
                        // the round constant, keyRead and keyApp, and the reflected method returns
                        // the new cArr[1].
                        Object[] args = {(int) cArr[1],
                                (c1 + i6) ^ ((c1 << 4) + (char) (int) (keyRead ^ 0x87e609499c6fcf0eL)),
                                c1 >>> 5, (int) keyApp};
                        Map methodCache = ReflectionCache.methodCache;
                        // The cache is keyed by a fixed int, so the class is loaded and the method
                        // resolved only while the entry is absent; later rounds and pairs reuse
                        // it.
                        Object method = methodCache.get(-935634262);
                        if (method == null) {
                            Class loaded = (Class) ReflectionCache.loadClass(View.resolveSize(0, 0) + 3884,
                                    (char) (TextUtils.indexOf("", "", 0) + 43135),
                                    64 - TextUtils.indexOf("", '0', 0));
                            method = loaded.getMethod("", int.class, int.class, int.class, int.class);
                            methodCache.put(-935634262, method);
                        }
                        char decoded = (Character) ((Method) method).invoke(null, args);
                        cArr[1] = decoded;
                        // Second half-round updates cArr[0] from the freshly computed cArr[1] with
                        // keyWrite and keyDescribe, so the two halves must run in this order.
                        Object[] args2 = {(int) cArr[0],
                                (decoded + i6) ^ ((decoded << 4) + (char) (int) (keyWrite ^ 0x87e609499c6fcf0eL)),
                                decoded >>> 5, (int) keyDescribe};
                        method = methodCache.get(-935634262);
                        if (method == null) {
                            int classId = 3884 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class loaded = (Class) ReflectionCache.loadClass(classId,
                                    (char) (43136 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                    (ViewConfiguration.getWindowTouchSlop() >> 8) + 65);
                            method = loaded.getMethod("", int.class, int.class, int.class, int.class);
                            methodCache.put(-935634262, method);
                        }
                        cArr[0] = (Character) ((Method) method).invoke(null, args2);
                        i6 -= 40503;
                        i3++;
                    }
                    int position = state.index;
                    // After 16 rounds the pair is written back at the same positions it was read
                    // from.
                    decryptedArray[position] = cArr[0];
                    decryptedArray[position + 1] = cArr[1];
                    // The reflected method receives the DecodeState twice, and the loop relies on
                    // it to move state.index forward, since nothing else in the loop does.
                    Object[] objArr = {state, state};
                    Map methodCache = ReflectionCache.methodCache;
                    Object advance = methodCache.get(-484885272);
                    if (advance == null) {
                        advance = ((Class) ReflectionCache.loadClass(8472
                                - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                (char) (Color.argb(0, 0, 0, 0) + 48656), 65 - View.MeasureSpec.getSize(0)))
                                .getMethod("", Object.class, Object.class);
                        methodCache.put(-484885272, advance);
                    }
                    ((Method) advance).invoke(null, objArr);
                }
            } catch (Throwable e) {
                // Reflection wraps failures in InvocationTargetException; rethrowing the cause
                // surfaces the invoked method's own error.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // A length below the buffer size trims trailing chars, and a length above it throws.
            String result = new String(decryptedArray, 0, length);
            int indexAlt3 = rotatingIndex + 11;
            rotatingIndexAlt = indexAlt3 % 128;
            if (indexAlt3 % 2 == 0) {
                // Deliberately fails with an ArithmeticException on this branch.
                int failure = 0 / 0;
            }
            // The result goes back through the caller's one-element array, not a return value.
            outArray[0] = result;
        } catch (Throwable thrown) {
            // Any checked throwable escapes here undeclared through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

	/**
	 * Built in the static block through the one-argument constructor, which numbers them 0 to 4 in
	 * creation order, from WBT_Automatic to WBT_Cloudy.
	 */
	public static final WhiteBalanceTypeProxy WBT_Automatic;
	public static final WhiteBalanceTypeProxy WBT_Daylight;
	public static final WhiteBalanceTypeProxy WBT_LightBulb;
	public static final WhiteBalanceTypeProxy WBT_Neon;
	public static final WhiteBalanceTypeProxy WBT_Cloudy;

	static {
		// Keys must hold their values before the first decodeString call reads them.
		initKeys();
		int length = KeyEvent.keyCodeFromString("") + 13;
		Object[] decoded = new Object[1];
		decodeString("", length, decoded);
		// intern() makes each name the canonical pooled String.
		WBT_Automatic = new WhiteBalanceTypeProxy(((String) decoded[0]).intern());
		int length1 = View.resolveSize(0, 0) + 12;
		Object[] decoded1 = new Object[1];
		decodeString("", length1, decoded1);
		WBT_Daylight = new WhiteBalanceTypeProxy(((String) decoded1[0]).intern());
		int length2 = 13 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
		Object[] decoded2 = new Object[1];
		decodeString("", length2, decoded2);
		WBT_LightBulb = new WhiteBalanceTypeProxy(((String) decoded2[0]).intern());
		long elapsedRealtime = SystemClock.elapsedRealtime();
		int length3 = 9 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
		Object[] decoded3 = new Object[1];
		decodeString("", length3, decoded3);
		WBT_Neon = new WhiteBalanceTypeProxy(((String) decoded3[0]).intern());
		int length4 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 10;
		Object[] decoded4 = new Object[1];
		decodeString("", length4, decoded4);
		WBT_Cloudy = new WhiteBalanceTypeProxy(((String) decoded4[0]).intern());
		int i = stateCounter + 87;
		counterBase = i % 128;
		if (i % 2 == 0) {
			throw null;
		}
	}

	/**
	 * When the constant at index swigValue carries that same value, it is taken directly; for
	 * example, 2 gives WBT_LightBulb. Otherwise the loop checks each constant in order, and an
	 * unmatched value such as 7 reaches the IllegalArgumentException.
	 */
	public static WhiteBalanceTypeProxy swigToEnum(int swigValue) {
		WhiteBalanceTypeProxy[] swigValues = WhiteBalanceTypeProxy.swigValues;
		if ((swigValue < swigValues.length) && (swigValue >= 0) && (swigValues[swigValue].swigValue == swigValue)) {
			int i = counterBase + 41;
			stateCounter = i % 128;
			if (i % 2 != 0)
				throw null;
			return swigValues[swigValue];
		}
		int c = 0;
		while (c < swigValues.length) {
			if (swigValues[c].swigValue == swigValue) {
				int i = counterBase + 95;
				stateCounter = i % 128;
				int i2 = i % 2;
				return swigValues[c];
			}
			c++;
            int i = counterBase + 7;
            stateCounter = i % 128;
            int i2 = i % 2;
		}
		StringBuilder append = new StringBuilder();
		Object[] objArr = new Object[1];
		// Two decoded fragments wrap the class and the rejected value to form the exception
		// message.
		decodeString("", 8 - (android.os.Process.getThreadPriority(0) + 20 >> 6), objArr);
		StringBuilder append2 = append.append(((String) objArr[0]).intern()).append(WhiteBalanceTypeProxy.class);
		Object[] objArr2 = new Object[1];
		decodeString("", TextUtils.indexOf("", '0', 0) + 13, objArr2);
		throw new IllegalArgumentException(append2.append(((String) objArr2[0]).intern()).append(swigValue).toString());
	}

	@Override
	public final String toString() {
		// Only the shared static counters change here; the instance's swigName is returned
		// unchanged.
		int i = counterBase + 103;
		int i1 = stateCounter = i % 128;
		int i2 = i % 2;
		String s = swigName;
		int i3 = i1 + 95;
		counterBase = i3 % 128;
		if (i3 % 2 == 0) {
			throw null;
		}
		return s;
	}

	public final int swigValue() {
		// Reads swigValue, the code that WhiteBalanceTypeVector.add sends to native code.
		int base = counterBase;
		int i = base + 71;
		stateCounter = i % 128;
		int i2 = i % 2;
		int value = swigValue;
		int i3 = base + 21;
		stateCounter = i3 % 128;
		int i4 = i3 % 2;
		return value;
	}

	/**
	 * Takes the next sequential value, so creation order in the static block sets each constant's
	 * value.
	 */
	private WhiteBalanceTypeProxy(String swigName) {
		this.swigName = swigName;
		this.swigValue = swigNext++;
	}

	/**
	 * Uses an explicit value, and later one-argument constructions continue from value + 1.
	 */
	private WhiteBalanceTypeProxy(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue + 1;
	}

	/**
	 * Shares the value of an existing constant, and numbering continues after it.
	 */
	private WhiteBalanceTypeProxy(String swigName, WhiteBalanceTypeProxy swigEnum) {
		this.swigName = swigName;
		this.swigValue = swigEnum.swigValue;
		swigNext = this.swigValue + 1;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable propagates unchanged while the
		// compiler treats the call as unchecked.
		throw (T) thrown;
	}

	/**
	 * Lookup table for swigToEnum, ordered by value so that the direct-index path in swigToEnum
	 * matches.
	 */
	private static WhiteBalanceTypeProxy[] swigValues = { WBT_Automatic, WBT_Daylight, WBT_LightBulb,
			WBT_Neon, WBT_Cloudy };
	private static int swigNext = 0;
}
