/*
 * Adapts the ISsiMeasurement interface onto the device-side ISsiMeasurementProxy held by the base
 * class: each call maps the caller's enums to proxy enums through static MappingTables, calls the
 * proxy, and maps the answer back. Observations and parameters coming from the proxy become user
 * objects through constructors that are looked up once and cached in ReflectionCache.methodCache.
 * Parameters going the other way are read through cached reflected getters and copied into fresh
 * proxy parameters that the proxy itself creates. beginMeasure and beginCancelMeasure wrap the
 * blocking measure and cancelMeasure in an AsyncTask. Listeners are wrapped by listenerHolder so
 * that proxy state changes reach them as MeasurementState values.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.SphericalAnglesProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.FieldCalibrationStatusProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IAngleAccuracyObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IAnglePrecisionObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IFieldCalibrationStatusObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IMeasurementParameterAngleProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IMeasurementParameterDistancePrecisionProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IMeasurementParameterDistanceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IMeasurementParameterEdmTimeoutProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IMeasurementParameterModeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IMeasurementParameterProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IMeasurementStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IObservationVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiMeasurementProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITSObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITiltObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITimeObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.MeasurementModeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.MeasurementModeVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.MeasurementParameterTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.MeasurementParameterTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.MeasurementParameterVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.MeasurementSettingsProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.MeasurementStateProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.MeasurementTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.MeasurementTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TSObservationContainerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TSObservationTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TiltStateProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.SphericalAngles;
import welvavex.jssi.interfaces.totalstation.observations.FieldCalibrationStatus;
import welvavex.jssi.interfaces.totalstation.observations.IMeasurementParameter;
import welvavex.jssi.interfaces.totalstation.observations.IMeasurementStateChangedListener;
import welvavex.jssi.interfaces.totalstation.observations.ISsiMeasurement;
import welvavex.jssi.interfaces.totalstation.observations.MeasurementParameterType;
import welvavex.jssi.interfaces.totalstation.observations.MeasurementParameterTypeGeneric;
import welvavex.jssi.interfaces.totalstation.observations.MeasurementSettings;
import welvavex.jssi.interfaces.totalstation.observations.MeasurementState;
import welvavex.jssi.interfaces.totalstation.observations.MeasurementType;
import welvavex.jssi.interfaces.totalstation.observations.TSObservationContainer;
import welvavex.jssi.interfaces.totalstation.tilt.TiltState;
import welvavex.jssi.internal.DecoderState;

/**
 * Every operation goes through the inherited proxy field, which the generic argument types as
 * ISsiMeasurementProxy. The only instance state of its own is the last settings built by measure
 * and the listener map.
 */
public class SsiMeasurement extends SsiInterfaceBase<ISsiMeasurementProxy> implements ISsiMeasurement {


    static int guardLimit = 0;
    static int guardIndex = 1;
    private static int guardCounterA = 0;
    private static int guardCounterB = 1;
    /**
     * Mixed into every decoded character in decodeString. It is assigned by the static initializer
     * below, which runs at class initialization, before any static method can be called.
     */
    private static long seed;

    static {
        // Static initializers run in textual order, so seed is set before the mapping tables are
        // built and before any decode can run.
        initSeed();
    }

    static void initSeed()
    {
        seed = 8963523824764211445L;
    }

    /**
     * Maps between user and proxy measurement types. mapKeyToValue goes from user to proxy, used
     * for settings and support queries. mapValueToKey goes from proxy to user, used when listing
     * supported types.
     */
    private static final MappingTable<MeasurementType, MeasurementTypeProxy> measurementTypeMap = new MappingTable<MeasurementType, MeasurementTypeProxy>() {
        @Override
        public final void fill() {
            add(MeasurementType.Angles, MeasurementTypeProxy.MT_Angles);
            add(MeasurementType.AnglesAndDistance, MeasurementTypeProxy.MT_AnglesAndDistance);
        }
    };

    /**
     * Used only when converting tilt observations. The proxy's tilt state is translated with
     * mapValueToKey before it is passed to the tilt observation constructor.
     */
    private static final MappingTable<TiltState, TiltStateProxy> tiltStateMap = new MappingTable<TiltState, TiltStateProxy>() {
        @Override
        public final void fill() {
            add(TiltState.Ok, TiltStateProxy.TS_Ok);
            add(TiltState.OutOfRange, TiltStateProxy.TS_OutOfRange);
            add(TiltState.Unknown, TiltStateProxy.TS_Unknown);
            add(TiltState.NeedsCalibration, TiltStateProxy.TS_NeedsCalibration);
            add(TiltState.NeedsCheck, TiltStateProxy.TS_NeedsCheck);
            add(TiltState.VibrationDetected, TiltStateProxy.TS_VibrationDetected);
        }
    };

    /**
     * Used only for field calibration status observations. The proxy status is turned into the
     * user enum before it becomes the single constructor argument.
     */
    private static final MappingTable<FieldCalibrationStatus, FieldCalibrationStatusProxy> fieldCalibrationStatusMap = new MappingTable<FieldCalibrationStatus, FieldCalibrationStatusProxy>() {
        @Override
        public final void fill() {
            add(FieldCalibrationStatus.AngleSensorNeedsCalibration, FieldCalibrationStatusProxy.FCS_AngleSensorNeedsCalibration);
            add(FieldCalibrationStatus.AngleSensorNeedsCheck, FieldCalibrationStatusProxy.FCS_AngleSensorNeedsCheck);
            add(FieldCalibrationStatus.Ok, FieldCalibrationStatusProxy.FCS_Ok);
            add(FieldCalibrationStatus.AngleSensorError, FieldCalibrationStatusProxy.FCS_AngleSensorError);
        }
    };

    /**
     * Not private, because the listener wrapper and GetMeasurementState both translate proxy
     * states through it. It holds the three states the proxy can report.
     */
    static final MappingTable<MeasurementState, MeasurementStateProxy> measurementStateMap = new MappingTable<MeasurementState, MeasurementStateProxy>() {
        @Override
        public final void fill() {
            add(MeasurementState.Cancelling, MeasurementStateProxy.MS_Cancelling);
            add(MeasurementState.Measuring, MeasurementStateProxy.MS_Measuring);
            add(MeasurementState.NotMeasuring, MeasurementStateProxy.MS_NotMeasuring);
        }
    };

