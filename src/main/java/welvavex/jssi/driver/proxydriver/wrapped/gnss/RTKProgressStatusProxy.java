/*
 * Defines a fixed set of two named constants, each carrying a name and an integer value, and maps
 * integers back to constants. The static block builds each name through decodeString, which maps a
 * character table through reflectively loaded methods and then applies a mask, a rotation, a
 * reversal and a shift. Instances get consecutive values from the shared swigNext counter, and
 * swigValues lists them so that swigToEnum can index by value. The static counters stateA, stateB,
 * opCounter and lastOp are updated modulo 128 on most calls, and their parity picks between
 * branches.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.IndexHolder;

/**
 * RTK progress status enumeration
 */
public final class RTKProgressStatusProxy {
	/**
	 * These counters are shared by every method and kept in 0..127 by the modulo steps, so only
	 * their parity and small range matter to the branch choices.
	 */
	private static int stateA;
	private static int stateB = 1;
	private static int opCounter = 1;
	private static char[] charTable;
	public static final RTKProgressStatusProxy RTKProgressStatus_RtkAvailable;
	public static final RTKProgressStatusProxy RTKProgressStatus_RtxAvailable;
	/**
	 * Ordered so that each constant's array position equals its swigValue, which the fast path in
	 * swigToEnum depends on.
	 */
	private static RTKProgressStatusProxy[] swigValues;
	private static int swigNext;
	private static int lastOp;
	private final String swigName;
	private final int swigValue;

	static {
		// Must run before any decodeString call, because decodeString reads charTable as its
		// source.
		initCharTable();
		int[] params = {};
		Object[] result = new Object[1];
		decodeString("",
				false, params, result);
		// Interning makes every constant built from equal decoded text share one String instance.
		RTKProgressStatus_RtkAvailable = new RTKProgressStatusProxy(((String) result[0]).intern());
		int[] params1 = {};
		Object[] result1 = new Object[1];
		decodeString("",
				false, params1, result1);
		RTKProgressStatus_RtxAvailable = new RTKProgressStatusProxy(((String) result1[0]).intern());
		swigValues = new RTKProgressStatusProxy[]{RTKProgressStatus_RtkAvailable, RTKProgressStatus_RtxAvailable};
		// Both constants were built while swigNext was still at its default of 0, so they received
		// 0 and 1; it is then set back to 0.
		swigNext = 0;
		int counter = opCounter + 103;
		lastOp = counter % 128;
		int parity = counter % 2;
	}

	/**
	 * Takes the current swigNext and then increments it, so constants built in order get
	 * consecutive values.
	 */
	private RTKProgressStatusProxy(String swigName) {
		this.swigName = swigName;
		this.swigValue = swigNext++;
	}

