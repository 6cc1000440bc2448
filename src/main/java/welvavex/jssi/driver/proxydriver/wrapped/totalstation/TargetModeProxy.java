/*
 * Provides a fixed set of three target-mode constants, each carrying a name string and an integer
 * value, in the style of a typesafe enum. Class initialisation first fills the key fields and
 * byteTable, then calls decode three times to build each constant's name before creating the
 * instance. swigValue and toString return an instance's fields, and swigToEnum maps an integer
 * back to its constant or throws. All methods also advance the static counters flowCounter,
 * flowState, decodeStep and decodeStepResult, which are kept modulo 128 and whose parity chooses
 * between branches.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecoderState;

/**
 * Instances can only be created inside the class, so TM_Prism, TM_Cateye and TM_Foil are the only
 * values in swigValues.
 */
public final class TargetModeProxy {
	/**
	 * decodeStep and decodeStepResult are rolling counters that decode and its loops update modulo
	 * 128; their parity selects which lookup branch runs.
	 */
	private static int decodeStepResult;
	private static int decodeStep = 1;
	private static short[] shortTable;
	private static byte[] byteTable;
	/**
	 * flowCounter and flowState are rolling counters shared by the static initialiser, swigValue,
	 * toString and swigToEnum, each kept in the range 0 to 127.
	 */
	private static int flowCounter = 1;
	/**
	 * lengthKey, charKey and indexKey are passed to decode's reflected helpers and mixed into its
	 * index and length arithmetic, so initTables must set them before any decode call.
	 */
	private static int lengthKey;
	private static int charKey;
	private static int indexKey;
	private static int flowState;

	public final static TargetModeProxy TM_Prism;
	public final static TargetModeProxy TM_Cateye;
	public final static TargetModeProxy TM_Foil;