    /**
     * Used in both directions by createMeasurementParameter, isMeasurementParameterSupported,
     * listSupportedMeasurementParameterTypes and toParameterProxy. PointList has a mapping here
     * but no branch in toParameter or toParameterProxy, so converting such a parameter ends in
     * their InvalidParameterException path.
     */
    private static final MappingTable<MeasurementParameterType, MeasurementParameterTypeProxy> measurementParameterTypeMap = new MappingTable<MeasurementParameterType, MeasurementParameterTypeProxy>() {
        @Override
        public final void fill() {
            add(MeasurementParameterType.DistancePrecision, MeasurementParameterTypeProxy.MPT_DistancePrecision);
            add(MeasurementParameterType.EdmTimeout, MeasurementParameterTypeProxy.MPT_EdmTimeout);
            add(MeasurementParameterType.Angle, MeasurementParameterTypeProxy.MPT_Angles);
            add(MeasurementParameterType.Mode, MeasurementParameterTypeProxy.MPT_Mode);
            add(MeasurementParameterType.Distance, MeasurementParameterTypeProxy.MPT_Distance);
            add(MeasurementParameterType.PointList, MeasurementParameterTypeProxy.MPT_PointList);
        }
    };

    static {
        int i = guardLimit + 105;
        guardIndex = i % 128;
        int i1 = i % 2;
    }


    /**
     * The sensor goes straight to SsiInterfaceBase. Nothing else is set up here; the listener map
     * and the null settings fields come from their initializers.
     */
    public SsiMeasurement(SensorBase sensorMixin) {
        super(sensorMixin);
    }

    /**
     * Reads the inherited proxy of the SsiMeasurement passed as objArr[0]. Any other object in
     * that slot makes the cast throw ClassCastException, and an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Object fetchProxy(Object[] objArr) {
        SsiMeasurement measurement = (SsiMeasurement) objArr[0];
        int i = guardIndex + 29;
        guardLimit = i % 128;
        int i1 = i % 2 != 0 ? 66 : 14;
        ISsiInterfaceProxy proxy = measurement.proxy;
        if (i1 != 14) {
            throw null;
        }
        return proxy;
    }

    /**
     * Static entry point taking an Object array and three ints. The ints are ignored, and the
     * array is handed unchanged to fetchProxy.
     */
    public static Object invokeFetchProxy(Object[] objArr, int i, int i1, int i2) {
        return fetchProxy(objArr);
    }

    /**
     * Replaced by a fresh list on every measure call and filled by toSettingsProxy. It holds every
     * parameter proxy placed into the settings passed to proxy.measure, so they stay referenced
     * after that call returns.
     */
    private ArrayList<IMeasurementParameterProxy> measurementParameterProxies;
    /**
     * The settings proxy built by the most recent measure call, stored before proxy.measure runs.
     */
    private MeasurementSettingsProxy measurementSettingsProxy;

