/*
 * Defines a fixed set of three measurement states, each pairing a name with the integer that
 * native code uses. The static initializer builds each name with decodeString and creates the
 * three states in order, so the one-argument constructor gives them values 0, 1 and 2 through
 * swigNext; it then stores them in swigValues. swigToEnum turns a native integer back into a
 * state, first by direct index and then by a scan. swigValue, toString and swigToEnum all rewrite
 * the static counters counterA and counterB, which every instance shares.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class MeasurementStateProxy {
	public final static MeasurementStateProxy MS_Measuring;

	public final static MeasurementStateProxy MS_NotMeasuring;

	public final static MeasurementStateProxy MS_Cancelling;

	/**
	 * Returns the integer that is passed to native code for this state.
	 */
	public final int swigValue() {
		int counterSum = counterB + 5;
		counterA = counterSum % 128;
		if ((counterSum % 2 != 0 ? 89 : 11) != 11) {
			throw null;
		}
		return swigValue;
	}

	@Override
	public final String toString() {
		int counter = counterB;
		int counterSum = counter + 111;
		counterA = counterSum % 128;
		String name = this.swigName;
		int checkSum = counter + 121;
		counterA = checkSum % 128;
		if ((checkSum % 2 != 0 ? 69 : 78) == 69) {
			throw null;
		}
		return name;
	}

	public static MeasurementStateProxy swigToEnum(int swigValue) {
		int counter = counterA;
		int counterSum = counter + 63;
		counterB = counterSum % 128;
		MeasurementStateProxy[] values = MeasurementStateProxy.swigValues;
		// The fast path works because each state sits at the index equal to its value: for
		// example, 1 selects values[1], which is MS_NotMeasuring with value 1. Negative or
		// out-of-range values skip straight to the scan.
		if (swigValue < values.length && (swigValue >= 0 ? 29 : 92) == 29) {
			MeasurementStateProxy proxy = values[swigValue];
			if (proxy.swigValue == swigValue) {
				counter += 15;
				counterB = counter % 128;
				if (counter % 2 == 0) {
					int failed = 85 / 0;
				}
				return proxy;
			}
		}
		// The fallback scan compares every entry's value, which covers a state whose value differs
		// from its position.
		int index = 0;
		while (true) {
			MeasurementStateProxy[] allValues = MeasurementStateProxy.swigValues;
			if (index >= allValues.length) {
				break;
			}
			int loopSum = counterA + 99;
			int loopState = loopSum % 128;
			counterB = loopState;
			if (loopSum % 2 == 0) {
				int skippedValue = allValues[index].swigValue;
				throw null;
			}
			MeasurementStateProxy proxy = allValues[index];
			if ((proxy.swigValue == swigValue ? 39 : 75) != 39) {
				index++;
				loopState += 117;
				counterA = loopState % 128;
				continue;
			}
			loopState += 47;
			counterA = loopState % 128;
			if (loopState % 2 != 0) {
				throw null;
			}
			return proxy;
		}
		// No state matched, so the message is built from two decoded text pieces around the class,
		// ends with the rejected value, and is thrown as an IllegalArgumentException.
		StringBuilder message = new StringBuilder();
		int prefixLength = View.resolveSize(0, 0) + 8;
		int prefixRotation = 4 - (android.os.Process.myPid() >> 22);
		int prefixOffset = 151 - (ViewConfiguration.getScrollBarSize() >> 8);
		Object[] prefix = new Object[1];
		decodeString(prefixLength, "", prefixRotation, true, prefixOffset, prefix);
		message.append(((String) prefix[0]).intern()).append(MeasurementStateProxy.class);
		int suffixLength = 12 - TextUtils.indexOf("", "", 0, 0);
		int suffixRotation = KeyEvent.normalizeMetaState(0) + 9;
		int suffixOffset = 203 - AndroidCharacter.getMirror('0');
		Object[] suffix = new Object[1];
		decodeString(suffixLength, "", suffixRotation, true, suffixOffset, suffix);
		String text = message.append(((String) suffix[0]).intern()).append(swigValue).toString();
		throw new IllegalArgumentException(text);
	}

	/**
	 * Takes the next value from swigNext and advances it, so states made one after another get
	 * consecutive values.
	 */
	private MeasurementStateProxy(String swigName) {
		this.swigName = swigName;
		swigValue = swigNext++;
	}

	/**
	 * Sets an explicit value and makes the next automatic value follow it; for example, value 5
	 * leaves swigNext at 6.
	 */
	private MeasurementStateProxy(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue + 1;
	}

	/**
	 * Copies another state's value, which makes an alias sharing that integer.
	 */
	private MeasurementStateProxy(String swigName, MeasurementStateProxy swigEnum) {
		this.swigName = swigName;
		swigValue = swigEnum.swigValue;
		swigNext = swigValue + 1;
	}

	private final String swigName;
	private final int swigValue;
	/**
	 * Index i holds the state whose value is i; the direct lookup in swigToEnum relies on this.
	 */
	private static MeasurementStateProxy[] swigValues;
	private static int swigNext;
	private static int stateIndexA;
	private static int stateIndexB = 1;
	private static int counterA;
	private static int counterB;
	private static int seedValue;

	// Decodes an obfuscated string and stores it in result[0].
	private static void decodeString(int length, String encoded, int rotation, boolean reverse, int offset,
			Object[] result) {
		// Builds the text in three phases. First, each character becomes offset plus the source
		// character and is then replaced by a reflectively called transform that also receives
		// seedValue. Next, the array is rotated left by rotation positions. Finally, it is
		// reversed if reverse is set.
		try {
			char[] source = encoded != null ? encoded.toCharArray() : null;
			DecodeState state = new DecodeState();
			char[] decoded = new char[length];
			state.index = 0;
			Throwable failure;
			decode: while (true) {
				int index = state.index;
				if ((index < length ? 1 : 0) == 0) {
					// A rotation of zero or less is skipped. Otherwise, the copy's chars from
					// shift onward move to the front and its first shift chars move to the end;
					// for example, length 5 with rotation 2 turns abcde into cdeab.
					if ((rotation > 0 ? 7 : 53) != 53) {
						state.rotation = rotation;
						char[] copy = new char[length];
						System.arraycopy(decoded, 0, copy, 0, length);
						int shift = state.rotation;
						System.arraycopy(copy, 0, decoded, length - shift, shift);
						shift = state.rotation;
						System.arraycopy(copy, shift, decoded, 0, length - shift);
					}
					if (reverse) {
						int stateSum = stateIndexB + 9;
						int stateMod = stateIndexA = stateSum % 128;
						char[] reversed = new char[length];
						state.index = 0;
						int nextState = stateMod + 89;
						stateIndexB = nextState % 128;
						while (true) {
							int reverseIndex = state.index;
							if ((reverseIndex < length ? 48 : 9) != 48) {
								int doneState = stateIndexA + 47;
								stateIndexB = doneState % 128;
								decoded = reversed;
								break;
							}
							// Nothing in this loop increments state.index, so the loop advances,
							// and ends, only through the step method invoked on state.
							reversed[reverseIndex] = decoded[length - reverseIndex - 1];
							try {
								Object[] stepArgs = { state, state };
								Map methodCache = ReflectionCache.methodCache;
								// The step method is resolved once through
								// ReflectionCache.loadClass and getMethod, then reused from the
								// shared cache on every later call.
								Object step = methodCache.get(1110071387);
								if (step == null) {
									int classId = 5033 - AndroidCharacter.getMirror('0');
									float minVolume = AudioTrack.getMinVolume();
									step = ((Class) ReflectionCache.loadClass(classId,
											(char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
											63 - (android.os.Process.myPid() >> 22)))
											.getMethod("", Object.class, Object.class);
									methodCache.put(1110071387, step);
								}
								((Method) step).invoke(null, stepArgs);
							} catch (Throwable thrown) {
								failure = thrown;
								break decode;
							}
						}
					}
					String text = new String(decoded);
					int finalState = stateIndexA + 45;
					stateIndexB = finalState % 128;
					if ((finalState % 2 == 0 ? 33 : 78) == 33) {
						throw null;
					}
					result[0] = text;
					return;
				}
				int loopState = stateIndexA + 13;
				stateIndexB = loopState % 128;
				// The shifted char is also recorded in state.current, where the step call that
				// follows can see it.
				char shifted = decoded[index] = (char) (offset + (state.current = source[index]));
				int key = seedValue;
				Map methodCache;
				char transformed;
				try {
					Object[] transformArgs = new Object[2];
					transformArgs[1] = key;
					transformArgs[0] = (int) shifted;
					methodCache = ReflectionCache.methodCache;
					Object transform = methodCache.get(-365151711);
					if (transform == null) {
						int classId = Drawable.resolveOpacity(0, 0) + 3626;
						char classKey = (char) (3094 - TextUtils.getCapsMode("", 0, 0));
						long uptimeMillis = SystemClock.uptimeMillis();
						Class transformClass = (Class) ReflectionCache.loadClass(classId, classKey,
								(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 63);
						Class[] parameterTypes = new Class[2];
						parameterTypes[1] = parameterTypes[0] = int.class;
						transform = transformClass.getMethod("", parameterTypes);
						methodCache.put(-365151711, transform);
					}
					transformed = (Character) ((Method) transform).invoke(null, transformArgs);
				} catch (Throwable thrown) {
					failure = thrown;
					break;
				}
				// The transform result overwrites the shifted char at the same position.
				decoded[index] = transformed;
				try {
					Object[] stepArgs = { state, state };
					Object step = methodCache.get(1110071387);
					if (step == null) {
						long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
						long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
						double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
						step = ((Class) ReflectionCache.loadClass((zoomControlsTimeout < 0L ? -1
								: zoomControlsTimeout == 0L ? 0 : 1) + 4984,
								(char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1),
								(quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1) + 63))
								.getMethod("", Object.class, Object.class);
						methodCache.put(1110071387, step);
					}
					((Method) step).invoke(null, stepArgs);
					continue;
				} catch (Throwable thrown) {
					failure = thrown;
				}
				break;
			}
			// Any failure in a reflective call ends decoding. Its cause is rethrown when present,
			// which unwraps the InvocationTargetException that Method.invoke wraps around errors;
			// otherwise the failure itself is thrown.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable undeclared) {
			// Passes any throwable on unchanged, including checked ones this method does not
			// declare.
			throw sneakyThrow(undeclared);
		}
	}

	static {
		counterB = 1;
		// Must run before the first decodeString call, because the transform receives seedValue as
		// its key.
		initSeedValue();
		double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
		int measuringLength = (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1) + 12;
		int branchMarker = 6;
		int measuringRotation = 6 - (android.os.Process.myTid() >> 22);
		int measuringOffset = 163 - ExpandableListView.getPackedPositionChild(0L);
		Object[] measuringName = new Object[1];
		decodeString(measuringLength, "", measuringRotation, true, measuringOffset, measuringName);
		MS_Measuring = new MeasurementStateProxy(((String) measuringName[0]).intern());
		int notMeasuringLength = 15 - TextUtils.getOffsetAfter("", 0);
		long uptimeMillis = SystemClock.uptimeMillis();
		int notMeasuringRotation = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 5;
		int notMeasuringOffset = 164 - Color.green(0);
		Object[] notMeasuringName = new Object[1];
		decodeString(notMeasuringLength, "", notMeasuringRotation, false, notMeasuringOffset, notMeasuringName);
		MS_NotMeasuring = new MeasurementStateProxy(((String) notMeasuringName[0]).intern());
		int cancellingLength = (android.os.Process.myPid() >> 22) + 13;
		int cancellingRotation = 13 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
		int cancellingOffset = 161 - (byte) KeyEvent.getModifierMetaStateMask();
		Object[] cancellingName = new Object[1];
		decodeString(cancellingLength, "", cancellingRotation, true, cancellingOffset, cancellingName);
		MS_Cancelling = new MeasurementStateProxy(((String) cancellingName[0]).intern());
		// Listed in creation order so that values 0, 1 and 2 match their indexes.
		swigValues = new MeasurementStateProxy[] { MS_Measuring, MS_NotMeasuring, MS_Cancelling };
		swigNext = 0;

		int counterSum = counterA + 41;
		counterB = counterSum % 128;
		if ((counterSum % 2 == 0 ? 76 : branchMarker) == 76) {
			throw null;
		}
	}

	static void initSeedValue() {
		seedValue = 1519538045;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
