/*
 * Formats temperatures as text using a format string that the constructor builds once: a decoded
 * prefix, then the value of getPrecision(), then a decoded suffix. format hands the value and the
 * locale from getLocale() to String.format. parse never returns a number; it decodes a message
 * template and throws a RuntimeException. All text comes from decodeString. That method shifts
 * each character, mixes it with a key through a method that is loaded by reflection and cached in
 * ReflectionCache.methodCache, then rotates and reverses the buffer.
 */
package welvavex.jssi.components.core.format;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

import welvavex.jssi.internal.TimeLimitState;

/**
 * Each constructor and parse call decodes strings again, and each decodeString call updates the
 * static counters below.
 */
public class UnitsTemperature extends Units {
    /**
     * Set only in the constructor, so every format call reuses the same pattern.
     */
    private final String formatString;

    public UnitsTemperature() {
        // Units receives Locale.ROOT, and format reads the locale back through getLocale().
        super(Locale.ROOT, 1);
        StringBuilder builder = new StringBuilder();
        // Gravity.getAbsoluteGravity(0, 0) returns 0, so the prefix is 2 characters long.
        int prefixLength = 2 - Gravity.getAbsoluteGravity(0, 0);
        // The key repeat delay shifted right by 16 is 0 for any delay under 65536 ms, which makes
        // the rotation 1.
        int prefixRotation = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1;
        long uptimeMillis = SystemClock.uptimeMillis();
        // Adds the sign of the uptime (-1, 0 or 1) to 181, giving 182 once the device has been up
        // for any time.
        int prefixOffset = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 181;
        Object[] prefix = new Object[1];
        decodeString(prefixLength, "", prefixRotation, true, prefixOffset, prefix);
        // The interned prefix goes in front of the precision, and the suffix is appended next.
        StringBuilder withPrecision = builder.append(((String) prefix[0]).intern()).append(getPrecision());
        // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216, so the suffix length is 4.
        int suffixLength = Color.rgb(0, 0, 0) + 16777220;
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        // The packed child position has its top bit set, so its sign is -1 and the rotation
        // becomes 4.
        int suffixRotation = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 5;
        // The tap timeout shifted right by 16 is 0 for timeouts under 65536 ms, which gives an
        // offset of 235.
        int suffixOffset = (ViewConfiguration.getTapTimeout() >> 16) + 235;
        Object[] suffix = new Object[1];
        decodeString(suffixLength, "", suffixRotation, true, suffixOffset, suffix);
        formatString = withPrecision.append(((String) suffix[0]).intern()).toString();
    }

    /**
     * decodeMirror and decodeCounter are step counters kept modulo 128, and decodeString advances
     * them on each step.
     */
    private static int decodeMirror;
    private static int decodeCounter = 1;
    /**
     * Passed to the reflective mix method as its second int for every character.
     */
    private static int decodeKey = 1519538097;
    /**
     * Only read in format, so it stays 1.
     */
    private static int formatCounter = 1;
    private static int formatMirror;

    @Override
    public String format(double v) {
        // With formatCounter at 1, counter is 32, formatMirror becomes 32, and the even branch
        // below runs.
        int counter = formatCounter + 31;
        formatMirror = counter % 128;
        if (counter % 2 != 0) {
            Object[] args = new Object[1];
            args[1] = v;
            return String.format(getLocale(), formatString, args);
        } else {
            // The value is boxed and passed as the only format argument.
            return String.format(getLocale(), formatString, (Double) v);
        }
    }

