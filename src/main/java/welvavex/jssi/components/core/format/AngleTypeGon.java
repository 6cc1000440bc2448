/*
 * Converts between radians and gons, where a full turn is 400, and builds a display pattern of a
 * decoded prefix, the precision digits and a decoded suffix. decodeString makes each fragment in
 * stages. It shifts each character and maps it through a cached reflective helper, then can rotate
 * the result and reverse it. The static stateA and stateC follow a parity rule. stateA starts at 1
 * and is only reassigned in toRadians, from the even stateC plus 41, so it stays odd. Each parity
 * test therefore picks the standard formula, and getFormatString does not throw.
 */
package welvavex.jssi.components.core.format;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public class AngleTypeGon
extends AngleType {

	public AngleTypeGon()
	{
		super();
	}

	@Override
	double
	fromRadians(final double angle)
	{
		double angle1;
		// stateA always stays odd, so the regular conversion is taken
		final int step = stateA + 39;
		stateC = step % 128;
		if (step % 2 != 0) {
			angle1 = angle / 200.0;
			angle1 += Math.PI;
		} else {
			// Gons are radians times 200/π, so π/2 gives 100.0 and a full turn 400.0.
			angle1 = angle * 200.0;
			angle1 /= Math.PI;
		}
		return angle1;
	}

	@Override
	double
	toRadians(final double angle)
	{
		// stateA is odd, so step is even and the else branch runs; for stateA 1, step is 8.
		final int step = stateA + 7;
		int next = step % 128;
		stateC = next;
		double angle1;
		if (step % 2 != 0) {
			angle1 = angle - 200.0;
			angle1 += Math.PI;
		} else {
			// Radians are gons divided by 200 and then multiplied by π, so 100.0 gives π/2.
			angle1 = angle / 200.0;
			angle1 *= Math.PI;
		}
		// stateC is even, so adding 41 keeps stateA odd; 8 plus 41 gives 49.
		next += 41;
		stateA = next % 128;
		return angle1;
	}

	@Override
	String
	getFormatString(final int precision)
	{
		final StringBuilder builder = new StringBuilder();
		final Object[] prefix = new Object[1];
		// Each decodeString call fills its array's first slot, which is read right after; the
		// second call passes true, so its fragment is also reversed.
		decodeString(2 - ExpandableListView.getPackedPositionGroup(0L),
			"",
			1 - ExpandableListView.getPackedPositionChild(0L),
			false,
			Long.signum(SystemClock.elapsedRealtime()) + 217,
			prefix);
		builder.append(((String) prefix[0]).intern()).append(precision);
		final Object[] suffix = new Object[1];
		decodeString(ImageFormat.getBitsPerPixel(0) + 6,
			"",
			2 - (ViewConfiguration.getJumpTapTimeout() >> 16),
			true,
			Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)) + 269,
			suffix);
		final String sb = builder
		.append(((String) suffix[0]).intern())
		.toString();
		// Odd stateA plus 15 is even, so the throw is skipped and the pattern is returned.
		final int step = stateA + 15;
		stateC = step % 128;
		if (step % 2 != 0) {
			throw new java.lang.NullPointerException();
		}
		return sb;
	}

	private static int counterA;
	private static int counterB;
	private static int stateA;
	private static int stateC;
	/**
	 * Sent with every shifted character to the mapping helper.
	 */
	private static int key;


	static {
		counterA = 0;
		counterB = 1;
		stateA = 1;
		stateC = 0;
		key = 1519538061;
	}

	// Decodes a hidden string: shifts each char, maps it through a reflectively
	// loaded helper, then optionally rotates and reverses the result.
	private static void
	decodeString(final int length,
		final String text,
		final int offset,
		final boolean reverse,
		final int base,
		final Object[] decodedString)
	{
		int step = counterA + 5;
		counterB = step % 128;
		final char[] chars3;
		// With null text chars3 stays null, and any length above zero then fails on the first read
		// of chars3.
		if (text != null) {
			chars3 = text.toCharArray();
			step = counterB + 7;
			counterA = step % 128;
		} else {
			chars3 = null;
		}
		final DecodeState state = new DecodeState();
		// state.index is advanced only by the reflective advance helper, not by the loop itself,
		// so termination depends on that helper.
		char[] chars4 = new char[length];
		state.index = 0;
		Throwable failure;
label0:
		while (true) {
			final int position = state.index;
			if (position < length) {
				// Each source char is raised by base, and the cast to char wraps the sum at 65536.
				// state.current also keeps the unshifted char.
				final char shifted = chars4[position] = (char) (base + (state.current = chars3[position]));
				final int cipherKey = AngleTypeGon.key;
				Map methodCache;
				char decoded;
				try {
					methodCache = ReflectionCache.methodCache;
					Object transform = methodCache.get(-365151711);
					if (transform == null) {
						final int classId = (ViewConfiguration.getTapTimeout() >> 16) + 3626;
						final long cpuTime = android.os.Process.getElapsedCpuTime();
						final Class loaded = (Class) ReflectionCache.loadClass(classId,
							(char) (3095 - Long.signum(cpuTime)),
							63 - TextUtils.indexOf("", '0', 0));
						transform = loaded.getMethod("", int.class, int.class);
						methodCache.put(-365151711, transform);
					}
					// The helper must return a boxed Character, which replaces the shifted value
					// at this position.
					decoded = (Character) ((Method) transform).invoke(null, (int) shifted, cipherKey);
				} catch (Throwable e) {
					failure = e;
					break;
				}
				chars4[position] = decoded;
				try {
					Object advance = methodCache.get(1110071387);
					if (advance == null) {
						final long uptime = SystemClock.uptimeMillis();
						advance = ((Class) ReflectionCache.loadClass(4986 - Long.signum(uptime),
							(char) (AndroidCharacter.getMirror('0') - 48),
							TextUtils.indexOf("", "", 0) + 63)).getMethod("", Object.class, Object.class);
						methodCache.put(1110071387, advance);
					}
					((Method) advance).invoke(null, state, state);
				} catch (Throwable e) {
					failure = e;
					break;
				}
				step = counterA + 99;
				counterB = step % 128;
				continue;
			}
			// A positive offset rotates left by that many chars: the first offset chars move to
			// the end, so abcde with offset 2 becomes cdeab. An offset above length makes
			// arraycopy throw.
			if (offset > 0) {
				step = counterB + 105;
				counterA = step % 128;
				state.shift = offset;
				final char[] buf = new char[length];
				System.arraycopy(chars4, 0, buf, 0, length);
				System.arraycopy(buf, 0, chars4, length - state.shift, state.shift);
				System.arraycopy(buf, state.shift, chars4, 0, length - state.shift);
			}
			// The reverse pass reads chars4 from the end, so cdeab becomes baedc. buf replaces
			// chars4 only after every position is filled.
			if (reverse) {
				final char[] buf = new char[length];
				state.index = 0;
				while (true) {
					final int index = state.index;
					if (index >= length) {
						chars4 = buf;
						break;
					}
					step = counterB + 37;
					counterA = step % 128;
					buf[index] = chars4[length - index - 1];
					try {
						final Map methodCache = ReflectionCache.methodCache;
						Object advance = methodCache.get(1110071387);
						if (advance == null) {
							final int classId = 4985 - (android.os.Process.myPid() >> 22);
							final char salt = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
							final float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
							advance = ((Class) ReflectionCache.loadClass(classId, salt,
								63 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)))
								.getMethod("", Object.class, Object.class);
							methodCache.put(1110071387, advance);
						}
						((Method) advance).invoke(null, state, state);
					} catch (Throwable e) {
						failure = e;
						// Breaking to label0 leaves both loops at once and reaches the rethrow
						// with failure set.
						break label0;
					}
				}
			}
			decodedString[0] = new String(chars4);
			return;
		}
		// The cause from InvocationTargetException is unwrapped when present, so callers see the
		// helper's own exception.
		final Throwable cause = failure.getCause();
		throw AngleTypeGon.<RuntimeException>rethrow(cause != null ? cause : failure);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}
