/*
 * Names the optional features of a turn-to command as value objects compared by name. The names
 * are not literals: the static initializer first sets the key, then for each feature computes a
 * length, rotation and offset from platform calls and runs decode. decode maps every character
 * through a reflectively loaded method, rotates and optionally reverses the array, and hands back
 * the string. The Method objects it looks up are cached in ReflectionCache.methodCache, so later
 * calls reuse them.
 */
package welvavex.jssi.interfaces.totalstation.servo;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecoderState;

public class TurnToFeatureType {
	/**
	 * Read by decode for every character, so it must be set before the first decode call; that is
	 * why initDecodingKey is the first step of the static initializer.
	 */
	private static int decodingKey;
	/**
	 * Identity of a feature type: equals, hashCode and toString all use only this value, and it
	 * may be null.
	 */
	private String name;

	/**
	 * Protected, so outside code cannot create arbitrary feature types directly; the static fields
	 * below pass a decoded name to the TurnToFeatureTypeGeneric constructor.
	 */
	protected TurnToFeatureType(String name) {
		this.name = name;
	}
	public static TurnToFeatureTypeGeneric<ITurnToFeatureSpeed> Speed;
	public static TurnToFeatureTypeGeneric<ITurnToFeatureDualSpeed> DualSpeed;
	public static TurnToFeatureTypeGeneric<ITurnToFeatureServoFocus> ServoFocus;

	static {
		initDecodingKey();
		long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
		// The sign of a long is mapped to -1, 0 or 1 and added to a constant; the other two
		// features' arguments are built from the same sign pattern.
		int speedLength = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 5;
		int speedRotation = 3 - ExpandableListView.getPackedPositionChild(0L);
		int speedOffset = TextUtils.getCapsMode("", 0, 0) + 287;
		Object[] decoded = new Object[1];
		// Speed is the only one of the three decoded with reverse set to true.
		decode(speedLength, "", speedRotation, true, speedOffset, decoded);
		// intern returns the pooled copy of the decoded string, so equal names share one String
		// instance.
		Speed = new TurnToFeatureTypeGeneric<ITurnToFeatureSpeed>(((String) decoded[0]).intern());

		int dualSpeedLength = 11 - (ViewConfiguration.getPressedStateDuration() >> 16);
		long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
		int dualSpeedRotation = 5 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
		int dualSpeedOffset = View.resolveSizeAndState(0, 0, 0) + 274;
		decoded = new Object[1];
		decode(dualSpeedLength, "", dualSpeedRotation, false, dualSpeedOffset, decoded);
		DualSpeed = new TurnToFeatureTypeGeneric<ITurnToFeatureDualSpeed>(((String) decoded[0]).intern());

		float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
		int servoFocusLength = 11 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
		int servoFocusRotation = (ViewConfiguration.getScrollBarSize() >> 8) + 10;
		int servoFocusOffset = 284 - TextUtils.indexOf("", '0');
		decoded = new Object[1];
		decode(servoFocusLength, "", servoFocusRotation, false, servoFocusOffset, decoded);
		ServoFocus = new TurnToFeatureTypeGeneric<ITurnToFeatureServoFocus>(((String) decoded[0]).intern());
	}