    // Decodes an encoded string; the result is stored in codeArra[0].
    private static void decodeString(int arra, String testd, int testeq, boolean staticeCall, int seedInit, Object[] codeArra) {
        // Any Throwable raised inside, including reflective failures, leaves through rethrow
        // unchecked.
        try {
            Object source;
            if (testd != null) {
                int counter = decodeCounter + 37;
                decodeMirror = counter % 128;
                int parity = counter % 2;
                source = testd.toCharArray();
            } else {
                source = testd;
            }
            char[] charS = (char[]) source;
            // state.index changes only through the reflective advance call or the resets to 0, so
            // each loop needs that call to make progress.
            TimeLimitState state = new TimeLimitState();
            // The output buffer has arra characters no matter how long the source is.
            char[] swapArray = new char[arra];
            state.index = 0;
            Throwable failure;
            decode: while (true) {
                int position = state.index;
                if (position >= arra) {
                    // Rotates left by testeq, which must lie between 1 and arra or arraycopy
                    // throws; for example, arra 4 and testeq 1 turn "abcd" into "bcda".
                    if (testeq > 0) {
                        int counter = decodeCounter + 13;
                        decodeMirror = counter % 128;
                        int parity = counter % 2;
                        state.rotation = testeq;
                        char[] copy = new char[arra];
                        System.arraycopy(swapArray, 0, copy, 0, arra);
                        int shift = state.rotation;
                        System.arraycopy(copy, 0, swapArray, arra - shift, shift);
                        int remaining = state.rotation;
                        System.arraycopy(copy, remaining, swapArray, 0, arra - remaining);
                    }
                    // When staticeCall is true, 41 differs from 36, so the buffer is also
                    // reversed.
                    if ((staticeCall ? 41 : 36) != 36) {
                        char[] reversed = new char[arra];
                        state.index = 0;
                        while (true) {
                            int reversePosition = state.index;
                            if ((reversePosition < arra ? 74 : 98) != 74) {
                                swapArray = reversed;
                                break;
                            }
                            // Mirrors the buffer, so "bcda" becomes "adcb".
                            reversed[reversePosition] = swapArray[arra - reversePosition - 1];
                            try {
                                Object[] advanceArgs = {state, state};
                                // The advance method is looked up once under key 1110071387 and
                                // then reused; the loop below shares that key, so whichever runs
                                // first fills the cache.
                                Map methodCache = ReflectionCache.methodCache;
                                Object advance = methodCache.get(1110071387);
                                if (advance == null) {
                                    // TextUtils.indexOf on an empty string returns -1, so the
                                    // class id is 4985.
                                    int classId = 4984 - TextUtils.indexOf("", '0', 0, 0);
                                    char classKey = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    advance = ((Class) ReflectionCache.loadClass(classId, classKey,
                                            (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 62))
                                            .getMethod("", Object.class, Object.class);
                                    methodCache.put(1110071387, advance);
                                }
                                ((Method) advance).invoke(null, advanceArgs);
                            } catch (Throwable e) {
                                // The labelled break leaves both loops and goes on to the
                                // unwrapping at the end.
                                failure = e;
                                break decode;
                            }
                        }
                    }
                    String decoded = new String(swapArray);
                    int counter = decodeMirror + 7;
                    decodeCounter = counter % 128;
                    int parity = counter % 2;
                    // Callers read the decoded text from index 0 of the array they passed in.
                    codeArra[0] = decoded;
                    return;
                }
                int counter = decodeCounter + 21;
                decodeMirror = counter % 128;
                int parity = counter % 2;
                // Adds seedInit to the source character, records the source character in
                // state.current, and the result wraps at 65536.
                char shifted = swapArray[position] = (char) (seedInit + (state.current = charS[position]));
                int key = decodeKey;
                Map methodCache;
                char mixed;
                try {
                    Object[] mixArgs = new Object[2];
                    mixArgs[1] = key;
                    mixArgs[0] = (int) shifted;
                    methodCache = ReflectionCache.methodCache;
                    // The mix method is cached under -365151711 and takes (shifted char, key) as
                    // two ints.
                    Object mix = methodCache.get(-365151711);
                    if (mix == null) {
                        Class mixClass = (Class) ReflectionCache.loadClass(3626 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                (char) (3094 - Color.alpha(0)), ImageFormat.getBitsPerPixel(0) + 65);
                        Class[] mixTypes = new Class[2];
                        mixTypes[1] = mixTypes[0] = int.class;
                        mix = mixClass.getMethod("", mixTypes);
                        methodCache.put(-365151711, mix);
                    }
                    mixed = (Character) ((Method) mix).invoke(null, mixArgs);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                // The mixed character replaces the shifted one at the same position.
                swapArray[position] = mixed;
                try {
                    Object[] advanceArgs = {state, state};
                    Object advance = methodCache.get(1110071387);
                    if (advance == null) {
                        advance = ((Class) ReflectionCache.loadClass((ViewConfiguration.getMaximumDrawingCacheSize()
                                >> 24) + 4985, (char) (-1 - ExpandableListView.getPackedPositionChild(0L)),
                                TextUtils.getOffsetAfter("", 0) + 63)).getMethod("", Object.class, Object.class);
                        methodCache.put(1110071387, advance);
                    }
                    ((Method) advance).invoke(null, advanceArgs);
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Reflection wraps errors from the invoked method, so the cause is thrown first to
            // bring back the original exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Because of erasure the cast to T is unchecked, which lets checked exceptions pass without a
     * throws clause; the RuntimeException return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }

    @Override
    public double parse(String v) {
        // The repeat timeout shifted right by 16 is 0 for timeouts under 65536 ms, giving length
        // 40; indexOf returns -1, giving rotation 35; the group position packs to 0, giving offset
        // 235.
        int length = 40 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        int rotation = 34 - TextUtils.indexOf("", '0', 0, 0);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int offset = 235 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        Object[] decoded = new Object[1];
        decodeString(length, "", rotation, true, offset, decoded);
        String res = ((String) decoded[0]).intern();
        // Always ends in an exception whose message is the decoded template formatted with v.
        throw new RuntimeException(String.format(res, v));
    }

}
