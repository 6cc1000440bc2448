/*
 * Bridges the generic antenna interface to the antenna settings held by a BlueBottleSensor.
 * getAntenna, setAntenna and createAntenna first obtain a settings object through
 * BlueBottleSensor.dispatch. They then read or write its values through methods and constructors
 * found by reflection, which are kept in ReflectionCache.methodCache under integer keys so each is
 * looked up once. getAntenna either builds an IAntenna from the stored height, measurement method,
 * list and double, or refreshes the held antenna's height configuration; createAntenna builds one
 * under a caller-given name and stores it, and setAntenna writes an antenna's height settings
 * back. Text such as the default antenna name and the unsupported-type message is built at run
 * time by decodeString from the static tables.
 */
package welvavex.jssi.driver.androidservice.catalyst.features.antenna;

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
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import welvavex.jssi.driver.androidservice.catalyst.BlueBottleSensor;
import welvavex.jssi.drivercommon.interfaces.gnss.antenna.SsiAntennaBase;
import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.interfaces.gnss.antenna.AntennaHeightConfiguration;
import welvavex.jssi.interfaces.gnss.antenna.AntennaType;
import welvavex.jssi.interfaces.gnss.antenna.IAntenna;
import welvavex.jssi.interfaces.gnss.antenna.MeasurementMethod;
import welvavex.jssi.internal.DecodeState;

/**
 * Holds at most one IAntenna, set by createAntenna; the static fields are shared by every
 * instance, so the cursor counters and tables are common to all sensors.
 */
