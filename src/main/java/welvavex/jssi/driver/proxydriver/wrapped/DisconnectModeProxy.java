/*
 * Maps integer codes to four named disconnect-mode constants and back again. The static
 * initializer decodes each name with decodeString and assigns values 0 to 3 through the
 * one-argument constructor. It then stores the constants in swigValues in that order. swigToEnum
 * resolves an integer against the table, while swigValue and toString read one constant; each of
 * these also rewrites the static rotating counters. decodeString XORs every code with decodeKey,
 * so initDecodeKey runs first.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class DisconnectModeProxy {
	private final String swigName;
	/**
	 * Integer code of the constant. For the four constants here it equals their index in
	 * swigValues.
	 */
	private final int swigValue;
	/**
	 * Ordered table that swigToEnum indexes and scans. It is set only after all four constants
	 * exist.
	 */
	private static DisconnectModeProxy[] swigValues;
	/**
	 * Source of automatic values for the one-argument constructor. The initializer sets it back to
	 * 0 once the table is filled.
	 */
	private static int swigNext = 0;
	private static int rotatingIndexA = 0;
	private static int rotatingIndexB = 1;
	/**
	 * Key XORed into every decoded code. It is 0 until initDecodeKey assigns it.
	 */
	private static long decodeKey = 0;
	private static int rotatingIndexC = 1;
	private static int rotatingIndexD = 0;

	/**
	 * Returns the stored code after moving rotatingIndexC to (rotatingIndexD + 95) % 128. For
	 * example, a D of 0 gives 95.
	 */
	public final int swigValue() {
		final int step = DisconnectModeProxy.rotatingIndexD + 95;
		DisconnectModeProxy.rotatingIndexC = step % 128;
		if (step % 2 == 0) {
			throw null;
		}
		return this.swigValue;
	}

	/**
	 * Returns the decoded name while chaining two counter updates. From rotatingIndexD 0, C
	 * becomes 67 and then D becomes 132 % 128 = 4.
	 */
	@Override
	public final String toString() {
		final int step = DisconnectModeProxy.rotatingIndexD + 67;
		final int next = DisconnectModeProxy.rotatingIndexC = step % 128;
		final int parity = step % 2;
		final String name = this.swigName;
		final int nextStep = next + 65;
		DisconnectModeProxy.rotatingIndexD = nextStep % 128;
		if (nextStep % 2 != 0) {
			throw null;
		}
		return name;
	}

	/**
	 * Each call takes the current swigNext and increments it, giving 0 to 3 in the order the
	 * initializer builds the constants.
	 */
	private DisconnectModeProxy(final String swigName) {
		this.swigName = swigName;
		this.swigValue = DisconnectModeProxy.swigNext++;
	}

	/**
	 * An explicit value also pushes swigNext to one past it, so later automatic values never
	 * repeat it.
	 */
	private DisconnectModeProxy(final String swigName, final int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		DisconnectModeProxy.swigNext = swigValue + 1;
	}

	/**
	 * Aliases another constant's code. swigToEnum would then return the earlier entry for that
	 * code.
	 */
	private DisconnectModeProxy(final String swigName, final DisconnectModeProxy proxy) {
		this.swigName = swigName;
		this.swigValue = proxy.swigValue;
		DisconnectModeProxy.swigNext = this.swigValue + 1;
	}

	public static final DisconnectModeProxy DM_KeepRunning;
	public static final DisconnectModeProxy DM_Restart;
	public static final DisconnectModeProxy DM_ShutDown;
	public static final DisconnectModeProxy DM_RestartCommunication;

	// Decodes an encoded string through reflectively loaded transforms; the text is stored in result[0].
	private static void decodeString(final String encoded, final int seed, final Object[] result) {
		// Converts the input to chars and sets up a DecodeState holding the seed and a shared
		// index. It then runs two loops. The first stores, per char, the Long from a reflected
		// transform XORed with decodeKey and a fixed mask. The second narrows each stored code
		// into the output. Progress depends on the second reflected method, invoked with the state
		// after each step, advancing state.index.
		try {
			final int step = DisconnectModeProxy.rotatingIndexA + 81;
			DisconnectModeProxy.rotatingIndexB = step % 128;
			Object chars;
			if (step % 2 == 0) {
				final int trap = 17 / 0;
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
			final long[] codes = new long[length];
			state.index = 0;
			final int startStep = DisconnectModeProxy.rotatingIndexA + 77;
			DisconnectModeProxy.rotatingIndexB = startStep % 128;
			final int startParity = startStep % 2;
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
						// Casting long to int to char keeps only the low 16 bits of each code.
						output[outIndex] = (char) (int) codes[outIndex];
						try {
							final Object[] args = { state, state };
							// Cached in the shared static map under the same key the
							// correction-value decoder uses, so whichever class resolves it first
							// fills the entry for both.
							final Map cache = ReflectionCache.methodCache;
							Object advance = cache.get(775407261);
							if (advance == null) {
								advance = ((Class) ReflectionCache.loadClass(6403
										- (ViewConfiguration.getKeyRepeatTimeout() >> 16),
										(char) (45469 - (ViewConfiguration.getJumpTapTimeout() >> 16)),
										64 - View.MeasureSpec.makeMeasureSpec(0, 0)))
										.getMethod("", Object.class, Object.class);
								cache.put(775407261, advance);
							}
							((Method) advance).invoke(null, args);
						} catch (final Throwable thrown) {
							failure = thrown;
							break;
						}
					}
					break;
				}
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
						final int classId = 6467 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
						final long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
						transform = ((Class) ReflectionCache.loadClass(classId,
								(char) (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
								Gravity.getAbsoluteGravity(0, 0) + 65))
								.getMethod("", int.class, Object.class, Object.class);
						cache.put(384477832, transform);
					}
					code = (Long) ((Method) transform).invoke(null, args);
				} catch (final Throwable thrown) {
					failure = thrown;
					break;
				}
				// This XOR is why the key must be set before the static initializer decodes any
				// name.
				codes[index] = code ^ (DisconnectModeProxy.decodeKey ^ 0x2bd551ec2c2ad9a1L);
				try {
					final Object[] args = { state, state };
					Object advance = cache.get(775407261);
					if (advance == null) {
						final int classId = -16770813 - Color.rgb(0, 0, 0);
						final char key = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 45469);
						final float minVolume = AudioTrack.getMinVolume();
						advance = ((Class) ReflectionCache.loadClass(classId, key,
								(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 64))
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
			// Prefers the cause, which holds the exception thrown inside an invoked method;
			// otherwise rethrows the reflection failure itself.
			final Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Tries values[value] only when value is within bounds and non-negative and the stored code
	 * matches. Otherwise it scans every entry, and throws IllegalArgumentException if none
	 * matches. For example, 2 returns DM_ShutDown directly, while 4 or -1 reach the exception.
	 */
	public static DisconnectModeProxy swigToEnum(final int value) {
		final int step = DisconnectModeProxy.rotatingIndexD + 81;
		DisconnectModeProxy.rotatingIndexC = step % 128;
		final int parity = step % 2;
		final DisconnectModeProxy[] values = DisconnectModeProxy.swigValues;
		if (value < values.length && value >= 0) {
			final DisconnectModeProxy proxy = values[value];
			if (proxy.swigValue == value) {
				return proxy;
			}
		}
		int index = 0;
		// With shared codes the first listed entry wins, since the scan returns on its first
		// match.
		while (index < DisconnectModeProxy.swigValues.length) {
			final int loopStep = DisconnectModeProxy.rotatingIndexD + 5;
			DisconnectModeProxy.rotatingIndexC = loopStep % 128;
			final int loopParity = loopStep % 2;
			final DisconnectModeProxy proxy = DisconnectModeProxy.swigValues[index];
			if (proxy.swigValue == value) {
				return proxy;
			}
			index++;
		}
		// The message is a decoded prefix, the class, a decoded separator and the rejected value.
		final StringBuilder builder = new StringBuilder();
		final int prefixSeed = 51683 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
		final Object[] prefix = new Object[1];
		DisconnectModeProxy.decodeString("", prefixSeed, prefix);

		final StringBuilder message = builder.append(((String) prefix[0]).intern()).append(DisconnectModeProxy.class);
		final int separatorSeed = 9460 - ImageFormat.getBitsPerPixel(0);
		final Object[] separator = new Object[1];
		DisconnectModeProxy.decodeString("", separatorSeed, separator);

		throw new IllegalArgumentException(message.append(((String) separator[0]).intern()).append(value).toString());
	}

	/**
	 * Called first in the static initializer so that every name is decoded with this key.
	 */
	static void initDecodeKey() {
		DisconnectModeProxy.decodeKey = -6131270967727404791L;
	}

	static {
		// The declaration order of the constructor calls below fixes the values: DM_KeepRunning 0,
		// DM_Restart 1, DM_ShutDown 2, DM_RestartCommunication 3.
		DisconnectModeProxy.initDecodeKey();
		final Object[] keepRunningName = new Object[1];
		DisconnectModeProxy.decodeString("", MotionEvent.axisFromString("") + 57714, keepRunningName);
		DM_KeepRunning = new DisconnectModeProxy(((String) keepRunningName[0]).intern());

		final Object[] restartName = new Object[1];
		DisconnectModeProxy.decodeString("", 64763 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), restartName);
		DM_Restart = new DisconnectModeProxy(((String) restartName[0]).intern());

		final Object[] shutDownName = new Object[1];
		DisconnectModeProxy.decodeString("", 37057 - KeyEvent.keyCodeFromString(""), shutDownName);
		DM_ShutDown = new DisconnectModeProxy(((String) shutDownName[0]).intern());

		final Object[] restartCommunicationName = new Object[1];
		DisconnectModeProxy.decodeString("", Gravity.getAbsoluteGravity(0, 0) + 1229, restartCommunicationName);
		DM_RestartCommunication = new DisconnectModeProxy(((String) restartCommunicationName[0]).intern());

		// Array position must match each constant's value for swigToEnum's direct lookup to
		// succeed.
		swigValues = new DisconnectModeProxy[] { DM_KeepRunning, DM_Restart, DM_ShutDown, DM_RestartCommunication };
		// Only this initializer calls the private constructors, so the count can be reset after
		// the last one.
		swigNext = 0;
		final int step = DisconnectModeProxy.rotatingIndexC + 77;
		DisconnectModeProxy.rotatingIndexD = step % 128;
		final int parity = step % 2;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// Erasure turns the cast into a no-op, so any throwable, checked or not, propagates as is.
		throw (T) thrown;
	}
}
