/*
 * Passes each correction data update from the driver proxy on to one wrapped listener as a
 * CorrectionDataReceivedEvent, under the lock of the map that created the proxy. If the listener
 * throws, the error is logged. The log tag and message text are built at run time by decode from
 * the static character table. decode resolves its helper methods by reflection through
 * ReflectionCache and caches them in the shared methodCache under fixed integer keys, so each
 * lookup is done once.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.rtk;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.gnss.CorrectionDataReceivedUpdateProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ICorrectionDataReceivedListenerProxy;
import welvavex.jssi.interfaces.gnss.rtk.CorrectionDataReceivedEvent;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataReceivedListener;
import welvavex.jssi.internal.DecodeCursor;
import welvavex.jssi.util.Log;

/**
 * Forwards correction data updates from the driver proxy to the wrapped listener
 */
final class CorrectionDataListenerProxy extends ICorrectionDataReceivedListenerProxy{

	/**
	 * Both counters are stepped on every decode call and reduced modulo 128, so they stay within 0
	 * to 127.
	 */
	private static int rollingCount;
	private static int rollingState = 1;
	private static char[] stringTable = {};
	/**
	 * Passed unchanged to the mixing method for every character, together with the position and
	 * the caller's key.
	 */
	private static long stringKey = -2644625452370116014L;

	private ICorrectionDataReceivedListener listener;
	/**
	 * The owning map, used as the lock in onCorrectionDataReceivedUpdate so that deliveries
	 * through proxies of the same map never overlap.
	 */
	private CorrectionDataListenerProxyMap outer;

	CorrectionDataListenerProxy(CorrectionDataListenerProxyMap outer, ICorrectionDataReceivedListener listener) {
		this.outer = outer;
		this.listener = listener;
	}

