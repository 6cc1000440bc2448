package welvavex.jssi.components.core.format;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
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
import java.util.Locale;
import java.util.Map;

import welvavex.jssi.internal.CharDecodeState;

public class UnitsAngle extends Units {
    /**
     * Fixed at construction; it supplies both the radian conversion in each direction and the
     * format string for a given precision.
     */
    private final AngleType type;

    /**
     * The root locale keeps number formatting and parsing independent of the device locale;
     * precision is kept by Units and read back through getPrecision().
     */
    public UnitsAngle(AngleType type, int precision) {
        super(Locale.ROOT, precision);
        this.type = type;
    }

    /**
     * With no arguments the angle type is Degree and the precision is 8.
     */
    public UnitsAngle() {
        super(Locale.ROOT, 8);
        this.type = AngleType.Degree;
    }

    private static int rotationCounter = 1;
    private static int rotationState = 0;
    private static int parcelIndex = 1;
    private static char[] encodedChars = {'\u3b4d', '\u5c42', '\uf54a'};
    private static int parcelState = 0;
    /**
     * Passed unchanged as the third argument to the "d" helper for every character decoded.
     */
    private static long keyValue = 1458463589798413572L;

    @Override
    public String format(double value) {
        // Counter bookkeeping only: parcelIndex receives (parcelState + 41) modulo 128. Both arms
        // of the following conditional are identical, so the parity does not affect the result.
        int i = parcelState + 41;
        parcelIndex = i % 128;
        String result = (i % 2 == 0 ? 77 : 64) != 64
                ? String.format(getLocale(), type.getFormatString(getPrecision()), Double.valueOf(type.fromRadians(value)))
                : String.format(getLocale(), type.getFormatString(getPrecision()), Double.valueOf(type.fromRadians(value)));
        int next = parcelIndex + 61;
        parcelState = next % 128;
        int nextParity = next % 2;
        return result;
    }

    @Override
    public double parse(String value) {
        String prefix = new String();
        // Removes every degree sign from the input; a null value throws NullPointerException here.
        String withoutDegree = value.replace(new StringBuilder().append(prefix).append('\u00b0').toString(), "");
        // These platform calls produce the seed, length and offset given to the decoder; offset +
        // length must stay within encodedChars or the read inside the loop throws.
        char seed = (char) (KeyEvent.getDeadChar(0, 0) + 55593);
        int length = MotionEvent.axisFromString("") + 4;
        int offset = ImageFormat.getBitsPerPixel(0) + 1;
        Object[] decoded = new Object[1];
        obfuscationImplementation(seed, length, offset, decoded);
        // The decoded marker is removed everywhere it appears. Any other non-numeric text left
        // over makes Double.parseDouble throw NumberFormatException.
        String cleaned = withoutDegree.replace(((String) decoded[0]).intern(), "");
        // For an input such as "12.5" followed by a degree sign, the stripped text "12.5" parses
        // to 12.5, and AngleType then converts that to radians.
        double radians = type.toRadians(Double.parseDouble(cleaned));
        int next = parcelState + 99;
        parcelIndex = next % 128;
        int nextParity = next % 2;
        return radians;
    }

