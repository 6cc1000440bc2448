/*
 * Provides seven public subscription-type constants shared by GNSS receivers. Each is built once
 * at class load from a string that decodeString assembles from the static character table, the
 * 64-bit key and three per-constant arguments, and then interned. The static initializer must call
 * initTables first, because decodeString reads chars and key. Decoding goes through methods found
 * by reflection and cached in ReflectionCache.methodCache. A completed decode also updates the
 * shared static counters opIndex and opCounter.
 */
package welvavex.jssi.interfaces.gnss.subscriptions;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.interfaces.subscriptions.ISubscription;
import welvavex.jssi.interfaces.subscriptions.SubscriptionType;
import welvavex.jssi.interfaces.subscriptions.SubscriptionTypeGeneric;
import welvavex.jssi.internal.DecoderState;

/**
 * Contains enum-like data of subscription types that are common to all GNSS receivers
 */
public class SubscriptionTypeGnss extends SubscriptionType
{
	/**
	 * Paired step counters: each update adds a constant to one and stores the sum modulo 128 in
	 * the other, so both stay within 0 to 127.
	 */
	private static int opCounter;
	private static int opIndex = 1;
	/**
	 * decodeString reads this table from index offset onward; initTables sets it.
	 */
	private static char[] chars;
	/**
	 * Passed to the second reflective call for every character; initTables sets it.
	 */
	private static long key;
	private static int parcelCounter = 1;
	/**
	 * Each constant is created once at class load and holds an interned string, the canonical
	 * instance for equal text.
	 */
	public static final SubscriptionTypeGeneric<ISubscription> xFill;
	public static final SubscriptionTypeGeneric<ISubscription> RTX;
	public static final SubscriptionTypeGeneric<ISubscription> RTXFast;
	public static final SubscriptionTypeGeneric<ISubscription> FieldPointRTX;
	public static final SubscriptionTypeGeneric<ISubscription> RangePointRTX;
	public static final SubscriptionTypeGeneric<ISubscription> ViewPointRTX;
	public static final SubscriptionTypeGeneric<ISubscription> Instrument;
	private static int parcelIndex;

