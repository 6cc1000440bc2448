/*
 * Defines three turn-to feature constants as a typesafe enumeration, each carrying a name and an
 * int value, and maps ints back to constants. The static initializer sets the key, builds each
 * name through decode, then constructs the constants in order so the one-argument constructor
 * numbers them 0, 1 and 2. swigToEnum looks a value up in swigValues, first by direct index and
 * then by scanning, and throws when nothing matches. decode reads decodeKey and resolves two
 * helper methods reflectively, caching them in ReflectionCache.methodCache so each is looked up
 * once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class TurnToFeatureTypeProxy {
	/**
	 * Read by every decode call, both to scramble the input and as an argument to each
	 * per-character call, so it must be set before the first decode.
	 */
	private static long decodeKey;
	private final String swigName;
	private final int swigValue;

	public final static TurnToFeatureTypeProxy TTFT_Speed;
	
	public final static TurnToFeatureTypeProxy TTFT_DualSpeed;
	
	public final static TurnToFeatureTypeProxy TTFT_ServoFocus;

	private static TurnToFeatureTypeProxy[] swigValues;
	/**
	 * Value the one-argument constructor assigns next; the explicit-value constructors reset it to
	 * one past their own value.
	 */
	private static int swigNext;

	static {
		// Must run first, since each decode below depends on the key.
		initDecodeKey();
		Object[] speedName = new Object[1];
		decode("", ViewConfiguration.getKeyRepeatDelay() >> 16, speedName);
		TTFT_Speed = new TurnToFeatureTypeProxy(((String) speedName[0]).intern());
		float length = PointF.length(0.0F, 0.0F);
		Object[] dualSpeedName = new Object[1];
		decode("",
				length > 0.0F ? 1 : length == 0.0F ? 0 : -1, dualSpeedName);
		TTFT_DualSpeed = new TurnToFeatureTypeProxy(((String) dualSpeedName[0]).intern());
		Object[] servoFocusName = new Object[1];
		decode("",
				KeyEvent.getMaxKeyCode() >> 16, servoFocusName);
		TTFT_ServoFocus = new TurnToFeatureTypeProxy(((String) servoFocusName[0]).intern());
		// Array order matches the values 0, 1, 2, so swigToEnum's direct-index path finds each
		// constant at its own index.
		swigValues = new TurnToFeatureTypeProxy[] { TTFT_Speed, TTFT_DualSpeed, TTFT_ServoFocus };
		swigNext = 0;
	}

	public final int swigValue() {
		return swigValue;
	}

	@Override
	public final String toString() {
		return swigName;
	}

	public static TurnToFeatureTypeProxy swigToEnum(int swigValue) {
		// Direct hit when a value equals its index, e.g. swigToEnum(1) gives swigValues[1],
		// TTFT_DualSpeed; the equality check guards against numbering that does not match
		// positions.
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		// Fallback scan for constants whose value differs from their index.
		for (int i = 0; i < swigValues.length; i++)
			if (swigValues[i].swigValue == swigValue)
				return swigValues[i];
		// Reached for values such as -1 or 3; the message joins two decoded pieces with the class
		// and the requested value.
		Object[] prefix = new Object[1];
		decode("", View.MeasureSpec.makeMeasureSpec(0, 0), prefix);
		Object[] separator = new Object[1];
		decode("", ViewConfiguration.getFadingEdgeLength() >> 16, separator);
		throw new IllegalArgumentException(((String) prefix[0]).intern() + TurnToFeatureTypeProxy.class
				+ ((String) separator[0]).intern() + swigValue);
	}

	private TurnToFeatureTypeProxy(String swigName) {
		this.swigName = swigName;
		// Post-increment numbers constants in creation order starting from swigNext.
		this.swigValue = swigNext++;
	}

	private TurnToFeatureTypeProxy(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue+1;
	}

	private TurnToFeatureTypeProxy(String swigName, TurnToFeatureTypeProxy swigEnum) {
		this.swigName = swigName;
		this.swigValue = swigEnum.swigValue;
		swigNext = this.swigValue+1;
	}

	static void initDecodeKey() {
		decodeKey = -4605698087133929183L;
	}

	/*
	* Decodes an encoded name; the result is stored in result[0].
	*/
	private static void decode(String encoded, int cipher, Object[] result) {
		try {
			char[] chars = encoded != null ? encoded.toCharArray() : null;
			DecodeState state = new DecodeState();
			char[] decoded = DecodeState.scramble(decodeKey ^ 0x9b272eb4b192eaf7L, chars, cipher);
			// The first four characters form a prefix: each later character is mixed with
			// prefix[position % 4] and the prefix is dropped from the result.
			state.offset = 4;
			while (state.offset < decoded.length) {
				int position = state.offset;
				int index = state.index = position - 4;
				// Reading only positions 0 to 3 is safe here because the loop starts at 4 and
				// never overwrites the prefix.
				long mixed = decoded[position] ^ decoded[position % 4];
				try {
					Object[] charArgs = new Object[3];
					charArgs[2] = decodeKey;
					charArgs[1] = (long) index;
					charArgs[0] = mixed;
					Map cache = ReflectionCache.methodCache;
					// Resolved once through ReflectionCache, then reused for every later character
					// and call.
					Object charMethod = cache.get(-906446429);
					if (charMethod == null) {
						int classId = TextUtils.indexOf("", '0') + 1031;
						long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
						double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
						Class loaded = (Class) ReflectionCache.loadClass(classId,
								(char) (-1
								- (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)),
								(decDegrees > 0.0 ? 1 : decDegrees == 0.0 ? 0 : -1)
								+ 77);
						charMethod = loaded.getMethod("", long.class, long.class, long.class);
						cache.put(-906446429, charMethod);
					}
					decoded[position] = (Character) ((Method) charMethod).invoke(null, charArgs);

					// advances the decoding state to the next character
					Object[] stateArgs = { state, state };
					Object advanceMethod = cache.get(669862682);
					if (advanceMethod == null) {
						long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
						advanceMethod = ((Class) ReflectionCache.loadClass(8995
								- (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
								(char) (ViewConfiguration.getEdgeSlop() >> 16), 66 - Color.alpha(0)))
								.getMethod("", Object.class, Object.class);
						cache.put(669862682, advanceMethod);
					}
					((Method) advanceMethod).invoke(null, stateArgs);
				} catch (Throwable e) {
					// Unwraps the target's exception from the reflective invoke so the real cause
					// propagates.
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
			}
			result[0] = new String(decoded, 4, decoded.length - 4);
		} catch (Throwable thrown) {
			// rethrow throws the original Throwable unchanged; its RuntimeException return type
			// lets this throw statement compile without declaring checked exceptions.
			throw rethrow(thrown);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