    // Decodes `length` characters of encodedChars starting at `offset` and stores the string in out[0].
    private static void obfuscationImplementation(char seed, int length, int offset, Object[] out) {
        try {
            CharDecodeState state = new CharDecodeState();
            // Holds one long per output character; the first loop fills it and the second copies
            // it into chars.
            long[] decoded = new long[length];
            state.index = 0;
            int startCounter = rotationState + 111;
            rotationCounter = startCounter % 128;
            int startParity = startCounter % 2;
            Throwable error;
            while (true) {
                int index = state.index;
                // Phase one runs while state.index is below length. The index is advanced only by
                // the reflective "b" helper, so loop termination depends on that call.
                if ((index < length ? 0 : 1) != 0) {
                    char[] chars = new char[length];
                    state.index = 0;
                    int copyCounter = rotationState + 27;
                    rotationCounter = copyCounter % 128;
                    int copyParity = copyCounter % 2;
                    while (true) {
                        int charIndex = state.index;
                        // Once every slot has been copied, the characters become the output string
                        // in out[0] and the method returns.
                        if ((charIndex < length ? 69 : 45) == 45) {
                            out[0] = new String(chars);
                            return;
                        }
                        // The cast keeps only the low 16 bits of each decoded long.
                        chars[charIndex] = (char) (int) decoded[charIndex];
                        try {
                            Object[] args = {state, state};
                            Map cache = ReflectionCache.methodCache;
                            // Each helper Method is looked up once under its integer key and
                            // stored in the shared cache, so later calls skip the class load and
                            // getMethod.
                            Object method = cache.get(483003341);
                            if (method == null) {
                                float maxVolume = AudioTrack.getMaxVolume();
                                method = ((Class) ReflectionCache.loadClass(6533
                                        - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                        (char) (32524 - ImageFormat.getBitsPerPixel(0)), TextUtils.indexOf("", "") + 64))
                                        .getMethod("b", Object.class, Object.class);
                                cache.put(483003341, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            // Any failure in a reflective call leaves both loops with error set;
                            // it is rethrown after the outer loop.
                            error = thrown;
                            break;
                        }
                    }
                    break;
                }
                int stepCounter = rotationCounter + 23;
                rotationState = stepCounter % 128;
                int stepParity = stepCounter % 2;
                // Reads encodedChars at offset + index, so the output character at position index
                // comes from that shifted slot.
                char encoded = encodedChars[offset + index];
                Map cache;
                long charValue;
                try {
                    Object[] args = {(int) encoded};
                    cache = ReflectionCache.methodCache;
                    Object method = cache.get(880731127);
                    if (method == null) {
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        method = ((Class) ReflectionCache.loadClass(5307
                                - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                                (char) (36836 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)),
                                View.resolveSizeAndState(0, 0, 0) + 65)).getMethod("e", int.class);
                        cache.put(880731127, method);
                    }
                    // Helper "e" turns the encoded character into a long, which is then combined
                    // with its position, the key and the seed.
                    charValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    error = thrown;
                    break;
                }
                long position = state.index;
                long key = UnitsAngle.keyValue;
                long mixed;
                try {
                    // The arguments are set in the order character value, position, key, seed,
                    // matching the long, long, long, int signature requested below.
                    Object[] args = new Object[4];
                    args[3] = (int) seed;
                    args[2] = key;
                    args[1] = position;
                    args[0] = charValue;
                    Object method = cache.get(724185825);
                    if (method == null) {
                        long cpuTime = android.os.Process.getElapsedCpuTime();
                        long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class resolved = (Class) ReflectionCache.loadClass((cpuTime < 0L ? -1
                                : cpuTime == 0L ? 0 : 1) + 7824,
                                (char) ((packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1) + 1),
                                Gravity.getAbsoluteGravity(0, 0) + 65);
                        Class[] types = new Class[4];
                        Class<Long> longType = long.class;
                        types[0] = longType;
                        types[1] = longType;
                        types[2] = longType;
                        types[3] = int.class;
                        method = resolved.getMethod("d", types);
                        cache.put(724185825, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    error = thrown;
                    break;
                }
                // Stores the combined value for this position before the index is advanced.
                decoded[index] = mixed;
                try {
                    Object[] args = {state, state};
                    Object method = cache.get(483003341);
                    if (method == null) {
                        int classId = 6532 - Drawable.resolveOpacity(0, 0);
                        char classKey = (char) (32525 - ExpandableListView.getPackedPositionType(0L));
                        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                        method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 63))
                                .getMethod("b", Object.class, Object.class);
                        cache.put(483003341, method);
                    }
                    ((Method) method).invoke(null, args);
                    // Restarts phase one after helper "b" has moved state.index on.
                    continue;
                } catch (Throwable thrown) {
                    error = thrown;
                }
                break;
            }
            // Reflective calls wrap the helper's own exception as the cause, so that cause is
            // thrown in preference to the wrapper.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // rethrow lets a checked Throwable escape a method that does not declare it.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so the original throwable propagates
        // unchanged.
        throw (T) thrown;
    }
}