    // Decodes an encoded string with the given key and stores the result in output[0].
    private static void decodeString(String input, int i, Object[] output) {
        try {
            // A null input leaves data null, so data.length throws NullPointerException. The outer
            // catch passes that on unchanged through rethrow.
            char[] data = input != null ? input.toCharArray() : null;
            // The DecoderState carries the key and the running index. The same object is handed to
            // both reflected helpers on every character, so they share and advance this state.
            DecoderState decoder = new DecoderState();
            decoder.key = i;
            int inputLen = data.length;
            // One long per input character holds the intermediate value of the first pass; the
            // second pass narrows it to a char.
            long[] cipher = new long[inputLen];
            decoder.index = 0;
            Throwable e;
            decode:
            {
                // The loop never changes decoder.index itself; it relies on the second reflected
                // helper to advance it. Without that advance the loop would not terminate.
                while (decoder.index < data.length) {
                    int index = decoder.index;
                    char c = data[index];
                    Map cache;
                    long value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = decoder;
                        args[1] = decoder;
                        args[0] = (int) c;
                        cache = ReflectionCache.methodCache;
                        // Looked up once under a fixed integer key in the shared methodCache.
                        // Later characters, and later calls, reuse the cached Method instead of
                        // resolving the class again.
                        Object method = cache.get(384477832);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(6467 - (ViewConfiguration.getTouchSlop() >> 8),
                                    (char) (ViewConfiguration.getScrollBarSize() >> 8),
                                    TextUtils.indexOf("", '0', 0, 0) + 66))
                                    .getMethod("", int.class, Object.class, Object.class);
                            cache.put(384477832, method);
                        }
                        // The helper is static (invoked with a null target) and receives the
                        // character code plus the decoder twice. Its Long result is unboxed here.
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        // A failure in either helper leaves the labeled block. Control goes to the
                        // cause-unwrapping code after it, and no output is written.
                        break decode;
                    }
                    // Each intermediate value is XORed with seed combined with a fixed constant
                    // before being stored at the same position.
                    cipher[index] = value ^ (seed ^ 0x2bd551ec2c2ad9a1L);
                    try {
                        Object[] args = {decoder, decoder};
                        // Same cache key as the advancing call in the second pass, so whichever
                        // pass resolves this helper first fills the cache for the other.
                        Object method = cache.get(775407261);
                        if (method == null) {
                            float maxVolume = AudioTrack.getMaxVolume();
                            int classId = 6404 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                            char classKey = (char) (TextUtils.lastIndexOf("", '0') + 45470);
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                    64 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(775407261, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break decode;
                    }
                }

                // Second pass: each stored long is cut down to a char at the same index, so the
                // output has exactly as many characters as the input.
                char[] chars = new char[inputLen];
                // Reset so that the second pass starts again from the first character. Otherwise
                // it would begin at data.length and produce nothing.
                decoder.index = 0;
                while (decoder.index < data.length) {
                    int index = decoder.index;
                    int i1 = guardCounterB + 89;
                    guardCounterA = i1 % 128;
                    if (i1 % 2 != 0) {
                        chars[index] = (char) (int) cipher[index];
                        try {
                            Object[] args = {decoder, decoder};
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(775407261);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(6403 - TextUtils.indexOf("", ""),
                                        (char) (45469 - (android.os.Process.getThreadPriority(0) + 20 >> 6)),
                                        64 - (ViewConfiguration.getPressedStateDuration() >> 16)))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(775407261, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            e = e1;
                            break decode;
                        }
                        int i2 = 23 / 0;
                    } else {
                        // Narrowing keeps only the low 16 bits of the long. The advancing helper
                        // is then called again to move decoder.index forward.
                        chars[index] = (char) (int) cipher[index];
                        try {
                            Object[] args = {decoder, decoder};
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(775407261);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(6403 - (ViewConfiguration.getTouchSlop() >> 8),
                                        (char) (45469 - View.MeasureSpec.getSize(0)),
                                        64 - TextUtils.indexOf("", "", 0)))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(775407261, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            e = e1;
                            break decode;
                        }
                    }
                    int i2 = guardCounterA + 63;
                    guardCounterB = i2 % 128;
                    int i3 = i2 % 2;
                }
                // The result is returned through the caller's one-element array rather than as a
                // return value. Callers read output[0] right after the call.
                output[0] = new String(chars);
                return;
            }
            // Method.invoke wraps an exception thrown inside the helper in
            // InvocationTargetException. The underlying cause is rethrown when present; otherwise
            // the throwable itself is rethrown.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared) {
            // Lets checked throwables from reflection leave a method that declares none, with the
            // original type intact.
            throw rethrow(undeclared);
        }
    }

    // The observation classes are resolved reflectively and their constructors cached by id.
    public static TSObservationContainer toObservationContainer(TSObservationContainerProxy containerProxy) {
        // Walks the proxy's observation vector by index. For each observation it chooses a branch
        // by observation type, reads the values from the typed proxy view, builds the matching
        // user observation and appends it. An empty vector yields an empty container.
        try {
            IObservationVector vector = containerProxy.getObservations();
            List observations = new ArrayList<>();
            for (int i = 0; i < vector.size(); i++) {
                int i1 = guardLimit + 33;
                guardIndex = i1 % 128;
                int i2 = i1 % 2;
                ITSObservationProxy observationProxy = vector.get(i);
                TSObservationTypeProxy observationType = observationProxy.getObservationType();
                Throwable e;
                // Any reflective failure in a branch leaves this block with e set. The whole
                // conversion then stops at the unwrap code, so no partial container is returned.
                convert:
                {
                    if (TSObservationTypeProxy.OT_AngleObservation == observationType) {
                        // The typed angle view is reached through a static accessor on
                        // ITSObservationProxy rather than a cast. The same pattern is used for
                        // every observation type below.
                        SphericalAnglesProxy angles = ITSObservationProxy.getAngleObservation(observationProxy).getAngles();
                        double horizontalAngle = angles.getHorizontalAngle();
                        double verticalAngle = angles.getVerticalAngle();
                        Object observation;
                        try {
                            // Argument order must match the constructor resolved below: horizontal
                            // first, then vertical, both as double. The boxed Doubles are unboxed
                            // by newInstance.
                            Object[] args = new Object[2];
                            args[1] = verticalAngle;
                            args[0] = horizontalAngle;
                            Map cache = ReflectionCache.methodCache;
                            // Each user observation class has its own fixed key in the shared
                            // cache. The class is resolved and its two-double constructor looked
                            // up only when this key is still empty.
                            Object constructor = cache.get(1223780707);
                            if (constructor == null) {
                                Class loadedClass = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 525,
                                        (char) (20611 - TextUtils.indexOf("", "", 0, 0)),
                                        (ViewConfiguration.getLongPressTimeout() >> 16) + 81);
                                Class[] types = new Class[2];
                                types[1] = types[0] = double.class;
                                constructor = loadedClass.getDeclaredConstructor(types);
                                cache.put(1223780707, constructor);
                            }
                            observation = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable e1) {
                            e = e1;
                            break convert;
                        }
                        // After a successful build, continue moves straight to the next
                        // observation, so at most one branch runs per element.
                        observations.add(observation);
                        continue;
                    }
                    // Precision observations carry horizontal and vertical precision and use the
                    // same two-double constructor shape as angles, under their own cache key.
                    if (TSObservationTypeProxy.OT_AngleObservationPrecision == observationType) {
                        IAnglePrecisionObservationProxy precisionObservation = ITSObservationProxy.getAnglePrecisionObservation(observationProxy);
                        double horizontalAnglePrecision = precisionObservation.getHorizontalAnglePrecision();
                        double verticalAnglePrecision = precisionObservation.getVerticalAnglePrecision();
                        Object observation;
                        try {
                            Object[] args = new Object[2];
                            args[1] = verticalAnglePrecision;
                            args[0] = horizontalAnglePrecision;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(193500350);
                            if (constructor == null) {
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                Class loadedClass = (Class) ReflectionCache.loadClass(83
                                        - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                        ViewConfiguration.getScrollDefaultDelay() >> 16,
                                        (char) Gravity.getAbsoluteGravity(0, 0));
                                Class[] types = new Class[2];
                                types[1] = types[0] = double.class;
                                constructor = loadedClass.getDeclaredConstructor(types);
                                cache.put(193500350, constructor);
                            }
                            observation = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable e1) {
                            e = e1;
                            break convert;
                        }
                        observations.add(observation);
                        continue;
                    }
                    // A distance observation has a single value, the slope distance, so its
                    // constructor takes one double.
                    if (TSObservationTypeProxy.OT_DistanceObservation == observationType) {
                        double slopeDistance = ITSObservationProxy.getDistanceObservation(observationProxy).getSlopeDistance();
                        Object observation;
                        try {
                            Object[] args = {slopeDistance};
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-900832597);
                            if (constructor == null) {
                                constructor = ((Class) ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() >> 16) + 97,
                                        159 - TextUtils.getOffsetBefore("", 0),
                                        (char) (ViewConfiguration.getTouchSlop() >> 8)))
                                        .getDeclaredConstructor(double.class);
                                cache.put(-900832597, constructor);
                            }
                            observation = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable e1) {
                            e = e1;
                            break convert;
                        }
                        observations.add(observation);
                        continue;
                    }
                    // Same single-double shape as the distance branch, carrying the slope distance
                    // precision under its own cache key.
                    if (TSObservationTypeProxy.OT_DistanceObservationPrecision == observationType) {
                        double slopeDistancePrecision = ITSObservationProxy.getDistancePrecisionObservation(observationProxy)
                                .getSlopeDistancePrecision();
                        Object observation;
                        try {
                            Object[] args = {slopeDistancePrecision};
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(1545594414);
                            if (constructor == null) {
                                int i3 = (android.os.Process.myPid() >> 22) + 95;
                                float minVolume = AudioTrack.getMinVolume();
                                constructor = ((Class) ReflectionCache.loadClass(i3,
                                        (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 256,
                                        (char) (22405 - Color.blue(0)))).getDeclaredConstructor(double.class);
                                cache.put(1545594414, constructor);
                            }
                            observation = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable e1) {
                            e = e1;
                            break convert;
                        }
                        observations.add(observation);
                        continue;
                    }
                    // The tilt constructor takes trunnion, sighting and the user TiltState, in
                    // that order. The state is translated through tiltStateMap before
                    // construction.
                    if (TSObservationTypeProxy.OT_TiltObservation == observationType) {
                        ITiltObservationProxy tiltObservation = ITSObservationProxy.getTiltObservation(observationProxy);
                        double trunnion = tiltObservation.getTrunnion();
                        double sighting = tiltObservation.getSighting();
                        TiltState state = tiltStateMap.mapValueToKey(tiltObservation.getState());
                        Object observation;
                        try {
                            Object[] args = new Object[3];
                            args[2] = state;
                            args[1] = sighting;
                            args[0] = trunnion;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(1651461108);
                            if (constructor == null) {
                                Class loadedClass = (Class) ReflectionCache.loadClass(MotionEvent.axisFromString("") + 1271,
                                        (char) View.resolveSize(0, 0), 92 - (ViewConfiguration.getTapTimeout() >> 16));
                                // Only the first two parameter types are double; the third is
                                // TiltState.class, matching the translated state placed in
                                // args[2].
                                Class[] types = new Class[3];
                                types[1] = types[0] = double.class;
                                types[2] = TiltState.class;
                                constructor = loadedClass.getDeclaredConstructor(types);
                                cache.put(1651461108, constructor);
                            }
                            observation = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable e1) {
                            e = e1;
                            break convert;
                        }
                        observations.add(observation);
                        continue;
                    }
                    if (TSObservationTypeProxy.OT_TimeObservation == observationType) {
                        ITimeObservationProxy timeObservation = ITSObservationProxy.getTimeObservation(observationProxy);
                        // getTimeUtc is treated as seconds and scaled to the milliseconds that
                        // Date expects, with any fraction of a millisecond cut off by the cast.
                        // For example, 12.3456 becomes 12345.6, which is stored as 12345 ms.
                        Date date = new Date((long) (timeObservation.getTimeUtc() * 1000.0d));
                        long tickCount = timeObservation.getTickCount();
                        Object observation;
                        try {
                            // The constructor is looked up as (Date, long). The date goes in first
                            // and the raw tick count second, boxed as a Long.
                            Object[] args = new Object[2];
                            args[1] = tickCount;
                            args[0] = date;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(143170644);
                            if (constructor == null) {
                                constructor = ((Class) ReflectionCache.loadClass(1362 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                        (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 48613),
                                        82 - View.MeasureSpec.getSize(0)))
                                        .getDeclaredConstructor(Date.class, long.class);
                                cache.put(143170644, constructor);
                            }
                            observation = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable e1) {
                            e = e1;
                            break convert;
                        }
                        observations.add(observation);
                        continue;
                    }
                    // Accuracy observations mirror the precision branch: horizontal then vertical
                    // accuracy passed to a two-double constructor under a separate cache key.
                    if (TSObservationTypeProxy.OT_AngleObservationAccuracy == observationType) {
                        IAngleAccuracyObservationProxy accuracyObservation = ITSObservationProxy.getAngleAccuracyObservation(observationProxy);
                        double horizontalAngleAccuracy = accuracyObservation.getHorizontalAngleAccuracy();
                        double verticalAngleAccuracy = accuracyObservation.getVerticalAngleAccuracy();
                        Object observation;
                        try {
                            Object[] args = new Object[2];
                            args[1] = verticalAngleAccuracy;
                            args[0] = horizontalAngleAccuracy;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-248315393);
                            if (constructor == null) {
                                Class loadedClass = (Class) ReflectionCache.loadClass(442 - ExpandableListView.getPackedPositionType(0L),
                                        (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                                        82 - View.resolveSizeAndState(0, 0, 0));
                                Class[] types = new Class[2];
                                types[1] = types[0] = double.class;
                                constructor = loadedClass.getDeclaredConstructor(types);
                                cache.put(-248315393, constructor);
                            }
                            observation = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable e1) {
                            e = e1;
                            break convert;
                        }
                        observations.add(observation);
                        continue;
                    }
                    // Single-double constructor for the slope distance accuracy, cached under its
                    // own key.
                    if (TSObservationTypeProxy.OT_DistanceObservationAccuracy == observationType) {
                        double slopeDistanceAccuracy = ITSObservationProxy.getDistanceAccuracyObservation(observationProxy)
                                .getSlopeDistanceAccuracy();
                        Object observation;
                        try {
                            Object[] args = {slopeDistanceAccuracy};
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-497443400);
                            if (constructor == null) {
                                int i3 = (KeyEvent.getMaxKeyCode() >> 16) + 77;
                                int i4 = AndroidCharacter.getMirror('0') + 34;
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                constructor = ((Class) ReflectionCache.loadClass(i3, i4,
                                        (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)
                                                + 28886))).getDeclaredConstructor(double.class);
                                cache.put(-497443400, constructor);
                            }
                            observation = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable e1) {
                            e = e1;
                            break convert;
                        }
                        observations.add(observation);
                        int i3 = guardLimit + 85;
                        guardIndex = i3 % 128;
                        int i4 = i3 % 2;
                        continue;
                    }
                    // The proxy calibration status is mapped to FieldCalibrationStatus first. The
                    // constructor is looked up with that enum type as its only parameter.
                    if (TSObservationTypeProxy.OT_FieldCalibrationStatus == observationType) {
                        IFieldCalibrationStatusObservationProxy fieldCalibrationObservation = ITSObservationProxy.getFieldCalibrationStatusObservation(observationProxy);
                        FieldCalibrationStatus status = fieldCalibrationStatusMap.mapValueToKey(fieldCalibrationObservation.getFieldCalibrationStatus());
                        Object observation;
                        try {
                            Object[] args = {status};
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(1439666859);
                            if (constructor == null) {
                                constructor = ((Class) ReflectionCache.loadClass(170 - AndroidCharacter.getMirror('0'),
                                        TextUtils.indexOf("", "", 0) + 351,
                                        (char) (28548 - (android.os.Process.myPid() >> 22))))
                                        .getDeclaredConstructor(FieldCalibrationStatus.class);
                                cache.put(1439666859, constructor);
                            }
                            observation = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable e1) {
                            e = e1;
                            break convert;
                        }
                        observations.add(observation);
                    }
                    // Reached after the calibration branch and also when no branch matched. An
                    // observation of any other type is therefore skipped without error and left
                    // out of the container.
                    continue;
                }
                // Failures from newInstance arrive wrapped in InvocationTargetException. The cause
                // thrown by the observation's constructor is rethrown in its place when there is
                // one.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The raw list holds the reflectively built observations in the same order as the
            // proxy vector, minus any skipped types.
            return new TSObservationContainer(observations);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }


    @Override
    public MeasurementState GetMeasurementState() {
        int i = guardIndex + 61;
        guardLimit = i % 128;
        if (i % 2 != 0) {
            measurementStateMap.mapValueToKey(SsiMeasurement.this.proxy.getMeasurementState());
            throw null;
        }
        // The proxy state is translated back through measurementStateMap, so callers only ever see
        // the user-side MeasurementState.
        MeasurementState fromValue = measurementStateMap.mapValueToKey(SsiMeasurement.this.proxy.getMeasurementState());
        int i2 = guardIndex + 123;
        guardLimit = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 41 / 0;
        }
        return fromValue;
    }

    @Override
    public void addMeasurementStateChangedListener(IMeasurementStateChangedListener listener) {
        // Locking on listenerHolder serializes additions with
        // removeMeasurementStateChangedListener, so the two never change the listener map at the
        // same time.
        synchronized (listenerHolder) {
            listenerHolder.addListener(listener);
        }
    }

    @Override
    public void beginCancelMeasure(AsyncCallback<Void> asyncCallback) {
        // No task argument is needed, so null is passed. doWork runs the blocking cancelMeasure
        // and returns null, which is the only value a Void callback can receive.
        new AsyncTask(asyncCallback, null) {
            @Override
            public final Object doWork(Object arg) {
                cancelMeasure();
                return null;
            }
        }.start();
        int i = guardLimit + 83;
        guardIndex = i % 128;
        if (i % 2 == 0) {
            int i2 = 14 / 0;
        }
    }

    @Override
    public void beginMeasure(MeasurementSettings measurementSettings, AsyncCallback<TSObservationContainer> asyncCallback) {
        // The settings travel as the task argument and are cast back inside doWork. The container
        // returned by measure becomes the result handed to the TSObservationContainer callback.
        new AsyncTask(asyncCallback, measurementSettings) {
            @Override
            public final Object doWork(Object arg) {
                return measure((MeasurementSettings) arg);
            }
        }.start();
        int i = guardIndex + 61;
        guardLimit = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void cancelMeasure() {
        int i = guardLimit + 61;
        guardIndex = i % 128;
        if (i % 2 == 0) {
            SsiMeasurement.this.proxy.cancelMeasure();
            throw null;
        }
        // Forwards straight to the proxy; beginCancelMeasure reaches this same method from its
        // task.
        SsiMeasurement.this.proxy.cancelMeasure();
    }

    @Override
    public IMeasurementParameter createMeasurementParameter(MeasurementParameterType measurementParameterType) {
        int i = guardIndex + 67;
        guardLimit = i % 128;
        int i1 = i % 2;
        // The user type is mapped to the proxy type, and the proxy creates a parameter already
        // filled with its current values. toParameter then copies those values and limits into a
        // user object. For example, a Mode request returns a user parameter built from the
        // device's supported modes.
        MeasurementParameterTypeProxy typeProxy = measurementParameterTypeMap.mapKeyToValue(measurementParameterType);
        IMeasurementParameter parameter = toParameter(SsiMeasurement.this.proxy.createMeasurementParameter(typeProxy));
        int i2 = guardIndex + 45;
        guardLimit = i2 % 128;
        int i3 = i2 % 2;
        return parameter;
    }

    @Override
    public boolean isMeasurementParameterSupported(MeasurementType measurementType, MeasurementParameterType measurementParameterType) {
        int i = guardLimit + 25;
        guardIndex = i % 128;
        if (i % 2 == 0) {
            SsiMeasurement.this.proxy.isMeasurementParameterSupported(measurementTypeMap.mapKeyToValue(measurementType), measurementParameterTypeMap.mapKeyToValue(measurementParameterType));
            throw null;
        }
        // Both enums are mapped to their proxy forms before the query, so the answer comes
        // entirely from the proxy.
        return SsiMeasurement.this.proxy.isMeasurementParameterSupported(measurementTypeMap.mapKeyToValue(measurementType), measurementParameterTypeMap.mapKeyToValue(measurementParameterType));
    }

    @Override
    public boolean isMeasurementTypeSupported(MeasurementType measurementType) {
        int i = guardLimit + 119;
        guardIndex = i % 128;
        boolean isMeasurementTypeSupported;
        if (i % 2 == 0) {
            isMeasurementTypeSupported = SsiMeasurement.this.proxy.isMeasurementTypeSupported(measurementTypeMap.mapKeyToValue(measurementType));
            int i1 = 19 / 0;
        } else {
            // The user type is mapped to its proxy form and the proxy's boolean is returned as is.
            isMeasurementTypeSupported = SsiMeasurement.this.proxy.isMeasurementTypeSupported(measurementTypeMap.mapKeyToValue(measurementType));
        }
        int i2 = guardLimit + 77;
        guardIndex = i2 % 128;
        int i3 = i2 % 2;
        return isMeasurementTypeSupported;
    }

    @Override
    public Collection<MeasurementParameterType> listSupportedMeasurementParameterTypes(MeasurementType measurementType) {
        // The proxy lists types for the mapped measurement type. Each entry is translated back in
        // order, and an empty vector gives an empty list.
        MeasurementParameterTypeVector vector = SsiMeasurement.this.proxy.listSupportedMeasurementParameterTypes(measurementTypeMap.mapKeyToValue(measurementType));
        List<MeasurementParameterType> arrayList = new ArrayList<>();
        int i = guardIndex + 15;
        guardLimit = i % 128;
        int i1 = i % 2;
        for (int i3 = 0; i3 < vector.size(); i3++) {
            int i4 = guardIndex + 103;
            guardLimit = i4 % 128;
            int i5 = i4 % 2;
            arrayList.add(measurementParameterTypeMap.mapValueToKey(vector.get(i3)));
        }
        return arrayList;
    }

    @Override
    public Collection<MeasurementType> listSupportedMeasurementTypes() {
        Collection<MeasurementType> arrayList = new ArrayList<>();
        MeasurementTypeVector vector = SsiMeasurement.this.proxy.listSupportedMeasurementTypes();
        int i = guardIndex + 47;
        guardLimit = i % 128;
        int i1 = i % 2;
        int i2 = 0;
        while (i2 < vector.size()) {
            int i3 = guardIndex + 121;
            guardLimit = i3 % 128;
            if (i3 % 2 != 0) {
                arrayList.add(measurementTypeMap.mapValueToKey(vector.get(i2)));
                i2 += 55;
                continue;
            }
            // Each proxy type is mapped back to a user MeasurementType and appended in the proxy's
            // order.
            arrayList.add(measurementTypeMap.mapValueToKey(vector.get(i2)));
            i2++;
        }
        return arrayList;
    }

    @Override
    public TSObservationContainer measure(MeasurementSettings measurementSettings) {
        // A fresh list is created for every call and handed to toSettingsProxy, which appends
        // every parameter proxy it creates. Storing it in the field keeps those proxies referenced
        // after this call.
        ArrayList arrayList = new ArrayList();
        this.measurementParameterProxies = arrayList;
        // The settings must be fully converted before the proxy measures. A conversion error, for
        // example an unsupported parameter type, throws here and no measurement is started.
        MeasurementSettingsProxy settingsProxy = toSettingsProxy(measurementSettings, this.proxy, arrayList);
        this.measurementSettingsProxy = settingsProxy;
        // The container the proxy returns is converted with toObservationContainer, so observation
        // types it does not know are left out of the result.
        TSObservationContainer measureContainer = toObservationContainer(SsiMeasurement.this.proxy.measure(settingsProxy));
        int i = guardIndex + 51;
        guardLimit = i % 128;
        int i1 = i % 2;
        return measureContainer;
    }

    @Override
    public void removeMeasurementStateChangedListener(IMeasurementStateChangedListener listener) {
        // Holds the same lock as addMeasurementStateChangedListener, keeping removal and addition
        // from overlapping.
        synchronized (listenerHolder) {
            listenerHolder.removeListener(listener);
        }
    }

    //////////////////////////////////////////////// Inner class

    /**
     * Wrapper that binds the user's listener to the internal representation.
     */
    private ListenerProxyMap<IMeasurementStateChangedListener, IMeasurementStateChangedListenerProxy> listenerHolder = new ListenerProxyMap<IMeasurementStateChangedListener, IMeasurementStateChangedListenerProxy>() {
        @Override
        protected IMeasurementStateChangedListenerProxy createProxy(final IMeasurementStateChangedListener IMeasurementStateChangedListener) {
            return new IMeasurementStateChangedListenerProxy() {
                public void onMeasurementStateChanged(MeasurementStateProxy state) {
                    IMeasurementStateChangedListener.onMeasurementStateChanged(measurementStateMap.mapValueToKey(state));
                }
            };
        }

        @Override
        protected void attachProxy(IMeasurementStateChangedListenerProxy listenerProxy) {
            // Registers the wrapping proxy listener with the device proxy; this is what makes
            // state changes reach the user listener.
            SsiMeasurement.this.proxy.addMeasurementStateChangedListener(listenerProxy);
        }

        @Override
        protected void detachProxy(IMeasurementStateChangedListenerProxy listenerProxy) {
            // Unregisters the same proxy listener object that attachProxy registered, so the user
            // listener stops receiving state changes.
            SsiMeasurement.this.proxy.removeMeasurementStateChangedListener(listenerProxy);
        }
    };

    //////////////////////////////////////////////// Sub-class mappings.

    private static MeasurementSettingsProxy toSettingsProxy(MeasurementSettings measurementSettings, ISsiMeasurementProxy iSsiMeasurementProxy, ArrayList<IMeasurementParameterProxy> measurementParameterProxies) {
        // The parameters are converted in the collection's iteration order. Each resulting proxy
        // is appended both to the caller's tracking list and to the vector that goes into the
        // settings. An empty collection gives settings with an empty parameter vector.
        Collection<IMeasurementParameter> measurementParameters = measurementSettings.getMeasurementParameters();
        // The measurement type is mapped to its proxy form once and combined with the parameter
        // vector when the settings proxy is constructed.
        MeasurementTypeProxy typeProxy = measurementTypeMap.mapKeyToValue(measurementSettings.getMeasurementType());
        MeasurementParameterVector vector = new MeasurementParameterVector();
        Iterator<IMeasurementParameter> it = measurementParameters.iterator();
        while (it.hasNext()) {
            // Each conversion asks the device proxy to create a new parameter of the matching
            // type. A failure for one parameter aborts the whole settings build.
            IMeasurementParameterProxy measurementParameterProxy = toParameterProxy(it.next(), iSsiMeasurementProxy);
            measurementParameterProxies.add(measurementParameterProxy);
            vector.add(measurementParameterProxy);
            int i = guardIndex + 107;
            guardLimit = i % 128;
            int i1 = i % 2;
        }
        MeasurementSettingsProxy measurementSettingsProxy = new MeasurementSettingsProxy(typeProxy, vector);
        int i = guardLimit + 61;
        guardIndex = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return measurementSettingsProxy;
    }

    /**
     * This converts a proxy parameter into a user parameter by pulling out the list of values assocated with a type
     * and then by instantiating a user parameter with those values.
     *
     * @param proxy Proxy parameter
     * @return User parameter
     */
    private static IMeasurementParameter toParameter(IMeasurementParameterProxy proxy) {
        try {
            int i = guardIndex + 105;
            guardLimit = i % 128;
            int i1 = i % 2;
            // The proxy parameter's type selects which typed view to read and which user
            // constructor to call. Each branch either returns a new user parameter or records a
            // failure in e.
            MeasurementParameterTypeProxy type = proxy.getMeasurementParameterType();
            Throwable e;
            convert:
            {
                if (MeasurementParameterTypeProxy.MPT_DistancePrecision == type) {
                    IMeasurementParameterDistancePrecisionProxy distancePrecision = IMeasurementParameterProxy.getMeasurementParameterDistancePrecision(proxy);
                    // The current standard deviation plus its allowed minimum and maximum are
                    // copied, so the user parameter carries the limits the device reported.
                    double standardDeviation = distancePrecision.getStandardDeviation();
                    double standardDeviationMinLimit = distancePrecision.getStandardDeviationMinLimit();
                    double standardDeviationMaxLimit = distancePrecision.getStandardDeviationMaxLimit();
                    try {
                        // Argument order is value, minimum limit, maximum limit, matching the
                        // three-double constructor resolved below under its own cache key.
                        Object[] args = new Object[3];
                        args[2] = standardDeviationMaxLimit;
                        args[1] = standardDeviationMinLimit;
                        args[0] = standardDeviation;
                        Map cache = ReflectionCache.methodCache;
                        Object constructor = cache.get(-531733307);
                        if (constructor == null) {
                            float maxVolume = AudioTrack.getMaxVolume();
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class loadedClass = (Class) ReflectionCache.loadClass(89
                                    - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                    (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 642,
                                    (char) (-1 - android.os.Process.getGidForName("")));
                            Class[] types = new Class[3];
                            Class<Double> doubleType = double.class;
                            types[0] = doubleType;
                            types[1] = doubleType;
                            types[2] = doubleType;
                            constructor = loadedClass.getDeclaredConstructor(types);
                            cache.put(-531733307, constructor);
                        }
                        return (IMeasurementParameter) ((Constructor) constructor).newInstance(args);
                    } catch (Throwable e1) {
                        // Unlike the observation code, this branch does not break the label. It
                        // falls out of the if-else chain, and control reaches the unwrap code the
                        // same way.
                        e = e1;
                    }
                } else if (MeasurementParameterTypeProxy.MPT_EdmTimeout == type) {
                    IMeasurementParameterEdmTimeoutProxy edmTimeout = IMeasurementParameterProxy.getMeasurementParameterEdmTimeout(proxy);
                    // The EDM timeout and its limits are ints, so this branch looks up a three-int
                    // constructor. The order is again value, minimum, maximum.
                    int timeout = edmTimeout.getEdmTimeout();
                    int timeoutMinLimit = edmTimeout.getEdmTimeoutMinLimit();
                    int timeoutMaxLimit = edmTimeout.getEdmTimeoutMaxLimit();
                    try {
                        Object[] args = new Object[3];
                        args[2] = timeoutMaxLimit;
                        args[1] = timeoutMinLimit;
                        args[0] = timeout;
                        Map cache = ReflectionCache.methodCache;
                        Object constructor = cache.get(-996059641);
                        if (constructor == null) {
                            Class loadedClass = (Class) ReflectionCache.loadClass((android.os.Process.myTid() >> 22) + 88,
                                    730 - ExpandableListView.getPackedPositionType(0L),
                                    (char) (51925 - View.combineMeasuredStates(0, 0)));
                            Class[] types = new Class[3];
                            Class<Integer> intType = int.class;
                            types[0] = intType;
                            types[1] = intType;
                            types[2] = intType;
                            constructor = loadedClass.getDeclaredConstructor(types);
                            cache.put(-996059641, constructor);
                        }
                        return (IMeasurementParameter) ((Constructor) constructor).newInstance(args);
                    } catch (Throwable e1) {
                        e = e1;
                    }
                } else if (MeasurementParameterTypeProxy.MPT_Angles == type) {
                    // getAngles is read twice, once per component, and the two values are packed
                    // into a user SphericalAngles. That object is the only constructor argument.
                    IMeasurementParameterAngleProxy angle = IMeasurementParameterProxy.getMeasurementParameterAngle(proxy);
                    double horizontalAngle = angle.getAngles().getHorizontalAngle();
                    double verticalAngle = angle.getAngles().getVerticalAngle();
                    SphericalAngles angles = new SphericalAngles(horizontalAngle, verticalAngle);
                    try {
                        Object[] args = {angles};
                        Map cache = ReflectionCache.methodCache;
                        Object constructor = cache.get(-1504452035);
                        if (constructor == null) {
                            constructor = ((Class) ReflectionCache.loadClass(84 - (byte) KeyEvent.getModifierMetaStateMask(),
                                    473 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                    (char) (39800 - View.combineMeasuredStates(0, 0))))
                                    .getDeclaredConstructor(SphericalAngles.class);
                            cache.put(-1504452035, constructor);
                        }
                        return (IMeasurementParameter) ((Constructor) constructor).newInstance(args);
                    } catch (Throwable e1) {
                        e = e1;
                    }
                } else {
                    if (MeasurementParameterTypeProxy.MPT_Distance == type) {
                        IMeasurementParameterDistanceProxy distance = IMeasurementParameterProxy.getMeasurementParameterDistance(proxy);
                        // Slope distance and tolerance become the two double arguments, in that
                        // order.
                        double slopeDistance = distance.getSlopeDistance();
                        double tolerance = distance.getTolerance();
                        IMeasurementParameter parameter;
                        try {
                            Object[] args = new Object[2];
                            args[1] = tolerance;
                            args[0] = slopeDistance;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(498084333);
                            if (constructor == null) {
                                int i2 = 84 - ExpandableListView.getPackedPositionType(0L);
                                float minVolume = AudioTrack.getMinVolume();
                                Class loadedClass = (Class) ReflectionCache.loadClass(i2,
                                        558 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                        (char) (21486 - KeyEvent.keyCodeFromString("")));
                                Class[] types = new Class[2];
                                types[1] = types[0] = double.class;
                                constructor = loadedClass.getDeclaredConstructor(types);
                                cache.put(498084333, constructor);
                            }
                            parameter = (IMeasurementParameter) ((Constructor) constructor).newInstance(args);
                        } catch (Throwable e1) {
                            e = e1;
                            break convert;
                        }
                        int i2 = guardIndex + 79;
                        guardLimit = i2 % 128;
                        if (i2 % 2 == 0) {
                            return parameter;
                        }
                        int i3 = 74 / 0;
                        return parameter;
                    }
                    // Every type without a branch above, PointList included, reaches this point.
                    // It throws InvalidParameterException with code -1, and the message is
                    // produced by decodeString with a computed key.
                    if (MeasurementParameterTypeProxy.MPT_Mode != type) {
                        int i2 = 58510 - ImageFormat.getBitsPerPixel(0);
                        Object[] dst = new Object[1];
                        SsiMeasurement.decodeString("", i2, dst);
                        String unknown = ((String) dst[0]).intern();
                        throw new InvalidParameterException(unknown, -1);
                    }
                    // Only the list of supported modes is passed on. The user parameter is built
                    // from that vector alone, through a constructor taking MeasurementModeVector.
                    MeasurementModeVector modes = IMeasurementParameterProxy.getMeasurementParameterMode(proxy).listSupportedMeasurementModes();
                    try {
                        Object[] args = {modes};
                        Map cache = ReflectionCache.methodCache;
                        Object constructor = cache.get(926242609);
                        if (constructor == null) {
                            constructor = ((Class) ReflectionCache.loadClass(105 - TextUtils.getOffsetBefore("", 0),
                                    View.MeasureSpec.getMode(0) + 818,
                                    (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 26355)))
                                    .getDeclaredConstructor(MeasurementModeVector.class);
                            cache.put(926242609, constructor);
                        }
                        return (IMeasurementParameter) ((Constructor) constructor).newInstance(args);
                    } catch (Throwable e1) {
                        e = e1;
                    }
                }
            }
            // Unwraps InvocationTargetException so the exception thrown by the user parameter's
            // constructor reaches the caller in its place.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Does the reverse of toParameter. The device proxy creates a blank parameter of the mapped
     * type, the value is read from the user parameter through a cached reflected getter and set on
     * the proxy parameter, and that proxy parameter is returned. Only the value is copied; the
     * limits come from whatever the proxy created.
     */
    private static IMeasurementParameterProxy toParameterProxy(IMeasurementParameter measurementParameter, ISsiMeasurementProxy iSsiMeasurementProxy) {
        try {
            int i = guardLimit + 1;
            guardIndex = i % 128;
            Throwable e;
            convert:
            {
                MeasurementParameterType type;
                notDistancePrecision:
                {
                    if (i % 2 == 0) {
                        type = measurementParameter.getMeasurementParameterType();
                        MeasurementParameterTypeGeneric<IMeasurementParameter> generic = MeasurementParameterType.DistancePrecision;
                        int i1 = 94 / 0;
                        if (generic != type) {
                            break notDistancePrecision;
                        }
                    } else {
                        // The type read from the user parameter picks the branch. Each branch
                        // compares against a MeasurementParameterType constant by identity.
                        type = measurementParameter.getMeasurementParameterType();
                        if (MeasurementParameterType.DistancePrecision != type) {
                            break notDistancePrecision;
                        }
                    }
                    // The proxy creates the DistancePrecision parameter, and its typed view is
                    // taken before the user's value is copied in.
                    IMeasurementParameterDistancePrecisionProxy measurementParameterDistance = IMeasurementParameterProxy.getMeasurementParameterDistancePrecision(iSsiMeasurementProxy.createMeasurementParameter(measurementParameterTypeMap.mapKeyToValue(type)));
                    double standardDeviation;
                    try {
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(1893581837);
                        if (method == null) {
                            int i1 = 88 - Color.green(0);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            method = ((Class) ReflectionCache.loadClass(i1,
                                    643 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                    (char) Color.green(0))).getMethod("getStandardDeviation", null);
                            cache.put(1893581837, method);
                        }
                        // The getter was resolved on a class loaded through ReflectionCache. If
                        // the user parameter is not an instance of that class, invoke throws
                        // IllegalArgumentException, which goes through the same unwrap and rethrow
                        // path.
                        standardDeviation = (Double) ((Method) method).invoke(measurementParameter, null);
                    } catch (Throwable e1) {
                        e = e1;
                        break convert;
                    }
                    // Only the standard deviation is set; the min and max limits are left as the
                    // proxy created them.
                    measurementParameterDistance.setStandardDeviation(standardDeviation);
                    return measurementParameterDistance;
                }
                if (MeasurementParameterType.EdmTimeout == type) {
                    IMeasurementParameterEdmTimeoutProxy edmTimeout = IMeasurementParameterProxy.getMeasurementParameterEdmTimeout(iSsiMeasurementProxy.createMeasurementParameter(measurementParameterTypeMap.mapKeyToValue(type)));
                    int timeout;
                    try {
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(922775989);
                        if (method == null) {
                            float length = PointF.length(0.0F, 0.0F);
                            method = ((Class) ReflectionCache.loadClass(88 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                    ExpandableListView.getPackedPositionType(0L) + 730,
                                    (char) (51925 - (ViewConfiguration.getScrollBarFadeDuration() >> 16))))
                                    .getMethod("getEdmTimeout", null);
                            cache.put(922775989, method);
                        }
                        // getEdmTimeout returns a boxed Integer, which is unboxed into the int
                        // passed to setEdmTimeout.
                        timeout = (Integer) ((Method) method).invoke(measurementParameter, null);
                    } catch (Throwable e1) {
                        e = e1;
                        break convert;
                    }
                    edmTimeout.setEdmTimeout(timeout);
                    return edmTimeout;
                }
                if (MeasurementParameterType.Angle == type) {
                    IMeasurementParameterAngleProxy angleProxy = IMeasurementParameterProxy.getMeasurementParameterAngle(iSsiMeasurementProxy.createMeasurementParameter(measurementParameterTypeMap.mapKeyToValue(type)));
                    Map cache;
                    SphericalAngles angles;
                    try {
                        cache = ReflectionCache.methodCache;
                        Object method = cache.get(336198413);
                        if (method == null) {
                            int i1 = 84 - TextUtils.lastIndexOf("", '0', 0, 0);
                            int i2 = 473 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            method = ((Class) ReflectionCache.loadClass(i1, i2,
                                    (char) (39801 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1))))
                                    .getMethod("getSphericalAngles", null);
                            cache.put(336198413, method);
                        }
                        // getSphericalAngles is called once for the horizontal component here and
                        // once more below for the vertical one. Both lookups share cache key
                        // 336198413, so the second normally finds the Method already cached.
                        angles = (SphericalAngles) ((Method) method).invoke(measurementParameter, null);
                    } catch (Throwable e1) {
                        e = e1;
                        break convert;
                    }
                    double horizontalAngle = angles.getHorizontalAngle();
                    SphericalAngles verticalAngles;
                    try {
                        Object method = cache.get(336198413);
                        if (method == null) {
                            int i1 = 85 - ExpandableListView.getPackedPositionType(0L);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            method = ((Class) ReflectionCache.loadClass(i1,
                                    474 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                    (char) (39800 - View.resolveSize(0, 0)))).getMethod("getSphericalAngles", null);
                            cache.put(336198413, method);
                        }
                        verticalAngles = (SphericalAngles) ((Method) method).invoke(measurementParameter, null);
                    } catch (Throwable e1) {
                        e = e1;
                        break convert;
                    }
                    double verticalAngle = verticalAngles.getVerticalAngle();
                    // The two components are combined into a new SphericalAnglesProxy, so the
                    // proxy parameter receives both angles in one set call.
                    angleProxy.setAngles(new SphericalAnglesProxy(horizontalAngle, verticalAngle));
                    return angleProxy;
                }
                if (MeasurementParameterType.Distance == type) {
                    int i1 = guardIndex + 89;
                    guardLimit = i1 % 128;
                    int i2 = i1 % 2;
                    IMeasurementParameterDistanceProxy distanceProxy = IMeasurementParameterProxy.getMeasurementParameterDistance(iSsiMeasurementProxy.createMeasurementParameter(measurementParameterTypeMap.mapKeyToValue(type)));
                    Map cache;
                    double slopeDistance;
                    try {
                        cache = ReflectionCache.methodCache;
                        Object method = cache.get(1562307921);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(84 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                    558 - KeyEvent.getDeadChar(0, 0),
                                    (char) (21486 - ExpandableListView.getPackedPositionGroup(0L))))
                                    .getMethod("getSlopeDistance", null);
                            cache.put(1562307921, method);
                        }
                        // Slope distance and tolerance use separate getters under separate cache
                        // keys. They are copied one after the other, and a failure in the second
                        // leaves the first already set on a proxy that is then discarded.
                        slopeDistance = (Double) ((Method) method).invoke(measurementParameter, null);
                    } catch (Throwable e1) {
                        e = e1;
                        break convert;
                    }
                    distanceProxy.setSlopeDistance(slopeDistance);
                    double tolerance;
                    try {
                        Object method = cache.get(1840956126);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(84 - (ViewConfiguration.getScrollBarSize() >> 8),
                                    Color.green(0) + 558,
                                    (char) (21486 - TextUtils.indexOf("", "", 0, 0)))).getMethod("getTolerance", null);
                            cache.put(1840956126, method);
                        }
                        tolerance = (Double) ((Method) method).invoke(measurementParameter, null);
                    } catch (Throwable e1) {
                        e = e1;
                        break convert;
                    }
                    distanceProxy.setTolerance(tolerance);
                    return distanceProxy;
                }
                if (MeasurementParameterType.Mode == type) {
                    IMeasurementParameterModeProxy create = IMeasurementParameterProxy.getMeasurementParameterMode(iSsiMeasurementProxy.createMeasurementParameter(measurementParameterTypeMap.mapKeyToValue(type)));
                    MeasurementModeProxy mode;
                    try {
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(1967745442);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0) + 105,
                                    TextUtils.getTrimmedLength("") + 818,
                                    (char) ((KeyEvent.getMaxKeyCode() >> 16) + 26355))).getMethod("getMode", null);
                            cache.put(1967745442, method);
                        }
                        // getMode already returns a MeasurementModeProxy, so it is set on the
                        // proxy parameter without going through any mapping table.
                        mode = (MeasurementModeProxy) ((Method) method).invoke(measurementParameter, null);
                    } catch (Throwable e1) {
                        e = e1;
                        break convert;
                    }
                    create.setMode(mode);
                    return create;
                }
                // Types with no branch above, such as PointList, end here with
                // InvalidParameterException code -1. The message comes from decodeString with a
                // computed key.
                int i1 = 17957 - TextUtils.indexOf("", "", 0);
                Object[] resultString = new Object[1];
                decodeString("", i1, resultString);
                String unknown = ((String) resultString[0]).intern();
                throw new InvalidParameterException(unknown, -1);
            }
            // Reflective calls wrap the getter's own exception in InvocationTargetException. The
            // cause is rethrown when present so callers see the original failure.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable, checked ones included, leaves without a
        // throws clause. The declared return type lets callers write throw rethrow(...), which the
        // compiler treats as ending the method.
        throw (T) thrown;
    }
}
