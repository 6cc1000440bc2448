/*
 * Holds the required connection type and an ordered list of connection parameters, and finds
 * parameters by their type. Null arguments cause an InvalidParameterException with code -1, and
 * its message comes from decodeString. That decoder handles its input two characters at a time
 * over 16 rounds. In each round it calls a combine method that is loaded by reflection and cached
 * in ReflectionCache.methodCache, and it cuts the output to the requested length. The getters also
 * update static counters modulo 128.
 */
package welvavex.jssi.connection;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.internal.UsbFailureState;

/**
 * Parameters keep their insertion order and duplicates are allowed; lookups return the first
 * match.
 */
public class ConnectionSettings {
	/**
	 * The list is private to this object, but it is the list that getConnectionParameters returns.
	 */
	private List<IConnectionParameter> parameters = new ArrayList<>();
	private ConnectionType type;

	public ConnectionSettings(ConnectionType type) {
		// A null type is rejected before any field is set, with error code -1.
		if (type == null) {
			float complexToFloat = TypedValue.complexToFloat(0);
			// complexToFloat(0) is 0.0, so the sign term is 0 and the message length is 31.
			int length = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 31;
			Object[] decoded = new Object[1];
			decodeString("", length, decoded);
			throw new InvalidParameterException(((String) decoded[0]).intern(), -1);
		}

		this.type = type;
	}

	public ConnectionSettings(ConnectionType type, Iterable<IConnectionParameter> parameters) {
		// The type check runs first, so a null type is reported before a null parameter list.
		this(type);
		if (parameters == null) {
			// The jump tap timeout shifted right by 16 is 0 for values under 65536, so the length
			// is 22.
			int length = 22 - (ViewConfiguration.getJumpTapTimeout() >> 16);
			Object[] decoded = new Object[1];
			decodeString("", length, decoded);
			throw new InvalidParameterException(((String) decoded[0]).intern(), -1);
		}

		// Copies the references one at a time, so later changes to the source iterable are not
		// reflected here.
		Iterator<IConnectionParameter> iterator = parameters.iterator();
		while (iterator.hasNext()) {
			this.parameters.add(iterator.next());
		}
	}

	public Iterable<IConnectionParameter> getConnectionParameters() {
		int counter = accessCounter + 69;
		accessMirror = counter % 128;
		if (counter % 2 != 0) {
			throw null;
		}
		// Returns the internal list itself rather than a copy.
		return parameters;
	}

	public ConnectionType getConnectionType() {
		int counter = accessMirror + 61;
		int mirrored = accessCounter = counter % 128;
		int parity = counter % 2;
		ConnectionType tmp = type;
		int nextCounter = mirrored + 9;
		accessMirror = nextCounter % 128;
		if (nextCounter % 2 != 0) {
			throw null;
		}
		return tmp;
	}

	/**
	 * Linear scan comparing types with ==; the first match wins, and null is returned when nothing
	 * matches.
	 */
	public IConnectionParameter getParameter(ConnectionParameterType parameterType) {
		Iterator<IConnectionParameter> iterator = parameters.iterator();

		while (iterator.hasNext()) {
			IConnectionParameter parameter = iterator.next();

			if (parameter.getConnectionParameterType() == parameterType) {
				int counter = accessMirror + 77;
				accessCounter = counter % 128;
				if (counter % 2 == 0) throw null;

				return parameter;
			}
		}
		int counter = accessMirror + 35;
		accessCounter = counter % 128;
		int parity = counter % 2;
		return null;
	}

