/*
 * Forwards connection-state events from a communicator to a proxy listener, translating each state
 * through CommunicatorWrapper.stateMap. Any exception thrown while mapping or forwarding is caught
 * and logged, so it does not reach the communicator. The log tag and message prefix are built at
 * that point by decryptString. It reads characters from the static tables, gets a length and the
 * first character from static methods found by reflection and cached in
 * ReflectionCache.methodCache, and returns its text through a one-element array. The static
 * counters change only by modulo-128 arithmetic.
 */
package welvavex.jssi.internal;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.connection.ConnectionStateChangedEvent;
import welvavex.jssi.connection.IConnectionStateChangedListener;
import welvavex.jssi.driver.proxydriver.wrapped.IConnectionStateChangedListenerProxy;
import welvavex.jssi.util.Log;

final class ConnectionStateListenerAdapter implements IConnectionStateChangedListener {
	/**
	 * Short table that decryptString reads, from a descending position, when the reflective length
	 * is not -1.
	 */
	private static short encodedShorts[];
	/**
	 * keySeedB and keySeedC go to the reflective u method and, XORed with the 64-bit constant,
	 * offset table positions and the length.
	 */
	private static int keySeedB = -1574089710;
	private static int keySeedC = 109426802;
	/**
	 * loopGuardC starts at 1, so the first event computes 16 and takes the even branch.
	 */
	private static int loopGuardC = 1;
	private static int loopGuardD;
	/**
	 * Byte table that decryptString reads both through the reflective w method and by XOR with the
	 * 64-bit constant.
	 */
	private static byte[] encodedBytes = {-103, -121, -107, -3, -115, -102,
			-87, -12, -113, -114, -123, -103, -123, -79, -18, -3, -93, -7, -83, -15, -113, -106, -127, -99, -114, -121,
			-116, -113, -72, -118, -117, -66, 65, -80, 67, 74, -67, -86, 82, 0, -28, 77, -78, 69, -77, 19, -26, -68, 68,
			-72, 93, -103, 72, -74, 68, -84, -68, 69, 88, -89, -66, -71, -76, 72, -76, 96, -103, -84, 82, -88, 92, -96,
			-66, 65, -80, 76, -71, -74, -65, -66, 107, -75, 66, 66};
	private static int guardCounterB = 1;
	/**
	 * keySeedA is passed to the reflective x method that supplies the first character.
	 */
	private static int keySeedA = -1838477168;
	private static int guardCounterA;

	private ListenerBinder binder;
	/**
	 * Receives each translated state.
	 */
	private IConnectionStateChangedListenerProxy proxy;

	ConnectionStateListenerAdapter(ListenerBinder binder, IConnectionStateChangedListenerProxy proxy) {
		this.binder = binder;
		this.proxy = proxy;
	}

	/**
	 * Returns normally even when forwarding fails, because every exception is caught and logged.
	 */
	@Override
	public final void connectionStateChanged(ConnectionStateChangedEvent e) {
		// This is only a counter step: loopGuardD keeps (loopGuardC + 15) mod 128, and its parity
		// chooses between two branches that forward the same mapped state.
		int next = loopGuardC + 15;
		loopGuardD = next % 128;
		boolean oddPath = next % 2 != 0;
		Exception error;
		try {
			if (!oddPath) {
				proxy.onConnectionStateChanged(CommunicatorWrapper.stateMap.mapKeyToValue(e.getConnectionState()));
				return;
			}
			proxy.onConnectionStateChanged(CommunicatorWrapper.stateMap.mapKeyToValue(e.getConnectionState()));
			int unused = 35 / 0;
			return;
		} catch (Exception ex) {
			error = ex;
		}

		// Each argument is a constant adjusted by a platform call that gives a fixed result in
		// normal running. For example, normalizeMetaState(0) returns 0, so tagCount is 50.
		short tagCount = (short) (KeyEvent.normalizeMetaState(0) + 50);
		int tagStart = ImageFormat.getBitsPerPixel(0) + 1532431281;
		long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
		byte tagDelta = (byte) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
		int tagKey = 1796298615 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
		// Stays empty when the exception has no message.
		String detail = "";
		int tagStartA = -18 - TextUtils.indexOf("", '0', 0);
		Object[] tagOut = new Object[1];
		decryptString(tagCount, tagStart, tagDelta, tagKey, tagStartA, tagOut);
		// Interned, so tags from repeated failures share one String instance.
		String tag = ((String) tagOut[0]).intern();

		StringBuilder builder = new StringBuilder();
		// With a touch slop under 256 the shift gives 0, so prefixCount is 3.
		short prefixCount = (short) ((ViewConfiguration.getTouchSlop() >> 8) + 3);
		float scrollFriction = ViewConfiguration.getScrollFriction();
		int prefixStart = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1532431309;
		byte prefixDelta = (byte) View.combineMeasuredStates(0, 0);
		int prefixKey = (KeyEvent.getMaxKeyCode() >> 16) + 1796298615;
		long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
		int prefixStartA = 6 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
		Object[] prefixOut = new Object[1];
		decryptString(prefixCount, prefixStart, prefixDelta, prefixKey, prefixStartA, prefixOut);
		StringBuilder message = builder.append(((String) prefixOut[0]).intern());
		if (error.getMessage() != null) {
			detail = error.getMessage();
			int step = loopGuardD + 47;
			loopGuardC = step % 128;
		}
		// Logs the prefix followed by the exception message, or the prefix alone.
		Log.e(tag, message.append(detail).toString());
	}

