/*
 * Keeps two listener lists for a positioning driver, one for GNSS observations and one for
 * streaming-state changes, and each list is guarded by synchronizing on the list object itself.
 * Concrete subclasses supply startPositioning, stopPositioning and
 * listSupportedPositioningParameterTypes; the begin methods run start and stop on an AsyncTask,
 * and isSupported checks membership in the supported list. Subclasses push data in through
 * reportObservation, which first hands the sensor and the observation to a static method found by
 * reflection and then fans a PositioningObservationEvent out to every position listener. If that
 * fails, the exception is sent to the sensor's reportError with two strings built by decodeText.
 * updateStreamingState stores the new state before it notifies the streaming listeners.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.positioning;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import welvavex.jssi.drivercommon.interfaces.SensorDiagnostics;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;
import welvavex.jssi.interfaces.StreamingState;
import welvavex.jssi.interfaces.StreamingStateChangedEvent;
import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationContainer;
import welvavex.jssi.interfaces.gnss.positioning.IPositionListener;
import welvavex.jssi.interfaces.gnss.positioning.ISsiPositioning;
import welvavex.jssi.interfaces.gnss.positioning.PositioningObservationEvent;
import welvavex.jssi.interfaces.gnss.positioning.PositioningParameterType;
import welvavex.jssi.interfaces.gnss.positioning.PositioningSettings;
import welvavex.jssi.internal.DecoderState;

public abstract class SsiPositioningBase implements ISsiPositioning {

	/**
	 * The sensor passed to the constructor. reportObservation casts it to SensorDiagnostics, and
	 * its errors are only reported when it really is one.
	 */
	private final ISensor sensor;
	
	public SsiPositioningBase(ISensor sensor) {
		this.sensor = sensor;
	}

	
	/**
	 * No duplicate check is made on add, so a listener added twice gets each observation twice.
	 * ArrayList.remove(Object) drops only its first matching entry, so removing it once still
	 * leaves one delivery.
	 */
	private List<IPositionListener> positionListeners = new ArrayList<IPositionListener>();

    /**
     * Listeners run on the caller's thread while the list lock is held. The loop walks a copy of
     * the list, so a listener that adds or removes a streaming listener from inside its callback
     * does not disturb it. One event object is shared by all listeners.
     */
    private void notifyStreamingStateChanged() {
        // The event captures the field's value at this moment, so updateStreamingState must assign
        // the field before calling here.
        final StreamingStateChangedEvent ssce = new StreamingStateChangedEvent(streamingState);
        synchronized (streamingListeners) {
            for (IStreamingStateChangedListener listener : new ArrayList<IStreamingStateChangedListener>(streamingListeners)) {
                listener.streamingStateChanged(ssce);
            }
        }
    }
    @Override
	public void addPositionListener(IPositionListener position) {
		synchronized (positionListeners) {
			positionListeners.add(position);
		}
	}

	@Override
	public void removePositionListener(IPositionListener position) {
		synchronized (positionListeners) {
			positionListeners.remove(position);
		}
	}

	/**
	 * Stays null until updateStreamingState first runs, so getStreamingState returns null before
	 * then.
	 */
	private StreamingState streamingState;
	
	/**
	 * Unlike the position list, this list holds each listener once, because add checks contains,
	 * which compares with equals.
	 */
	private ArrayList<IStreamingStateChangedListener> streamingListeners = 
			new ArrayList<IStreamingStateChangedListener>(); 
			
    @Override
	public void addStreamingStateChangedListener(
			IStreamingStateChangedListener streamingState) {
        synchronized (streamingListeners) {
            // Adding a listener that equals one already registered does nothing, so it is notified
            // once per change.
            if (!streamingListeners.contains(streamingState)) {
                streamingListeners.add(streamingState);
            }
        }		
	}

	@Override
	public void removeStreamingStateChangedListener(
			IStreamingStateChangedListener streamingState) {
        synchronized (streamingListeners) {
            // If the listener is absent this does nothing; otherwise the single stored entry is
            // removed.
            if (streamingListeners.contains(streamingState)) {
                streamingListeners.remove(streamingState);
            }
        }
	}

	/**
	 * Returns whatever updateStreamingState last stored, with no locking and no copying.
	 */
	@Override
	public StreamingState getStreamingState() {
		int step = scratchIndexB + 39;
		scratchIndexA = step % 128;
		if ((step % 2 != 0 ? 1 : 0) == 1) {
			throw null;
		}
		return streamingState;
	}

    /**
     * Returns at once. The settings become the task input and reach startPositioning unchanged on
     * the task's doWork path, and the callback is handed to AsyncTask together with the Void
     * result.
     */
    @Override
	public void beginStartPositioning(final PositioningSettings settings,
			AsyncCallback<Void> callback) {
		new AsyncTask<PositioningSettings, Void>(callback, settings) {
            @Override
            public Void doWork(final PositioningSettings input) {
            	startPositioning(input);
                return null;
            }
		}.start();
		int step = scratchIndexB + 21;
		scratchIndexA = step % 128;
		int parity = step % 2;
	}
	
    /**
     * Same pattern as beginStartPositioning, with a null input because stopPositioning takes no
     * arguments.
     */
    @Override
	public void beginStopPositioning(AsyncCallback<Void> callback) {
		new AsyncTask<Void, Void>(callback, null){
            @Override
            public Void doWork(final Void input) {
            	stopPositioning();
                return null;
            }
		}.start();
		int step = scratchIndexA + 83;
		scratchIndexB = step % 128;
		if ((step % 2 == 0 ? 3 : 33) != 3) {
			return;
		}
		int quotient = 77 / 0;
	}

	/**
	 * Nothing is cached: each call asks listSupportedPositioningParameterTypes again and uses its
	 * contains, so a subclass that changes that list changes the answer.
	 */
	@Override
	public boolean isSupported(PositioningParameterType key) {
		int step = scratchIndexA + 99;
		scratchIndexB = step % 128;
		int parity = step % 2;
		boolean contains = listSupportedPositioningParameterTypes().contains(key);
		int nextStep = scratchIndexA + 65;
		scratchIndexB = nextStep % 128;
		int nextParity = nextStep % 2;
		return contains;
	}
	
	
	/**
	 * Holds the position-listener lock for the whole call, including the reflective call and every
	 * listener callback. Add and remove on other threads wait until dispatch ends. The loop walks a
	 * copy of the list, so a listener may add or remove position listeners from its own callback.
	 */
	protected final void reportObservation(GNSSObservationContainer observation) {
		// The outer catch rethrows anything through sneakyThrow, so checked exceptions unwrapped
		// from the reflective call leave this method without a throws clause.
		try {
			synchronized (positionListeners) {
				try {
					// The cast sits inside the try. A sensor that is not SensorDiagnostics raises
					// ClassCastException, which the catch below takes, and the instanceof test
					// there then fails, so neither listeners nor reportError are called.
					SensorDiagnostics diagnostics = (SensorDiagnostics) sensor;
					try {
						// Argument order must match the parameter types given to getMethod:
						// SensorDiagnostics first, then the observation.
						Object[] args = {diagnostics, observation};
						Map methodCache = ReflectionCache.methodCache;
						// The Method is looked up once under a fixed key in the shared
						// ReflectionCache.methodCache. The first call loads the class and resolves
						// the static readFromParcel(SensorDiagnostics, GNSSObservationContainer),
						// and later calls reuse the cached entry.
						Object method = methodCache.get(-1587464267);
						if (method == null) {
							method = ((Class) ReflectionCache.loadClass(80
									- (ViewConfiguration.getMinimumFlingVelocity() >> 16),
									(char) (View.resolveSize(0, 0) + 58048),
									2467 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)))
									.getMethod("readFromParcel", SensorDiagnostics.class, GNSSObservationContainer.class);
							methodCache.put(-1587464267, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable e) {
						// invoke wraps the target's own exception in InvocationTargetException.
						// Unwrapping it means an Exception from readFromParcel reaches the catch
						// below and skips listener dispatch, while an Error goes on to the outer
						// catch.
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}

					// One event, whose source is this instance, is shared by every listener in
					// this dispatch.
					PositioningObservationEvent event = new PositioningObservationEvent(this, observation);

					// A listener that throws an Exception stops the loop: the listeners after it
					// miss this observation, and the exception goes to reportError.
					for (IPositionListener listener : new ArrayList<IPositionListener>(positionListeners)) {
						listener.onPostitionObservation(event);
					}
				} catch (Exception e) {
					if (sensor instanceof SensorDiagnostics) {
						SensorDiagnostics device = (SensorDiagnostics) sensor;
						if (device != null) {
							// These five fixed keys select the first string that decodeText
							// builds. The result is interned and used as reportError's first
							// argument.
							int lengthKey = (ViewConfiguration.getJumpTapTimeout() >> 16) - 77;
							int charKey = -464894586 + (ViewConfiguration.getTapTimeout() >> 16);
							short addend = (short) (KeyEvent.getMaxKeyCode() >> 16);
							byte mask = (byte) (Color.argb(0, 0, 0, 0) + 46);
							int offset = 994023772 + View.MeasureSpec.getSize(0);
							Object[] result = new Object[1];
							decodeText(lengthKey, charKey, addend, mask, offset, result);
							String text = ((String) result[0]).intern();
							// A second key set decodes the second reportError argument. The third
							// argument is the exception's message, which is null for exceptions
							// created without one.
							int secondLengthKey = -54 - Color.green(0);
							int secondCharKey = -448117343 + Color.rgb(0, 0, 0);
							short secondAddend = (short) Color.alpha(0);
							byte secondMask = (byte) (-26 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
							int secondOffset = 994023789 - (android.os.Process.myTid() >> 22);
							Object[] secondResult = new Object[1];
							decodeText(secondLengthKey, secondCharKey, secondAddend, secondMask, secondOffset, secondResult);
							device.reportError(text, ((String) secondResult[0]).intern(), e.getMessage());
						}
					}
				}
			}
		} catch (Throwable thrown) {
			// Errors, and anything thrown by reportError, leave here unchanged.
			throw sneakyThrow(thrown);
		}
	}
	
	/**
	 * Notifies even when the new state equals the old one, since no comparison is made. The field
	 * is written before notifyStreamingStateChanged, which reads it to build the event.
	 */
	protected final void updateStreamingState(StreamingState state) {
		int step = scratchIndexB + 59;
		scratchIndexA = step % 128;
		int parity = step % 2;
		streamingState = state;
        notifyStreamingStateChanged();
		int nextStep = scratchIndexB + 75;
		scratchIndexA = nextStep % 128;
		if ((nextStep % 2 != 0 ? 0 : 1) != 0) {
			return;
		}
		int quotient = 92 / 0;
	}

    private static int currentIndex = 1;
    private static int previousIndex;
    private static short[] shortTable;
    /**
     * Static tables and seeds read by decodeText and shared by every instance. byteTable and
     * shortTable supply the per-character entries, and seedA, seedB and seedC are keys passed into
     * the reflective helpers or mixed into indexes.
     */
    private static byte[] byteTable = {-98, 126, 115, -73, -107, 105, -105, -109, 106, -103, 103, -102, 104, 115, -117, -102, 76, -22, -95, 66, 104, 91, -94, 81, -96, -81, -90, 79, -73, -31, 8, -85, 90, -29, 9, -91, -87, 83, -83, 85, -91, -82, -71, 122, 91, -94, 81, -81, 82, -96, -69, 115, -73, 89, 81, -95, -91, 66, 66};
    private static int seedC = 489685647;
    private static int seedB = 109426717;
    private static int scratchIndexB = 1;
    private static int seedA = -1035608346;
    private static int scratchIndexA = 0;

    // Decodes an obfuscated string from the tables and stores it in out[0].
    private static void decodeText(int lengthKey, int charKey, short addend, byte mask, int offset, Object[] out) {
        // Any failure, including the ones captured inside the labeled block, is rethrown unchecked
        // through sneakyThrow.
        try {
            DecoderState cursor = new DecoderState();
            StringBuilder builder = new StringBuilder();
            int seed = seedB;
            Throwable failure;
            // Each reflective step that fails stores its Throwable in failure and breaks out of
            // this block. The code after the block unwraps an InvocationTargetException cause and
            // rethrows it, so only the success path reaches out[0].
            decode: {
                int length;
                try {
                    // The string length comes from the static helper u(int, int), called with
                    // lengthKey and seedB and cached under its own key.
                    Object[] args = new Object[2];
                    args[1] = seed;
                    args[0] = lengthKey;
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(-574321499);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 430,
                                (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                                63 - (ViewConfiguration.getScrollBarSize() >> 8));
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = type.getMethod("u", parameterTypes);
                        methodCache.put(-574321499, method);
                    }
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                int derived;
                // A length of -1 selects the path that rebuilds the length from the tables;
                // derived records that choice and later adds 1 to the start index.
                if (length == -1) {
                    derived = 1;
                } else {
                    derived = 0;
                }
                if (derived != 0) {
                    int counter = previousIndex + 9;
                    currentIndex = counter % 128;
                    if (counter % 2 == 0) {
                        throw null;
                    }
                    byte[] source = byteTable;
                    if (source != null) {
                        int count = source.length;
                        byte[] result = new byte[count];
                        int position = 0;
                        // Each byte of byteTable is passed through the static helper w(int), and
                        // the returned bytes fill a new array of the same size, which then
                        // replaces source.
                        while (position < count) {
                            int step = currentIndex + 63;
                            previousIndex = step % 128;
                            if (step % 2 != 0) {
                                byte filler = source[position];
                                byte converted;
                                try {
                                    Object[] args = {(int) filler};
                                    Map methodCache = ReflectionCache.methodCache;
                                    Object method = methodCache.get(1580686614);
                                    if (method == null) {
                                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        long elapsed = SystemClock.elapsedRealtimeNanos();
                                        method = ((Class) ReflectionCache.loadClass((fraction > 0.0F ? 1
                                                : fraction == 0.0F ? 0 : -1) + 5566,
                                                (char) ((elapsed < 0L ? -1
                                                : elapsed == 0L ? 0 : 1) - 1),
                                                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 65))
                                                .getMethod("w", int.class);
                                        methodCache.put(1580686614, method);
                                    }
                                    converted = (Byte) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                result[position] = converted;
                                position += 0;
                                continue;
                            }
                            byte filler = source[position];
                            byte converted;
                            try {
                                Object[] args = {(int) filler};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(1580686614);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(5566
                                            - View.resolveSizeAndState(0, 0, 0),
                                            (char) (-1 - TextUtils.indexOf("", '0', 0, 0)),
                                            (android.os.Process.myTid() >> 22) + 65)).getMethod("w", int.class);
                                    methodCache.put(1580686614, method);
                                }
                                converted = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            result[position] = converted;
                            position++;
                        }
                        source = result;
                    }
                    // With a converted table present, the length is recomputed from one byteTable
                    // entry whose index comes from u(offset, seedA). Otherwise the length is read
                    // from shortTable at a position derived from offset and seedA.
                    if (source != null) {
                        int step = currentIndex + 5;
                        previousIndex = step % 128;
                        int tagValue;
                        if ((step % 2 != 0 ? 0 : 1) != 0) {
                            byte[] bytes = byteTable;
                            int key = seedA;
                            int index;
                            try {
                                Object[] args = new Object[2];
                                args[1] = key;
                                args[0] = offset;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-574321499);
                                if (method == null) {
                                    int base = View.MeasureSpec.getMode(0) + 430;
                                    long uptime = SystemClock.uptimeMillis();
                                    Class type = (Class) ReflectionCache.loadClass(base,
                                            (char) (1 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1)),
                                            TextUtils.indexOf("", "", 0) + 63);
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = type.getMethod("u", parameterTypes);
                                    methodCache.put(-574321499, method);
                                }
                                index = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            tagValue = (byte) (int) (bytes[index] ^ 0x6f5138890685b842L)
                                    + (int) (seedB ^ 0x6f5138890685b842L);
                        } else {
                            byte[] bytes = byteTable;
                            int key = seedA;
                            int index;
                            try {
                                Object[] args = new Object[2];
                                args[1] = key;
                                args[0] = offset;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-574321499);
                                if (method == null) {
                                    float minVolume = AudioTrack.getMinVolume();
                                    Class type = (Class) ReflectionCache.loadClass((minVolume > 0.0F ? 1
                                            : minVolume == 0.0F ? 0 : -1) + 430, (char) Color.argb(0, 0, 0, 0),
                                            63 - (ViewConfiguration.getPressedStateDuration() >> 16));
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = type.getMethod("u", parameterTypes);
                                    methodCache.put(-574321499, method);
                                }
                                index = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            tagValue = (byte) (int) (bytes[index] | 0x6f5138890685b842L)
                                    << (int) (seedB ^ 0x6f5138890685b842L);
                        }
                        length = (byte) tagValue;
                    } else {
                        length = (short) ((short) (int) (shortTable[offset + (int) (seedA ^ 0x6f5138890685b842L)]
                                ^ 0x6f5138890685b842L)
                                + (int) (seedB ^ 0x6f5138890685b842L));
                        int step = previousIndex + 87;
                        currentIndex = step % 128;
                        int parity = step % 2;
                    }
                }
                // When length is zero or negative no characters are produced, and out[0] receives
                // an empty string.
                if (length > 0) {
                    cursor.index = offset + length - 2 + (int) (seedA ^ 0x6f5138890685b842L)
                            + ((derived != 0 ? 49 : 2) != 49 ? 0 : 1);
                    int key = SsiPositioningBase.seedC;
                    Object appended;
                    try {
                        // The static helper x(Object, int, int, Object) receives cursor, charKey,
                        // seedC and builder. Its return value is used as the builder, and
                        // cursor.current, as left after the call, becomes the first character.
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = key;
                        args[1] = charKey;
                        args[0] = cursor;
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(-406894043);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(6789 - KeyEvent.getDeadChar(0, 0),
                                    (char) (54523 - TextUtils.getOffsetAfter("", 0)),
                                    65 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                            Class[] parameterTypes = new Class[4];
                            parameterTypes[0] = Object.class;
                            parameterTypes[2] = parameterTypes[1] = int.class;
                            parameterTypes[3] = Object.class;
                            method = type.getMethod("x", parameterTypes);
                            methodCache.put(-406894043, method);
                        }
                        appended = ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break decode;
                    }
                    ((StringBuilder) appended).append(cursor.current);
                    cursor.previous = cursor.current;
                    byte[] working = byteTable;
                    // working is a XORed copy of byteTable. Its only effect below is to decide, by
                    // being non-null, that the loop reads byteTable rather than shortTable.
                    if ((working != null ? 64 : 97) == 64) {
                        int count = working.length;
                        byte[] result = new byte[count];
                        for (int k = 0; k < count; k++) {
                            result[k] = (byte) (int) (working[k] ^ 0x6f5138890685b842L);
                        }
                        working = result;
                    }
                    int useBytes;
                    if (working != null) {
                        int step = currentIndex + 79;
                        previousIndex = step % 128;
                        int parity = step % 2;
                        useBytes = 1;
                    } else {
                        useBytes = 0;
                    }
                    cursor.count = 1;
                    // Each further character is the previous one plus ((entry + addend) ^ mask),
                    // with the table read backwards through cursor.index--. With length 3, count
                    // runs 1 then 2, so the loop adds two characters to the first one, three in
                    // total.
                    while (cursor.count < length) {
                        if ((useBytes != 0 ? 18 : 3) != 18) {
                            short entry = (short) (int) (shortTable[cursor.index--] ^ 0x6f5138890685b842L);
                            cursor.current = (char) (cursor.previous + ((short) (entry + addend) ^ mask));
                            int step = currentIndex + 67;
                            previousIndex = step % 128;
                            int parity = step % 2;
                        } else {
                            byte entry = (byte) (int) (byteTable[cursor.index--]
                                    ^ 0x6f5138890685b842L);
                            cursor.current = (char) (cursor.previous + ((byte) (entry + addend) ^ mask));
                        }
                        builder.append(cursor.current);
                        cursor.previous = cursor.current;
                        cursor.count++;
                    }
                }
                // The builder now holds exactly length characters, or none when length was not
                // positive.
                out[0] = builder.toString();
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so the compiler accepts the throw.
        // The cast does nothing at run time, and the RuntimeException return type lets callers
        // write "throw sneakyThrow(x)" so that flow analysis sees the branch end.
        throw (T) thrown;
    }

}
