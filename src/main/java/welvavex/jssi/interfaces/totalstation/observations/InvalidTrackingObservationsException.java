/*
 * An exception that carries four boolean flags about a failed tracking observation; getMessage
 * adds one decoded suffix to the base message for each flag that is set. The suffix text comes
 * from decodeString, which runs the encoded chars through 16 rounds per pair and calls methods
 * that are loaded by reflection and kept in ReflectionCache.methodCache. Every accessor updates
 * the static counters flagCursor and flagIndex as values mod 128, and the parity of a counter plus
 * an offset decides whether the method returns or throws a NullPointerException. invokeIntStatic
 * passes an int to another cached reflective method and unwraps what it throws.
 */
package welvavex.jssi.interfaces.totalstation.observations;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.internal.DecodeCursor;

public class InvalidTrackingObservationsException extends SsiException {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Counters reassigned as sums mod 128, so they stay in 0..127 once written; their parity picks
	 * the return or throw branch in the methods below.
	 */
	private static int cycleBase = 1;
	private static int cycleIndex;
	private static int flagCursor = 1;
	private static int flagIndex;
	/**
	 * keyOne and keyTwo go straight to the reflective mixing call as its last argument; keyThree
	 * and keyFour are XORed with a long constant and cut to a char inside the mixing sums.
	 */
	private static char keyOne = 40255;
	private static char keyTwo = 4533;
	private static char keyThree = 29102;
	private static char keyFour = 8976;
	
	
	public InvalidTrackingObservationsException(
			boolean isTiltOutOfRange, 
			boolean isWrongTargetDistance, 
			boolean isTargetLostOnMeasurement, 
			boolean multipleReflectiveObjectsDetected,
			String message, 
			int errorCode) 
	{
		super(message, errorCode);
		this.isTiltOutOfRange = isTiltOutOfRange;
		this.isWrongTargetDistance = isWrongTargetDistance;
		this.isTargetLostOnMeasurement = isTargetLostOnMeasurement;
		this.multipleReflectiveObjectsDetected = multipleReflectiveObjectsDetected;
	}
	
	@Override
	public String getMessage() {
		int unused = flagIndex + 105;
		flagCursor = unused % 128;
		// With flagIndex at 0, the sum is 105, which is odd, so ']' is chosen and the method goes
		// on; an even sum throws after calling super.getMessage and isTiltOutOfRange.
		if ((unused % 2 == 0 ? 'L' : ']') != ']') {
			super.getMessage();
			isTiltOutOfRange();
            throw null;
		}
		// Suffixes are added in a fixed order (tilt, distance, lost target, multiple objects), so
		// several set flags concatenate.
		String message = super.getMessage();
		if (isTiltOutOfRange()) {
			Object[] result = new Object[1];
			// Color.red(0) is 0, so 22 decoded chars are kept; the other calls work the same way,
			// giving lengths of 25, 25 and 37.
			decodeString("", 22 - Color.red(0), result);
			message += ((String) result[0]).intern();
		}
		if (isWrongTargetDistance()) {
			Object[] result = new Object[1];
			decodeString("", (ViewConfiguration.getKeyRepeatDelay() >> 16) + 25, result);
			message += ((String) result[0]).intern();
		}
		if (isTargetLostOnMeasurement()) {
			Object[] result = new Object[1];
			decodeString("", 25 - View.MeasureSpec.getMode(0), result);
			message += ((String) result[0]).intern();
		}
		if (multipleReflectiveObjectsDetected()) {
			Object[] result = new Object[1];
			decodeString("", TextUtils.getCapsMode("", 0, 0) + 37, result);
			message += ((String) result[0]).intern();
			int unused2 = flagIndex + 55;
			flagCursor = unused2 % 128;
			int unused3 = unused2 % 2;
		}
		return message;
	}
	
	private boolean isTiltOutOfRange;
	private boolean isWrongTargetDistance;
	private boolean isTargetLostOnMeasurement;
	private final boolean multipleReflectiveObjectsDetected;
	
