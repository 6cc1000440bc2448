/*
 * Exposes a sensor's log-session services through the SsiSessionInfoBase interface. It offers two
 * operations: deleting one session and reading all sessions. readSessionList pulls the session
 * containers from the inherited proxy and walks each container's log-info entries. Each entry is
 * converted by its LoggingInfoTypeProxy into an object built from a constructor that
 * ReflectionCache loads, and the constructors are memoized in ReflectionCache.methodCache under
 * fixed integer keys. deleteSession forwards a ProxyLogSessionName's session name to the proxy,
 * and rejects other inputs with exceptions whose messages come from decodeString. The static
 * counters are class-wide, so all instances share them, and their parities choose between
 * equivalent branches.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.sessioninfo;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.ProxyLogSessionName;
import welvavex.jssi.driver.proxydriver.interfaces.gnss.antenna.SsiAntenna;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.AntennaHeightConfigurationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.AntennaTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IAntennaProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ILogInfoProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.LogInfoContainerVector;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.LogInfoVector;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.LoggingInfoTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.MeasurementMethodVector;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.drivercommon.interfaces.gnss.sessioninfo.SsiSessionInfoBase;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.interfaces.gnss.antenna.AntennaHeightConfiguration;
import welvavex.jssi.interfaces.gnss.antenna.IAntenna;
import welvavex.jssi.interfaces.gnss.datalog.ILogSessionName;
import welvavex.jssi.interfaces.gnss.datalog.LogInfoContainer;
import welvavex.jssi.internal.IndexHolder;

/**
 * Holds no instance state of its own; every device call goes through the proxy field inherited
 * from SsiSessionInfoBase.
 */
public class SsiSessionInfo extends SsiSessionInfoBase {
    /**
     * Character source for decodeString, indexed at seed plus or minus the current position
     * depending on the callSequence parity.
     */
    private static char[] charTable = new char[0];
    /**
     * Counter that deleteSession and readSessionList combine with small offsets, reducing the
     * result mod 128 into callSequenceIndex. The parity of stateIndex + 1 picks the delete branch.
     */
    private static int stateIndex = 1;
    /**
     * Passed unchanged as the third long argument of the per-character decoder method in both
     * decodeString branches.
     */
    private static long keyMask = -1285071907153513329L;
    /**
     * decodeString adds 27 or 79 to this value, and the parity of the sum selects a branch. With
     * the value at 0, both sums are odd.
     */
    private static int callSequence = 0;
    /**
     * Receives each decodeString branch sum mod 128.
     */
    private static int callSequenceState = 1;
    /**
     * Written mod 128 by both public methods; readSessionList also reads it back to compute a new
     * stateIndex after an antenna-height entry.
     */
    private static int callSequenceIndex = 0;

    /**
     * Only hands the driver to the base class; nothing else is set up here.
     */
    public SsiSessionInfo(SensorBase driver) {
        super(driver);
    }

