/*
 * Maps integer codes to six named correction-value constants and back again. The static
 * initializer sets the decode key and decodes each constant's display name through decodeString.
 * It builds each constant with consecutive values starting at 0, then fills swigValues in that
 * same order, so a value can double as its array index. swigToEnum reads that table, while
 * swigValue and toString read a single constant, and all three also rewrite the shared static
 * rotating counters.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class CorrectionValueTypeProxy {
	private final String swigName;
	/**
	 * Integer code of the constant. For constants built with the one-argument constructor it
	 * equals their position in swigValues, which is what swigToEnum's direct-index path relies on.
	 */
	private final int swigValue;
	/**
	 * Lookup table filled at the end of class initialization in declaration order. swigToEnum
	 * searches only this array, so every constant must be listed here.
	 */
	private static CorrectionValueTypeProxy[] swigValues;
	/**
	 * Next value handed out by the one-argument constructor. The other two constructors move it to
	 * one past the value they take, and the initializer sets it back to 0 once the table is built.
	 */
	private static int swigNext = 0;
	/**
	 * Static counters that methods rewrite on each call, always as a sum taken % 128, so each
	 * stays within 0 to 127.
	 */
	private static int rotatingIndexA = 0;
	private static int rotatingIndexB = 1;
	/**
	 * XOR key mixed into every decoded code. It stays 0 until initDecodeKey runs.
	 */
	private static long decodeKey = 0;
	private static int rotatingIndexC = 0;
	private static int rotatingIndexD = 1;

	/**
	 * Returns the constant whose swigValue equals value, trying values[value] first and then
	 * scanning the whole table. For example, 3 is found directly because the fourth constant took
	 * 3 from swigNext. A negative or unknown value falls through to the scan and, with no match,
	 * ends in IllegalArgumentException.
	 */
	public static CorrectionValueTypeProxy swigToEnum(final int value) {
		final CorrectionValueTypeProxy[] values = CorrectionValueTypeProxy.swigValues;
		if (value < values.length) {
			int counter = CorrectionValueTypeProxy.rotatingIndexC;
			final int step = counter + 15;
			CorrectionValueTypeProxy.rotatingIndexD = step % 128;
			if (step % 2 == 0) {
				throw null;
			}
			// Negative values would make the array access throw, so they go straight to the scan.
			if (value >= 0) {
				final CorrectionValueTypeProxy proxy = values[value];
				// An entry's value need not equal its index when the explicit-value constructors
				// are used, so the match is checked before returning.
				if (proxy.swigValue == value) {
					counter += 125;
					CorrectionValueTypeProxy.rotatingIndexD = counter % 128;
					if (counter % 2 == 0) {
						throw null;
					}
					return proxy;
				}
			}
		}
		int index = 0;
		// Linear fallback in table order, so if two entries share a value the one listed first is
		// returned.
		while (index < CorrectionValueTypeProxy.swigValues.length) {
			int counter = CorrectionValueTypeProxy.rotatingIndexD;
			final int step = counter + 93;
			CorrectionValueTypeProxy.rotatingIndexC = step % 128;
			final int parity = step % 2;
			final CorrectionValueTypeProxy proxy = CorrectionValueTypeProxy.swigValues[index];
			if (proxy.swigValue == value) {
				counter += 59;
				CorrectionValueTypeProxy.rotatingIndexC = counter % 128;
				if (counter % 2 != 0) {
					throw null;
				}
				return proxy;
			}
			index++;
		}
		// No constant matched. The message joins a decoded prefix, the class, a decoded separator
		// and the rejected value.
		final StringBuilder builder = new StringBuilder();
		final int prefixSeed = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 8623;
		final Object[] prefix = new Object[1];
		CorrectionValueTypeProxy.decodeString("", prefixSeed, prefix);

		final StringBuilder message = builder.append(((String) prefix[0]).intern()).append(CorrectionValueTypeProxy.class);
		final int separatorSeed = 50909 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
		final Object[] separator = new Object[1];
		CorrectionValueTypeProxy.decodeString("", separatorSeed, separator);

		throw new IllegalArgumentException(message.append(((String) separator[0]).intern()).append(value).toString());
	}

	/**
	 * Returns the stored code and advances the counters. With rotatingIndexC at 0, the first step
	 * stores 75 in rotatingIndexD and the second stores 112 in rotatingIndexC.
	 */
	public final int swigValue() {
		final int step = CorrectionValueTypeProxy.rotatingIndexC + 75;
		final int next = CorrectionValueTypeProxy.rotatingIndexD = step % 128;
		final int parity = step % 2;
		final int value = this.swigValue;
		final int nextStep = next + 37;
		CorrectionValueTypeProxy.rotatingIndexC = nextStep % 128;
		if (nextStep % 2 != 0) {
			final int trap = 27 / 0;
		}
		return value;
	}

	@Override
	public final String toString() {
		// Both counter writes start from rotatingIndexD, so the second replaces the first. From 0
		// they give 11 and then 17.
		final int counter = CorrectionValueTypeProxy.rotatingIndexD;
		final int step = counter + 11;
		CorrectionValueTypeProxy.rotatingIndexC = step % 128;
		final int parity = step % 2;
		final String name = this.swigName;
		final int nextStep = counter + 17;
		CorrectionValueTypeProxy.rotatingIndexC = nextStep % 128;
		if (nextStep % 2 != 0) {
			throw null;
		}
		return name;
	}

	/**
	 * Takes the next automatic value, so successive one-argument constants get 0, 1, 2 and so on.
	 */
	private CorrectionValueTypeProxy(final String swigName) {
		this.swigName = swigName;
		this.swigValue = CorrectionValueTypeProxy.swigNext++;
	}

	/**
	 * Sets an explicit value and moves swigNext past it, so later automatic values continue from
	 * there. For example, value 10 makes the next automatic value 11.
	 */
	private CorrectionValueTypeProxy(final String swigName, final int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		CorrectionValueTypeProxy.swigNext = swigValue + 1;
	}

	/**
	 * Copies another constant's value, so two names share one code. swigToEnum then returns
	 * whichever of the two is earlier in swigValues.
	 */
	private CorrectionValueTypeProxy(final String swigName, final CorrectionValueTypeProxy proxy) {
		this.swigName = swigName;
		this.swigValue = proxy.swigValue;
		CorrectionValueTypeProxy.swigNext = this.swigValue + 1;
	}

	public static final CorrectionValueTypeProxy IT_OpticalCollimation;
	public static final CorrectionValueTypeProxy IT_TrunnionAxisError;
	public static final CorrectionValueTypeProxy IT_TrackerCollimation;
	public static final CorrectionValueTypeProxy IT_GreenHighPowerLaserCollimationError;
	public static final CorrectionValueTypeProxy IT_TiltOffset;
	public static final CorrectionValueTypeProxy IT_ImuCenteringAlignmentError;

	/**
	 * Must run before decodeString, because every decoded code is XORed with this key.
	 */
	static void initDecodeKey() {
		CorrectionValueTypeProxy.decodeKey = -1874806409719929962L;
	}

	static {
		// The key is set first, then each name is decoded and its constant built. The one-argument
		// constructors hand out 0 to 5 in this order.
		CorrectionValueTypeProxy.initDecodeKey();
		final Object[] opticalName = new Object[1];
		CorrectionValueTypeProxy.decodeString("", 61469 - TextUtils.indexOf("", "", 0), opticalName);
		IT_OpticalCollimation = new CorrectionValueTypeProxy(((String) opticalName[0]).intern());

		final Object[] trunnionName = new Object[1];
		CorrectionValueTypeProxy.decodeString("", (ViewConfiguration.getFadingEdgeLength() >> 16) + 52021, trunnionName);
		IT_TrunnionAxisError = new CorrectionValueTypeProxy(((String) trunnionName[0]).intern());

		final Object[] trackerName = new Object[1];
		CorrectionValueTypeProxy.decodeString("", 24762 - android.os.Process.getGidForName(""), trackerName);
		IT_TrackerCollimation = new CorrectionValueTypeProxy(((String) trackerName[0]).intern());

		final Object[] laserName = new Object[1];
		CorrectionValueTypeProxy.decodeString("", (android.os.Process.getThreadPriority(0) + 20 >> 6) + 19507, laserName);
		IT_GreenHighPowerLaserCollimationError = new CorrectionValueTypeProxy(((String) laserName[0]).intern());

		final Object[] tiltName = new Object[1];
		CorrectionValueTypeProxy.decodeString("", 32341 - TextUtils.getCapsMode("", 0, 0), tiltName);
		IT_TiltOffset = new CorrectionValueTypeProxy(((String) tiltName[0]).intern());

		final Object[] imuName = new Object[1];
		CorrectionValueTypeProxy.decodeString("", 63839 - TextUtils.indexOf("", ""), imuName);
		IT_ImuCenteringAlignmentError = new CorrectionValueTypeProxy(((String) imuName[0]).intern());

		// Built only after every constant exists, so each position matches the automatic values 0
		// to 5.
		swigValues = new CorrectionValueTypeProxy[] { IT_OpticalCollimation, IT_TrunnionAxisError, IT_TrackerCollimation, IT_GreenHighPowerLaserCollimationError, IT_TiltOffset, IT_ImuCenteringAlignmentError };
		// The constructors are private and only this initializer calls them, so no later instance
		// expects to continue the count.
		swigNext = 0;
		final int step = CorrectionValueTypeProxy.rotatingIndexC + 83;
		CorrectionValueTypeProxy.rotatingIndexD = step % 128;
		final int parity = step % 2;
	}

	// Decodes an encoded string through reflectively loaded transforms; the text is stored in result[0].
	private static void decodeString(final String encoded, final int seed, final Object[] result) {
		// Runs two passes driven by state.index. The first maps each char through a reflected
		// transform that takes the char code and the DecodeState, then XORs the returned Long with
		// decodeKey and a fixed mask. The second pass narrows each code to a char. Neither loop
		// increments state.index itself; a second reflected method receives the state after each
		// step, and the loops end only if that method moves the index forward.
		try {
			final int step = CorrectionValueTypeProxy.rotatingIndexB + 109;
			CorrectionValueTypeProxy.rotatingIndexA = step % 128;
			Object chars;
			if (step % 2 != 0) {
				final int trap = 36 / 0;
				if (encoded == null) {
					chars = encoded;
				} else {
					chars = encoded.toCharArray();
				}
			} else if (encoded == null) {
				chars = encoded;
			} else {
				chars = encoded.toCharArray();
			}
			final char[] input = (char[]) chars;
			final DecodeState state = new DecodeState();
			state.seed = seed;
			final int length = input.length;
			// Holds one code per input char between the two passes.
			final long[] codes = new long[length];
			state.index = 0;
			Throwable failure;
			while (true) {
				final int index = state.index;
				if (index >= input.length) {
					final char[] output = new char[length];
					state.index = 0;
					while (true) {
						final int outIndex = state.index;
						if (outIndex >= input.length) {
							result[0] = new String(output);
							return;
						}
						final int outStep = CorrectionValueTypeProxy.rotatingIndexA + 111;
						CorrectionValueTypeProxy.rotatingIndexB = outStep % 128;
						final int outParity = outStep % 2;
						// Only the low 16 bits survive the casts. For example, a code of 0x10041
						// becomes 'A'.
						output[outIndex] = (char) (int) codes[outIndex];
						try {
							final Object[] args = { state, state };
							// Reflected methods are cached in a shared static map under fixed
							// integer keys, so class loading and getMethod happen once per key.
							// DisconnectModeProxy uses the same keys and reuses these entries.
							final Map cache = ReflectionCache.methodCache;
							Object advance = cache.get(775407261);
							if (advance == null) {
								final double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
								advance = ((Class) ReflectionCache.loadClass(6403 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
										(char) (45468 - TextUtils.lastIndexOf("", '0')),
										64 - View.MeasureSpec.getSize(0))).getMethod("", Object.class, Object.class);
								cache.put(775407261, advance);
							}
							((Method) advance).invoke(null, args);
						} catch (final Throwable thrown) {
							failure = thrown;
							break;
						}
						final int afterStep = CorrectionValueTypeProxy.rotatingIndexA + 53;
						CorrectionValueTypeProxy.rotatingIndexB = afterStep % 128;
						final int afterParity = afterStep % 2;
					}
					break;
				}
				final int inStep = CorrectionValueTypeProxy.rotatingIndexA + 15;
				CorrectionValueTypeProxy.rotatingIndexB = inStep % 128;
				final int inParity = inStep % 2;
				final char current = input[index];
				Map cache;
				long code;
				try {
					final Object[] args = new Object[3];
					args[2] = state;
					args[1] = state;
					args[0] = (int) current;
					cache = ReflectionCache.methodCache;
					Object transform = cache.get(384477832);
					if (transform == null) {
						final int classId = 6466 - android.os.Process.getGidForName("");
						final double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
						transform = ((Class) ReflectionCache.loadClass(classId,
								(char) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1), ImageFormat.getBitsPerPixel(0) + 66))
								.getMethod("", int.class, Object.class, Object.class);
						cache.put(384477832, transform);
					}
					code = (Long) ((Method) transform).invoke(null, args);
				} catch (final Throwable thrown) {
					failure = thrown;
					break;
				}
				// Mixing in decodeKey here is why initDecodeKey has to run before any decoding.
				codes[index] = code ^ (CorrectionValueTypeProxy.decodeKey ^ 0x2bd551ec2c2ad9a1L);
				try {
					final Object[] args = { state, state };
					Object advance = cache.get(775407261);
					if (advance == null) {
						final float minVolume = AudioTrack.getMinVolume();
						advance = ((Class) ReflectionCache.loadClass(6403 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
								(char) (45469 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)),
								(ViewConfiguration.getScrollBarFadeDuration() >> 16) + 64))
								.getMethod("", Object.class, Object.class);
						cache.put(775407261, advance);
					}
					((Method) advance).invoke(null, args);
					continue;
				} catch (final Throwable thrown) {
					failure = thrown;
				}
				break;
			}
			// Reflection wraps an exception thrown by the invoked method in
			// InvocationTargetException. That cause is rethrown when present; otherwise the lookup
			// or invocation error itself is rethrown.
			final Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (final Throwable thrown) {
			// Goes through sneakyThrow, so checked exceptions leave this method without a throws
			// clause.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