	/**
	 * Returns only when flagCursor+117 is even. Continuing the trace from getMessage, flagCursor
	 * 105 gives 222, so it returns and sets flagIndex to 94.
	 */
	public boolean isTiltOutOfRange() {
		int unused = flagCursor + 117;
		flagIndex = unused % 128;
		if ((unused % 2 != 0 ? '2' : ';') == ';') {
			return isTiltOutOfRange;
		}
        throw null;
	}
	
	/**
	 * Needs flagIndex+25 to be odd and then flagCursor+115 to be even; flagIndex 94 gives 119, and
	 * 119+115 gives 234, so it returns and leaves flagIndex at 106.
	 */
	public boolean isWrongTargetDistance() {
		int unused = flagIndex + 25;
		flagCursor = unused % 128;
		if ((unused % 2 == 0 ? 'O' : '#') == '#') {
			boolean result = isWrongTargetDistance;
			int unused3 = flagCursor + 115;
			flagIndex = unused3 % 128;
			if ((unused3 % 2 != 0 ? '\t' : 'C') == 'C') {
				return result;
			}
            throw null;
		}
        throw null;
	}
	
	/**
	 * Never throws; the counter updates run, but their parity is not used.
	 */
	public boolean isTargetLostOnMeasurement() {
		int unused = flagIndex + 21;
		flagCursor = unused % 128;
		int unused1 = unused % 2;
		boolean result = isTargetLostOnMeasurement;
		int unused3 = flagCursor + 39;
		flagIndex = unused3 % 128;
		int unused4 = unused3 % 2;
		return result;
	}
	
	/**
	 * Reads flagCursor once; both updates write flagIndex, so the second one wins. It throws when
	 * cursor+119 is odd, that is, when flagCursor is even.
	 */
	public boolean multipleReflectiveObjectsDetected() {
		int cursor = flagCursor;
		int unused = cursor + 41;
		flagIndex = unused % 128;
		int unused1 = unused % 2;
		boolean result = multipleReflectiveObjectsDetected;
		int unused3 = cursor + 119;
		flagIndex = unused3 % 128;
		if ((unused3 % 2 != 0 ? 13 : 48) != 48) {
            throw null;
		}
		return result;
	}

	/**
	 * Looks up a cached method under a fixed key. On first use it loads the class, gets the public
	 * method that takes one int, and stores it; it then calls the method statically and unboxes
	 * the Integer result.
	 */
	public static int invokeIntStatic(int value) {
		try {
			try {
				Object[] arguments = {value};
				Map methods = ReflectionCache.methodCache;
				Object method = methods.get(1155818758);
				if (method == null) {
					int classKey = 9829 - ImageFormat.getBitsPerPixel(0);
					long uptimeMillis = SystemClock.uptimeMillis();
					long elapsedRealtime = SystemClock.elapsedRealtime();
					method = ((Class) ReflectionCache.loadClass(classKey,
							(char) (16921 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
							62 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1))).getMethod("", int.class);
					methods.put(1155818758, method);
				}
				return (Integer) ((Method) method).invoke(null, arguments);
			} catch (Throwable throwable) {
				// Reflective calls wrap what the target throws, so any throwable that has a cause
				// is replaced by that cause before it is rethrown.
				Throwable cause = throwable.getCause();
				if (cause != null) {
					throw cause;
				}
				throw throwable;
			}
		} catch (Throwable throwable) {
			// Rethrows checked throwables without declaring them.
			throw sneakyThrow(throwable);
		}
	}

