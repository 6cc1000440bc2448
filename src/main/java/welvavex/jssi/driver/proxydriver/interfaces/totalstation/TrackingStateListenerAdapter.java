/*
 * Bridges tracking-state changes from the wrapped proxy to one public
 * ITrackingStateChangedListener. trackingStateChanged maps the proxy's TrackingStateProxy back to
 * TrackingState through SsiTracking.trackingStateTable and wraps it in a
 * TrackingStateChangedEvent. It then calls the listener under the owner's stateHandler lock.
 * Listener exceptions are logged rather than propagated. The log tag and message prefix are built
 * by decode from the static encoded arrays and keys. decode reaches its helpers reflectively
 * through ReflectionCache and reports failures through rethrow.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITrackingStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TrackingStateChangedEventProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TrackingStateProxy;
import welvavex.jssi.interfaces.totalstation.observations.ITrackingStateChangedListener;
import welvavex.jssi.interfaces.totalstation.observations.TrackingStateChangedEvent;
import welvavex.jssi.internal.DecodeCursor;
import welvavex.jssi.util.Log;

final class TrackingStateListenerAdapter extends ITrackingStateChangedListenerProxy {

	/**
	 * Static counters kept below 128 by % 128, rewritten during decode and shared by all instances
	 * and calls.
	 */
	private static int branchState;
	private static int branchToggle = 1;
	/**
	 * cursorSeed, indexKey and lengthKey are never reassigned; decode passes them to its helpers
	 * or mixes them into its index and length arithmetic.
	 */
	private static int cursorSeed = 272034684;
	/**
	 * These are two alternative sources: decode reads encodedBytes when it is non-null and falls
	 * back to encodedShorts otherwise.
	 */
	private static short[] encodedShorts;
	private static int indexKey = 1883350086;
	private static int lengthKey = 109426747;
	private static byte[] encodedBytes = {};

	private TrackingStateListenerHandler handler;
	private ITrackingStateChangedListener listener;

	TrackingStateListenerAdapter(TrackingStateListenerHandler handler, ITrackingStateChangedListener listener) {
		super();
		this.handler = handler;
		this.listener = listener;
	}

	// Decodes an obfuscated string into result[0] through reflectively loaded helper methods.
	private static void decode(short offset, int start, byte mask, int seed, int lengthCode, Object[] result) {
		try {
			// The cursor holds the read position, the number of chars produced so far, and the
			// current and previous chars; the first char comes from a reflective helper, and each
			// later one is derived from the char before it.
			DecodeCursor cursor = new DecodeCursor();
			StringBuilder builder = new StringBuilder();
			int lengthKeyValue = lengthKey;
			Throwable failure;
			decoding: {
				int length;
				try {
					// The helper turns lengthCode and lengthKey into the string length; a result
					// of -1 means the length has to be read out of the encoded data below.
					Object[] args = {lengthCode, lengthKeyValue};
					Map methodCache = ReflectionCache.methodCache;
					Object method = methodCache.get(-574321499);
					if (method == null) {
						Class owner = (Class) ReflectionCache.loadClass(Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 429,
								(char) (ViewConfiguration.getJumpTapTimeout() >> 16),
								62 - ImageFormat.getBitsPerPixel(0));
						method = owner.getMethod("", int.class, int.class);
						methodCache.put(-574321499, method);
					}
					length = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable e) {
					failure = e;
					break decoding;
				}
				int fromBytes;
				// When the length comes from the data, fromBytes is 1, and it also shifts the
				// starting cursor position by one further on.
				if (length == -1) {
					branchToggle = (branchState + 45) % 128;
					fromBytes = 1;
				} else {
					fromBytes = 0;
				}
				if (fromBytes == 1) {
					int state = branchState;
					int next = state + 7;
					branchToggle = next % 128;
					byte[] data;
					converting: {
						if (next % 2 == 0) {
							throw new ArithmeticException("/ by zero");
						}
						data = encodedBytes;
						if (data == null) {
							break converting;
						}
						int count = data.length;
						byte[] bytes = new byte[count];
						branchToggle = (state + 53) % 128;
						// Each byte goes through a reflective helper into a fresh array, so
						// encodedBytes itself is left unchanged.
						for (int i = 0; i < count; i++) {
							byte encoded = data[i];
							byte value;
							try {
								Object[] args = {(int) encoded};
								Map methodCache = ReflectionCache.methodCache;
								Object method = methodCache.get(1580686614);
								if (method == null) {
									int classId = 5566 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
									method = ((Class) ReflectionCache.loadClass(classId,
											(char) (1 - Long.signum(SystemClock.elapsedRealtime())),
											65 - View.MeasureSpec.getSize(0))).getMethod("", int.class);
									methodCache.put(1580686614, method);
								}
								value = (Byte) ((Method) method).invoke(null, args);
							} catch (Throwable e) {
								failure = e;
								break decoding;
							}
							bytes[i] = value;
						}
						data = bytes;
					}
					if (data != null) {
						byte[] source = encodedBytes;
						int indexKeyValue = indexKey;
						int position;
						try {
							// A helper computes, from start and indexKey, the position of the
							// stored length in encodedBytes. Because the long constant is narrowed
							// to byte or short after the XOR, only its low 8 or 16 bits affect the
							// length.
							Object[] args = {start, indexKeyValue};
							Map methodCache = ReflectionCache.methodCache;
							Object method = methodCache.get(-574321499);
							if (method == null) {
								float minVolume = AudioTrack.getMinVolume();
								Class owner = (Class) ReflectionCache.loadClass(430
										- (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
										(char) (TextUtils.indexOf("", '0', 0, 0) + 1), Color.green(0) + 63);
								method = owner.getMethod("", int.class, int.class);
								methodCache.put(-574321499, method);
							}
							position = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							failure = e;
							break decoding;
						}
						length = (byte) ((byte) (int) (source[position] ^ 0x6f5138890685b842L)
								+ (int) (lengthKey ^ 0x6f5138890685b842L));
					} else {
						length = (short) ((short) (int) (encodedShorts[start
								+ (int) (indexKey ^ 0x6f5138890685b842L)]
								^ 0x6f5138890685b842L) + (int) (lengthKey ^ 0x6f5138890685b842L));
					}
				}
				// A length of zero or less skips all reading, so decode returns an empty string.
				if (length > 0) {
					// Reading starts at the computed end of the encoded run and walks backward,
					// because each element is read with position--.
					cursor.position = start + length - 2
							+ (int) (indexKey ^ 0x6f5138890685b842L) + fromBytes;
					int cursorSeedValue = cursorSeed;
					Object appended;
					try {
						// The helper receives the cursor, the seed, cursorSeed and the builder;
						// cursor.current is then appended to the StringBuilder it returns as the
						// first char.
						Object[] args = {cursor, seed, cursorSeedValue, builder};
						Map methodCache = ReflectionCache.methodCache;
						Object method = methodCache.get(-406894043);
						if (method == null) {
							Class owner = (Class) ReflectionCache.loadClass(6789
									- (ViewConfiguration.getKeyRepeatTimeout() >> 16),
									(char) (54523 - (KeyEvent.getMaxKeyCode() >> 16)),
									65 - Drawable.resolveOpacity(0, 0));
							method = owner.getMethod("", Object.class, int.class, int.class, Object.class);
							methodCache.put(-406894043, method);
						}
						appended = ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break decoding;
					}
					((StringBuilder) appended).append(cursor.current);
					cursor.previous = cursor.current;
					byte[] data = encodedBytes;
					if (data != null) {
						int count = data.length;
						byte[] bytes = new byte[count];
						for (int i = 0; i < count; i++) {
							branchToggle = (branchState + 73) % 128;
							bytes[i] = (byte) (int) (data[i] ^ 0x6f5138890685b842L);
						}
						data = bytes;
					}
					boolean fromData = data != null;
					cursor.count = 1;
					// Each further char is the previous char plus the narrowed element shifted by
					// offset and XORed with mask, so every char depends on all the chars before
					// it. count starts at 1 because the helper already produced the first char.
					while (cursor.count < length) {
						int next = branchToggle + 55;
						branchState = next % 128;
						if (next % 2 != 0) {
							throw new NullPointerException();
						}
						if (fromData) {
							byte encoded = (byte) (int) (encodedBytes[cursor.position--]
									^ 0x6f5138890685b842L);
							cursor.current = (char) (cursor.previous + ((byte) (encoded + offset) ^ mask));
						} else {
							short encoded = (short) (int) (encodedShorts[cursor.position--]
									^ 0x6f5138890685b842L);
							cursor.current = (char) (cursor.previous + ((short) (encoded + offset) ^ mask));
						}
						builder.append(cursor.current);
						cursor.previous = cursor.current;
						cursor.count++;
					}
				}
				result[0] = builder.toString();
				return;
			}
			// Method.invoke wraps exceptions thrown by a helper, so the cause is thrown when
			// present, otherwise the reflective failure itself.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public final void trackingStateChanged(TrackingStateChangedEventProxy tsevent) {
		TrackingStateProxy trackingState = tsevent.getTrackingState();
		// The shared table in SsiTracking performs the reverse mapping, so the enum pairs are
		// defined in one place for both directions.
		TrackingStateChangedEvent trackingStateChangedEvent = new TrackingStateChangedEvent(this, SsiTracking.trackingStateTable.mapValueToKey(trackingState));
		// Locking the owner's stateHandler serializes calls to state listeners of the same
		// SsiTracking.
		synchronized(handler.owner.stateHandler) {
			try {
				listener.trackingStateChanged(trackingStateChangedEvent);
			} catch (Exception exception) {
				short tagOffset = (short) (Long.signum(SystemClock.elapsedRealtimeNanos()) - 1);
				int tagStart = -1992563717 - TextUtils.indexOf("", '0', 0);
				byte tagMask = (byte) (Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 36);
				int tagSeed = -380850933 + TextUtils.getCapsMode("", 0, 0);
				float complexValue = TypedValue.complexToFloat(0);
				int tagLengthCode = -87 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1);
				Object[] tagHolder = new Object[1];
				// Each string needs six arguments: offset and mask shape every char, start and
				// lengthCode locate the data and give its length, and seed feeds the first-char
				// helper.
				decode(tagOffset, tagStart, tagMask, tagSeed, tagLengthCode, tagHolder);
				String tag = ((String) tagHolder[0]).intern();
				short messageOffset = (short) (-1 - TextUtils.indexOf("", '0', 0));
				int messageStart = TextUtils.lastIndexOf("", '0') - 1992563682;
				byte messageMask = (byte) (-18 - ExpandableListView.getPackedPositionType(0L));
				int messageSeed = -380850932 - Long.signum(SystemClock.uptimeMillis());
				int messageLengthCode = KeyEvent.normalizeMetaState(0) - 75;
				Object[] messageHolder = new Object[1];
				decode(messageOffset, messageStart, messageMask, messageSeed, messageLengthCode, messageHolder);
				// A null exception message is replaced by an empty string, so the logged line ends
				// with the decoded prefix alone.
				Log.e(tag, ((String) messageHolder[0]).intern() + (exception.getMessage() == null ? "" : exception.getMessage()));
			}
		}
	}

	/**
	 * The unchecked cast lets decode throw any Throwable without declaring it; the method never
	 * returns normally.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