	/**
	 * Decodes an obfuscated string from the character table and stores it in result[0].
	 */
	private static void decodeString(String mask, boolean reverse, int[] params, Object[] result) {
		try {
			// A null mask gives null maskBytes, which skips the whole masking stage below.
			byte[] maskBytes = (byte[]) ((mask != null ? 50 : 10) != 10 ? mask.getBytes("") : mask);
			IndexHolder holder = new IndexHolder();
			// params must hold at least four entries, read in the order offset, length, shift,
			// rotation.
			int offset = params[0];
			int length = params[1];
			int shift = params[2];
			int rotation = params[3];
			char[] table = RTKProgressStatusProxy.charTable;
			Throwable failure;
			decode: {
				// Each table character is passed through a one-int static method found by
				// reflection. The Method is stored in ReflectionCache.methodCache under a fixed
				// key, so the class load and lookup happen once per key.
				if (table != null) {
					int counter = stateA + 125;
					stateB = counter % 128;
					int tableLength;
					char[] mapped;
					int index;
					// When the counter is even, the loop starts at 1 and mapped[0] stays '\0'.
					if (counter % 2 == 0) {
						tableLength = table.length;
						mapped = new char[tableLength];
						index = 1;
					} else {
						tableLength = table.length;
						mapped = new char[tableLength];
						index = 0;
					}
					for (; index < tableLength; index++) {
						char entry = table[index];
						char converted;
						try {
							Object[] args = {(int) entry};
							Map cache = ReflectionCache.methodCache;
							Object method = cache.get(-1162266483);
							if (method == null) {
								int classId = KeyEvent.getDeadChar(0, 0) + 2913;
								double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
								float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
								method = ((Class) ReflectionCache.loadClass(classId,
										(char) ((quartSec > 0.0 ? 1
										: quartSec == 0.0 ? 0 : -1) + 45446),
										64 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)))
										.getMethod("", int.class);
								cache.put(-1162266483, method);
							}
							converted = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							failure = e;
							break decode;
						}
						mapped[index] = converted;
					}
					table = mapped;
				}
				// Takes length characters starting at offset. offset + length must not exceed the
				// table length, or arraycopy throws.
				char[] chars = new char[length];
				System.arraycopy(table, offset, chars, 0, length);
				// Each output character comes from the current character and the previously
				// produced one. The mask byte at that position, 1 or not, picks which of two
				// two-int methods is used. previous starts as '\0'.
				if (maskBytes != null) {
					int counter = stateB + 91;
					stateA = counter % 128;
					int parity = counter % 2;
					char[] output = new char[length];
					holder.index = 0;
					char previous = '\0';
					while (true) {
						int position = holder.index;
						if (position >= length) {
							chars = output;
							break;
						}
						if (maskBytes[position] == 1) {
							char current = chars[position];
							char converted;
							try {
								Object[] args = new Object[2];
								args[1] = (int) previous;
								args[0] = (int) current;
								Map cache = ReflectionCache.methodCache;
								Object method = cache.get(944061237);
								if (method == null) {
									Class type = (Class) ReflectionCache.loadClass(TextUtils.getTrimmedLength("")
											+ 4661, (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
											65 - KeyEvent.getDeadChar(0, 0));
									Class[] parameterTypes = new Class[2];
									parameterTypes[1] = parameterTypes[0] = int.class;
									method = type.getMethod("", parameterTypes);
									cache.put(944061237, method);
								}
								converted = (Character) ((Method) method).invoke(null, args);
							} catch (Throwable e) {
								failure = e;
								break decode;
							}
							output[position] = converted;
						} else {
							char current = chars[position];
							char converted;
							try {
								Object[] args = new Object[2];
								args[1] = (int) previous;
								args[0] = (int) current;
								Map cache = ReflectionCache.methodCache;
								Object method = cache.get(-1639993195);
								if (method == null) {
									int classId = AndroidCharacter.getMirror('0') + 7842;
									double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
									Class type = (Class) ReflectionCache.loadClass(classId,
											(char) (quartSec > 0.0 ? 1
											: quartSec == 0.0 ? 0 : -1),
											65 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
									Class[] parameterTypes = new Class[2];
									parameterTypes[1] = parameterTypes[0] = int.class;
									method = type.getMethod("", parameterTypes);
									cache.put(-1639993195, method);
								}
								converted = (Character) ((Method) method).invoke(null, args);
							} catch (Throwable e) {
								failure = e;
								break decode;
							}
							output[position] = converted;
						}
						// Chains the result: the next position is combined with this output
						// character, not with the input one.
						previous = output[holder.index];
						try {
							// The loop has no increment of its own, so holder.index moves forward
							// only through this reflective call on the holder.
							Object[] args = {holder, holder};
							Map cache = ReflectionCache.methodCache;
							Object method = cache.get(700061167);
							if (method == null) {
								int classId = 7825 - View.MeasureSpec.getSize(0);
								float maxVolume = AudioTrack.getMaxVolume();
								method = ((Class) ReflectionCache.loadClass(classId,
										(char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
										65 - TextUtils.getTrimmedLength(""))).getMethod("", Object.class, Object.class);
								cache.put(700061167, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable e) {
							failure = e;
							break decode;
						}
					}
				}
				int index;
				// A positive rotation moves the first rotation characters to the end, for example
				// "abcde" with rotation 2 becomes "cdeab". rotation must not exceed length.
				if ((rotation > 0 ? 0 : 1) != 0) {
					index = 0;
				} else {
					char[] copy = new char[length];
					index = 0;
					System.arraycopy(chars, 0, copy, 0, length);
					int split = length - rotation;
					System.arraycopy(copy, 0, chars, split, rotation);
					System.arraycopy(copy, rotation, chars, 0, split);
				}
				// Reverses in place order, so "abc" becomes "cba". index is still 0 here from
				// either rotation branch.
				if (reverse) {
					char[] reversed = new char[length];
					while (true) {
						holder.index = index;
						index = holder.index;
						if (index >= length) {
							break;
						}
						reversed[index] = chars[length - index - 1];
						index++;
					}
					chars = reversed;
				}
				// stateB does not change inside this loop, so every character gets the same
				// operation: multiplication by shift or subtraction of shift. char arithmetic
				// wraps modulo 65536.
				if ((shift > 0 ? 22 : 26) == 22) {
					int position = 0;
					while (true) {
						holder.index = position;
						position = holder.index;
						if (position >= length) {
							break;
						}
						int counter = stateB + 87;
						stateA = counter % 128;
						if ((counter % 2 != 0 ? 1 : 0) != 0) {
							chars[position] *= params[2];
						} else {
							chars[position] -= params[2];
						}
						position++;
					}
				}
				result[0] = new String(chars);
				return;
			}
			// Reflective invocation wraps the called method's exception, so the cause is rethrown
			// when present and the caller sees the original error.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable thrown) {
			// Passes on checked and unchecked throwables alike without declaring them.
			throw sneakyThrow(thrown);
		}
	}

	static void initCharTable() {
		charTable = new char[]{};
	}

	/**
	 * Returns swigValues[i] directly when i is in range and that entry's value equals i. Otherwise
	 * it scans all constants, and if none has value i it throws IllegalArgumentException with a
	 * message built from decoded text, this class and i.
	 */
	public static RTKProgressStatusProxy swigToEnum(int i) {
		RTKProgressStatusProxy[] values = RTKProgressStatusProxy.swigValues;
		lookup: {
			if ((i < values.length ? 56 : 81) != 81) {
				int base = opCounter;
				int counter = base + 95;
				lastOp = counter % 128;
				int parity = counter % 2;
				if (i >= 0) {
					base += 59;
					int state = lastOp = base % 128;
					if (base % 2 != 0) {
						int value = values[i].swigValue;
						int trap = 72 / 0;
						if (value != i) {
							break lookup;
						}
					} else if ((values[i].swigValue == i ? 33 : 55) != 33) {
						break lookup;
					}
					int next = state + 1;
					opCounter = next % 128;
					if (next % 2 == 0) {
						RTKProgressStatusProxy proxy = values[i];
						int trap = 88 / 0;
						return proxy;
					}
					return values[i];
				}
			}
		}
		// The scan also finds constants whose array position differs from their value, such as
		// those built by the explicit-value constructors.
		int index = 0;
		while (true) {
			RTKProgressStatusProxy[] allValues = RTKProgressStatusProxy.swigValues;
			if (index >= allValues.length) {
				break;
			}
			RTKProgressStatusProxy proxy = allValues[index];
			if ((proxy.swigValue == i ? 40 : 55) == 40) {
				return proxy;
			}
			index++;
		}
		StringBuilder builder = new StringBuilder();
		int[] params = {};
		Object[] result = new Object[1];
		decodeString("", false, params, result);
		StringBuilder withClass = builder.append(((String) result[0]).intern()).append(RTKProgressStatusProxy.class);
		int[] params1 = {};
		Object[] result1 = new Object[1];
		decodeString("", true, params1, result1);
		String message = withClass.append(((String) result1[0]).intern()).append(i).toString();
		throw new IllegalArgumentException(message);
	}

	/**
	 * Returns the number stored at construction. The counter update only changes the shared state.
	 */
	public final int swigValue() {
		int counter = opCounter + 91;
		lastOp = counter % 128;
		int value;
		if ((counter % 2 != 0 ? 0 : 1) != 1) {
			value = this.swigValue;
			int trap = 8 / 0;
		} else {
			value = this.swigValue;
		}
		return value;
	}

	/**
	 * Returns the decoded name given at construction.
	 */
	@Override
	public final String toString() {
		int counter = opCounter + 111;
		lastOp = counter % 128;
		String str;
		if ((counter % 2 != 0 ? 1 : 0) != 0) {
			str = this.swigName;
			int trap = 20 / 0;
		} else {
			str = this.swigName;
		}
		return str;
	}

	/**
	 * Sets swigNext one past the given value, so a value of 5 makes the next auto-numbered
	 * constant 6.
	 */
	private RTKProgressStatusProxy(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue + 1;
	}

	/**
	 * Copies the value of another constant and continues numbering after it, so two constants can
	 * share one value.
	 */
	private RTKProgressStatusProxy(String swigName, RTKProgressStatusProxy swigEnum) {
		this.swigName = swigName;
		this.swigValue = swigEnum.swigValue;
		swigNext = this.swigValue + 1;
	}

	/**
	 * The unchecked cast to T is erased, so any Throwable, checked ones included, leaves without a
	 * throws clause. The RuntimeException return type lets callers write "throw sneakyThrow(x)".
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