	/**
	 * Builds a string into out[0]. A reflective u call gives the length, and -1 switches to the
	 * byte table. A reflective x call then sets the first character, and each later character is
	 * the previous one plus a table entry adjusted by count and delta. Any failure rethrows the
	 * underlying cause unchecked.
	 */
	private static void decryptString(short count, int startIndex, byte delta, int keyA, int startA, Object[] out) {
		DecoderState state = new DecoderState();
		StringBuilder sb = new StringBuilder();
		int seedC = keySeedC;
		Throwable error;
		decode:
		{
			int next;
			int length;
			try {
				// The method is found once, cached under a fixed integer key and reused on later
				// calls.
				Map cache = ReflectionCache.methodCache;
				Object method = cache.get(-574321499);
				if (method == null) {
					int classId = 430 - (ViewConfiguration.getLongPressTimeout() >> 16);
					float scrollFriction = ViewConfiguration.getScrollFriction();
					Class cls = (Class) ReflectionCache.loadClass(classId,
							(char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1),
							Gravity.getAbsoluteGravity(0, 0) + 63);
					Class[] types = new Class[2];
					// u takes two int parameters.
					types[1] = types[0] = int.class;
					method = cls.getMethod("u", types);
					cache.put(-574321499, method);
				}
				// A static call, made with a null receiver. A failed lookup or invoke jumps to the
				// rethrow code after the block.
				length = (Integer) ((Method) method).invoke(null, startA, seedC);
			} catch (Throwable t) {
				error = t;
				break decode;
			}

			// a length of -1 selects the byte table instead of the short table
			boolean useBytes = length == -1;
			if (!useBytes) {
				next = guardCounterA + 53;
				guardCounterB = next % 128;
			}

			if (useBytes) {
				byte[] bytes = encodedBytes;
				if (bytes != null) {
					int n = bytes.length;
					byte[] decoded = new byte[n];
					int j = 0;
					while (j < n) {
						next = guardCounterB + 41;
						guardCounterA = next % 128;
						if (next % 2 != 0) {
							byte raw = bytes[j];
							byte value;
							try {
								Map cache = ReflectionCache.methodCache;
								Object method = cache.get(1580686614);
								if (method == null) {
									method = ((Class) ReflectionCache.loadClass(5566 - TextUtils.indexOf("", ""),
											(char) View.resolveSizeAndState(0, 0, 0),
											(ViewConfiguration.getEdgeSlop() >> 16) + 65)).getMethod("w", int.class);
									cache.put(1580686614, method);
								}
								// Each raw byte is widened to int for w, and the result is unboxed
								// as a Byte.
								value = (Byte) ((Method) method).invoke(null, (int) raw);
							} catch (Throwable t) {
								error = t;
								break decode;
							}
							decoded[j] = value;
							j /= 1;
							continue;
						}
						byte raw = bytes[j];
						byte value;
						try {
							Map cache = ReflectionCache.methodCache;
							Object method = cache.get(1580686614);
							if (method == null) {
								long elapsedRealtime = SystemClock.elapsedRealtime();
								method = ((Class) ReflectionCache.loadClass(5567
										- (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
										(char) (-1 - ImageFormat.getBitsPerPixel(0)),
										65 - TextUtils.indexOf("", "", 0))).getMethod("w", int.class);
								cache.put(1580686614, method);
							}
							value = (Byte) ((Method) method).invoke(null, (int) raw);
						} catch (Throwable t) {
							error = t;
							break decode;
						}
						decoded[j] = value;
						j++;
					}
					// From here bytes holds the w-decoded copy, while encodedBytes itself is
					// unchanged.
					next = guardCounterB + 49;
					guardCounterA = next % 128;
					bytes = decoded;
				}
				if (bytes != null) {
					next = guardCounterA + 19;
					guardCounterB = next % 128;
					byte[] source = encodedBytes;
					int seedB = keySeedB;
					int index;
					try {
						Map cache = ReflectionCache.methodCache;
						Object method = cache.get(-574321499);
						if (method == null) {
							Class cls = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0, 0) + 431,
									(char) (ExpandableListView.getPackedPositionChild(0L) + 1),
									63 - (ViewConfiguration.getJumpTapTimeout() >> 16));
							Class[] types = new Class[2];
							types[1] = types[0] = int.class;
							method = cls.getMethod("u", types);
							cache.put(-574321499, method);
						}
						// Gives the table index of the byte that sets the length.
						index = (Integer) ((Method) method).invoke(null, startIndex, seedB);
					} catch (Throwable t) {
						error = t;
						break decode;
					}
					// The int casts keep the low 32 bits of each XOR with the 64-bit constant, and
					// the byte cast keeps the low 8 bits, so the length falls in -128 to 127.
					length = (byte) ((byte) (int) (source[index] ^ 0x6f5138890685b842L)
							+ (int) (keySeedC ^ 0x6f5138890685b842L));
				} else {
					// The short cast limits the length to -32768 to 32767.
					length = (short) ((short) (int) (encodedShorts[startIndex
							+ (int) (keySeedB ^ 0x6f5138890685b842L)]
							^ 0x6f5138890685b842L)
							+ (int) (keySeedC ^ 0x6f5138890685b842L));
				}
			}

			// A zero or negative length leaves sb empty, so out[0] becomes "".
			if (length > 0) {
				next = guardCounterA + 63;
				guardCounterB = next % 128;
				// Start of the backward read. For example, startIndex 10, length 4, a keySeedB
				// term of 0 and the byte path give 13, and the loop reads 13, 12 and 11.
				state.position = startIndex + length - 2
						+ (int) (keySeedB ^ 0x6f5138890685b842L)
						+ (useBytes ? 1 : 0);
				int seedA = keySeedA;
				Object first;
				try {
					Map cache = ReflectionCache.methodCache;
					Object method = cache.get(-406894043);
					if (method == null) {
						int classId = ExpandableListView.getPackedPositionGroup(0L) + 6789;
						float minVolume = AudioTrack.getMinVolume();
						Class cls = (Class) ReflectionCache.loadClass(classId,
								(char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 54523),
								64 - MotionEvent.axisFromString(""));
						Class[] types = new Class[4];
						types[0] = Object.class;
						types[2] = types[1] = int.class;
						types[3] = Object.class;
						method = cls.getMethod("x", types);
						cache.put(-406894043, method);
					}
					// x gets the state, keyA, keySeedA and sb, and the first character is then
					// taken from state.current.
					first = ((Method) method).invoke(null, state, keyA, seedA, sb);
				} catch (Throwable t) {
					error = t;
					break decode;
				}
				((StringBuilder) first).append(state.current);
				state.previous = state.current;
				byte[] bytes = encodedBytes;
				if (bytes != null) {
					int n = bytes.length;
					byte[] decoded = new byte[n];
					for (int j = 0; j < n; j++) {
						decoded[j] = (byte) (int) (bytes[j] ^ 0x6f5138890685b842L);
					}
					bytes = decoded;
				}
				// True whenever encodedBytes is non-null, and that selects the byte table for
				// every remaining character.
				boolean fromBytes = bytes != null;
				state.count = 1;
				// count starts at 1 because x supplied the first character, so length - 1 more are
				// read.
				while (state.count < length) {
					next = guardCounterB + 61;
					int low = next % 128;
					guardCounterA = low;
					if (fromBytes) {
						byte value = (byte) (int) (encodedBytes[state.position--] ^ 0x6f5138890685b842L);
						// This is a running sum. With previous 'A' (65), value + count of 3 and
						// delta 0, the next character is 68, 'D'.
						state.current = (char) (state.previous + ((byte) (value + count) ^ delta));
					} else {
						short value = (short) (int) (encodedShorts[state.position--] ^ 0x6f5138890685b842L);
						state.current = (char) (state.previous + ((short) (value + count) ^ delta));
						low++;
						guardCounterB = low % 128;
					}
					sb.append(state.current);
					state.previous = state.current;
					state.count++;
				}
			}
			out[0] = sb.toString();
			return;
		}
		// reflective failures are reported with their underlying cause
		Throwable cause = error.getCause();
		if (cause != null) {
			throw sneakyThrow(cause);
		}
		// With no cause, such as a failed class load, the throwable itself is rethrown.
		throw sneakyThrow(error);
	}

	/**
	 * The cast to T is erased, so any Throwable, including a checked one, escapes undeclared. The
	 * return type lets callers write throw sneakyThrow(...), but the method never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