public class SsiAntenna
extends SsiAntennaBase {
    /**
     * cursorC and cursorD are advanced by the public methods, and cursorA and cursorB by
     * decodeString; each update stores a sum modulo 128, which keeps the values in 0 to 127 while
     * they start non-negative.
     */
    private static int cursorD = 1;
    private static int cursorA;
    private static int cursorC;
    /**
     * Source bytes for decodeString; before use, each entry is XORed with the fixed long mask and
     * narrowed back to a byte, and characters are read from it walking downward from state.index.
     */
    private static byte[] byteTable = {64, 81, 87, -60, -59, 81, -58, 77, -60, -11, -94, -53, -57, -128, -93, 60, -1,
            -115, 91, 89, -53, -6, -111, 85, -58, 63, 87, -56, -61, -121, -108, 63, 97, -61, 36, -94};
    /**
     * seedKey is passed with start to the resolved method "u" and, after masking, shifts the start
     * position; offsetSeed goes with lengthCode to "u" and adjusts table-derived lengths; tagSeed
     * is the third argument of the "x" call.
     */
    private static int seedKey = 1317632409;
    private static int tagSeed = 885386803;
    private static int offsetSeed = 109426787;
    private static int cursorB = 1;
    /**
     * Fallback character source, read by decodeString in place of byteTable when byteTable is
     * null, with the same index arithmetic.
     */
    private static short[] shortTable;
    /**
     * Assigned only by createAntenna; while it is null, getAntenna builds a fresh antenna on each
     * call without storing it.
     */
    private IAntenna antenna;
    /**
     * Supplies the settings object for every read and write; getAntenna calls ensureReady on it
     * before reading anything.
     */
    private final BlueBottleSensor sensor;

    /**
     * No settings are read here; the antenna field stays null until createAntenna succeeds.
     */
    public SsiAntenna(BlueBottleSensor sensor) {
        this.sensor = sensor;
    }

    // Decodes an obfuscated string from the tables and stores it in out[0].
    private static void decodeString(short key, int start, byte mask, int seed, int lengthCode, Object[] out) {
        try {
            // state carries the read index, the loop position and the previous and current
            // characters across the "x" call and the character loop; because every new character
            // is the previous one plus a masked table value, the output is a running sum.
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            int offset = offsetSeed;
            Throwable error;
            decode: {
                int length;
                int missing;
                try {
                    // The length is first asked of the resolved method "u" with lengthCode and
                    // offsetSeed; a result of -1 means the length has to come from the tables
                    // instead.
                    Object[] args = new Object[2];
                    args[1] = offset;
                    args[0] = lengthCode;
                    Map cache = ReflectionCache.methodCache;
                    // Resolved methods are cached under this key, so only the first call pays for
                    // loadClass and getMethod; "u" is looked up with two int parameters and
                    // invoked statically with a null receiver.
                    Object method = cache.get(-574321499);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(429 - TextUtils.lastIndexOf("", '0', 0),
                                (char) (-1 - TextUtils.lastIndexOf("", '0')), 63 - Color.red(0));
                        Class[] types = new Class[2];
                        types[1] = types[0] = int.class;
                        method = type.getMethod("u", types);
                        cache.put(-574321499, method);
                    }
                    length = (Integer) ((Method) method).invoke(null, args);
                    // missing is 1 only when "u" returned -1; any other value, including zero or a
                    // negative one, is kept as the length.
                    missing = length == -1 ? 1 : 0;
                } catch (Throwable thrown) {
                    error = thrown;
                    break decode;
                }
                int fromTable;
                // fromTable simply mirrors missing; when it is 1 the length is read from a table
                // below, otherwise the value from "u" stands.
                if (missing != 1) {
                    fromTable = 0;
                } else {
                    fromTable = 1;
                }
                if ((fromTable != 0 ? 59 : 5) != 5) {
                    // When byteTable is present, a copy is built from the bytes that the resolved
                    // method "w" returns for the table entries, and the length is then read from
                    // that copy.
                    byte[] decoded = byteTable;
                    if (decoded != null) {
                        int size = decoded.length;
                        byte[] bytes = new byte[size];
                        int index = 0;
                        while (index < size) {
                            int step = cursorA + 25;
                            cursorB = step % 128;
                            // The parity of the shared counter picks one of two lookups of the
                            // same cached "w" method; both store the converted byte at the current
                            // index.
                            if (step % 2 == 0) {
                                byte raw = decoded[index];
                                byte value;
                                try {
                                    Object[] args = {(int) raw};
                                    Map cache = ReflectionCache.methodCache;
                                    Object method = cache.get(1580686614);
                                    if (method == null) {
                                        int classCode = 5566 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                        float pointLength = PointF.length(0.0F, 0.0F);
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        method = ((Class) ReflectionCache.loadClass(classCode,
                                                (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 64))
                                                .getMethod("w", int.class);
                                        cache.put(1580686614, method);
                                    }
                                    value = (Byte) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    error = thrown;
                                    break decode;
                                }
                                bytes[index] = value;
                                index += 0;
                                continue;
                            }
                            byte raw = decoded[index];
                            byte value;
                            try {
                                Object[] args = {(int) raw};
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(1580686614);
                                if (method == null) {
                                    float minVolume = AudioTrack.getMinVolume();
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    method = ((Class) ReflectionCache.loadClass(5566
                                            - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                            (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1),
                                            65 - KeyEvent.keyCodeFromString(""))).getMethod("w", int.class);
                                    cache.put(1580686614, method);
                                }
                                value = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break decode;
                            }
                            bytes[index] = value;
                            index++;
                        }
                        decoded = bytes;
                    }
                    // With the converted bytes, the length is one table byte at the index that "u"
                    // returns for start and seedKey; the counter parity chooses whether the masked
                    // offsetSeed shifts that byte or is added to it.
                    if (decoded != null) {
                        int step = cursorA + 33;
                        cursorB = step % 128;
                        int value;
                        if (step % 2 == 0) {
                            byte[] table = byteTable;
                            int seedValue = seedKey;
                            int index;
                            try {
                                Object[] args = new Object[2];
                                args[1] = seedValue;
                                args[0] = start;
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(-574321499);
                                if (method == null) {
                                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    Class type = (Class) ReflectionCache.loadClass((degrees > 0.0
                                            ? 1 : degrees == 0.0 ? 0 : -1) + 430,
                                            (char) (ViewConfiguration.getTouchSlop() >> 8),
                                            (ViewConfiguration.getJumpTapTimeout() >> 16) + 63);
                                    Class[] types = new Class[2];
                                    types[1] = types[0] = int.class;
                                    method = type.getMethod("u", types);
                                    cache.put(-574321499, method);
                                }
                                index = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break decode;
                            }
                            value = (byte) (int) (table[index] & 0x6f5138890685b842L)
                                    << (int) (offsetSeed ^ 0x6f5138890685b842L);
                        } else {
                            byte[] table = byteTable;
                            int seedValue = seedKey;
                            int index;
                            try {
                                Object[] args = new Object[2];
                                args[1] = seedValue;
                                args[0] = start;
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(-574321499);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(430
                                            - (ViewConfiguration.getPressedStateDuration() >> 16),
                                            (char) (android.os.Process.getGidForName("") + 1),
                                            63 - ExpandableListView.getPackedPositionGroup(0L));
                                    Class[] types = new Class[2];
                                    types[1] = types[0] = int.class;
                                    method = type.getMethod("u", types);
                                    cache.put(-574321499, method);
                                }
                                index = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break decode;
                            }
                            value = (byte) (int) (table[index] ^ 0x6f5138890685b842L)
                                    + (int) (offsetSeed ^ 0x6f5138890685b842L);
                        }
                        // Narrowing to byte keeps a table-derived length in -128 to 127, and the
                        // counter step then moves cursorA from cursorB.
                        length = (byte) value;
                        int next = cursorB + 19;
                        cursorA = next % 128;
                        int parity = next % 2;
                    } else {
                        // Without byteTable the length comes from shortTable at start moved by the
                        // masked seedKey, then offset by the masked offsetSeed, narrowed to short.
                        length = (short) ((short) (int) (shortTable[start
                                + (int) (seedKey ^ 0x6f5138890685b842L)] ^ 0x6f5138890685b842L)
                                + (int) (offsetSeed ^ 0x6f5138890685b842L));
                    }
                }
                // Only a positive length produces characters; zero or less skips straight to
                // storing an empty string in out[0].
                if ((length > 0 ? 20 : 96) == 20) {
                    // Reading starts at the far end of the slice: start plus length minus 2, moved
                    // by the masked seedKey, plus one more when the length came from a table. For
                    // example, a length of 5 makes the loop below read state.index, then the four
                    // indices below it until position reaches 5.
                    state.index = start + length - 2 + (int) (seedKey ^ 0x6f5138890685b842L)
                            + ((fromTable != 0 ? 0 : 1) != 1 ? 1 : 0);
                    int tag = tagSeed;
                    Object result;
                    try {
                        // "x" receives state, seed, tagSeed and the builder in that order and
                        // returns the builder; the code then appends state.current to it as the
                        // first character and makes it the base for the next one.
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = tag;
                        args[1] = seed;
                        args[0] = state;
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(-406894043);
                        if (method == null) {
                            int classCode = 6789 - Drawable.resolveOpacity(0, 0);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class type = (Class) ReflectionCache.loadClass(classCode,
                                    (char) (54524 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                    66 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                            Class[] types = new Class[4];
                            types[0] = Object.class;
                            types[2] = types[1] = int.class;
                            types[3] = Object.class;
                            method = type.getMethod("x", types);
                            cache.put(-406894043, method);
                        }
                        result = ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break decode;
                    }
                    ((StringBuilder) result).append(state.current);
                    state.previous = state.current;
                    // This XORed copy of byteTable only decides whether the loop reads bytes or
                    // shorts; the loop itself reads byteTable directly and applies the same mask
                    // to each entry.
                    byte[] decoded = byteTable;
                    if ((decoded != null ? 1 : 0) == 1) {
                        int size = decoded.length;
                        byte[] bytes = new byte[size];
                        for (int index = 0; index < size; index++) {
                            int step = cursorB + 117;
                            cursorA = step % 128;
                            int parity = step % 2;
                            bytes[index] = (byte) (int) (decoded[index] ^ 0x6f5138890685b842L);
                        }
                        decoded = bytes;
                    }
                    int useBytes;
                    if (decoded != null) {
                        int step = cursorB + 43;
                        cursorA = step % 128;
                        int parity = step % 2;
                        useBytes = 1;
                    } else {
                        useBytes = 0;
                    }
                    // Position starts at 1 because the first character came from the "x" call, so
                    // exactly length minus 1 more characters are appended.
                    state.position = 1;
                    while (state.position < length) {
                        if (useBytes != 0) {
                            // Each character is the previous one plus the masked table value,
                            // offset by key and XORed with mask, cast to char; the index drops by
                            // one after every read.
                            byte raw = (byte) (int) (byteTable[state.index--] ^ 0x6f5138890685b842L);
                            state.current = (char) (state.previous + ((byte) (raw + key) ^ mask));
                        } else {
                            short raw = (short) (int) (shortTable[state.index--]
                                    ^ 0x6f5138890685b842L);
                            state.current = (char) (state.previous + ((short) (raw + key) ^ mask));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.position++;
                    }
                }
                // out[0] is written only on success; any failure in a reflective call leaves
                // through the labelled break and never reaches this line.
                out[0] = builder.toString();
                return;
            }
            // Method.invoke wraps the real exception in an InvocationTargetException, so its cause
            // is rethrown when present to surface the underlying error unchanged.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable failure) {
            // sneakyThrow lets checked throwables leave this method without a throws clause, so
            // callers see the original exception type.
            throw sneakyThrow(failure);
        }
    }

    @Override
    public IAntenna getAntenna(AntennaType type) {
        try {
            // Advances the shared counter: cursorC becomes (cursorD + 119) modulo 128.
            int step = cursorD + 119;
            cursorC = step % 128;
            int parity = step % 2;
            // The sensor must be ready before its settings are fetched; isSupported then decides
            // between returning an antenna and throwing SsiException below.
            sensor.ensureReady();
            if (isSupported(type)) {
                Object[] args = new Object[1];
                // dispatch returns the sensor's settings object; the sensor goes in args, and its
                // identity hash is the last argument.
                Object settings = BlueBottleSensor.dispatch(args, -1950934311, 1950934319,
                        System.identityHashCode(args[0] = sensor));
                IAntenna current = this.antenna;
                Throwable error;
                lookup: {
                    // With no stored antenna, a new one is built from the settings and returned
                    // without being kept, so each such call returns a different object.
                    if (current == null) {
                        // These arguments for decodeString combine constants with results of
                        // platform calls; the resulting text is interned and becomes the new
                        // antenna's name.
                        short key = (short) (46 - View.resolveSize(0, 0));
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        int start = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)
                                - 1208795577;
                        byte mask = (byte) (-38 - KeyEvent.normalizeMetaState(0));
                        int seed = -843077185 - View.MeasureSpec.makeMeasureSpec(0, 0);
                        int lengthCode = ExpandableListView.getPackedPositionType(0L) - 34;
                        Object[] decoded = new Object[1];
                        decodeString(key, start, mask, seed, lengthCode, decoded);
                        String name = ((String) decoded[0]).intern();
                        Map cache;
                        double height;
                        char methodCode;
                        try {
                            cache = ReflectionCache.methodCache;
                            // The getter cached under this key returns the double used as the
                            // antenna height, and the next one returns the character that becomes
                            // the measurement method; both take no arguments and run on settings.
                            Object heightGetter = cache.get(914779821);
                            if (heightGetter == null) {
                                heightGetter = ((Class) ReflectionCache.loadClass(80 - Color.blue(0),
                                        (char) KeyEvent.keyCodeFromString(""), Gravity.getAbsoluteGravity(0, 0) + 609))
                                        .getMethod("ApplicationId", null);
                                cache.put(914779821, heightGetter);
                            }
                            height = (Double) ((Method) heightGetter).invoke(settings, null);
                            Object methodGetter = cache.get(-1706636952);
                            if (methodGetter == null) {
                                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                int classCode = 80 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                                char classKey = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
                                long threadTime1 = SystemClock.currentThreadTimeMillis();
                                methodGetter = ((Class) ReflectionCache.loadClass(classCode, classKey,
                                        610 - (threadTime1 < -1L ? -1
                                        : threadTime1 == -1L ? 0 : 1))).getMethod("ApplicationId1", null);
                                cache.put(-1706636952, methodGetter);
                            }
                            methodCode = (Character) ((Method) methodGetter).invoke(settings, null);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break lookup;
                        }
                        // toMeasurementMethod turns the stored character into the enum, and
                        // together with the height it forms the new antenna's height
                        // configuration.
                        MeasurementMethod method = SsiAntennaBase.toMeasurementMethod(methodCode);
                        AntennaHeightConfiguration configuration = new AntennaHeightConfiguration(height, method);
                        IAntenna created;
                        try {
                            // Two more getters supply the list and the double that the antenna
                            // constructor takes after the name and height configuration.
                            Object listGetter = cache.get(-2090267257);
                            if (listGetter == null) {
                                int classCode = 80 - View.MeasureSpec.getSize(0);
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                listGetter = ((Class) ReflectionCache.loadClass(classCode,
                                        (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                                        (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 609))
                                        .getMethod("describeContents", null);
                                cache.put(-2090267257, listGetter);
                            }
                            Object list = ((Method) listGetter).invoke(settings, null);
                            Object valueGetter = cache.get(-535542363);
                            if (valueGetter == null) {
                                valueGetter = ((Class) ReflectionCache.loadClass(ImageFormat.getBitsPerPixel(0) + 81,
                                        (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                                        609 - View.MeasureSpec.getSize(0))).getMethod("writeToParcel", null);
                                cache.put(-535542363, valueGetter);
                            }
                            double value = (Double) ((Method) valueGetter).invoke(settings, null);
                            // Arguments follow the constructor's declared order int, String,
                            // AntennaHeightConfiguration, List, double; the int argument is always
                            // 566.
                            Object[] constructorArgs = new Object[5];
                            constructorArgs[4] = value;
                            constructorArgs[3] = list;
                            constructorArgs[2] = configuration;
                            constructorArgs[1] = name;
                            constructorArgs[0] = 566;
                            Object constructor = cache.get(1147281246);
                            // getDeclaredConstructor also finds a non-public constructor; the
                            // result is cached under its own key like the methods.
                            if (constructor == null) {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                constructor = ((Class) ReflectionCache.loadClass((uptimeMillis < 0L ? -1
                                        : uptimeMillis == 0L ? 0 : 1) + 69,
                                        (char) (ViewConfiguration.getEdgeSlop() >> 16),
                                        3413 - ExpandableListView.getPackedPositionChild(0L)))
                                        .getDeclaredConstructor(int.class, String.class,
                                        AntennaHeightConfiguration.class, List.class, double.class);
                                cache.put(1147281246, constructor);
                            }
                            created = (IAntenna) ((Constructor) constructor).newInstance(constructorArgs);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break lookup;
                        }
                        // Advances the shared counter before returning the new antenna; the result
                        // does not depend on it.
                        int next = cursorD + 95;
                        cursorC = next % 128;
                        int nextParity = next % 2;
                        return created;
                    }
                    // With an antenna already held, its height configuration is replaced from the
                    // current stored height and method, and that same held object is returned.
                    double height;
                    char methodCode;
                    try {
                        Map cache = ReflectionCache.methodCache;
                        Object heightGetter = cache.get(914779821);
                        if (heightGetter == null) {
                            float complexValue = TypedValue.complexToFloat(0);
                            heightGetter = ((Class) ReflectionCache.loadClass((complexValue > 0.0F ? 1
                                    : complexValue == 0.0F ? 0 : -1) + 80,
                                    (char) (ViewConfiguration.getScrollBarSize() >> 8),
                                    TextUtils.getTrimmedLength("") + 609)).getMethod("ApplicationId", null);
                            cache.put(914779821, heightGetter);
                        }
                        // These reads use the same cache keys as the build path, so a getter
                        // resolved there is reused here and not looked up again.
                        height = (Double) ((Method) heightGetter).invoke(settings, null);
                        Object methodGetter = cache.get(-1706636952);
                        if (methodGetter == null) {
                            int classCode = TextUtils.indexOf("", "") + 80;
                            char classKey = (char) ExpandableListView.getPackedPositionType(0L);
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            methodGetter = ((Class) ReflectionCache.loadClass(classCode, classKey,
                                    610 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)))
                                    .getMethod("ApplicationId1", null);
                            cache.put(-1706636952, methodGetter);
                        }
                        methodCode = (Character) ((Method) methodGetter).invoke(settings, null);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break lookup;
                    }
                    MeasurementMethod method = SsiAntennaBase.toMeasurementMethod(methodCode);
                    // Only the height configuration is updated; the held antenna's name, list and
                    // double stay as they were when createAntenna built it.
                    current.setAntennaHeightConfiguration(new AntennaHeightConfiguration(height, method));
                    IAntenna result = this.antenna;
                    int next = cursorD + 49;
                    cursorC = next % 128;
                    if ((next % 2 != 0 ? 69 : 2) != 2) {
                        throw null;
                    }
                    return result;
                }
                // Failures from any reflective call in either path reach here; the cause of a
                // wrapping exception is rethrown when present.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Unsupported types fall through to this point: decodeString builds the message, and
            // SsiException carries it with the code -1.
            short key = (short) ((android.os.Process.myTid() >> 22) + 52);
            long uptimeMillis = SystemClock.uptimeMillis();
            int start = -1208795610 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
            byte mask = (byte) (TextUtils.indexOf("", '0', 0) - 71);
            int seed = -843077162 - (ViewConfiguration.getScrollBarSize() >> 8);
            int lengthCode = -34 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
            Object[] decoded;
            Object[] message = decoded = new Object[1];
            decodeString(key, start, mask, seed, lengthCode, decoded);
            String text = ((String) message[0]).intern();
            throw new SsiException(text, -1);
        } catch (Throwable failure) {
            // Rethrows without wrapping, so an SsiException from this method or from ensureReady
            // reaches the caller as it is.
            throw sneakyThrow(failure);
        }
    }

    @Override
    public Collection<AntennaType> listSupportedAntennaTypes() {
        // Only AntennaType.Internal is listed, and a new list is built on every call, so a caller
        // may change it without affecting this object.
        AbstractCollection<AntennaType> collection = new ArrayList<>();
        collection.add(AntennaType.Internal);
        // Advances the shared counter: cursorC becomes (cursorD + 57) modulo 128.
        int step = cursorD + 57;
        cursorC = step % 128;
        if ((step % 2 != 0 ? 73 : 16) != 16) {
            int unreachable = 57 / 0;
        }
        return collection;
    }

    @Override
    public void setAntenna(IAntenna antenna) {
        try {
            // cursorD becomes (cursorC + 103) modulo 128, and the parity of the sum picks which of
            // the two blocks below runs.
            int step = cursorC + 103;
            cursorD = step % 128;
            Throwable error;
            apply: {
                if ((step % 2 == 0 ? 99 : 3) == 99) {
                    Object[] args = new Object[1];
                    Object settings = BlueBottleSensor.dispatch(args, -1950934311, 1950934319,
                            System.identityHashCode(args[0] = sensor));
                    // A null antenna or a null height configuration fails here, before anything is
                    // written to the settings.
                    char methodCode = SsiAntennaBase.toMethodCode(antenna.getHeightConfiguration().getMeasurementMethod());
                    double antennaHeight = antenna.getHeightConfiguration().getAntennaHeight();
                    try {
                        Object[] setterArgs = new Object[2];
                        setterArgs[1] = antennaHeight;
                        setterArgs[0] = methodCode;
                        Map cache = ReflectionCache.methodCache;
                        Object setter = cache.get(-1714721248);
                        if (setter == null) {
                            float minVolume = AudioTrack.getMinVolume();
                            setter = ((Class) ReflectionCache.loadClass((minVolume > 0.0F ? 1
                                    : minVolume == 0.0F ? 0 : -1) + 80,
                                    (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 609))
                                    .getMethod("ApplicationId", char.class, double.class);
                            cache.put(-1714721248, setter);
                        }
                        ((Method) setter).invoke(settings, setterArgs);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break apply;
                    }
                    throw null;
                }
                // The height and method come from the given antenna's height configuration and are
                // written to settings in one call, character first and height second.
                Object[] args = new Object[1];
                Object settings = BlueBottleSensor.dispatch(args, -1950934311, 1950934319,
                        System.identityHashCode(args[0] = sensor));
                // toMethodCode turns the enum into the character form that the two-argument setter
                // takes.
                char methodCode = SsiAntennaBase.toMethodCode(antenna.getHeightConfiguration().getMeasurementMethod());
                double antennaHeight = antenna.getHeightConfiguration().getAntennaHeight();
                try {
                    Object[] setterArgs = new Object[2];
                    setterArgs[1] = antennaHeight;
                    setterArgs[0] = methodCode;
                    Map cache = ReflectionCache.methodCache;
                    Object setter = cache.get(-1714721248);
                    if (setter == null) {
                        // The setter is resolved by name with char and double parameters and
                        // cached under the same key that the other block uses.
                        setter = ((Class) ReflectionCache.loadClass(80 - TextUtils.getOffsetBefore("", 0),
                                (char) (48 - AndroidCharacter.getMirror('0')), 609 - View.getDefaultSize(0, 0)))
                                .getDeclaredMethod("ApplicationId", char.class, double.class);
                        cache.put(-1714721248, setter);
                    }
                    ((Method) setter).invoke(settings, setterArgs);
                    // The antenna field is left unchanged; only the sensor settings are written,
                    // so a later getAntenna rebuilds or refreshes its result from these values.
                    return;
                } catch (Throwable thrown) {
                    error = thrown;
                }
            }
            // A failed reflective call lands here; the cause is rethrown when present, otherwise
            // the throwable itself.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    /**
     * Builds an antenna with the caller's name from the current settings and stores it, so later
     * getAntenna calls refresh and return this object rather than building a new one.
     */
    public final void createAntenna(String name) {
        try {
            Object[] args = new Object[1];
            // The settings object is fetched before any cache lookup; unlike getAntenna, this
            // method does not call ensureReady or check the type first.
            Object settings = BlueBottleSensor.dispatch(args, -1950934311, 1950934319,
                    System.identityHashCode(args[0] = sensor));
            Throwable error;
            create: {
                Map cache;
                int flag;
                double height;
                char methodCode;
                try {
                    cache = ReflectionCache.methodCache;
                    Object heightGetter = cache.get(914779821);
                    flag = 0;
                    if (heightGetter == null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int classCode = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 79;
                        char classKey = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                        float complexValue = TypedValue.complexToFloat(0);
                        heightGetter = ((Class) ReflectionCache.loadClass(classCode, classKey,
                                (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 609))
                                .getMethod("ApplicationId", null);
                        cache.put(914779821, heightGetter);
                    }
                    // The height and method character are read with the same cached getters and
                    // keys that getAntenna uses.
                    height = (Double) ((Method) heightGetter).invoke(settings, null);
                    Object methodGetter = cache.get(-1706636952);
                    if (methodGetter == null) {
                        methodGetter = ((Class) ReflectionCache.loadClass((ViewConfiguration.getTapTimeout() >> 16) + 80,
                                (char) (-1 - android.os.Process.getGidForName("")),
                                609 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)))
                                .getMethod("ApplicationId1", null);
                        cache.put(-1706636952, methodGetter);
                    }
                    methodCode = (Character) ((Method) methodGetter).invoke(settings, null);
                } catch (Throwable thrown) {
                    error = thrown;
                    break create;
                }
                // The height and method become the height configuration passed to the constructor
                // below.
                MeasurementMethod method = SsiAntennaBase.toMeasurementMethod(methodCode);
                AntennaHeightConfiguration configuration = new AntennaHeightConfiguration(height, method);
                IAntenna created;
                try {
                    Object listGetter = cache.get(-2090267257);
                    if (listGetter == null) {
                        listGetter = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 81,
                                (char) (ViewConfiguration.getWindowTouchSlop() >> 8), Color.red(0) + 609))
                                .getMethod("describeContents", null);
                        cache.put(-2090267257, listGetter);
                    }
                    // The list and the double are read from settings after the height
                    // configuration, in the same order as in getAntenna.
                    Object list = ((Method) listGetter).invoke(settings, null);
                    Object valueGetter = cache.get(-535542363);
                    if (valueGetter == null) {
                        int classCode = 80 - View.MeasureSpec.makeMeasureSpec(0, 0);
                        char classKey = (char) (TextUtils.lastIndexOf("", '0') + 1);
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        valueGetter = ((Class) ReflectionCache.loadClass(classCode, classKey,
                                610 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)))
                                .getMethod("writeToParcel", null);
                        cache.put(-535542363, valueGetter);
                    }
                    double value = (Double) ((Method) valueGetter).invoke(settings, null);
                    // Constructor arguments match getAntenna's build path exactly, except that the
                    // name comes from the caller and not from decodeString.
                    Object[] constructorArgs = new Object[5];
                    constructorArgs[4] = value;
                    constructorArgs[3] = list;
                    constructorArgs[2] = configuration;
                    constructorArgs[1] = name;
                    constructorArgs[0] = 566;
                    Object constructor = cache.get(1147281246);
                    if (constructor == null) {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        constructor = ((Class) ReflectionCache.loadClass((globalActionKeyTimeout < 0L ? -1
                                : globalActionKeyTimeout == 0L ? 0 : 1) + 69,
                                (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                (KeyEvent.getMaxKeyCode() >> 16) + 3414))
                                .getDeclaredConstructor(int.class, String.class, AntennaHeightConfiguration.class,
                                List.class, double.class);
                        cache.put(1147281246, constructor);
                    }
                    created = (IAntenna) ((Constructor) constructor).newInstance(constructorArgs);
                } catch (Throwable thrown) {
                    error = thrown;
                    break create;
                }
                // The field is assigned only after every reflective call has succeeded, so a
                // failure leaves any previously stored antenna in place.
                antenna = created;
                int step = cursorD + 31;
                cursorC = step % 128;
                if ((step % 2 == 0 ? 1 : flag) != 1) {
                    throw null;
                }
                return;
            }
            // Failures from the getters or the constructor arrive here, and the wrapped cause is
            // rethrown when present.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so any throwable passes the
        // compiler's checked-exception rule; the RuntimeException return type lets callers write
        // throw sneakyThrow(...) so the compiler sees that path end.
        throw (T) thrown;
    }
}
