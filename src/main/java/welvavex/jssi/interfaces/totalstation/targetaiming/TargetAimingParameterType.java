/*
 * Defines named parameter kinds whose identity is their name string, since equals and hashCode
 * look only at name. The two public constants are created in the static initializer, which calls
 * decryptString to build each name into a one-slot array and interns it before passing it to
 * TargetAimingParameterTypeGeneric. decryptString runs a per-character loop whose steps are done
 * by helper methods looked up through ReflectionCache and kept in its shared method map. Every
 * equals, hashCode and toString call also advances static counters shared by all instances.
 */
package welvavex.jssi.interfaces.totalstation.targetaiming;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CipherState;

public class TargetAimingParameterType {
	public static TargetAimingParameterTypeGeneric<ITargetAimingParameterLostTargetFollowTime> LostTargetFollowTime;
	public static TargetAimingParameterTypeGeneric<ITargetAimingParameterKnobSpeed> KnobSpeed;
	/**
	 * The constructor stores it as given, so it may be null; equals and hashCode handle that case.
	 */
	private String name;
	
	protected TargetAimingParameterType(String name){
		this.name = name;
	}

	@Override
	public boolean equals(Object object) {
		// Counters are reduced modulo 128, so they stay in 0..127 while they start non-negative.
		int next = stateCounter + 39;
		int index = next % 128;
		stateIndex = index;
		if (this == object) {
			index += 97;
			stateCounter = index % 128;
			return index % 2 == 0;
		}
		if (object == null)
			return false;
		
		// The cast is unchecked: an argument of another class throws ClassCastException instead of
		// returning false.
		TargetAimingParameterType other = (TargetAimingParameterType) object;
		// Two null names count as equal; a null name never equals a non-null one.
		if (name == null) {
			index += 9;
			stateCounter = index % 128;
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		int next = stateCounter + 17;
		int index = next % 128;
		stateIndex = index;
		final int prime = 31;
		int result = 1;
		int nameHash;
		if (name != null) {
			nameHash = name.hashCode();
		} else {
			index += 23;
			stateCounter = index % 128;
			// For a null name the contribution is 1 or 0, chosen by the parity of the counter
			// after adding 23.
			nameHash = (index % 2 != 0) ? 1 : 0;
		}
		// With result starting at 1 this gives 31 + nameHash; a name whose String hash is 10
		// yields 41.
		result = prime * result + nameHash;
		return result;
	}

	@Override
	public String toString() {
		int next = stateCounter + 113;
		stateIndex = next % 128;
		if (next % 2 == 0)
			throw null;
		return name;
	}

	static long keyLong;

	static int keyInt;

	static char keyChar;

	/**
	 * Sets the three values folded into every output character of decryptString.
	 */
	static void initKeys() {
	keyLong = -3833713756530867455L;
	keyInt = -1653374827;
	keyChar = '\u8095';
	}

	private static int decoyIndex = 1;

	private static int decoyCounter;

	/**
	 * Shared by equals, hashCode, toString and the static block; each adds a fixed step and
	 * reduces modulo 128.
	 */
	private static int stateIndex = 1;

	private static int stateCounter;

	static {
		// Must run first, because decryptString reads keyLong, keyInt and keyChar.
		initKeys();
		Object[] result = new Object[1];
		decryptString((char) TextUtils.getOffsetAfter("", 0), "", ViewConfiguration.getPressedStateDuration() >> 16, "", "", result);
		// Interning makes the name share the JVM string-pool entry of any equal interned string.
		LostTargetFollowTime = new TargetAimingParameterTypeGeneric<ITargetAimingParameterLostTargetFollowTime>(((String) result[0]).intern());
		result = new Object[1];
		decryptString((char) (ViewConfiguration.getKeyRepeatDelay() >> 16), "", 332307797 - TextUtils.indexOf("", '0', 0), "", "", result);
		KnobSpeed = new TargetAimingParameterTypeGeneric<ITargetAimingParameterKnobSpeed>(((String) result[0]).intern());
		// Seeds stateCounter from stateIndex once both constants exist.
		int next = stateIndex + 29;
		stateCounter = next % 128;
	}

	/**
	 * Decodes an obfuscated string into out[0]. The helper methods used for each
	 * step are resolved reflectively and cached by numeric id.
	 */
	private static void decryptString(char seed, String data, int offset, String table, String key, Object[] out) {
		try {
			// A null key or table leaves its source null, so the later length read throws
			// NullPointerException, which the outer catch rethrows.
			char[] keySource = (key != null) ? key.toCharArray() : null;
			char[] tableSource;
			if (table != null) {
				int next = decoyCounter + 87;
				decoyIndex = next % 128;
				tableSource = table.toCharArray();
			} else {
				tableSource = null;
			}
			char[] dataChars;
			if (data != null) {
				int next = decoyCounter + 11;
				decoyIndex = next % 128;
				dataChars = data.toCharArray();
			} else {
				dataChars = null;
			}
			CipherState state = new CipherState();
			// Working copies take the seed and offset adjustments and the per-step table writes.
			char[] keyChars = new char[keySource.length];
			char[] tableChars = new char[tableSource.length];
			System.arraycopy(keySource, 0, keyChars, 0, keySource.length);
			System.arraycopy(tableSource, 0, tableChars, 0, tableSource.length);
			keyChars[0] ^= seed;
			tableChars[2] += (char) offset;
			char[] output = new char[dataChars.length];
			// The index lives in the shared CipherState so the reflective helpers can read and
			// advance state alongside it; one output character is made per data character.
			state.position = 0;
			while (state.position < dataChars.length) {
				Map methods;
				int tableIndex;
				int keyIndex;
				try {
					methods = ReflectionCache.methodCache;
					// Each helper Method is resolved once and stored in
					// ReflectionCache.methodCache under a fixed integer key; later iterations and
					// later calls reuse it.
					Object method = methods.get(1092375487);
					if (method == null) {
						float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
						method = ((Class) ReflectionCache.loadClass(View.MeasureSpec.getMode(0) + 5759,
								(char) (ViewConfiguration.getFadingEdgeLength() >> 16),
								65 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)))
								.getMethod("", Object.class);
						methods.put(1092375487, method);
					}
					tableIndex = (Integer) ((Method) method).invoke(null, new Object[]{state});
					method = methods.get(1804710405);
					if (method == null) {
						float maxVolume = AudioTrack.getMaxVolume();
						method = ((Class) ReflectionCache.loadClass(3949 - View.MeasureSpec.getSize(0),
								(char) TextUtils.indexOf("", "", 0, 0),
								(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 63))
								.getMethod("", Object.class);
						methods.put(1804710405, method);
					}
					keyIndex = (Integer) ((Method) method).invoke(null, new Object[]{state});
				} catch (Throwable th) {
					// Reflective invoke wraps a helper's exception, so the cause is thrown to
					// surface the helper's own exception.
					Throwable cause = th.getCause();
					if (cause != null)
						throw cause;
					else
						throw th;
				}
				// The key position cycles with position % 4; position 6, for example, reads
				// keyChars[2].
				int scaled = keyChars[state.position % 4] * 32718;
				char tableChar = tableChars[tableIndex];
				try {
					Object method = methods.get(-1996314309);
					if (method == null) {
						Class helper = (Class) ReflectionCache.loadClass(Color.red(0) + 4533,
								(char) (android.os.Process.myPid() >> 22), 63 - TextUtils.indexOf("", '0'));
						method = helper.getMethod("", Object.class, int.class, int.class);
						methods.put(-1996314309, method);
					}
					((Method) method).invoke(null, new Object[]{state, scaled, (int) tableChar});
				} catch (Throwable th) {
					Throwable cause = th.getCause();
					if (cause != null)
						throw cause;
					else
						throw th;
				}
				int product = keyChars[keyIndex] * 32718;
				char rotated = tableChars[tableIndex];
				char mixed;
				try {
					Object method = methods.get(-168199822);
					if (method == null) {
						Class helper = (Class) ReflectionCache.loadClass(493 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
								(char) (5643 - (KeyEvent.getMaxKeyCode() >> 16)),
								View.resolveSizeAndState(0, 0, 0) + 65);
						method = helper.getMethod("", int.class, int.class);
						methods.put(-168199822, method);
					}
					mixed = (Character) ((Method) method).invoke(null, new Object[]{product, (int) rotated});
				} catch (Throwable th) {
					Throwable cause = th.getCause();
					if (cause != null)
						throw cause;
					else
						throw th;
				}
				// The mixed value replaces the table entry at keyIndex, so each later character
				// depends on the earlier ones.
				tableChars[keyIndex] = mixed;
				// state.current, set by the helpers, becomes the new key char and the mask for
				// this position.
				char current = keyChars[keyIndex] = state.current;
				int position = state.position;
				// The three static values, each XORed with the same constant, are folded into
				// every character, and the result is narrowed to char.
				output[position] = (char) (int) (current ^ dataChars[position] ^ (keyLong ^ 0xdf46b1d49d738095L)
						^ (int) (keyInt ^ 0xdf46b1d49d738095L)
						^ (char) (int) (keyChar ^ 0xdf46b1d49d738095L));
				state.position = position + 1;
				int next = decoyCounter + 45;
				decoyIndex = next % 128;
			}
			// The result leaves through out[0] because the method returns void.
			out[0] = new String(output);
		} catch (Throwable th) {
			// rethrow lets a checked Throwable pass out undeclared and unwrapped.
			throw rethrow(th);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