	// Decodes an encoded string and stores the result in out[0].
	private static void decode(int length, String encoded, int rotation, boolean reverse, int offset, Object[] out) {
		// Every Throwable raised inside, checked or not, is passed to rethrow at the end, so
		// decode declares no exceptions.
		try {
			// Output position i is built from input character i, so the input needs at least
			// length characters; the output always has exactly length characters.
			char[] chars = encoded != null ? encoded.toCharArray() : null;
			DecoderState state = new DecoderState();
			char[] result = new char[length];
			state.index = 0;
			while (state.index < length) {
				int position = state.index;
				// The input character plus offset is written first and kept in shifted, which
				// becomes the first argument to the looked-up method, with the key as the second.
				char shifted = result[position] = (char) (offset + (state.currentChar = chars[position]));
				int key = decodingKey;
				Map cache;
				char decodedChar;
				try {
					Object[] arguments = new Object[2];
					arguments[1] = key;
					arguments[0] = (int) shifted;
					cache = ReflectionCache.methodCache;
					// The Method is found once under this key and then cached; its class comes
					// from ReflectionCache.loadClass with three arguments computed from platform
					// calls, and it takes two ints and returns a char.
					Object method = cache.get(-365151711);
					if (method == null) {
						Class loaded = (Class) ReflectionCache.loadClass(ImageFormat.getBitsPerPixel(0) + 3627,
								(char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 3094),
								64 - (ViewConfiguration.getLongPressTimeout() >> 16));
						Class[] parameterTypes = new Class[2];
						parameterTypes[1] = parameterTypes[0] = int.class;
						method = loaded.getMethod("", parameterTypes);
						cache.put(-365151711, method);
					}
					decodedChar = (Character) ((Method) method).invoke(null, arguments);
				} catch (Throwable e) {
					// Method.invoke wraps whatever the target throws in an exception whose cause
					// is the real one, so the cause is thrown when present and the caught
					// exception otherwise.
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				// The looked-up result overwrites the shifted value, so only the mapped character
				// stays in the output.
				result[position] = decodedChar;
				// Advances the decoder state to the next character.
				try {
					Object[] arguments = {state, state};
					// Reads the same cache map as the character lookup. The invoked method
					// receives the state object twice and is what moves state.index forward, since
					// the loop itself never increments it.
					Object method = cache.get(1110071387);
					if (method == null) {
						method = ((Class) ReflectionCache.loadClass(4985
								- (ViewConfiguration.getLongPressTimeout() >> 16), (char) Drawable.resolveOpacity(0, 0),
								Color.alpha(0) + 63)).getMethod("", Object.class, Object.class);
						cache.put(1110071387, method);
					}
					((Method) method).invoke(null, arguments);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
			}
			// Left rotation by rotation places: for length 5, rotation 2 and chars abcde,
			// positions 2 to 4 move to the front and 0 to 1 move to the end, giving cdeab; a
			// rotation of 0 or less leaves the order unchanged.
			if (rotation > 0) {
				state.rotation = rotation;
				char[] copy = new char[length];
				System.arraycopy(result, 0, copy, 0, length);
				// Works from a copy because both writes target result and would otherwise
				// overwrite characters that have not yet been read.
				System.arraycopy(copy, 0, result, length - state.rotation, state.rotation);
				System.arraycopy(copy, state.rotation, result, 0, length - state.rotation);
			}
			if (reverse) {
				char[] reversed = new char[length];
				state.index = 0;
				while (state.index < length) {
					// Fills reversed from the end of result, so cdeab becomes baedc; as in the
					// first loop, the index is advanced only by the reflective call below.
					reversed[state.index] = result[length - state.index - 1];
					try {
						Object[] arguments = {state, state};
						Map cache = ReflectionCache.methodCache;
						Object method = cache.get(1110071387);
						if (method == null) {
							method = ((Class) ReflectionCache.loadClass(4984 - TextUtils.indexOf("", '0'),
									(char) (TextUtils.indexOf("", '0', 0, 0) + 1), Color.argb(0, 0, 0, 0) + 63))
									.getMethod("", Object.class, Object.class);
							cache.put(1110071387, method);
						}
						((Method) method).invoke(null, arguments);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
				}
				result = reversed;
			}
			out[0] = new String(result);
		} catch (Throwable thrown) {
			// Sends any failure through rethrow, so the original exception reaches the static
			// initializer unchanged, where an exception during class initialization surfaces as
			// ExceptionInInitializerError.
			throw rethrow(thrown);
		}
	}

	/**
	 * Only assigns the key read by decode; calling it again changes nothing else.
	 */
	static void initDecodingKey() {
		decodingKey = 1519538048;
	}

	@Override
	public boolean equals(Object targetFeatureType)
	{
		if (this == targetFeatureType) return true;
		if ((targetFeatureType == null)) return false;
		// Any non-null argument is cast to TurnToFeatureType, and two instances are equal when
		// both names are null or the names are equal strings, regardless of their runtime classes.
		TurnToFeatureType target = (TurnToFeatureType) targetFeatureType;
		if (this.name == null) {
			if (target.name != null) return false;
		} else if (!this.name.equals(target.name)) return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Depends only on name, matching equals: a null name gives 31, and a name whose hashCode
		// is 65 gives 31 + 65 = 96.
		result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
		return result;
	}

	@Override
	public String toString ()
	{
	// Returns the name as it is, which is null when the type was built with a null name.
	return this.name;
	}

	/**
	 * Throws the given Throwable unchanged. The unchecked cast to T is erased, so checked
	 * exceptions pass through without being declared. The RuntimeException return type exists only
	 * so callers can write throw rethrow(...); it never returns normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
