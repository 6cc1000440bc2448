/*
 * Formats standard deviation values by passing a pattern, built once in the constructor, to
 * String.format. The pattern holds two decoded text pieces with the precision from Units between
 * them. Each piece comes from the private decode method. It adds delta to each input character and
 * passes the sum and a static key through a reflectively loaded method, cached in
 * ReflectionCache.methodCache. Then it may rotate the result by shift and reverse it before
 * writing a String into the caller's array. parse returns Double.parseDouble of the text, and both
 * format and parse step the static flag and counter fields.
 */
package welvavex.jssi.components.core.format;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

import welvavex.jssi.internal.ShiftDecoderCursor;

/**
 * Provide a format code for standard deviation units.
 */
public class UnitsStandardDeviation extends Units {

    /**
     * Built once in the constructor from the two decoded pieces and the precision; format reuses
     * it for every call.
     */
    private final String formatString;

    public UnitsStandardDeviation() {
        // Hands Locale.ROOT and the integer 4 to Units; getLocale and getPrecision read state held
        // there.
        super(Locale.ROOT, 4);
        StringBuilder builder = new StringBuilder();
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        float minVolume = AudioTrack.getMinVolume();
        Object[] objArr = new Object[1];
        // length depends on the sign of elapsedRealtimeNanos and delta on the sign of
        // AudioTrack.getMinVolume; both pieces pass reverse as true.
        decode(3 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1), "", View.resolveSize(0, 0) + 1, true, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 55, objArr);
        builder.append(((String) objArr[0]).intern());
        builder.append(getPrecision());
        Object[] objArr2 = new Object[1];
        decode(-TextUtils.indexOf("", '0'), "", Gravity.getAbsoluteGravity(0, 0) + 1, true, 116 - KeyEvent.getDeadChar(0, 0), objArr2);
        builder.append(((String) objArr2[0]).intern());
        this.formatString = builder.toString();
    }

    /**
     * state and lastState are stepped as (value + constant) % 128 during decode, and their parity
     * picks between the two reverse-copy branches.
     */
    private static int state = 1;
    private static int lastState;
    /**
     * flag starts odd and counter at 0; every update in format and parse adds an odd constant to
     * the other field, so flag stays odd and counter stays even.
     */
    private static int flag = 1;

    private static int counter;

    /**
     * Passed as the second int of the per-character transform for every character decoded.
     */
    private static int mixKey = 1519537970;

    /**
     * Decodes an encoded string into result[0], rotating by shift and optionally reversing it.
     */
    private static void decode(int length, String encoded, int shift, boolean reverse, int delta, Object[] result) {
        try {
            Object source;
            // A null encoded is kept as is for the cast below, while non-null text is copied into
            // a new array with toCharArray.
            if ((encoded != null ? 9 : 80) != 9) {
                source = encoded;
            } else {
                int next = state + 75;
                lastState = next % 128;
                int parity = next % 2;
                source = encoded.toCharArray();
            }
            char[] chars = (char[]) source;
            // The cursor carries the loop index, the rotation amount and the last source
            // character; only the reflective method cached under 1110071387 advances its index.
            ShiftDecoderCursor decoder = new ShiftDecoderCursor();
            char[] decoded = new char[length];
            decoder.index = 0;
            Throwable failure;
            decoding:
            while (true) {
                int index = decoder.index;
                if (index >= length) {
                    // Rotates left by shift: with length 5, shift 2 and abcde, the first copy puts
                    // ab at positions 3 and 4, the second puts cde at 0 to 2, giving cdeab; shift
                    // must not exceed length or arraycopy throws, and shift of 0 or less skips the
                    // rotation.
                    if (shift > 0) {
                        decoder.shift = shift;
                        char[] copy = new char[length];
                        System.arraycopy(decoded, 0, copy, 0, length);
                        int amount = decoder.shift;
                        System.arraycopy(copy, 0, decoded, length - amount, amount);
                        int rest = decoder.shift;
                        System.arraycopy(copy, rest, decoded, 0, length - rest);
                    }
                    // Reversal runs after rotation, so with reverse set the rotated cdeab becomes
                    // baedc.
                    if ((reverse ? 58 : 9) == 58) {
                        int next = state + 3;
                        lastState = next % 128;
                        int parity = next % 2;
                        char[] reversed = new char[length];
                        decoder.index = 0;
                        while (true) {
                            int position = decoder.index;
                            if ((position < length ? 81 : 4) == 4) {
                                // decoded is replaced by the filled reversed array before the
                                // String is built.
                                decoded = reversed;
                                break;
                            }
                            int step = lastState + 5;
                            state = step % 128;
                            if (step % 2 == 0) {
                                reversed[position] = decoded[length % position - 1];
                                try {
                                    Object[] args = {decoder, decoder};
                                    Map cache = ReflectionCache.methodCache;
                                    Object method = cache.get(1110071387);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 4986,
                                                (char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                                                KeyEvent.keyCodeFromString("") + 63))
                                                .getMethod("", Object.class, Object.class);
                                        cache.put(1110071387, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decoding;
                                }
                            } else {
                                // Mirror copy: with length 3, position 0 takes decoded[2] and
                                // position 2 takes decoded[0].
                                reversed[position] = decoded[length - position - 1];
                                try {
                                    Object[] args = {decoder, decoder};
                                    Map cache = ReflectionCache.methodCache;
                                    Object method = cache.get(1110071387);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.loadClass(4984
                                                - TextUtils.lastIndexOf("", '0', 0, 0),
                                                (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                                63 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)))
                                                .getMethod("", Object.class, Object.class);
                                        cache.put(1110071387, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decoding;
                                }
                            }
                        }
                    }
                    result[0] = new String(decoded);
                    return;
                }
                int step = state + 23;
                lastState = step % 128;
                int parity = step % 2;
                // The source character is kept in decoder.current and shifted by delta, with the
                // sum narrowed to char before the transform below replaces it.
                char current = decoded[index] = (char) (delta + (decoder.current = chars[index]));
                int keyValue = mixKey;
                Map cache;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = keyValue;
                    args[0] = (int) current;
                    cache = ReflectionCache.methodCache;
                    // Cached by integer key in the shared methodCache, so the class and method are
                    // resolved only on the first miss.
                    Object method = cache.get(-365151711);
                    if (method == null) {
                        int classId = Color.rgb(0, 0, 0) + 16780842;
                        char classKey = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 3094);
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                64
                                - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1));
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = type.getMethod("", parameterTypes);
                        cache.put(-365151711, method);
                    }
                    // The transform returns a Character, which overwrites the shifted value at the
                    // same index.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                decoded[index] = charValue;
                try {
                    Object[] args = {decoder, decoder};
                    Object method = cache.get(1110071387);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L)
                                + 4985, (char) ExpandableListView.getPackedPositionType(0L),
                                62 - TextUtils.indexOf("", '0', 0))).getMethod("", Object.class, Object.class);
                        cache.put(1110071387, method);
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                // Reached only when the advance call failed, since success continues the loop.
                break;
            }
            // Method.invoke wraps exceptions from the called method in InvocationTargetException,
            // so its cause is thrown when present, and otherwise the throwable itself.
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
    public String format(double value) {
        // flag + 71 sets counter, and its parity picks the branch; flag starts at 1, so the first
        // call gives 72, which is even, and takes the else branch with Double.valueOf.
        int next = flag + 71;
        counter = next % 128;

        String format;
        if ((next % 2 != 0 ? 0 : 1) != 1) {
            Locale locale = getLocale();
            String formatString = this.formatString;
            Object[] args = new Object[0];
            args[1] = value;
            format = String.format(locale, formatString, args);
        } else {
            format = String.format(this.getLocale(), this.formatString, Double.valueOf(value));
        }

        // counter + 43 becomes the next flag; after the first call that is 72 + 43 = 115.
        int after = counter + 43;
        flag = after % 128;
        int parity = after % 2;
        return format;
    }

    @Override
    public double parse(String text) {
        // Steps flag from counter twice without reading the results for parsing; the returned
        // value depends only on text.
        int next = counter + 59;
        flag = next % 128;
        int parity = next % 2;

        // Double.parseDouble throws NullPointerException for null and NumberFormatException for
        // text that is not a decimal number, and both propagate to the caller.
        double d = Double.parseDouble(text);

        int after = counter + 49;
        flag = after % 128;
        int afterParity = after % 2;

        return d;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast rethrows the original throwable unchanged, letting decode pass checked
        // exceptions without declaring them.
        throw (T) thrown;
    }
}