	// Decodes the encoded string pairwise in 16 rounds and stores the first length chars in result[0].
	private static void decodeString(String encoded, int length, Object[] result) {
		try {
			try {
				// cycleBase 1 gives 66, which is even, so 37 is chosen and decoding goes ahead; an
				// odd sum throws.
				int counter = cycleBase + 65;
				cycleIndex = counter % 128;
				if ((counter % 2 != 0 ? 31 : 37) == 31) {
					throw null;
				}
				// A null input leaves source null, so reading source.length throws a
				// NullPointerException.
				char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
				DecodeCursor cursor = new DecodeCursor();
				char[] decoded = new char[source.length];
				cursor.position = 0;
				char[] pair = new char[2];
				// Each step reads position and position+1, so the input length must be even.
				while (cursor.position < source.length) {
					int position = cursor.position;
					pair[0] = source[position];
					pair[1] = source[position + 1];
					// The round sum starts at 58224 and drops by 40503 in each of the 16 rounds,
					// using int arithmetic.
					int sum = 58224;
					for (int round = 0; round < 16; round++) {
						int roundCounter = cycleBase + 125;
						cycleIndex = roundCounter % 128;
						int roundParity = roundCounter % 2;

						char second = pair[1];
						char first = pair[0];
						// Addition binds tighter than XOR, so this is (first+sum) ^
						// ((first<<4)+k).
						int mixed = first + sum ^ (first << 4) + (char) (int) (keyThree ^ 0x87e609499c6fcf0eL);
						int shifted = first >>> 5;
						char key = keyOne;
						Map methods = ReflectionCache.methodCache;
						Object method = methods.get(-935634262);
						if (method == null) {
							Class targetClass = (Class) ReflectionCache.loadClass(3884
									- (ViewConfiguration.getEdgeSlop() >> 16),
									(char) (View.MeasureSpec.getSize(0) + 43135),
									65 - View.combineMeasuredStates(0, 0));
							method = targetClass.getMethod("", int.class, int.class, int.class, int.class);
							methods.put(-935634262, method);
						}
						// The result becomes the new second char. Both lookups use the key
						// -935634262, so after the first load the second lookup finds the same
						// entry.
						char value = (Character) ((Method) method).invoke(null, (int) second, mixed, shifted, (int) key);
						pair[1] = value;

						char firstAgain = pair[0];
						int mixed2 = value + sum ^ (value << 4) + (char) (int) (keyFour ^ 0x87e609499c6fcf0eL);
						int shifted2 = value >>> 5;
						char key2 = keyTwo;
						Object method2 = methods.get(-935634262);
						if (method2 == null) {
							Class targetClass = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0)
									+ 3884, (char) (43134 - MotionEvent.axisFromString("")),
									64 - MotionEvent.axisFromString(""));
							method2 = targetClass.getMethod("", int.class, int.class, int.class, int.class);
							methods.put(-935634262, method2);
						}
						char value2 = (Character) ((Method) method2).invoke(null, (int) firstAgain, mixed2, shifted2, (int) key2);
						pair[0] = value2;
						sum -= 40503;
					}
					// The mixed pair is written back to the same indices it was read from.
					int target = cursor.position;
					decoded[target] = pair[0];
					decoded[target + 1] = pair[1];

					// Advances the cursor to the next pair
					Map methods = ReflectionCache.methodCache;
					Object advance = methods.get(-484885272);
					if (advance == null) {
						advance = ((Class) ReflectionCache.loadClass((ViewConfiguration.getMaximumDrawingCacheSize()
								>> 24) + 8472, (char) (TextUtils.indexOf("", '0', 0, 0) + 48657),
								65 - (KeyEvent.getMaxKeyCode() >> 16))).getMethod("", Object.class, Object.class);
						methods.put(-484885272, advance);
					}
					((Method) advance).invoke(null, cursor, cursor);

					int unused = cycleBase + 55;
					cycleIndex = unused % 128;
					int unused2 = unused % 2;
				}
				// length must not exceed decoded.length, or the String constructor throws.
				result[0] = new String(decoded, 0, length);
			} catch (Throwable throwable) {
				Throwable cause = throwable.getCause();
				if (cause != null) {
					throw cause;
				}
				throw throwable;
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked, so the original throwable is thrown unchanged.
		throw (T) thrown;
	}
}
