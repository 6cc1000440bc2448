/*
 * Defines two focus-type constants and converts between them and their int values. Each constant
 * holds a name and an int value. The static initializer first fills the character table and key
 * through initStatics, then builds each constant's name with buildString, then stores both
 * constants in swigValues in declaration order. swigToEnum looks up a constant by value, first by
 * direct index and then by a linear scan, and throws IllegalArgumentException with a built message
 * when nothing matches. The constructors share swigNext, so a constant created without an explicit
 * value takes the value after the previous constant.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.LoopCounter;

/**
 * FocusTypeProxy is a typesafe enum type for the focus types.
 */

public final class FocusTypeProxy {

	/**
	 * FT_Automatic: Autofocus. FT_Distance: Distance focus
	 */
	public static final FocusTypeProxy FT_Automatic;
	/**
	 * Created second in the static initializer with the one-argument constructor. It gets value 1
	 * because FT_Automatic has already taken 0 and moved swigNext to 1.
	 */
	public static final FocusTypeProxy FT_Distance;

	/**
	 * swigValue: Convert FocusTypeProxy to int
	 */
	public final int swigValue() {
		// Returns the value fixed at construction, 0 for FT_Automatic and 1 for FT_Distance. Along
		// the way it also updates the shared flipIndex counter.
		int state = flipSeed + 97;
		flipIndex = state % 128;
		if (state % 2 == 0) {
			throw null;
		}
		return swigValue;
	}

	@Override
	public final String toString() {
		int state = flipSeed + 43;
		int next = state % 128;
		flipIndex = next;
		if (state % 2 == 0) {
			throw null;
		}
		// The name is the string built by buildString in the static initializer and passed to the
		// constructor.
		String name = this.swigName;
		next += 3;
		flipSeed = next % 128;
		return name;
	}