    // Decodes length entries of charTable starting at seed into out[0].
    private static void decodeString(char seedKey, int length, int seed, Object[] out) {
        // Works in two passes sharing keyHolder.index as a cursor. The first pass turns each table
        // character into a long through two cached reflective methods and stores it in buffer. The
        // second pass narrows each long to a char and builds the string in out[0]. Any reflective
        // failure ends the loops and is rethrown below.
        try {
            // A mutable holder is used so the reflective step method, which receives it, can
            // change the cursor in place; the loops depend on that advance to terminate.
            IndexHolder keyHolder = new IndexHolder();
            // One decoded long per output character; a negative length fails here with
            // NegativeArraySizeException, which is rethrown through sneakyThrow.
            long[] buffer = new long[length];
            keyHolder.index = 0;
            // Set by each catch that breaks out of the loops, so the code after the loops always
            // has a throwable to rethrow.
            Throwable error;
            while (true) {
                int position = keyHolder.index;
                // Once the cursor has reached length, every buffer slot is filled and the second
                // pass begins.
                if (position >= length) {
                    char[] chars = new char[length];
                    // The cursor must go back to 0 because the first pass left it at length.
                    keyHolder.index = 0;
                    while (true) {
                        int charIndex = keyHolder.index;
                        // The 0/85 ternary is just charIndex < length: the loop returns the
                        // finished string once every slot is copied.
                        if ((charIndex < length ? 0 : 85) != 0) {
                            out[0] = new String(chars);
                            return;
                        }
                        int sequence = callSequence + 79;
                        callSequenceState = sequence % 128;
                        // With callSequence at 0 the sum is 79, which is odd, so the ternary
                        // yields 46 and control skips this block to the copy that follows it.
                        if ((sequence % 2 == 0 ? 59 : 46) == 59) {
                            chars[charIndex] = (char) (int) buffer[charIndex];
                            try {
                                Object[] args = {keyHolder, keyHolder};
                                Map cache = ReflectionCache.methodCache;
                                // The step method is looked up once under key 483003341 and reused
                                // from the shared cache by both passes and both branches.
                                Object method = cache.get(483003341);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(Color.alpha(0) + 6532,
                                            (char) (32525 - (ViewConfiguration.getEdgeSlop() >> 16)),
                                            64 - View.MeasureSpec.makeMeasureSpec(0, 0)))
                                            .getMethod("", Object.class, Object.class);
                                    cache.put(483003341, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                error = t;
                                break;
                            }
                            throw null;
                        }
                        // The (char)(int) narrowing keeps only the low 16 bits of each decoded
                        // long.
                        chars[charIndex] = (char) (int) buffer[charIndex];
                        try {
                            Object[] args = {keyHolder, keyHolder};
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(483003341);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(6532
                                        - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                        (char) (-16744691 - Color.rgb(0, 0, 0)), 64 - Color.red(0)))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(483003341, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            error = t;
                            break;
                        }
                    }
                    // Reached only after a failed step call; it leaves the outer loop so the error
                    // is rethrown.
                    break;
                }
                int sequence = callSequence + 27;
                callSequenceState = sequence % 128;
                // The parity of callSequence + 27 chooses backward (seed - position) or forward
                // (seed + position) indexing into charTable. With callSequence 0 the sum 27 is
                // odd, so the forward branch runs; for example, seed 28 and position 3 read
                // charTable[31].
                if ((sequence % 2 == 0 ? 0 : 1) != 1) {
                    // An index outside charTable raises ArrayIndexOutOfBoundsException, which is
                    // not caught locally and leaves through the outer catch and sneakyThrow.
                    char tableChar = charTable[seed - position];
                    Map cache;
                    long value;
                    try {
                        Object[] args = {(int) tableChar};
                        cache = ReflectionCache.methodCache;
                        Object method = cache.get(880731127);
                        if (method == null) {
                            int classIndex = 5305 - ExpandableListView.getPackedPositionChild(0L);
                            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            float floatValue = TypedValue.complexToFloat(0);
                            method = ((Class) ReflectionCache.loadClass(classIndex,
                                    (char) (36836 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)),
                                    (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 65))
                                    .getMethod("", int.class);
                            cache.put(880731127, method);
                        }
                        // First reflective call: turns the table character into a long, which is
                        // the input to the decoder call below.
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    // The cursor is widened to long because the decoder's second parameter is
                    // long.
                    long index = keyHolder.index;
                    long key = keyMask;
                    long decoded;
                    try {
                        // The argument order (value, cursor, keyMask, seedKey) must match the
                        // parameter types built below, or invoke fails with
                        // IllegalArgumentException.
                        Object[] args = new Object[4];
                        args[3] = (int) seedKey;
                        args[2] = key;
                        args[1] = index;
                        args[0] = value;
                        Object method = cache.get(724185825);
                        if (method == null) {
                            Class decoderClass = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0)
                                    + 7826, (char) (ImageFormat.getBitsPerPixel(0) + 1),
                                    64 - TextUtils.indexOf("", '0'));
                            // getMethod needs the exact primitive signature (long, long, long,
                            // int); boxed types would not match.
                            Class[] parameterTypes = new Class[4];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            parameterTypes[3] = int.class;
                            method = decoderClass.getMethod("", parameterTypes);
                            cache.put(724185825, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    // Stored at the position read before the call; the cursor moves only after
                    // this store.
                    buffer[position] = decoded;
                    try {
                        Object[] args = {keyHolder, keyHolder};
                        Object method = cache.get(483003341);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(6532 - (android.os.Process.myTid() >> 22),
                                    (char) (32525 - Color.red(0)), Drawable.resolveOpacity(0, 0) + 64))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(483003341, method);
                        }
                        ((Method) method).invoke(null, args);
                        // Continues to the next position only when the step succeeded; a failure
                        // falls to the break after this branch.
                        continue;
                    } catch (Throwable t) {
                        error = t;
                    }
                } else {
                    // Same sequence as the backward branch, except that the table is read forward
                    // from seed.
                    char tableChar = charTable[seed + position];
                    Map cache;
                    long value;
                    try {
                        Object[] args = {(int) tableChar};
                        cache = ReflectionCache.methodCache;
                        Object method = cache.get(880731127);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout() >> 16)
                                    + 5306, (char) (36836 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                                    TextUtils.indexOf("", "") + 65)).getMethod("", int.class);
                            cache.put(880731127, method);
                        }
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    long index = keyHolder.index;
                    long key = keyMask;
                    long decoded;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) seedKey;
                        args[2] = key;
                        args[1] = index;
                        args[0] = value;
                        Object method = cache.get(724185825);
                        if (method == null) {
                            int classIndex = Color.blue(0) + 7825;
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class decoderClass = (Class) ReflectionCache.loadClass(classIndex,
                                    (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                    (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 65);
                            Class[] parameterTypes = new Class[4];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            parameterTypes[3] = int.class;
                            method = decoderClass.getMethod("", parameterTypes);
                            cache.put(724185825, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    buffer[position] = decoded;
                    try {
                        Object[] args = {keyHolder, keyHolder};
                        Object method = cache.get(483003341);
                        if (method == null) {
                            float floatValue = TypedValue.complexToFloat(0);
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            method = ((Class) ReflectionCache.loadClass((floatValue > 0.0F ? 1
                                    : floatValue == 0.0F ? 0 : -1) + 6532,
                                    (char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)
                                    + 32524), Gravity.getAbsoluteGravity(0, 0) + 64))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(483003341, method);
                        }
                        ((Method) method).invoke(null, args);
                        // As in the other branch, the loop repeats only after a successful step.
                        continue;
                    } catch (Throwable t) {
                        error = t;
                    }
                }
                // Reached only when a reflective call in this iteration failed.
                break;
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException.
            // The cause is rethrown when present, so callers see the target's own exception;
            // otherwise the lookup or invoke failure itself is thrown.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable throwable) {
            // sneakyThrow lets checked throwables leave this method even though it declares none.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Deletes one logged session on the device, and only for a ProxyLogSessionName. Input that
     * fails the first class check, including null because isInstance(null) is false, raises
     * InvalidParameterException. Input that passes it but is not a ProxyLogSessionName raises
     * SsiException. Both exceptions use code -1.
     */
    @Override // SsiSessionInfoBase
    public synchronized void deleteSession(ILogSessionName logSessionName) {
        // Advances callSequenceIndex from stateIndex before any checks run.
        int sequence = stateIndex + 69;
        callSequenceIndex = sequence % 128;
        int mode = sequence % 2;
        // First gate: the argument must be an instance of a class loaded through ReflectionCache.
        // Failing it skips straight to the InvalidParameterException at the end of the method.
        if (((Class) ReflectionCache.loadClass(67
                - ExpandableListView.getPackedPositionChild(0L), (char) (android.os.Process.myPid() >> 22),
                4699 - (ViewConfiguration.getPressedStateDuration() >> 16))).isInstance(logSessionName)) {
            // The 0/1 ternary is just the instanceof test; only a ProxyLogSessionName reaches the
            // proxy.
            if ((logSessionName instanceof ProxyLogSessionName ? 0 : 1) == 0) {
                int branch = stateIndex + 1;
                callSequenceIndex = branch % 128;
                // The parity of stateIndex + 1 picks the branch. With stateIndex 1 the sum 2 is
                // even, the ternary yields 2, and the plain forwarding branch runs.
                if ((branch % 2 != 0 ? 78 : 2) != 2) {
                    ProxyLogSessionName sessionName = (ProxyLogSessionName) logSessionName;
                    proxy.deleteSession(ILogInfoProxy.getLogSessionName((ILogInfoProxy) sessionName.getLogInfo()));
                    try {
                        int trap = 40 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                } else {
                    ProxyLogSessionName sessionName = (ProxyLogSessionName) logSessionName;
                    // The wrapper's log info is cast to ILogInfoProxy to obtain the proxy-side
                    // session name. A different runtime type fails here with ClassCastException
                    // before anything is deleted.
                    proxy.deleteSession(ILogInfoProxy.getLogSessionName((ILogInfoProxy) sessionName.getLogInfo()));
                }
                // Success ends the method here; everything below only builds rejection exceptions.
                return;
            }
            char key = (char) (KeyEvent.getMaxKeyCode() >> 16);
            int length = 31 - View.resolveSize(0, 0);
            int offset = 27 - TextUtils.lastIndexOf("", '0', 0);
            Object[] message = new Object[1];
            // The message text is produced by decodeString from charTable, using a key, length and
            // offset derived from platform calls.
            decodeString(key, length, offset, message);
            // intern returns the canonical String instance for the decoded text before it is
            // wrapped in the exception.
            String text = ((String) message[0]).intern();
            throw new SsiException(text, -1);
        }
        char key = (char) (24890 - (KeyEvent.getMaxKeyCode() >> 16));
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int length = 29 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        int offset = KeyEvent.getDeadChar(0, 0);
        Object[] message = new Object[1];
        // Same decoding path as above, with different parameters, for inputs that failed the first
        // class check.
        decodeString(key, length, offset, message);
        String text = ((String) message[0]).intern();
        throw new InvalidParameterException(text, -1);
    }

    /**
     * Reads every logged session from the device and returns one LogInfoContainer per proxy
     * container, in proxy order. Within a session, entries keep the order of the proxy's log-info
     * list. Entry types without a branch below are dropped, and an empty proxy list yields an
     * empty collection.
     */
    @Override // SsiSessionInfoBase
    public synchronized Collection<LogInfoContainer> readSessionList() {
        // Every reflective failure is rethrown; this outer try only routes checked throwables
        // through sneakyThrow.
        try {
            AbstractCollection<LogInfoContainer> arrayList = new ArrayList<>();
            LogInfoContainerVector sessionInfo = proxy.readSessionList().getSessionInfo();
            // Advances callSequenceIndex from stateIndex. With stateIndex 1 this gives 24, the
            // value used later when an antenna-height entry updates stateIndex.
            int sequence = stateIndex + 23;
            callSequenceIndex = sequence % 128;
            int mode = sequence % 2;
            for (int i = 0; i < sessionInfo.size(); i++) {
                LogInfoVector logInfoList = sessionInfo.get(i).getLogInfoList();
                // Raw list holding the converted entries of one session; it becomes that session's
                // LogInfoContainer.
                AbstractCollection logInfos = new ArrayList<>();
                for (int i2 = 0; (i2 < logInfoList.size() ? 1 : 0) != 0; i2++) {
                    ILogInfoProxy logInfoProxy = logInfoList.get(i2);
                    LoggingInfoTypeProxy loggingInfoType = logInfoProxy.getLoggingInfoType();
                    Throwable error;
                    // Labeled block shared by every conversion: a failed constructor lookup or
                    // call breaks out with error set, and the code after the block rethrows it.
                    // Successful conversions leave through continue.
                    reflectionFailed: {
                        if (loggingInfoType == LoggingInfoTypeProxy.LogInfo_LoggingTime) {
                            // The logging time is passed as a long to a constructor taking long.
                            long time = ILogInfoProxy.getLogTime(logInfoProxy).getTime();
                            Object logInfo;
                            try {
                                Object[] args = {time};
                                Map cache = ReflectionCache.methodCache;
                                // Each entry type has its own fixed cache key, so each constructor
                                // is looked up only once per process.
                                Object constructor = cache.get(-1762615700);
                                if (constructor == null) {
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    constructor = ((Class) ReflectionCache.loadClass((elapsedRealtime
                                            < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 63,
                                            (char) (ViewConfiguration.getTouchSlop() >> 8),
                                            5281 - ExpandableListView.getPackedPositionType(0L)))
                                            .getDeclaredConstructor(long.class);
                                    cache.put(-1762615700, constructor);
                                }
                                logInfo = ((Constructor) constructor).newInstance(args);
                            } catch (Throwable t) {
                                error = t;
                                break reflectionFailed;
                            }
                            logInfos.add(logInfo);
                            continue;
                        }
                        if (loggingInfoType == LoggingInfoTypeProxy.LogInfo_LogStartTime) {
                            // The start time is multiplied by 1000 because Date takes
                            // milliseconds; a start time of 60 becomes a Date 60000 ms after the
                            // epoch.
                            Date date = new Date(ILogInfoProxy.getLogStartTime(logInfoProxy).getStartTime() * 1000L);
                            Object logInfo;
                            try {
                                Object[] args = {date};
                                Map cache = ReflectionCache.methodCache;
                                Object constructor = cache.get(-277515097);
                                if (constructor == null) {
                                    constructor = ((Class) ReflectionCache.loadClass(75
                                            - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                            (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 20546),
                                            4839 - TextUtils.indexOf("", '0'))).getDeclaredConstructor(Date.class);
                                    cache.put(-277515097, constructor);
                                }
                                logInfo = ((Constructor) constructor).newInstance(args);
                            } catch (Throwable t) {
                                error = t;
                                break reflectionFailed;
                            }
                            logInfos.add(logInfo);
                            continue;
                        }
                        int step;
                        if (loggingInfoType == LoggingInfoTypeProxy.LogInfo_SessionName) {
                            // The list element is cloned, and the clone is handed to the
                            // constructor taking ILogInfoProxy.
                            ILogInfoProxy sessionNameInfo = logInfoProxy.clone();
                            Object logInfo;
                            try {
                                Object[] args = {sessionNameInfo};
                                Map cache = ReflectionCache.methodCache;
                                Object constructor = cache.get(-1725214736);
                                if (constructor == null) {
                                    constructor = ((Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L)
                                            + 74, (char) Color.argb(0, 0, 0, 0),
                                            1654 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)))
                                            .getDeclaredConstructor(ILogInfoProxy.class);
                                    cache.put(-1725214736, constructor);
                                }
                                logInfo = ((Constructor) constructor).newInstance(args);
                            } catch (Throwable t) {
                                error = t;
                                break reflectionFailed;
                            }
                            logInfos.add(logInfo);
                            // Counter update on the session-name path; the parity computed after
                            // this block is not used to choose anything.
                            step = stateIndex + 67;
                            callSequenceIndex = step % 128;
                        } else {
                            // Inverted test: every type other than antenna height is handled
                            // inside this block, and antenna height is handled after it.
                            if (loggingInfoType != LoggingInfoTypeProxy.LogInfo_AntennaHeight) {
                                if (loggingInfoType == LoggingInfoTypeProxy.LogInfo_ElevationMask) {
                                    double elevationMask = ILogInfoProxy.getLogElevationMask(logInfoProxy).getElevationMask();
                                    Object logInfo;
                                    try {
                                        Object[] args = {elevationMask};
                                        Map cache = ReflectionCache.methodCache;
                                        Object constructor = cache.get(638348475);
                                        if (constructor == null) {
                                            constructor = ((Class) ReflectionCache.loadClass(82
                                                    - TextUtils.indexOf("", ""), (char) KeyEvent.normalizeMetaState(0),
                                                    View.getDefaultSize(0, 0) + 4295))
                                                    .getDeclaredConstructor(double.class);
                                            cache.put(638348475, constructor);
                                        }
                                        logInfo = ((Constructor) constructor).newInstance(args);
                                    } catch (Throwable t) {
                                        error = t;
                                        break reflectionFailed;
                                    }
                                    logInfos.add(logInfo);
                                    continue;
                                }
                                if (loggingInfoType == LoggingInfoTypeProxy.LogInfo_Antenna) {
                                    IAntennaProxy antenna = ILogInfoProxy.getLogAntenna(logInfoProxy).getAntenna();
                                    AntennaTypeProxy type = antenna.getType();
                                    AntennaHeightConfigurationProxy antennaHeightConfiguration = antenna.getAntennaHeightConfiguration();
                                    // Pairs the proxy's antenna height with the public
                                    // measurement-method key, mapped back through
                                    // SsiAntenna.measurementMethodMap.
                                    AntennaHeightConfiguration configuration = new AntennaHeightConfiguration(antennaHeightConfiguration.getAntennaHeight(),
                                            SsiAntenna.measurementMethodMap.mapValueToKey(antennaHeightConfiguration.getMeasurementMethod()));
                                    MeasurementMethodVector listSupportedMeasurementMethods = antenna.listSupportedMeasurementMethods();
                                    List measurementMethods = new ArrayList<>();
                                    // The 31/72 ternary is just i3 < size; supported methods are
                                    // mapped in the proxy's order.
                                    for (int i3 = 0; (i3 < listSupportedMeasurementMethods.size() ? 31 : 72) == 31; i3++) {
                                        measurementMethods.add(SsiAntenna.measurementMethodMap.mapValueToKey(listSupportedMeasurementMethods.get(i3)));
                                    }
                                    Object logAntenna;
                                    // Internal and external antennas use different constructors
                                    // with the same (int, String, AntennaHeightConfiguration,
                                    // List, double) signature.
                                    if (type == AntennaTypeProxy.Internal) {
                                        int id = antenna.getID();
                                        String serialNumber = antenna.getSerialNumber();
                                        double trueAntennaHeight = antenna.getTrueAntennaHeight();
                                        try {
                                            // Arguments are filled to match that parameter order:
                                            // id, serial number, height configuration, supported
                                            // methods, true height.
                                            Object[] args = new Object[5];
                                            args[4] = trueAntennaHeight;
                                            args[3] = measurementMethods;
                                            args[2] = configuration;
                                            args[1] = serialNumber;
                                            args[0] = id;
                                            Map cache = ReflectionCache.methodCache;
                                            Object constructor = cache.get(1147281246);
                                            if (constructor == null) {
                                                constructor = ((Class) ReflectionCache.loadClass(70
                                                        - (ViewConfiguration.getLongPressTimeout() >> 16),
                                                        (char) TextUtils.indexOf("", "", 0),
                                                        (ViewConfiguration.getScrollBarSize() >> 8) + 3414))
                                                        .getDeclaredConstructor(int.class, String.class,
                                                        AntennaHeightConfiguration.class, List.class, double.class);
                                                cache.put(1147281246, constructor);
                                            }
                                            logAntenna = ((Constructor) constructor).newInstance(args);
                                        } catch (Throwable t) {
                                            error = t;
                                            break reflectionFailed;
                                        }
                                    } else if (type == AntennaTypeProxy.External) {
                                        int id = antenna.getID();
                                        String serialNumber = antenna.getSerialNumber();
                                        double trueAntennaHeight = antenna.getTrueAntennaHeight();
                                        try {
                                            Object[] args = new Object[5];
                                            args[4] = trueAntennaHeight;
                                            args[3] = measurementMethods;
                                            args[2] = configuration;
                                            args[1] = serialNumber;
                                            args[0] = id;
                                            Map cache = ReflectionCache.methodCache;
                                            Object constructor = cache.get(-636583662);
                                            if (constructor == null) {
                                                constructor = ((Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask()
                                                        + 70, (char) (24734 - TextUtils.lastIndexOf("", '0', 0, 0)),
                                                        Color.alpha(0) + 3345))
                                                        .getDeclaredConstructor(int.class, String.class,
                                                        AntennaHeightConfiguration.class, List.class, double.class);
                                                cache.put(-636583662, constructor);
                                            }
                                            logAntenna = ((Constructor) constructor).newInstance(args);
                                        } catch (Throwable t) {
                                            error = t;
                                            break reflectionFailed;
                                        }
                                    } else {
                                        // Any other antenna type leaves the antenna null, and the
                                        // null is still passed to the wrapping constructor below.
                                        logAntenna = null;
                                    }
                                    Object logInfo;
                                    try {
                                        // Wraps the built antenna through a constructor taking
                                        // IAntenna, whatever the antenna kind.
                                        Object[] args = {logAntenna};
                                        Map cache = ReflectionCache.methodCache;
                                        Object constructor = cache.get(1456673986);
                                        if (constructor == null) {
                                            constructor = ((Class) ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout()
                                                    >> 16) + 69, (char) (17111 - android.os.Process.getGidForName("")),
                                                    TextUtils.getTrimmedLength("") + 4156))
                                                    .getDeclaredConstructor(IAntenna.class);
                                            cache.put(1456673986, constructor);
                                        }
                                        logInfo = ((Constructor) constructor).newInstance(args);
                                    } catch (Throwable t) {
                                        error = t;
                                        break reflectionFailed;
                                    }
                                    logInfos.add(logInfo);
                                    continue;
                                }
                                // Epoch interval is the last recognised type; it is converted
                                // through a constructor taking double.
                                if (loggingInfoType == LoggingInfoTypeProxy.LogInfo_EpochInterval) {
                                    double interval = ILogInfoProxy.getLogInterval(logInfoProxy).getInterval();
                                    Object logInfo;
                                    try {
                                        Object[] args = {interval};
                                        Map cache = ReflectionCache.methodCache;
                                        Object constructor = cache.get(-1136511438);
                                        if (constructor == null) {
                                            int classIndex = 91 - (ViewConfiguration.getTouchSlop() >> 8);
                                            float maxVolume = AudioTrack.getMaxVolume();
                                            constructor = ((Class) ReflectionCache.loadClass(classIndex,
                                                    (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 28494),
                                                    4452 - (ViewConfiguration.getPressedStateDuration() >> 16)))
                                                    .getDeclaredConstructor(double.class);
                                            cache.put(-1136511438, constructor);
                                        }
                                        logInfo = ((Constructor) constructor).newInstance(args);
                                    } catch (Throwable t) {
                                        error = t;
                                        break reflectionFailed;
                                    }
                                    logInfos.add(logInfo);
                                }
                                // Reached after an epoch-interval entry, and also by any
                                // unrecognised type, which adds nothing to the session.
                                continue;
                            }
                            // Antenna-height entries convert the proxy height configuration the
                            // same way as the antenna branch does.
                            AntennaHeightConfigurationProxy heightConfiguration = ILogInfoProxy.getLogAntennaHeight(logInfoProxy)
                                    .getHeightConfiguration();
                            AntennaHeightConfiguration antennaHeightConfiguration = new AntennaHeightConfiguration(heightConfiguration.getAntennaHeight(),
                                    SsiAntenna.measurementMethodMap.mapValueToKey(heightConfiguration.getMeasurementMethod()));
                            Object logInfo;
                            try {
                                Object[] args = {antennaHeightConfiguration};
                                Map cache = ReflectionCache.methodCache;
                                Object constructor = cache.get(2041659063);
                                if (constructor == null) {
                                    constructor = ((Class) ReflectionCache.loadClass(-16777146
                                            - Color.rgb(0, 0, 0), (char) (24012 - TextUtils.getTrimmedLength("")),
                                            4225 - Drawable.resolveOpacity(0, 0)))
                                            .getDeclaredConstructor(AntennaHeightConfiguration.class);
                                    cache.put(2041659063, constructor);
                                }
                                logInfo = ((Constructor) constructor).newInstance(args);
                            } catch (Throwable t) {
                                error = t;
                                break reflectionFailed;
                            }
                            logInfos.add(logInfo);
                            // Feeds callSequenceIndex back into stateIndex. For example, after the
                            // start-of-call update leaves 24, this sets stateIndex to 95.
                            step = callSequenceIndex + 71;
                            stateIndex = step % 128;
                        }
                        // The parity is computed for both the session-name and antenna-height
                        // paths before moving to the next entry.
                        int parity = step % 2;
                        continue;
                    }
                    // As in decodeString, a reflective wrapper's cause is rethrown in place of the
                    // wrapper when there is one.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // Reached only after every entry of the session has been converted or skipped.
                arrayList.add(new LogInfoContainer(logInfos));
            }
            return arrayList;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown
        // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(t), so
        // the compiler treats the call site as ending the method.
        throw (T) thrown;
    }
}
