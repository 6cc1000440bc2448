/*
 * Represents three encryption-type constants as an enum-like class whose instances carry a display
 * name and an integer value. The static initializer loads the encoded data, builds each constant's
 * name through decodeString, and creates the constants in order so their values come out as 0, 1
 * and 2, matching their positions in swigValues. swigToEnum maps an integer back to a constant,
 * trying a direct index first and then a scan, and throws IllegalArgumentException with a decoded
 * message when nothing matches. decodeString rebuilds each string from encodedBytes and the seed
 * fields, using reflected helper methods that it looks up through ReflectionCache and caches
 * there.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.StringDecodeState;

public final class EncryptionTypeProxy {
	/**
	 * Name returned by toString; it comes from decodeString and is interned before construction.
	 */
	private final String swigName;
	/**
	 * Integer identity used by swigToEnum and swigValue(); it is fixed at construction.
	 */
	private final int swigValue;
	/**
	 * Next value the one-argument constructor hands out; the other constructors move it to one
	 * past their explicit value, so later auto-numbered constants continue from there.
	 */
	private static int swigNext;
	/**
	 * Lookup table for swigToEnum; its order must match each constant's swigValue for the
	 * direct-index path to hit.
	 */
	private static EncryptionTypeProxy[] swigValues;
	public static final EncryptionTypeProxy ET_None;
	public static final EncryptionTypeProxy ET_Wep;
	public static final EncryptionTypeProxy ET_Wpa;
	private static short[] encodedChars;
	/**
	 * Filled by initEncodedData; decodeString reads it backwards, starting from state.index.
	 */
	private static byte[] encodedBytes;
	private static int decodeSeedA;
	private static int decodeSeedB;
	private static int decodeSeedC;
	// control-flow counters
	private static int flowCounterA;
	/**
	 * Every assignment to these counters reduces a non-negative sum modulo 128, so each stays in
	 * 0..127.
	 */
	private static int flowCounterB = 1;
	private static int flowCounterC = 1;
	private static int flowCounterD;

	static {
		// Must run first, because every decodeString call below reads the seeds and encodedBytes
		// that this sets.
		initEncodedData();
		Object[] objectRef = new Object[1];
		decodeString((short) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 98),
				1909533111 + (ViewConfiguration.getMaximumFlingVelocity() >> 16),
				(byte) ((ViewConfiguration.getEdgeSlop() >> 16) + 95),
				-1911215205 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
				-97 - (ViewConfiguration.getScrollBarSize() >> 8), objectRef);
		// swigNext starts at its default of 0, so the one-argument constructor gives ET_None the
		// value 0, then ET_Wep 1 and ET_Wpa 2.
		ET_None = new EncryptionTypeProxy(((String) objectRef[0]).intern());
		short wepOffset = (short) (-109 - (KeyEvent.getMaxKeyCode() >> 16));
		int wepStart = 1909533118 - Drawable.resolveOpacity(0, 0);
		byte wepKey = (byte) (-46 - View.MeasureSpec.makeMeasureSpec(0, 0));
		int wepKeyIndex = View.getDefaultSize(0, 0) - 1911215205;
		double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
		objectRef = new Object[1];
		decodeString(wepOffset, wepStart, wepKey, wepKeyIndex,
				(quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1) - 97, objectRef);
		ET_Wep = new EncryptionTypeProxy(((String) objectRef[0]).intern());
		objectRef = new Object[1];
		decodeString((short) (TextUtils.getCapsMode("", 0, 0) - 83),
				View.resolveSize(0, 0) + 1909533124,
				(byte) ((ViewConfiguration.getScrollBarSize() >> 8) + 69),
				-1911215204 + ExpandableListView.getPackedPositionChild(0L),
				TextUtils.lastIndexOf("", '0', 0) - 96, objectRef);
		ET_Wpa = new EncryptionTypeProxy(((String) objectRef[0]).intern());
		// The order here matches construction order, so values[i].swigValue == i for all three
		// entries.
		swigValues = new EncryptionTypeProxy[] { ET_None, ET_Wep,
				ET_Wpa };
		swigNext = 0;
		int counter = flowCounterC + 57;
		flowCounterD = counter % 128;
		if (counter % 2 != 0) {
			throw null;
		}
	}

	/**
	 * Returns the constant whose swigValue equals the argument; out-of-range or unmatched values
	 * end in IllegalArgumentException.
	 */
	public static EncryptionTypeProxy swigToEnum(
			int swigValue) {
		int counterD = flowCounterD;
		int counter = counterD + 109;
		flowCounterC = counter % 128;
		EncryptionTypeProxy[] values = swigValues;
		// Fast path: for 1, values[1] is ET_Wep with swigValue 1, so it is returned without
		// scanning.
		if ((swigValue < values.length)
				&& (swigValue >= 0)) {
			int next = counterD + 31;
			flowCounterC = next % 128;
			EncryptionTypeProxy proxy = values[swigValue];
			if (proxy.swigValue == swigValue) {
				counterD += 117;
				flowCounterC = counterD % 128;
				return proxy;
			}
		}
		// Fallback scan covers tables whose order does not match the values, such as after
		// explicitly numbered constants.
		for (int i = 0; i < swigValues.length; i++) {
			EncryptionTypeProxy[] current = swigValues;
			int step = flowCounterC + 45;
			flowCounterD = step % 128;
			if (step % 2 != 0) {
				int value = current[i].swigValue;
				int trap = 79 / 0;
				if (value == swigValue) {
					return current[i];
				}
			} else if (current[i].swigValue == swigValue) {
				return current[i];
			}
		}
		// Reached for inputs such as -1 or 5; the message joins a decoded prefix, this class, a
		// decoded suffix and the rejected value.
		StringBuilder message = new StringBuilder();
		Object[] objectRef = new Object[1];
		decodeString((short) (85 - (ViewConfiguration.getTouchSlop() >> 8)),
				1892755875 - Color.rgb(0, 0, 0),
				(byte) (-87 - View.getDefaultSize(0, 0)),
				-1911215196 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
				(ViewConfiguration.getJumpTapTimeout() >> 16) - 97, objectRef);
		message.append(((String) objectRef[0]).intern()).append(EncryptionTypeProxy.class);
		long uptime = SystemClock.uptimeMillis();
		short suffixOffset = (short) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 47);
		int suffixStart = 1909533099 - View.resolveSize(0, 0);
		long cpuTime = android.os.Process.getElapsedCpuTime();
		objectRef = new Object[1];
		decodeString(suffixOffset, suffixStart,
				(byte) (21 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1)),
				-1911215243 - TextUtils.indexOf("", '0', 0), -97 - Color.blue(0), objectRef);
		throw new IllegalArgumentException(message.append(((String)
				objectRef[0]).intern()).append(swigValue).toString());
	}

	/**
	 * Returns the stored integer after updating the shared counters.
	 */
	public final int swigValue() {
		int counter = flowCounterC + 39;
		int reduced = counter % 128;
		flowCounterD = reduced;
		if (counter % 2 != 0) {
			throw null;
		}
		int value = this.swigValue;
		reduced += 45;
		flowCounterC = reduced % 128;
		if (reduced % 2 == 0) {
			throw null;
		}
		return value;
	}

	/**
	 * Returns the decoded name given at construction.
	 */
	@Override
	public final String toString() {
		int counter = flowCounterC + 105;
		flowCounterD = counter % 128;
		if (counter % 2 != 0) {
			throw null;
		}
		return swigName;
	}

	/**
	 * Auto-numbering constructor: takes the current swigNext and then increments it.
	 */
	private EncryptionTypeProxy(String swigName) {
		this.swigName = swigName;
		swigValue = swigNext++;
	}

	/**
	 * Explicit value: with 7, the next auto-numbered constant would get 8.
	 */
	private EncryptionTypeProxy(String swigName,
			int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue + 1;
	}

	/**
	 * Alias constructor: shares another constant's value and continues numbering after it.
	 */
	private EncryptionTypeProxy(String swigName,
			EncryptionTypeProxy swigEnum) {
		this.swigName = swigName;
		swigValue = swigEnum.swigValue;
		swigNext = swigValue + 1;
	}

	/**
	 * The cast to T is erased at runtime, so any Throwable, checked or not, propagates without a
	 * throws clause; the RuntimeException return type lets callers write throw sneakyThrow(...) so
	 * the compiler sees the path end.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Sets the seeds and byte table that decodeString reads; it must run before any decode.
	 */
	static void initEncodedData() {
		decodeSeedA = -2002031073;
		decodeSeedB = 109426722;
		decodeSeedC = 2003791080;
		encodedBytes = new byte[]{-22, -121, -66, 27, 9, -43, -127, 113, -18, 61, -10, -81, -83, -115, 80, 62, -14,
				-83, -12, 81, -27, 4, 124, 94, 12, -80, -84, -28, 4, 11, -43, 4, 8, -28, 69, -19, 82, -29, -33};
	}

	// Decodes an encoded string and stores it in objectRef[0].
	private static void decodeString(short alpha, int bravo, byte charlie, int delta, int echo, Object[] objectRef) {
		try {
			StringDecodeState state = new StringDecodeState();
			StringBuilder builder = new StringBuilder();
			// The helper result below sets the string length; -1 sends the code down the path that
			// derives the length from the byte table.
			int seedB = decodeSeedB;
			Throwable failure;
			decode: {
				int length;
				try {
					Object[] args = new Object[2];
					args[1] = seedB;
					args[0] = echo;
					// Reflected helper methods are cached in ReflectionCache.methodCache by integer
					// key. Only the first call loads the class and looks the method up.
					Map methodCache = ReflectionCache.methodCache;
					// The same key is used again further down, so the Method found here is reused
					// there without another class load.
					Object method = methodCache.get(-574321499);
					if (method == null) {
						Class helper = (Class) ReflectionCache.loadClass(430 - Color.green(0),
								(char) (ViewConfiguration.getJumpTapTimeout() >> 16),
								(ViewConfiguration.getEdgeSlop() >> 16) + 63);
						Class[] types = new Class[2];
						types[1] = types[0] = int.class;
						method = helper.getMethod("u", types);
						methodCache.put(-574321499, method);
					}
					// A failed invoke jumps to the decode label's end, where the wrapped cause is
					// unwrapped and rethrown.
					length = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable e) {
					failure = e;
					break decode;
				}
				boolean lengthMissing = length == -1;
				if (lengthMissing) {
					int counter = flowCounterB + 35;
					flowCounterA = counter % 128;
					if (counter % 2 != 0) {
						throw null;
					}
					// Each byte is passed through the reflected "w" helper into a fresh array;
					// encodedBytes itself is left unchanged.
					byte[] bytes = encodedBytes;
					if (bytes != null) {
						int count = bytes.length;
						byte[] decoded = new byte[count];
						for (int index = 0; index < count; index++) {
							byte value = bytes[index];
							byte result;
							try {
								Object[] args = {(int) value};
								Map methodCache = ReflectionCache.methodCache;
								Object method = methodCache.get(1580686614);
								if (method == null) {
									int classId = Color.rgb(0, 0, 0) + 16782782;
									double first = CdmaCellLocation.convertQuartSecToDecDegrees(0);
									double second = CdmaCellLocation.convertQuartSecToDecDegrees(0);
									method = ((Class) ReflectionCache.loadClass(classId,
											(char) (first > 0.0 ? 1 : first == 0.0 ? 0 : -1),
											65 - (second > 0.0 ? 1 : second == 0.0 ? 0 : -1))).getMethod("w", int.class);
									methodCache.put(1580686614, method);
								}
								result = (Byte) ((Method) method).invoke(null, args);
							} catch (Throwable e) {
								failure = e;
								break decode;
							}
							decoded[index] = result;
						}
						bytes = decoded;
					}
					if (bytes != null) {
						byte[] source = encodedBytes;
						int seedA = decodeSeedA;
						int position;
						try {
							Object[] args = new Object[2];
							args[1] = seedA;
							args[0] = bravo;
							Map methodCache = ReflectionCache.methodCache;
							Object method = methodCache.get(-574321499);
							if (method == null) {
								int classId = TextUtils.indexOf("", "", 0) + 430;
								long packed = ExpandableListView.getPackedPositionForGroup(0);
								Class helper = (Class) ReflectionCache.loadClass(classId,
										(char) (packed < 0L ? -1 : packed == 0L ? 0 : 1),
										View.MeasureSpec.getMode(0) + 63);
								Class[] types = new Class[2];
								types[1] = types[0] = int.class;
								method = helper.getMethod("u", types);
								methodCache.put(-574321499, method);
							}
							position = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							failure = e;
							break decode;
						}
						// The casts to int and then byte keep only the low bits of the 64-bit XOR,
						// so only those bits of the constant affect the length.
						length = (byte) ((byte) (int) (source[position] ^ 0x6f5138890685b842L)
								+ (int) (decodeSeedB ^ 0x6f5138890685b842L));
					} else {
						length = (short) ((short) (int) (encodedChars[bravo
								+ (int) (decodeSeedA ^ 0x6f5138890685b842L)]
								^ 0x6f5138890685b842L) + (int) (decodeSeedB ^ 0x6f5138890685b842L));
					}
				}
				// A length of zero or less skips decoding and yields an empty string.
				if (length > 0) {
					int start = bravo + length - 2 + (int) (decodeSeedA ^ 0x6f5138890685b842L);
					int adjust;
					if (lengthMissing) {
						adjust = 1;
					} else {
						int counter = flowCounterA + 119;
						flowCounterB = counter % 128;
						adjust = 0;
					}
					// The index is decremented per character, so characters come from positions
					// start+adjust downward.
					state.index = start + adjust;
					int seedC = decodeSeedC;
					Object appended;
					try {
						Object[] args = new Object[4];
						args[3] = builder;
						args[2] = seedC;
						args[1] = delta;
						args[0] = state;
						Map methodCache = ReflectionCache.methodCache;
						Object method = methodCache.get(-406894043);
						if (method == null) {
							int classId = 6788 - MotionEvent.axisFromString("");
							float friction = ViewConfiguration.getScrollFriction();
							Class helper = (Class) ReflectionCache.loadClass(classId,
									(char) ((friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) + 54522),
									TextUtils.getCapsMode("", 0, 0) + 65);
							Class[] types = new Class[4];
							types[0] = Object.class;
							types[2] = types[1] = int.class;
							types[3] = Object.class;
							method = helper.getMethod("x", types);
							methodCache.put(-406894043, method);
						}
						// The "x" helper sets state.current to the first character and returns the
						// builder it appended to.
						appended = ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break decode;
					}
					((StringBuilder) appended).append(state.current);
					// Each later character is an offset from this one, so previous must hold the
					// character just produced.
					state.previous = state.current;
					// The XORed copy is only checked for null here; the loop below reads
					// encodedBytes directly.
					byte[] bytes = encodedBytes;
					if (bytes != null) {
						int count = bytes.length;
						byte[] decoded = new byte[count];
						for (int index = 0; index < count; index++) {
							int counter = flowCounterA + 31;
							flowCounterB = counter % 128;
							decoded[index] = (byte) (int) (bytes[index] ^ 0x6f5138890685b842L);
						}
						int counter = flowCounterB + 21;
						flowCounterA = counter % 128;
						bytes = decoded;
					}
					boolean useBytes;
					if (bytes != null) {
						int counter = flowCounterB + 5;
						flowCounterA = counter % 128;
						useBytes = true;
					} else {
						useBytes = false;
					}
					// Starts at 1 because the first character was already appended, so the loop
					// adds length-1 more.
					state.counter = 1;
					while (state.counter < length) {
						if (useBytes) {
							int counter = flowCounterB + 27;
							flowCounterA = counter % 128;
							byte value = (byte) (int) (encodedBytes[state.index--]
									^ 0x6f5138890685b842L);
							// Running sum: if previous is 'A' (65) and ((value+alpha)^charlie) is
							// 1, current becomes 'B' (66), so an error in one character shifts all
							// that follow.
							state.current = (char) (state.previous + ((byte) (value + alpha) ^ charlie));
						} else {
							short value = (short) (int) (encodedChars[state.index--] ^ 0x6f5138890685b842L);
							state.current = (char) (state.previous + ((short) (value + alpha) ^ charlie));
						}
						builder.append(state.current);
						state.previous = state.current;
						state.counter++;
					}
				}
				// Callers read the result from objectRef[0] and cast it to String.
				objectRef[0] = builder.toString();
				return;
			}
			// Method.invoke wraps exceptions thrown by the target in InvocationTargetException;
			// getCause rethrows the original, and failure itself is rethrown when there is no
			// cause.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable thrown) {
			// Rethrows unchecked so decodeString needs no throws clause, even for checked
			// exceptions.
			throw sneakyThrow(thrown);
		}
	}
}