	/**
	 * swigToEnum: Get a FocusTypeProxy from an int value.
	 */
	public static FocusTypeProxy swigToEnum(int value) {
		// Fast path: values were numbered 0 and 1 in array order, so the index usually equals the
		// value. For example, swigToEnum(1) reads values[1], which is FT_Distance with value 1.
		// The equality check keeps this path correct if a value ever differs from its index.
		FocusTypeProxy[] values = FocusTypeProxy.swigValues;
		if (value < values.length) {
			int state = flipSeed + 111;
			int next = state % 128;
			flipIndex = next;
			if (value >= 0) {
				FocusTypeProxy candidate = values[value];
				if (candidate.swigValue == value) {
					next += 27;
					flipSeed = next % 128;
					if (next % 2 != 0) {
						throw null;
					}
					return candidate;
				}
			}
		}
		// Fallback scan for inputs the fast path rejects: negative values, values at or past the
		// array length, or a mismatch at the index. For swigToEnum(5) with two entries, the fast
		// path is skipped, the scan finds nothing, and control falls through to the exception.
		int state = flipSeed + 61;
		flipIndex = state % 128;
		int i = 0;
		while (true) {
			FocusTypeProxy[] allValues = FocusTypeProxy.swigValues;
			if (i >= allValues.length) {
				break;
			}
			FocusTypeProxy candidate = allValues[i];
			if (candidate.swigValue == value) {
				int next = flipSeed + 5;
				flipIndex = next % 128;
				return candidate;
			}
			i++;
		}
		// The message is a prefix built by buildString, then the class, then a suffix built by
		// buildString, then the rejected value. The seed, length and offset for each part come
		// from platform calls combined with constants.
		StringBuilder builder = new StringBuilder();
		char prefixSeed = (char) (6544 - Drawable.resolveOpacity(0, 0));
		long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
		int prefixLength = 8 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
		int prefixOffset = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
		Object[] prefix = new Object[1];
		buildString(prefixSeed, prefixLength, prefixOffset, prefix);
		StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(FocusTypeProxy.class);
		char suffixSeed = (char) (51572 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
		long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
		int suffixLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 11;
		float minVolume = AudioTrack.getMinVolume();
		int suffixOffset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 8;
		Object[] suffix = new Object[1];
		buildString(suffixSeed, suffixLength, suffixOffset, suffix);
		String message = withClass.append(((String) suffix[0]).intern()).append(value).toString();
		throw new IllegalArgumentException(message);
	}

	/**
	 * private constructor
	 */
	private FocusTypeProxy(String swigName) {
		this.swigName = swigName;
		// Takes the next sequential value and advances swigNext. Both constants are built with
		// this constructor.
		swigValue = swigNext++;
	}

	/**
	 * private constructor
	 */
	private FocusTypeProxy(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		// An explicit value restarts the sequence, so the next auto-numbered constant follows it.
		swigNext = swigValue + 1;
	}

	/**
	 * private constructor
	 */
	private FocusTypeProxy(String swigName, FocusTypeProxy swigEnum) {
		this.swigName = swigName;
		// Copies another constant's value and continues numbering after it.
		swigValue = swigEnum.swigValue;
		swigNext = swigValue + 1;
	}

	/**
	 * Next value handed out by the one-argument constructor. It is 2 after both constants exist
	 * and is then reset to 0 at the end of the static initializer.
	 */
	private static int swigNext;

	private final String swigName;

	private final int swigValue;

	/**
	 * Lookup table for swigToEnum, filled only after both constants are constructed.
	 */
	private static FocusTypeProxy[] swigValues;

	static void initStatics() {
		// Must run before any buildString call, because buildString reads chars and key. The
		// static block therefore calls this first.
		chars = new char[]{};key = -8162289585075934166L;
	}private static long key;private static char[] chars;private static int flipStateA;private static int flipStateB = 1;private static int flipIndex = 1;private static int flipSeed;

	/**
	 * Decodes a string from the static character table through reflectively loaded helpers.
	 */
	private static void buildString(char seed, int length, int offset, Object[] result) {
		// Works in two passes. The first pass fills decoded[position] for each position: it maps a
		// table character through one reflectively loaded helper, then combines that result with
		// the counter index, key and seed through a second helper. The second pass narrows each
		// long to a char and stores the new String in result[0]. Nothing else in either loop
		// changes counter.index, so each loop depends on the call taking (counter, counter) to
		// move it forward. Each helper Method is looked up once and then kept in
		// ReflectionCache.methodCache under a fixed int key.
		try {
			LoopCounter counter = new LoopCounter();
			long[] decoded = new long[length];
			counter.index = 0;
			Throwable failure;
			while (true) {
				// Progress is read from counter.index instead of a local variable, because the
				// index is advanced through the reflective call.
				int position = counter.index;
				if (position >= length) {
					char[] buf = new char[length];
					counter.index = 0;
					while (true) {
						int j = counter.index;
						if (j >= length) {
							// The method is void, so the caller receives the string through the
							// one-element result array.
							result[0] = new String(buf);
							return;
						}
						int state = flipStateA + 121;
						flipStateB = state % 128;
						if (state % 2 == 0) {
							buf[j] = (char) (int) decoded[j];
							try {
								Object[] args = {counter, counter};
								Map methods = ReflectionCache.methodCache;
								// A cached Method is reused. The class is loaded and the method
								// looked up only when the cache has no entry for the key.
								Object method = methods.get(483003341);
								if (method == null) {
									float minVolume = AudioTrack.getMinVolume();
									method = ((Class) ReflectionCache.loadClass((minVolume > 0.0F ? 1
											: minVolume == 0.0F ? 0 : -1) + 6532,
											(char) (32525 - ExpandableListView.getPackedPositionGroup(0L)),
											(ViewConfiguration.getEdgeSlop() >> 16) + 64))
											.getMethod("", Object.class, Object.class);
									methods.put(483003341, method);
								}
								((Method) method).invoke(null, args);
							} catch (Throwable e) {
								failure = e;
								break;
							}
							throw null;
						}
						buf[j] = (char) (int) decoded[j];
						try {
							Object[] args = {counter, counter};
							Map methods = ReflectionCache.methodCache;
							Object method = methods.get(483003341);
							if (method == null) {
								int classId = 6531 - ExpandableListView.getPackedPositionChild(0L);
								float complexToFloat = TypedValue.complexToFloat(0);
								method = ((Class) ReflectionCache.loadClass(classId,
										(char) (32525 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)),
										64 - TextUtils.getOffsetAfter("", 0)))
										.getMethod("", Object.class, Object.class);
								methods.put(483003341, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable e) {
							failure = e;
							break;
						}
					}
					break;
				}
				int state = flipStateB + 45;
				flipStateA = state % 128;
				if (state % 2 != 0) {
					char source = chars[offset << position];
					Map methods;
					long mixed;
					try {
						Object[] args = {(int) source};
						methods = ReflectionCache.methodCache;
						Object method = methods.get(880731127);
						if (method == null) {
							int classId = 5305 - TextUtils.indexOf("", '0');
							char classKey = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 36836);
							double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
							method = ((Class) ReflectionCache.loadClass(classId, classKey,
									65 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1))).getMethod("", int.class);
							methods.put(880731127, method);
						}
						// The helper's long result for this source character feeds the combining
						// step below.
						mixed = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break;
					}
					long index = counter.index;
					long keyValue = FocusTypeProxy.key;
					long decodedValue;
					try {
						// The argument order (mixed, index, key, seed) matches the long, long,
						// long, int parameter types requested below.
						Object[] args = new Object[4];
						args[3] = (int) seed;
						args[2] = keyValue;
						args[1] = index;
						args[0] = mixed;
						Object method = methods.get(724185825);
						if (method == null) {
							long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
							long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
							Class helper = (Class) ReflectionCache.loadClass((zoomControlsTimeout < 0L ? -1
									: zoomControlsTimeout == 0L ? 0 : 1) + 7824,
									(char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
									KeyEvent.keyCodeFromString("") + 65);
							Class[] parameterTypes = new Class[4];
							Class<Long> longType = long.class;
							parameterTypes[0] = longType;
							parameterTypes[1] = longType;
							parameterTypes[2] = longType;
							parameterTypes[3] = int.class;
							method = helper.getMethod("", parameterTypes);
							methods.put(724185825, method);
						}
						decodedValue = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break;
					}
					// Stored as a long, but the second pass keeps only the low 16 bits when it
					// casts to char.
					decoded[position] = decodedValue;
					try {
						Object[] args = {counter, counter};
						Object method = methods.get(483003341);
						if (method == null) {
							method = ((Class) ReflectionCache.loadClass(6532 - TextUtils.indexOf("", ""),
									(char) (32525 - ExpandableListView.getPackedPositionGroup(0L)),
									TextUtils.getOffsetAfter("", 0) + 64)).getMethod("", Object.class, Object.class);
							methods.put(483003341, method);
						}
						((Method) method).invoke(null, args);
						continue;
					} catch (Throwable e) {
						failure = e;
					}
				} else {
					// The character for each position comes from chars[offset + position]. The
					// length argument therefore sets how many consecutive table entries are read.
					char source = chars[offset + position];
					Map methods;
					long mixed;
					try {
						Object[] args = {(int) source};
						methods = ReflectionCache.methodCache;
						Object method = methods.get(880731127);
						if (method == null) {
							method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration()
									>> 16) + 5306, (char) (View.resolveSize(0, 0) + 36836),
									android.os.Process.getGidForName("") + 66)).getMethod("", int.class);
							methods.put(880731127, method);
						}
						mixed = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break;
					}
					// The counter index is passed as a long so the combining step can vary its
					// result by position.
					long index = counter.index;
					long keyValue = FocusTypeProxy.key;
					long decodedValue;
					try {
						Object[] args = new Object[4];
						args[3] = (int) seed;
						args[2] = keyValue;
						args[1] = index;
						args[0] = mixed;
						Object method = methods.get(724185825);
						if (method == null) {
							Class helper = (Class) ReflectionCache.loadClass((android.os.Process.getThreadPriority(0)
									+ 20 >> 6) + 7825, (char) (ViewConfiguration.getFadingEdgeLength() >> 16),
									65 - KeyEvent.getDeadChar(0, 0));
							Class[] parameterTypes = new Class[4];
							Class<Long> longType = long.class;
							parameterTypes[0] = longType;
							parameterTypes[1] = longType;
							parameterTypes[2] = longType;
							parameterTypes[3] = int.class;
							method = helper.getMethod("", parameterTypes);
							methods.put(724185825, method);
						}
						decodedValue = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break;
					}
					decoded[position] = decodedValue;
					try {
						Object[] args = {counter, counter};
						Object method = methods.get(483003341);
						if (method == null) {
							int classId = 6531 - TextUtils.indexOf("", '0', 0, 0);
							char classKey = (char) (MotionEvent.axisFromString("") + 32526);
							float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
							method = ((Class) ReflectionCache.loadClass(classId, classKey,
									64 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)))
									.getMethod("", Object.class, Object.class);
							methods.put(483003341, method);
						}
						((Method) method).invoke(null, args);
						continue;
					} catch (Throwable e) {
						failure = e;
					}
				}
				break;
			}
			// Method.invoke wraps exceptions thrown by the target in InvocationTargetException.
			// Rethrowing the cause surfaces the helper's own exception. Lookup failures have no
			// cause and are rethrown as they are.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable undeclared) {
			// Passing every throwable through sneakyThrow lets checked exceptions escape this void
			// method without a throws clause. In the static initializer, any such exception
			// surfaces as ExceptionInInitializerError.
			throw sneakyThrow(undeclared);
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable propagates unchanged.
		// The RuntimeException return type lets callers write throw sneakyThrow(...) to satisfy
		// flow analysis.
		throw (T) thrown;
	}

	static {
		// The order matters: the table and key are set first, then each name is built, then each
		// constant is constructed. The constants receive values 0 and 1 in that order.
		initStatics();
		char c = (char) (29167 - (ViewConfiguration.getFadingEdgeLength() >> 16));
		int i = 12 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
		int j = Drawable.resolveOpacity(0, 0) + 20;
		Object[] decoded = new Object[1];
		buildString(c, i, j, decoded);
		FT_Automatic = new FocusTypeProxy(((String) decoded[0]).intern());
		char c2 = (char) (View.combineMeasuredStates(0, 0) + 24505);
		long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
		int i2 = 12 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
		float minVolume = AudioTrack.getMinVolume();
		int j2 = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 32;
		Object[] decoded2 = new Object[1];
		buildString(c2, i2, j2, decoded2);
		FT_Distance = new FocusTypeProxy(((String) decoded2[0]).intern());

		// The array order must match the assigned values for the swigToEnum fast path to hit.
		swigValues = new FocusTypeProxy[] { FT_Automatic, FT_Distance };
		// Reset only after both constructors have run, when swigNext is 2.
		swigNext = 0;
		int j3 = flipIndex + 25;
		flipSeed = j3 % 128;
		if (j3 % 2 != 0) {
			throw null;
		}
	}

}
