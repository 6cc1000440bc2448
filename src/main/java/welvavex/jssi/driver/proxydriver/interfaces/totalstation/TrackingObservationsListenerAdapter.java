/*
 * Bridges observation events from the wrapped proxy to one public ITrackingObservationsListener.
 * observationTracked converts the proxy's observation container and builds a
 * TrackingObservationsEvent that carries either the observations or the conversion error. It then
 * calls the listener while holding the owning SsiTracking's observationsHandler lock. A listener
 * exception is not passed back to the proxy but logged. The log tag and message prefix are
 * produced at that moment by decode, which resolves its helper methods reflectively and caches
 * them in ReflectionCache.methodCache. rethrow lets decode surface any throwable without declaring
 * it.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITrackingObservationsListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TrackingObservationsEventProxy;
import welvavex.jssi.interfaces.totalstation.observations.ITrackingObservationsListener;
import welvavex.jssi.interfaces.totalstation.observations.InvalidTrackingObservationsException;
import welvavex.jssi.interfaces.totalstation.observations.TSObservationContainer;
import welvavex.jssi.interfaces.totalstation.observations.TrackingObservationsEvent;
import welvavex.jssi.internal.DecodeState;
import welvavex.jssi.util.Log;

final class TrackingObservationsListenerAdapter extends ITrackingObservationsListenerProxy {

	/**
	 * Static counters kept below 128 by % 128, rewritten during decode and shared by all instances
	 * and calls.
	 */
	private static int branchState;
	private static int branchToggle = 1;
	/**
	 * Combined with a fixed constant and XORed into every value the first decode loop produces; it
	 * is never reassigned.
	 */
	private static long decodeKey = 7286450587093174924L;

	/**
	 * Gives access to handler.owner, whose observationsHandler is the lock held while the listener
	 * runs.
	 */
	private TrackingObservationsListenerHandler handler;
	private ITrackingObservationsListener listener;

	TrackingObservationsListenerAdapter(TrackingObservationsListenerHandler handler, ITrackingObservationsListener listener) {
		super();
		this.handler = handler;
		this.listener = listener;
	}

	// Decodes an obfuscated string into result[0] through reflectively loaded helper methods.
	private static void decode(String encoded, int key, Object[] result) {
		try {
			char[] chars;
			if (encoded != null) {
				branchToggle = (branchState + 73) % 128;
				chars = encoded.toCharArray();
			} else {
				chars = null;
			}
			// The loops never increment state.index themselves, so their progress depends on the
			// reflectively invoked helpers, which receive this state object as arguments.
			DecodeState state = new DecodeState();
			state.key = key;
			int length = chars.length;
			long[] values = new long[length];
			state.index = 0;
			Throwable failure;
			decoding: {
				while (state.index < chars.length) {
					int index = state.index;
					branchState = (branchToggle + 77) % 128;
					char current = chars[index];
					Map methodCache;
					long value;
					try {
						Object[] args = {(int) current, state, state};
						methodCache = ReflectionCache.methodCache;
						// Each helper Method is looked up once under a fixed integer key and then
						// reused from the shared cache; its class is located by
						// ReflectionCache.loadClass from arguments built with platform calls.
						Object method = methodCache.get(384477832);
						if (method == null) {
							int classId = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 6467;
							char classKey = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
							double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
							method = ((Class) ReflectionCache.loadClass(classId, classKey,
									65 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)))
									.getMethod("", int.class, Object.class, Object.class);
							methodCache.put(384477832, method);
						}
						// The first helper turns one char, together with the state, into a long
						// that is stored at the same index.
						value = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break decoding;
					}
					values[index] = value ^ (decodeKey ^ 0x2bd551ec2c2ad9a1L);
					try {
						Object[] args = {state, state};
						Object method = methodCache.get(775407261);
						if (method == null) {
							int classId = 6403 - (android.os.Process.myTid() >> 22);
							method = ((Class) ReflectionCache.loadClass(classId,
									(char) (45470 - Long.signum(SystemClock.elapsedRealtime())),
									Color.alpha(0) + 64)).getMethod("", Object.class, Object.class);
							methodCache.put(775407261, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break decoding;
					}
				}
				// The second pass narrows each stored long back to a char at the same position and
				// builds the result string from them.
				char[] decoded = new char[length];
				state.index = 0;
				branchState = (branchToggle + 11) % 128;
				while (state.index < chars.length) {
					int index = state.index;
					int next = branchState + 15;
					branchToggle = next % 128;
					if (next % 2 == 0) {
						decoded[index] = (char) values[index];
						try {
							Object[] args = {state, state};
							Map methodCache = ReflectionCache.methodCache;
							Object method = methodCache.get(775407261);
							if (method == null) {
								method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollDefaultDelay() >> 16) + 6403,
										(char) (Gravity.getAbsoluteGravity(0, 0) + 45469),
										Color.rgb(0, 0, 0) + 16777280)).getMethod("", Object.class, Object.class);
								methodCache.put(775407261, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable e) {
							failure = e;
							break decoding;
						}
						throw new NullPointerException();
					}
					decoded[index] = (char) values[index];
					try {
						Object[] args = {state, state};
						Map methodCache = ReflectionCache.methodCache;
						Object method = methodCache.get(775407261);
						if (method == null) {
							int classId = ImageFormat.getBitsPerPixel(0) + 6404;
							float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
							method = ((Class) ReflectionCache.loadClass(classId,
									(char) ((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 45469),
									View.resolveSizeAndState(0, 0, 0) + 64)).getMethod("", Object.class, Object.class);
							methodCache.put(775407261, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break decoding;
					}
				}
				result[0] = new String(decoded);
				return;
			}
			// Method.invoke wraps exceptions thrown by a helper in InvocationTargetException, so
			// the cause is thrown when present and callers see the helper's own exception.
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
	public final void observationTracked(TrackingObservationsEventProxy tsevent) {
		TrackingObservationsEvent trackingObservationsEvent = null;
		// A container that fails conversion still produces an event carrying the
		// InvalidTrackingObservationsException, so the listener hears about bad observations too;
		// other exceptions from the conversion are not caught here.
		try {
			TSObservationContainer observations = SsiMeasurement.toObservationContainer(tsevent.getObservationContainer());
			trackingObservationsEvent = new TrackingObservationsEvent(this, observations);
		} catch (InvalidTrackingObservationsException invalidTrackingObservationsException) {
			trackingObservationsEvent = new TrackingObservationsEvent(this, invalidTrackingObservationsException);
		}
		// Locking the owner's observationsHandler serializes calls to observation listeners of the
		// same SsiTracking and also excludes any code that synchronizes on that map.
		synchronized(handler.owner.observationsHandler) {
			try {
				listener.observationTracked(trackingObservationsEvent);
			} catch (Exception exception) {
				int tagKey = Long.signum(SystemClock.elapsedRealtime()) + 36820;
				Object[] tagHolder = new Object[1];
				// Tag and message prefix are rebuilt by decode on every failure, and intern makes
				// repeated results share one String.
				decode("", tagKey, tagHolder);
				String tag = ((String) tagHolder[0]).intern();
				int messageKey = 37 - (ViewConfiguration.getEdgeSlop() >> 16);
				Object[] messageHolder = new Object[1];
				decode("", messageKey, messageHolder);
				// A null exception message is replaced by an empty string, so the logged line ends
				// with the decoded prefix alone.
				Log.e(tag, ((String) messageHolder[0]).intern() + (exception.getMessage() == null ? "" : exception.getMessage()));
			}
		}
	}

	/**
	 * The unchecked cast to a type variable lets a checked Throwable leave without a throws
	 * clause; the RuntimeException return type only allows callers to write throw rethrow(...),
	 * and the method never returns normally.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