	static {
		// Must run before the first decodeString call, which indexes chars and passes key.
		initTables();
		long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
		Object[] objArr2 = new Object[1];
		// The arguments are b, length and offset; the first expression reduces the timeout to its
		// sign, -1, 0 or 1, before subtracting one.
		decodeString((char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1), Color.blue(0) + 5, -1 - ImageFormat.getBitsPerPixel(0), objArr2);
		xFill = new SubscriptionTypeGeneric<>(((String) objArr2[0]).intern());
		float pointLength = PointF.length(0.0F, 0.0F);
		Object[] objArr3 = new Object[1];
		decodeString((char) View.MeasureSpec.getMode(0), 12 - (android.os.Process.getThreadPriority(0) + 20 >> 6), (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 5, objArr3);
		RTX = new SubscriptionTypeGeneric<>(((String) objArr3[0]).intern());
		Object[] objArr4 = new Object[1];
		decodeString((char) (KeyEvent.normalizeMetaState(0) + 23855), (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 8, 17 - TextUtils.indexOf("", "", 0), objArr4);
		RTXFast = new SubscriptionTypeGeneric<>(((String) objArr4[0]).intern());
		Object[] objArr5 = new Object[1];
		decodeString((char) (ViewConfiguration.getScrollDefaultDelay() >> 16), 13 - TextUtils.lastIndexOf("", '0', 0, 0), (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 25, objArr5);
		FieldPointRTX = new SubscriptionTypeGeneric<>(((String) objArr5[0]).intern());
		Object[] objArr6 = new Object[1];
		decodeString((char) (ViewConfiguration.getEdgeSlop() >> 16), 14 - (ViewConfiguration.getEdgeSlop() >> 16), (ViewConfiguration.getJumpTapTimeout() >> 16) + 39, objArr6);
		RangePointRTX = new SubscriptionTypeGeneric<>(((String) objArr6[0]).intern());
		Object[] objArr7 = new Object[1];
		decodeString((char) (ExpandableListView.getPackedPositionChild(0L) + 1), 12 - (byte) KeyEvent.getModifierMetaStateMask(), 53 - View.MeasureSpec.getSize(0), objArr7);
		ViewPointRTX = new SubscriptionTypeGeneric<>(((String) objArr7[0]).intern());
		char charAt = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
		int edgeSlop = 10 - (ViewConfiguration.getEdgeSlop() >> 16);
		long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
		Object[] objArr8 = new Object[1];
		decodeString(charAt, edgeSlop, (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 65, objArr8);
		Instrument = new SubscriptionTypeGeneric<>(((String) objArr8[0]).intern());
		// With the starting value 1, the sum is 82, which is stored unchanged as parcelIndex (82 %
		// 128), and 82 is even, so initialization completes.
		int counter = parcelCounter + 81;
		parcelIndex = counter % 128;
		if (counter % 2 != 0) {
			throw null;
		}
	}

	protected SubscriptionTypeGnss(String subscriptionType) {
		super(subscriptionType);
	}

	/**
	 * Calling this again after class load changes key and chars but not the constants, which are
	 * already built.
	 */
	static void initTables()
	{
		key = 8110476925616779928L;
		chars = new char[]{};
	}

	/**
	 * Decodes a string of the given length starting at the given offset of the character table
	 * and stores it in the first element of the result array.
	 */
	private static void decodeString(char b, int length, int offset, Object[] result) {
		// Works in two passes: first it fills values with one reflectively computed long per table
		// character, then it narrows each to a char and builds the String stored in result[0].
		try {
			DecoderState state = new DecoderState();
			// A negative length makes this throw, and the outer catch rethrows it.
			long[] values = new long[length];
			state.index = 0;
			Throwable failure;
			while (true) {
				int index = state.index;
				if (index < length) {
					// Reads chars[offset + index], so the table must hold at least offset + length
					// characters.
					char encoded = chars[offset + index];
					Map methodCache;
					long mapped;
					try {
						Object[] args = {(int) encoded};
						methodCache = ReflectionCache.methodCache;
						// Each method is looked up once, stored under a fixed integer key in the
						// shared cache, and reused for later characters and later decodeString
						// calls.
						Object cached = methodCache.get(880731127);
						if (cached == null) {
							long elapsedRealtime = SystemClock.elapsedRealtime();
							cached = ((Class) ReflectionCache.loadClass(5307
									- (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
									(char) (Color.blue(0) + 36836), 65 - KeyEvent.keyCodeFromString("")))
									.getMethod("", int.class);
							methodCache.put(880731127, cached);
						}
						// The first call takes only the table character; its result is unboxed
						// from Long.
						mapped = (Long) ((Method) cached).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break;
					}
					long position = state.index;
					long currentKey = key;
					long value;
					try {
						// The second call combines the mapped value with the character's position,
						// the key and b.
						Object[] args = {mapped, position, currentKey, (int) b};
						Object cached = methodCache.get(724185825);
						if (cached == null) {
							Class resolved = (Class) ReflectionCache.loadClass(7825
									- (ViewConfiguration.getTapTimeout() >> 16),
									(char) (-1 - ImageFormat.getBitsPerPixel(0)), TextUtils.indexOf("", "", 0, 0) + 65);
							cached = resolved.getMethod("", long.class, long.class, long.class, int.class);
							methodCache.put(724185825, cached);
						}
						value = (Long) ((Method) cached).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break;
					}
					values[index] = value;
					try {
						// Nothing else in this method increments state.index, so moving to the
						// next character depends on this call, which gets state as both arguments.
						Object[] args = {state, state};
						Object cached = methodCache.get(483003341);
						if (cached == null) {
							cached = ((Class) ReflectionCache.loadClass(6532 - View.MeasureSpec.makeMeasureSpec(0, 0),
									(char) ((android.os.Process.myTid() >> 22) + 32525),
									63 - ImageFormat.getBitsPerPixel(0))).getMethod("", Object.class, Object.class);
							methodCache.put(483003341, cached);
						}
						((Method) cached).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break;
					}
					// With opIndex at its starting value 1, this stores 64 in opCounter.
					int counter = opIndex + 63;
					opCounter = counter % 128;
					continue;
				}
				// The second pass restarts from index 0, reusing the same state object.
				char[] decoded = new char[length];
				state.index = 0;
				int counter = opCounter + 41;
				opIndex = counter % 128;
				while (true) {
					int charIndex = state.index;
					// Once every character is copied, the text goes into result[0], the method's
					// only output.
					if (charIndex >= length) {
						String text = new String(decoded);
						int endCounter = opIndex + 9;
						opCounter = endCounter % 128;
						if (endCounter % 2 != 0) {
							throw null;
						}
						result[0] = text;
						return;
					}
					int stepCounter = opCounter + 37;
					opIndex = stepCounter % 128;
					// The cast keeps the low 16 bits of each long as the character.
					decoded[charIndex] = (char) values[charIndex];
					try {
						Object[] args = {state, state};
						// The same cached method as in the first pass is used here to move to the
						// next character.
						Map methodCache = ReflectionCache.methodCache;
						Object cached = methodCache.get(483003341);
						if (cached == null) {
							cached = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 6533,
									(char) (32525 - (ViewConfiguration.getTouchSlop() >> 8)),
									(ViewConfiguration.getKeyRepeatTimeout() >> 16) + 64))
									.getMethod("", Object.class, Object.class);
							methodCache.put(483003341, cached);
						}
						((Method) cached).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break;
					}
				}
				break;
			}
			// Reached only after a failed reflective step; Method.invoke wraps exceptions from the
			// called method in InvocationTargetException, so the cause is rethrown when present.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable th) {
			// Rethrows whatever was caught, checked or not, without wrapping, so the caller
			// receives the original throwable.
			throw sneakyThrow(th);
		}
	}

	/**
	 * The unchecked cast to T lets the compiler treat the throw as unchecked; the declared
	 * RuntimeException is never returned and exists so callers can write throw sneakyThrow(...).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
