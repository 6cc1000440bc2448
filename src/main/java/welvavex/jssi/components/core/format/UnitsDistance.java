package welvavex.jssi.components.core.format;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

import welvavex.jssi.internal.StringDecodeState;

public class UnitsDistance extends Units {
    public UnitsDistance() {
        super(Locale.ROOT, 4);
        StringBuilder builder = new StringBuilder();
        // Both keys come from platform calls; the prefix is decoded first and the suffix second,
        // matching their order in the final string.
        int prefixKey = 38303 - TextUtils.getCapsMode("", 0, 0);
        Object[] prefix = new Object[1];
        obfuscationImplementation("\u530c\uc698", prefixKey, prefix);
        // The precision is appended as decimal text, so a precision of 4 puts "4" between the
        // decoded prefix and suffix.
        StringBuilder withPrecision = builder.append(((String) prefix[0]).intern()).append(getPrecision());
        long cpuTime = android.os.Process.getElapsedCpuTime();
        int suffixKey = 26322 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
        Object[] suffix = new Object[1];
        obfuscationImplementation("\u534f\u35d8\u9ee6", suffixKey, suffix);
        // Built once and stored in a final field, so format never decodes anything.
        this.formatString = withPrecision.append(((String) suffix[0]).intern()).toString();
    }

    private static int rotationCounter = 1;
    private static int rotationState = 0;
    private static int stateIndex = 1;
    private static long decodeKey = -494878467662247288L;
    private static int stateValue = 0;

    final private String formatString;

    @Override
    public String format(double value) {
        int i = stateValue + 49;
        stateIndex = i % 128;
        int parity = i % 2;
        // A single Double argument is supplied, so formatString must consume exactly one value.
        String result = String.format(getLocale(), formatString, Double.valueOf(value));
        int next = stateValue + 93;
        stateIndex = next % 128;
        int nextParity = next % 2;
        return result;
    }