	// Decodes length characters of the string table, starting at offset, into result[0]
	private static void decode(char key, int length, int offset, Object[] result) {
		// Failures from the reflected calls leave the loops through failure and are rethrown at
		// the end, unwrapped by one level.
		try {
			DecodeCursor cursor = new DecodeCursor();
			long[] values = new long[length];
			cursor.position = 0;
			int counter = rollingCount + 19;
			rollingState = counter % 128;
			int remainder = counter % 2;
			Throwable failure;
			while (true) {
				int position = cursor.position;
				// This reads as "position >= length": once every slot of values is filled, the
				// second pass turns the longs into characters.
				if ((position < length ? 79 : 19) != 79) {
					char[] chars = new char[length];
					cursor.position = 0;
					int nextCounter = rollingState + 63;
					rollingCount = nextCounter % 128;
					int nextRemainder = nextCounter % 2;
					while (true) {
						int charPosition = cursor.position;
						// The string is returned only after all length characters have been copied
						// from values.
						if (charPosition >= length) {
							result[0] = new String(chars);
							return;
						}
						// Only the low 16 bits of each mixed long are kept as the character.
						chars[charPosition] = (char) (int) values[charPosition];
						try {
							Object[] args = {cursor, cursor};
							Map cache = ReflectionCache.methodCache;
							// A cached Method is used when present; otherwise it is looked up once
							// and stored under the same key, which the first pass also uses.
							Object method = cache.get(483003341);
							if (method == null) {
								int classId = (android.os.Process.myPid() >> 22) + 6532;
								long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
								method = ((Class) ReflectionCache.loadClass(classId,
										(char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
										+ 32524), Drawable.resolveOpacity(0, 0) + 64))
										.getMethod("", Object.class, Object.class);
								cache.put(483003341, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable thrown) {
							failure = thrown;
							break;
						}
					}
					break;
				}
				// Each step reads the next table character from offset onward, so a caller's
				// offset and length must fit inside stringTable.
				char encoded = stringTable[offset + position];
				Map cache;
				long decodedValue;
				try {
					Object[] args = {(int) encoded};
					cache = ReflectionCache.methodCache;
					Object method = cache.get(880731127);
					if (method == null) {
						method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getFadingEdgeLength()
								>> 16) + 5306, (char) (36835 - TextUtils.lastIndexOf("", '0')),
								65 - View.getDefaultSize(0, 0))).getMethod("", int.class);
						cache.put(880731127, method);
					}
					// The table character is first turned into a long by one reflected method.
					decodedValue = (Long) ((Method) method).invoke(null, args);
				} catch (Throwable thrown) {
					failure = thrown;
					break;
				}
				long index = cursor.position;
				long stringKey = CorrectionDataListenerProxy.stringKey;
				long mixedValue;
				try {
					Object[] args = new Object[4];
					args[3] = (int) key;
					args[2] = stringKey;
					args[1] = index;
					args[0] = decodedValue;
					Object method = cache.get(724185825);
					if (method == null) {
						int classId = TextUtils.indexOf("", "") + 7825;
						float pointLength = PointF.length(0.0F, 0.0F);
						Class decoderClass = (Class) ReflectionCache.loadClass(classId,
								(char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
								TextUtils.lastIndexOf("", '0', 0, 0) + 66);
						Class[] parameterTypes = new Class[4];
						Class<Long> longType = long.class;
						parameterTypes[0] = longType;
						parameterTypes[1] = longType;
						parameterTypes[2] = longType;
						parameterTypes[3] = int.class;
						method = decoderClass.getMethod("", parameterTypes);
						cache.put(724185825, method);
					}
					// That long is then combined with the cursor position, stringKey and the
					// caller's key by a second reflected method.
					mixedValue = (Long) ((Method) method).invoke(null, args);
				} catch (Throwable thrown) {
					failure = thrown;
					break;
				}
				values[position] = mixedValue;
				try {
					Object[] args = {cursor, cursor};
					Object method = cache.get(483003341);
					if (method == null) {
						method = ((Class) ReflectionCache.loadClass(6532
								- Color.red(0), (char) (32525 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)),
								(ViewConfiguration.getTapTimeout() >> 16) + 64))
								.getMethod("", Object.class, Object.class);
						cache.put(483003341, method);
					}
					((Method) method).invoke(null, args);
					// On success the cursor was advanced by the step method, so the loop moves to
					// the next position.
					continue;
				} catch (Throwable thrown) {
					failure = thrown;
				}
				break;
			}
			// Reflective invoke wraps errors thrown by the target, so its cause is rethrown when
			// present and the failure itself otherwise.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	@Override
	public final void onCorrectionDataReceivedUpdate(CorrectionDataReceivedUpdateProxy correctionDataReceivedUpdateProxy) {
		synchronized (outer) {
			try {
				// Listener code runs while the map's monitor is held.
				listener.onDataReceived(new CorrectionDataReceivedEvent( this, (int)correctionDataReceivedUpdateProxy.getReceivedBytes()));
			} catch (Exception e) {
				// The tag is decoded with key 0 and length 31 from offset 0, since each of these
				// platform calls returns 0 for these arguments.
				char tagKey = (char) Color.argb(0, 0, 0, 0);
				int tagLength = View.resolveSizeAndState(0, 0, 0) + 31;
				float complexToFloat = TypedValue.complexToFloat(0);
				int tagOffset = complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1;
				Object[] tagResult = new Object[1];
				decode(tagKey, tagLength, tagOffset, tagResult);
				String tag = ((String) tagResult[0]).intern();
				StringBuilder builder = new StringBuilder();
				// The message is decoded with key 46831 and length 43 (axisFromString("") gives
				// -1) from offset 31, right after the tag's characters.
				char messageKey = (char) (TextUtils.indexOf("", "") + 46831);
				int messageLength = MotionEvent.axisFromString("") + 44;
				int messageOffset = 31 - ExpandableListView.getPackedPositionGroup(0L);
				Object[] messageResult = new Object[1];
				decode(messageKey, messageLength, messageOffset, messageResult);
				// A null exception message adds nothing after the decoded prefix.
				Log.e(tag, builder.append(((String) messageResult[0]).intern())
						.append(e.getMessage() == null ? "" : e.getMessage()).toString());
			}
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased, so any throwable, checked or not, escapes without a throws clause.
		// The RuntimeException return type lets callers write "throw rethrow(x)" so the compiler
		// sees the path end.
		throw (T) thrown;
	}
}
