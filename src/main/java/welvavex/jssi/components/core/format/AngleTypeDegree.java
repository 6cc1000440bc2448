/*
 * Converts between radians and degrees with the factor 180/π and builds a display pattern for a
 * given precision. The pattern is a decoded prefix, the precision digits, a decoded suffix and a
 * degree sign. decodeSymbol produces each fragment and writes it into a one-element array, using
 * helper methods found by reflection and cached in ReflectionCache.methodCache. The static fields
 * stateA and stateB are each set from the other on every call. Starting from 1 and 0, the
 * additions keep stateA odd and stateB even, so each parity test takes the standard formula and
 * nothing is thrown.
 */
package welvavex.jssi.components.core.format;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;

public class AngleTypeDegree
extends AngleType {

	public AngleTypeDegree()
	{
		super();
	}

	@Override
	double
	fromRadians(final double angle)
	{
		// stateB is always even, so stateA becomes odd here; with stateB at 0, step is 91 and
		// stateA is 91.
		final int step = stateB + 91;
		stateA = step % 128;
		// Degrees are radians times 180/π, so π/2 gives 90.0.
		double angle1 = (angle * 180.0) / Math.PI;
		final int check = stateA + 65;
		stateB = check % 128;
		// check is odd stateA plus 65, which is even, so the throw is skipped; for stateA 91,
		// check is 156 and stateB becomes 28.
		if (check % 2 != 0) {
			throw new java.lang.NullPointerException();
		}
		return angle1;
	}

	@Override
	double
	toRadians(final double angle)
	{
		double angle1;
		// stateA always stays odd, so the regular conversion is taken
		final int step = stateA + 23;
		stateB = step % 128;
		if (step % 2 != 0) {
			angle1 = angle - 180.0;
			angle1 += Math.PI;
		} else {
			// Radians are degrees divided by 180 and then multiplied by π, so 180.0 gives π.
			angle1 = angle / 180.0;
			angle1 *= Math.PI;
		}
		return angle1;
	}

	@Override
	String
	getFormatString(final int precision)
	{
		final StringBuilder builder = new StringBuilder();
		final long cpuTime = android.os.Process.getElapsedCpuTime();
		final Object[] prefix = new Object[1];
		// decodeSymbol stores the fragment in prefix[0], which must be filled before the cast
		// below reads it.
		decodeSymbol((char) (5260 - Color.argb(0, 0, 0, 0)),
			2 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
			1 - Long.signum(cpuTime),
			prefix);
		builder.append(((String) prefix[0]).intern()).append(precision);
		final long cpuTime1 = android.os.Process.getElapsedCpuTime();
		final Object[] suffix = new Object[1];
		decodeSymbol((char) (34490 - TextUtils.getCapsMode("", 0, 0)),
			Long.signum(cpuTime1) + 1,
			(ViewConfiguration.getTouchSlop() >> 8) + 2,
			suffix);
		// For precision 3 the result is the prefix, then the digit 3, then the suffix and °.
		final String sb = builder
		.append(((String) suffix[0]).intern())
		.append('°')
		.toString();
		// stateB is even, so stateA stays odd for the next conversion.
		final int step = stateB + 87;
		stateA = step % 128;
		return sb;
	}

	private static int counterA;

	private static int counterB;

	/**
	 * decodeSymbol reads source characters from here at offset plus the current position.
	 */
	private static char[] symbolData;

	/**
	 * Passed unchanged to the mixing helper for every character.
	 */
	private static long seed;

	private static int stateA;

	private static int stateB;

	static {
		counterA = 0;
		counterB = 1;
		stateA = 1;
		stateB = 0;
		symbolData = new char[] {};
		seed = 6194002518820900464L;
	}

	// Decodes a hidden string through reflectively loaded helper methods.
	private static void
	decodeSymbol(final char code, final int length, final int offset, final Object[] decodedString)
	{
		// The loop counter lives in cursor.index, and only the reflective advance helper moves it,
		// so each pass ends only if that helper steps the index forward.
		final DecodeCursor cursor = new DecodeCursor();
		final long[] ticks = new long[length];
		cursor.index = 0;
		int step = counterB + 61;
		counterA = step % 128;
		Throwable failure;
		while (true) {
			final int position = cursor.index;
			// Once all positions hold mixed values, a second pass turns each long into a char. The
			// cast keeps only its low 16 bits.
			if (position >= length) {
				final char[] chars = new char[length];
				cursor.index = 0;
				while (true) {
					final int index = cursor.index;
					if (index >= length) {
						decodedString[0] = new String(chars);
						return;
					}
					step = counterB + 49;
					counterA = step % 128;
					chars[index] = (char) ticks[index];
					try {
						final Map methodCache = ReflectionCache.methodCache;
						// Each helper is looked up once under an integer key and cached in the
						// shared map, so later calls skip loadClass. Both passes share key
						// 483003341.
						Object advance = methodCache.get(483003341);
						if (advance == null) {
							advance = ((Class) ReflectionCache.loadClass(6532 - Color.green(0),
								(char) (32525 - (ViewConfiguration.getDoubleTapTimeout() >> 16)),
								Color.alpha(0) + 64)).getMethod("", Object.class, Object.class);
							methodCache.put(483003341, advance);
						}
						((Method) advance).invoke(null, cursor, cursor);
					} catch (Throwable e) {
						failure = e;
						break;
					}
				}
				break;
			}
			// First pass: the source char is mapped to a long, then mixed with the cursor index,
			// seed and code before being stored in ticks.
			final char symbol = symbolData[offset + position];
			Map methodCache;
			long value;
			try {
				methodCache = ReflectionCache.methodCache;
				Object transform = methodCache.get(880731127);
				if (transform == null) {
					final int classId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 5306;
					final float scrollFriction = ViewConfiguration.getScrollFriction();
					transform = ((Class) ReflectionCache.loadClass(classId,
						(char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 36835),
						View.combineMeasuredStates(0, 0) + 65)).getMethod("", int.class);
					methodCache.put(880731127, transform);
				}
				// The (Long) cast requires the helper to return a boxed Long.
				value = (Long) ((Method) transform).invoke(null, (int) symbol);
			} catch (Throwable e) {
				failure = e;
				break;
			}
			final long index = cursor.index;
			final long mixSeed = seed;
			long mixed;
			try {
				Object mix = methodCache.get(724185825);
				if (mix == null) {
					final Class loaded = (Class) ReflectionCache.loadClass(7825
						- (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
						(char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1),
						(ViewConfiguration.getDoubleTapTimeout() >> 16) + 65);
					mix = loaded.getMethod("", long.class, long.class, long.class, int.class);
					methodCache.put(724185825, mix);
				}
				mixed = (Long) ((Method) mix).invoke(null, value, index, mixSeed, (int) code);
			} catch (Throwable e) {
				failure = e;
				break;
			}
			ticks[position] = mixed;
			try {
				Object advance = methodCache.get(483003341);
				if (advance == null) {
					final long threadTime = SystemClock.currentThreadTimeMillis();
					advance = ((Class) ReflectionCache.loadClass(Long.compare(threadTime, -1L) + 6531,
						(char) (TextUtils.getOffsetBefore("", 0) + 32525),
						64 - View.getDefaultSize(0, 0))).getMethod("", Object.class, Object.class);
					methodCache.put(483003341, advance);
				}
				((Method) advance).invoke(null, cursor, cursor);
			} catch (Throwable e) {
				failure = e;
				break;
			}
		}
		// Method.invoke wraps exceptions thrown by the helper in InvocationTargetException, so the
		// cause is unwrapped when present and thrown as is.
		final Throwable cause = failure.getCause();
		throw AngleTypeDegree.<RuntimeException>rethrow(cause != null ? cause : failure);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}