	// Decodes an encoded string in blocks of two characters; the result is stored in codeArra[0].
	private static void decodeString(String message, int length, Object[] codeArra) {
		try {
			Object source;
			// The counter parity decides the branch, and a non-null message is read as its char
			// array.
			if (message != null) {
				int counter = decodeMirror + 45;
				decodeCounter = counter % 128;
				if (counter % 2 == 0) {
					message.toCharArray();
					throw null;
				}
				source = message.toCharArray();
			} else {
				source = message;
			}
			char[] chars = (char[]) source;
			UsbFailureState state = new UsbFailureState();
			char[] strLy = new char[chars.length];
			state.index = 0;
			char[] charPairArray = new char[2];

			blocks: while (true) {
				int position = state.index;
				if ((position < chars.length ? 1 : 0) == 0) {
					break;
				}
				int counter = decodeCounter + 41;
				decodeMirror = counter % 128;
				// On the even path, each block reads chars[position] and chars[position + 1], so
				// the input needs an even length.
				int odd = counter % 2 != 0 ? 1 : 0;
				// The round constant starts at 58224 and drops by 40503 each round, so round 1
				// uses 17721.
				int edk = 58224;
				int round;
				if (odd != 0) {
					charPairArray[0] = chars[position];
					position += 0;
					charPairArray[1] = chars[position];
					round = 1;
				} else {
					// reads next two chars to a 2-elements array
					charPairArray[0] = chars[position];
					position++;
					charPairArray[1] = chars[position];
					round = 0;
				}
				Throwable failure;
				while (true) {
					if (round < 16) {
						int roundCounter = decodeCounter + 105;
						decodeMirror = roundCounter % 128;
						int roundParity = roundCounter % 2;
						char char1 = charPairArray[1];
						char char0 = charPairArray[0];
						// Since + binds tighter than ^, this computes (char0 + edk) ^ ((char0 <<
						// 4) + the low 16 bits of key0 ^ the mask).
						int prodIdx = char0 + edk ^ (char0 << 4) + (char) (int) (key0 ^ 0x87e609499c6fcf0eL);
						int divIdx = char0 >>> 5;
						char firstKey = key1;
						Map methodCache;
						char res;
						try {
							Object[] args = new Object[4];
							// Arguments in order are the char being updated, the mixed sum, the
							// shifted char and the key, all as ints.
							args[3] = (int) firstKey;
							args[2] = divIdx;
							args[1] = prodIdx;
							args[0] = (int) char1;
							methodCache = ReflectionCache.methodCache;
							// Cached under -935634262, and the second half-round shares this key.
							Object combine = methodCache.get(-935634262);
							if (combine == null) {
								Class combineClass = (Class) ReflectionCache.loadClass(3883 - TextUtils.indexOf("", '0'),
										(char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 43135),
										ExpandableListView.getPackedPositionChild(0L) + 66);
								Class[] types = new Class[4];
								Class<Integer> intType = int.class;
								types[0] = intType;
								types[1] = intType;
								types[2] = intType;
								types[3] = intType;
								combine = combineClass.getMethod("", types);
								methodCache.put(-935634262, combine);
							}
							res = (Character) ((Method) combine).invoke(null, args);
						} catch (Throwable e) {
							failure = e;
							break;
						}
						// The second character is updated first, and its new value drives the
						// update of the first character.
						charPairArray[1] = res;
						char char6 = charPairArray[0];
						// Same mixing as above, using res together with key2 and key3.
						int prodIdx2 = res + edk ^ (res << 4) + (char) (int) (key2 ^ 0x87e609499c6fcf0eL);
						int divIdx2 = res >>> 5;
						char secondKey = key3;
						char res2;
						try {
							Object[] args = new Object[4];
							args[3] = (int) secondKey;
							args[2] = divIdx2;
							args[1] = prodIdx2;
							args[0] = (int) char6;
							Object combine = methodCache.get(-935634262);
							if (combine == null) {
								Class combineClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getTouchSlop()
										>> 8) + 3884, (char) (KeyEvent.normalizeMetaState(0) + 43135),
										64 - ExpandableListView.getPackedPositionChild(0L));
								Class[] types = new Class[4];
								Class<Integer> intType = int.class;
								types[0] = intType;
								types[1] = intType;
								types[2] = intType;
								types[3] = intType;
								combine = combineClass.getMethod("", types);
								methodCache.put(-935634262, combine);
							}
							res2 = (Character) ((Method) combine).invoke(null, args);
						} catch (Throwable e) {
							failure = e;
							break;
						}
						charPairArray[0] = res2;
						edk -= 40503;
						// The loop stops after round 15, which is 16 rounds from a start of 0.
						round++;
						continue;
					}
					// Writes the finished block back at state.index and state.index + 1.
					int blockStart = state.index;
					strLy[blockStart] = charPairArray[0];
					strLy[blockStart + 1] = charPairArray[1];
					try {
						Object[] advanceArgs = {state, state};
						Map methodCache = ReflectionCache.methodCache;
						// The advance method is cached under -484885272, and the reflective call
						// moves state.index to the next block.
						Object advance = methodCache.get(-484885272);
						if (advance == null) {
							advance = ((Class) ReflectionCache.loadClass(8471 - TextUtils.lastIndexOf("", '0', 0),
									(char) (KeyEvent.keyCodeFromString("") + 48656),
									65 - (ViewConfiguration.getEdgeSlop() >> 16)))
									.getMethod("", Object.class, Object.class);
							methodCache.put(-484885272, advance);
						}
						((Method) advance).invoke(null, advanceArgs);
						continue blocks;
					} catch (Throwable e) {
						failure = e;
					}
					break;
				}
				// Reflection wraps errors from the invoked method, so the original cause is
				// rethrown when present.
				Throwable cause = failure.getCause();
				if (cause != null) {
					throw cause;
				}
				throw failure;
			}
			// length must not exceed the input length, or the String constructor throws.
			codeArra[0] = new String(strLy, 0, length);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * The unchecked cast to T lets checked throwables escape without being declared.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
		throw (T) x;
	}

	private static int decodeMirror;
	private static int decodeCounter = 1;
	/**
	 * key0 through key3 are the fixed keys that feed the two half-rounds.
	 */
	private static char key2 = '\ue385';
	private static char key1 = '\u6efc';
	/**
	 * accessCounter and accessMirror are counters kept modulo 128 and advanced by the getters.
	 */
	private static int accessCounter = 1;
	private static char key0 = '\uef4f';
	private static char key3 = '\ub270';
	private static int accessMirror;
}