	static {
		// Must run before the first decode call, which reads the keys and byteTable that
		// initTables sets.
		initTables();
		float complexToFloat = TypedValue.complexToFloat(0);
		short s = (short) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
		long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
		int i = 1408784575 + (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
		byte b = (byte) (-21 - (ViewConfiguration.getWindowTouchSlop() >> 8));
		int i1 = View.resolveSize(0, 0) + 1582551297;
		int i2 = -48 - (ViewConfiguration.getLongPressTimeout() >> 16);
		Object[] os;
		Object[] os1 = os = new Object[1];
		// decode returns its string through the one-element array, so os1 and os alias the same
		// array and os1[0] holds the name afterwards.
		decode(s, i, b, i1, i2, os);
		TM_Prism = new TargetModeProxy(((String) os1[0]).intern());
		short s1 = (short) ExpandableListView.getPackedPositionGroup(0L);
		int i3 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1408784581;
		byte b1 = (byte) (KeyEvent.normalizeMetaState(0) + 20);
		int i4 = ExpandableListView.getPackedPositionType(0L) + 1582551297;
		int i5 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 47;
		Object[] os2;
		Object[] os3 = os2 = new Object[1];
		decode(s1, i3, b1, i4, i5, os2);
		TM_Cateye = new TargetModeProxy(((String) os3[0]).intern());
		short s2 = (short) (ExpandableListView.getPackedPositionChild(0L) + 1);
		int i6 = View.MeasureSpec.makeMeasureSpec(0, 0) + 1408784589;
		byte b2 = (byte) (-55 - Drawable.resolveOpacity(0, 0));
		int i7 = KeyEvent.keyCodeFromString("") + 1582551297;
		int i8 = -49 - (KeyEvent.getMaxKeyCode() >> 16);
		Object[] os4;
		Object[] os5 = os4 = new Object[1];
		decode(s2, i6, b2, i7, i8, os4);
		TM_Foil = new TargetModeProxy(((String) os5[0]).intern());
		// The array order matches construction order, so each constant's swigValue equals its
		// position: Prism 0, Cateye 1, Foil 2.
		swigValues = new TargetModeProxy[] { TM_Prism, TM_Cateye, TM_Foil };
		// Resets the sequence counter after the three constructors have advanced it from 0 to 3.
		swigNext = 0;
		int i9 = flowCounter + 7;
		flowState = i9 % 128;
		if ((i9 % 2 != 0 ? 92 : 94) == 92) {
			throw null;
		}
	}

	static void initTables() {
		indexKey = -1434312938;
		lengthKey = 109426810;
		charKey = -1490446575;
		// The trailing bytes pad the table; decode walks it backwards from a computed start index.
		byteTable = new byte[] { 62, 117, -118, -124, -56, 60, -84, 3, 72, -79, -77, 83, -18, 0, 76, -77, 74, -17,
				83, -93, 94, -117, 88, -69, 80, -70, 66, -89, 69, 72, -78, 68, -81, -120, 113, -94, 108, -103, 114, 66,
				66, 66, 66, 66 };
	}

	// Decodes a string from the tables and stores it in os[0].
	private static void decode(short s, int i, byte b, int i1, int i2, Object[] os) {
		// Builds a string character by character: a reflected helper yields a length, another
		// yields the first character, and a loop derives each further character from the previous
		// one plus a table entry.
		try {
			DecoderState state = new DecoderState();
			StringBuilder builder = new StringBuilder();
			int lengthKey = TargetModeProxy.lengthKey;
			Throwable e;
			failure: {
				int intValue;
				int i3;
				try {
					Object[] os1 = new Object[2];
					os1[1] = lengthKey;
					os1[0] = i2;
					Map methods = ReflectionCache.methodCache;
					// Reflected methods are cached in ReflectionCache.methodCache under integer keys.
					// The first lookup loads and stores the method, and later calls reuse it. The
					// same key is filled in three places, so whichever runs first serves the rest.
					Object o = methods.get(-574321499);
					if (o == null) {
						Class c = (Class) ReflectionCache.loadClass(android.os.Process.getGidForName("") + 431,
								(char) TextUtils.getOffsetAfter("", 0), 63 - TextUtils.indexOf("", "", 0));
						Class[] cs = new Class[2];
						cs[1] = cs[0] = int.class;
						o = c.getMethod("u", cs);
						methods.put(-574321499, o);
					}
					// The helper "u" combines i2 with lengthKey to give the string length; a
					// result of -1 sends decode down the alternative length computation below.
					intValue = (Integer) ((Method) o).invoke(null, os1);
					i3 = intValue == -1 ? 61 : 49;
				} catch (Throwable e1) {
					e = e1;
					break failure;
				}
				int i4;
				if (i3 != 61) {
					i4 = 0;
				} else {
					i4 = 1;
				}
				// Entered only when the first length lookup returned -1, that is when i4 is 1.
				if ((i4 != 0 ? 0 : 1) != 1) {
					int i5 = decodeStep + 103;
					decodeStepResult = i5 % 128;
					int i6 = i5 % 2;
					// Makes a transformed copy of byteTable through the cached helper "w", leaving
					// the static table itself unchanged.
					byte[] bs = byteTable;
					if ((bs != null ? 55 : 56) != 56) {
						int length = bs.length;
						byte[] bs1 = new byte[length];
						for (int i7 = 0; i7 < length; i7++) {
							byte b1 = bs[i7];
							byte byteValue;
							try {
								Object[] os1 = { (int) b1 };
								Map methods = ReflectionCache.methodCache;
								Object o = methods.get(1580686614);
								if (o == null) {
									o = ((Class) ReflectionCache.loadClass(View.getDefaultSize(0, 0) + 5566,
											(char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
											65 - (ViewConfiguration.getFadingEdgeLength() >> 16)))
											.getMethod("w", int.class);
									methods.put(1580686614, o);
								}
								byteValue = (Byte) ((Method) o).invoke(null, os1);
							} catch (Throwable e1) {
								e = e1;
								break failure;
							}
							bs1[i7] = byteValue;
						}
						bs = bs1;
					}
					if ((bs != null ? 11 : 23) != 23) {
						int i7 = decodeStepResult + 55;
						decodeStep = i7 % 128;
						byte b1;
						long l;
						// The parity of the updated counter picks one of two equivalent lookups;
						// both read byteTable at an index that helper "u" computes from i and
						// indexKey.
						if (i7 % 2 == 0) {
							byte[] bs1 = byteTable;
							int indexKey = TargetModeProxy.indexKey;
							int intValue1;
							try {
								Object[] os1 = new Object[2];
								os1[1] = indexKey;
								os1[0] = i;
								Map methods = ReflectionCache.methodCache;
								Object o = methods.get(-574321499);
								if (o == null) {
									int i8 = KeyEvent.keyCodeFromString("") + 430;
									char c = (char) View.MeasureSpec.getMode(0);
									float scrollFriction = ViewConfiguration.getScrollFriction();
									Class c1 = (Class) ReflectionCache.loadClass(i8, c,
											64 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
									Class[] cs = new Class[2];
									cs[1] = cs[0] = int.class;
									o = c1.getMethod("u", cs);
									methods.put(-574321499, o);
								}
								intValue1 = (Integer) ((Method) o).invoke(null, os1);
							} catch (Throwable e1) {
								e = e1;
								break failure;
							}
							b1 = (byte) (int) (bs1[intValue1] - 8021254572494665794L);
							l = TargetModeProxy.lengthKey % 8021254572494665794L;
						} else {
							byte[] bs1 = byteTable;
							int indexKey = TargetModeProxy.indexKey;
							int intValue1;
							try {
								Object[] os1 = new Object[2];
								os1[1] = indexKey;
								os1[0] = i;
								Map methods = ReflectionCache.methodCache;
								Object o = methods.get(-574321499);
								if (o == null) {
									Class c = (Class) ReflectionCache.loadClass(429 - TextUtils.indexOf("", '0'),
											(char) (ViewConfiguration.getEdgeSlop() >> 16),
											63 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
									Class[] cs = new Class[2];
									cs[1] = cs[0] = int.class;
									o = c.getMethod("u", cs);
									methods.put(-574321499, o);
								}
								intValue1 = (Integer) ((Method) o).invoke(null, os1);
							} catch (Throwable e1) {
								e = e1;
								break failure;
							}
							b1 = (byte) (int) (bs1[intValue1] ^ 0x6f5138890685b842L);
							l = TargetModeProxy.lengthKey ^ 0x6f5138890685b842L;
						}
						// The recomputed length is the table byte plus the derived key, narrowed
						// to a byte.
						intValue = (byte) (b1 + (int) l);
					} else {
						intValue = (short) ((short) (int) (shortTable[i
								+ (int) (TargetModeProxy.indexKey ^ 0x6f5138890685b842L)] ^ 0x6f5138890685b842L)
								+ (int) (TargetModeProxy.lengthKey ^ 0x6f5138890685b842L));
						int i7 = decodeStep + 47;
						decodeStepResult = i7 % 128;
						int i8 = i7 % 2;
					}
				}
				// A length of zero or less skips all character generation, so os[0] receives an
				// empty string.
				if (intValue > 0) {
					int i5 = decodeStep + 101;
					int i6 = i5 % 128;
					decodeStepResult = i6;
					int i7 = i5 % 2;
					// The start index is derived from i, the length and indexKey; when the
					// alternative length path ran (i4 set), it is shifted by one more.
					int i8 = i + intValue - 2 + (int) (TargetModeProxy.indexKey ^ 0x6f5138890685b842L);
					int i9;
					if (i4 != 0) {
						i6 += 31;
						decodeStep = i6 % 128;
						int i10 = i6 % 2;
						i9 = 1;
					} else {
						i9 = 0;
					}
					state.index = i8 + i9;
					int charKey = TargetModeProxy.charKey;
					Object o;
					try {
						Object[] os1 = new Object[4];
						os1[3] = builder;
						os1[2] = charKey;
						os1[1] = i1;
						os1[0] = state;
						Map methods = ReflectionCache.methodCache;
						Object o1 = methods.get(-406894043);
						if (o1 == null) {
							float complexToFloat = TypedValue.complexToFloat(0);
							float complexToFloat1 = TypedValue.complexToFloat(0);
							Class c = (Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
									: complexToFloat == 0.0F ? 0 : -1) + 6789,
									(char) ((complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1) + 54523),
									(android.os.Process.myPid() >> 22) + 65);
							Class[] cs = new Class[4];
							cs[0] = Object.class;
							cs[2] = cs[1] = int.class;
							cs[3] = Object.class;
							o1 = c.getMethod("x", cs);
							methods.put(-406894043, o1);
						}
						// Helper "x" receives the state, i1, charKey and the builder, and returns
						// the builder with the first character already set in state.current.
						o = ((Method) o1).invoke(null, os1);
					} catch (Throwable e1) {
						e = e1;
						break failure;
					}
					((StringBuilder) o).append(state.current);
					// The loop below needs the first character as its previous value, since each
					// later character is an offset from it.
					state.previous = state.current;
					byte[] bs = byteTable;
					if (bs != null) {
						int length = bs.length;
						byte[] bs1 = new byte[length];
						for (int i10 = 0; i10 < length; i10++) {
							int i11 = decodeStepResult + 53;
							decodeStep = i11 % 128;
							int i12 = i11 % 2;
							bs1[i10] = (byte) (int) (bs[i10] ^ 0x6f5138890685b842L);
						}
						bs = bs1;
					}
					int i10;
					if (bs != null) {
						int i11 = decodeStep + 25;
						decodeStepResult = i11 % 128;
						if ((i11 % 2 != 0 ? 79 : 75) == 75) {
							i10 = 1;
						} else {
							i10 = 0;
						}
					} else {
						i10 = 0;
					}
					// Counting starts at 1 because the first character was produced by helper "x",
					// so the loop adds length minus one more characters.
					state.counter = 1;
					while ((state.counter < intValue ? 9 : 66) != 66) {
						if ((i10 != 0 ? 38 : 18) != 18) {
							// Each step reads the table at state.index and then moves the index
							// down by one, so entries are consumed from high to low.
							byte b1 = (byte) (int) (byteTable[state.index--] ^ 0x6f5138890685b842L);
							// The next character is the previous character plus ((entry + s) XOR
							// b), with s and b coming from the caller.
							state.current = (char) (state.previous + ((byte) (b1 + s) ^ b));
						} else {
							short s1 = (short) (int) (shortTable[state.index--] ^ 0x6f5138890685b842L);
							state.current = (char) (state.previous + ((short) (s1 + s) ^ b));
						}
						builder.append(state.current);
						state.previous = state.current;
						state.counter++;
					}
				}
				os[0] = builder.toString();
				return;
			}
			// Method.invoke wraps exceptions thrown by the helper; the cause is rethrown when
			// present so callers see the helper's own exception.
			Throwable cause = e.getCause();
			if (cause != null) {
				throw cause;
			}
			throw e;
		} catch (Throwable undeclared) {
			// rethrow lets any Throwable leave this method, which declares no checked exceptions,
			// without wrapping.
			throw rethrow(undeclared);
		}
	}

	/**
	 * Returns the integer assigned at construction, which for the three constants equals their
	 * index in swigValues.
	 */
	public final int swigValue() {
		int i = flowState + 5;
		int i1 = i % 128;
		flowCounter = i1;
		if ((i % 2 == 0 ? 25 : 21) != 21) {
			throw null;
		}
		int swigValue = this.swigValue;
		i1 += 35;
		flowState = i1 % 128;
		int i2 = i1 % 2;
		return swigValue;
	}

	@Override
	public final String toString() {
		int i = flowCounter + 17;
		flowState = i % 128;
		String swigName;
		if ((i % 2 != 0 ? 21 : 79) != 79) {
			swigName = this.swigName;
			int i1 = 67 / 0;
		} else {
			swigName = this.swigName;
		}
		return swigName;
	}

	/**
	 * Tries a direct index into swigValues first and accepts it only if that entry's value equals
	 * i; for example, i = 1 returns TM_Cateye at once.
	 */
	public static TargetModeProxy swigToEnum(int i) {
		TargetModeProxy[] swigValues = TargetModeProxy.swigValues;
		if ((i < swigValues.length ? 10 : 48) == 10 && (i >= 0 ? 0 : 1) == 0) {
			int i1 = flowCounter + 105;
			flowState = i1 % 128;
			if (i1 % 2 != 0) {
				int swigValue = swigValues[i].swigValue;
				throw null;
			}
			TargetModeProxy proxy = swigValues[i];
			if ((proxy.swigValue == i ? 0 : 1) == 0) {
				return proxy;
			}
		}
		// Falls back to a linear scan for values that do not match their position; with the three
		// shown constants this finds nothing new.
		int i1 = 0;
		while (true) {
			TargetModeProxy[] swigValues1 = TargetModeProxy.swigValues;
			if (i1 >= swigValues1.length) {
				break;
			}
			int i2 = flowCounter;
			int i3 = i2 + 45;
			flowState = i3 % 128;
			if ((i3 % 2 != 0 ? 1 : 0) == 1) {
				int swigValue = swigValues1[i1].swigValue;
				throw null;
			}
			TargetModeProxy proxy = swigValues1[i1];
			if (proxy.swigValue == i) {
				i2 += 51;
				flowState = i2 % 128;
				int i4 = i2 % 2;
				return proxy;
			}
			i1++;
		}
		// Reached when no constant has value i, for example i = 5; the message is two decoded
		// strings around the class and the requested value.
		StringBuilder builder = new StringBuilder();
		short s = (short) (-1 - ImageFormat.getBitsPerPixel(0));
		int i2 = 1408784556 - KeyEvent.getDeadChar(0, 0);
		byte b = (byte) (TextUtils.getOffsetBefore("", 0) - 49);
		int i3 = 1582551291 - TextUtils.indexOf("", "", 0, 0);
		int i4 = -48 - (ViewConfiguration.getEdgeSlop() >> 16);
		Object[] os;
		Object[] os1 = os = new Object[1];
		decode(s, i2, b, i3, i4, os);
		StringBuilder builder1 = builder.append(((String) os1[0]).intern()).append(TargetModeProxy.class);
		long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
		short s1 = (short) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
		long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
		int i5 = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1408784562;
		long uptimeMillis = SystemClock.uptimeMillis();
		byte b1 = (byte) (-5 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
		float minVolume = AudioTrack.getMinVolume();
		int i6 = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1582551245;
		int i7 = AndroidCharacter.getMirror('0') - 92;
		Object[] os2;
		Object[] os3 = os2 = new Object[1];
		decode(s1, i5, b1, i6, i7, os2);
		String s2 = builder1.append(((String) os3[0]).intern()).append(i).toString();
		throw new IllegalArgumentException(s2);
	}

	/**
	 * Values are handed out in call order from swigNext, so the first three calls give 0, 1 and 2.
	 */
	private TargetModeProxy(String swigName) {
		this.swigName = swigName;
		this.swigValue = TargetModeProxy.swigNext++;
	}

	@SuppressWarnings("unused")
	private TargetModeProxy(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		TargetModeProxy.swigNext = this.swigValue + 1;
	}

	@SuppressWarnings("unused")
	private TargetModeProxy(String swigName, TargetModeProxy swigEnum) {
		this.swigName = swigName;
		this.swigValue = swigEnum.swigValue;
		TargetModeProxy.swigNext = this.swigValue + 1;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private final int swigValue;

	private final String swigName;

	/**
	 * Assigned once in the static initialiser and read by swigToEnum; its order defines the
	 * fast-path index lookup.
	 */
	private static TargetModeProxy[] swigValues;

	/**
	 * Holds the next value to assign; the static initialiser sets it back to 0 after building the
	 * constants.
	 */
	private static int swigNext;

}