    @Override
    public double parse(String value) {
        int i = stateValue + 37;
        stateIndex = i % 128;
        Object unit;
        // Both branches decode the same encoded text; only the expression that produces the key
        // differs.
        if ((i % 2 == 0 ? 44 : 59) != 44) {
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int key = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 56113;
            Object[] decoded = new Object[1];
            obfuscationImplementation("\u5344", key, decoded);
            unit = decoded[0];
        } else {
            float fraction = TypedValue.complexToFraction(0, 2.0F, 1.0F);
            int key = 56113 % (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
            Object[] decoded = new Object[1];
            obfuscationImplementation("\u5344", key, decoded);
            unit = decoded[0];
        }
        // Every occurrence of the decoded unit is removed before parsing; leftover non-numeric
        // text makes Double.parseDouble throw NumberFormatException.
        double parsedValue = Double.parseDouble(value.replace(((String) unit).intern(), ""));
        int next = stateValue + 41;
        stateIndex = next % 128;
        int nextParity = next % 2;
        return parsedValue;
    }

    // Decodes an encoded string with the given key and stores the result in out[0].
    private static void obfuscationImplementation(String encoded, int key, Object[] out) {
        try {
            Object source;
            // A null encoded string is passed through as null and then throws NullPointerException
            // when chars.length is read.
            if (encoded != null) {
                int charsCounter = rotationState + 85;
                rotationCounter = charsCounter % 128;
                int charsParity = charsCounter % 2;
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            char[] chars = (char[]) source;
            StringDecodeState state = new StringDecodeState();
            // The key is carried in the state object so the reflective helpers can read it; this
            // method does not use it directly.
            state.key = key;
            int length = chars.length;
            // Holds one long per input character, filled in phase one and narrowed to char in
            // phase two.
            long[] decoded = new long[length];
            state.index = 0;
            Throwable error;
            while (true) {
                int index = state.index;
                // Phase one runs until state.index reaches the input length. The index is advanced
                // only through helper "j", so termination relies on that call.
                if ((index < chars.length ? 1 : 0) == 0) {
                    char[] result = new char[length];
                    state.index = 0;
                    while (true) {
                        int resultIndex = state.index;
                        // When every position has been copied, the result string is placed in
                        // out[0].
                        if ((resultIndex < chars.length ? 1 : 0) != 1) {
                            String text = new String(result);
                            int doneCounter = rotationState + 65;
                            rotationCounter = doneCounter % 128;
                            int doneParity = doneCounter % 2;
                            out[0] = text;
                            return;
                        }
                        // The cast keeps only the low 16 bits of the decoded value.
                        result[resultIndex] = (char) (int) decoded[resultIndex];
                        try {
                            Object[] args = {state, state};
                            Map cache = ReflectionCache.methodCache;
                            // Helper "j" is shared by both phases under the same cache key, so
                            // whichever phase runs first loads it.
                            Object method = cache.get(775407261);
                            if (method == null) {
                                int classId = 6403 - View.resolveSize(0, 0);
                                long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                                method = ((Class) ReflectionCache.loadClass(classId,
                                        (char) ((packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1)
                                        + 45469), 64 - (ViewConfiguration.getPressedStateDuration() >> 16)))
                                        .getMethod("j", Object.class, Object.class);
                                cache.put(775407261, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            // Failure in phase two exits both loops with error set; it is rethrown
                            // after the outer loop.
                            error = thrown;
                            break;
                        }
                    }
                    break;
                }
                int loopCounter = rotationState + 111;
                rotationCounter = loopCounter % 128;
                // The parity of the updated rotation counter chooses the branch. Both branches
                // call helper "h" with the character and the state, but they combine its result
                // with decodeKey differently.
                if ((loopCounter % 2 == 0 ? 1 : 0) != 0) {
                    char encodedChar = chars[index];
                    Map cache;
                    long charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = state;
                        args[1] = state;
                        // Helper "h" receives the encoded character followed by the state twice,
                        // matching the int, Object, Object signature requested below.
                        args[0] = (int) encodedChar;
                        cache = ReflectionCache.methodCache;
                        Object method = cache.get(384477832);
                        if (method == null) {
                            float minVolume = AudioTrack.getMinVolume();
                            int classId = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 6467;
                            char classKey = (char) (android.os.Process.myTid() >> 22);
                            long realtimeNanos = SystemClock.elapsedRealtimeNanos();
                            method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                    (realtimeNanos < 0L ? -1 : realtimeNanos == 0L ? 0 : 1) + 64))
                                    .getMethod("h", int.class, Object.class, Object.class);
                            cache.put(384477832, method);
                        }
                        charValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                    // This branch subtracts the integer quotient of decodeKey by a constant from
                    // the helper's value.
                    decoded[index] = charValue - decodeKey / 3158520788465408417L;
                    try {
                        Object[] args = {state, state};
                        Object method = cache.get(775407261);
                        if (method == null) {
                            long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            method = ((Class) ReflectionCache.loadClass((packedChild < 0L ? -1
                                    : packedChild == 0L ? 0 : 1) + 6404,
                                    (char) (45469 - (ViewConfiguration.getFadingEdgeLength() >> 16)),
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 64))
                                    .getMethod("j", Object.class, Object.class);
                            cache.put(775407261, method);
                        }
                        ((Method) method).invoke(null, args);
                        // Restarts phase one after helper "j" has moved state.index on.
                        continue;
                    } catch (Throwable thrown) {
                        error = thrown;
                    }
                } else {
                    // This branch looks up the same "h" helper, but on a cache miss the class
                    // identifiers come from different platform calls.
                    char encodedChar = chars[index];
                    Map cache;
                    long charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = state;
                        args[1] = state;
                        args[0] = (int) encodedChar;
                        cache = ReflectionCache.methodCache;
                        Object method = cache.get(384477832);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(6467 - KeyEvent.getDeadChar(0, 0),
                                    (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                    65 - TextUtils.getOffsetAfter("", 0)))
                                    .getMethod("h", int.class, Object.class, Object.class);
                            cache.put(384477832, method);
                        }
                        charValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                    // This branch XORs the helper's value with decodeKey, itself XORed with a
                    // constant.
                    decoded[index] = charValue ^ (decodeKey ^ 0x2bd551ec2c2ad9a1L);
                    try {
                        Object[] args = {state, state};
                        Object method = cache.get(775407261);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(6403 - (KeyEvent.getMaxKeyCode() >> 16),
                                    (char) (45469 - KeyEvent.getDeadChar(0, 0)), (KeyEvent.getMaxKeyCode() >> 16) + 64))
                                    .getMethod("j", Object.class, Object.class);
                            cache.put(775407261, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable thrown) {
                        error = thrown;
                    }
                }
                break;
            }
            // The cause of a reflective invocation failure is thrown in preference to the wrapper,
            // so callers see the helper's own exception.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves through rethrow, which needs no throws
            // clause.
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
