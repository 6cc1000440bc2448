package welvavex.jssi.components.core.format;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

import welvavex.jssi.internal.CipherDecodeState;

public class UnitsDop extends Units {

    public UnitsDop() {
        super(Locale.ROOT, 1);
        StringBuilder builder = new StringBuilder();
        // The prefix key comes from a colour-component call and the suffix key from a gravity
        // call; the prefix is decoded first to keep the string order.
        int prefixKey = Color.blue(0) + 1;
        Object[] prefix = new Object[1];
        obfuscationImplementation("\uc258\u0ff1\ude0f\ud917\uc27d\uce80", prefixKey, prefix);
        // A precision of 1 is appended as "1" between the decoded prefix and suffix.
        StringBuilder withPrecision = builder.append(((String) prefix[0]).intern()).append(getPrecision());
        int suffixKey = 1 - Gravity.getAbsoluteGravity(0, 0);
        Object[] suffix = new Object[1];
        obfuscationImplementation("\ud501\u2840\u7acb\ud6d9\ud567", suffixKey, suffix);
        this.formatString = withPrecision.append(((String) suffix[0]).intern()).toString();
    }

    private static int rotationCounter = 1;
    private static int rotationState = 0;
    private static int dopState = 1;
    private static long dopKey = -5247436505419863128L;
    private static int dopCounter = 0;

    final private String formatString;

    @Override
    public String format(double value) {
        int rotationIndex = dopState + 55;
        dopCounter = rotationIndex % 128;
        String result;
        if ((rotationIndex % 2 != 0 ? 1 : 0) != 1) {
            // Applies formatString in the instance locale with the value as the only argument.
            result = String.format(getLocale(), this.formatString, Double.valueOf(value));
        } else {
            Locale locale = getLocale();
            String formatString = this.formatString;
            Object[] args = new Object[0];
            args[1] = value;
            result = String.format(locale, formatString, args);
        }
        return result;
    }

    @Override
    public double parse(String value) {
        int i = dopState + 99;
        dopCounter = i % 128;
        int parity = i % 2;
        // No unit text is removed, so the input must already be a plain number acceptable to
        // Double.parseDouble.
        double parsedValue = Double.parseDouble(value);
        int next = dopCounter + 53;
        dopState = next % 128;
        if ((next % 2 == 0 ? 37 : 31) != 31) {
            int unused = 30 / 0;
        }
        return parsedValue;
    }

    // Decodes an encoded string with the given key and stores the result in out[0].
    private static void obfuscationImplementation(String encoded, int key, Object[] out) {
        try {
            Object source;
            // A null encoded string is passed through unchanged; a non-null one is always
            // converted to its char array.
            if ((encoded != null ? 43 : 97) != 43) {
                source = encoded;
            } else {
                int charsCounter = rotationState + 27;
                rotationCounter = charsCounter % 128;
                if ((charsCounter % 2 == 0 ? 67 : 54) != 54) {
                    source = encoded.toCharArray();
                    int unused = 68 / 0;
                } else {
                    source = encoded.toCharArray();
                }
            }
            char[] chars = (char[]) source;
            CipherDecodeState state = new CipherDecodeState();
            // Decrypts with dopKey XORed with a constant. The result keeps a four-character header
            // in front of the payload.
            char[] decoded = CipherDecodeState.decrypt(dopKey ^ 0x9b272eb4b192eaf7L, chars, key);
            // The first four characters are a header and are skipped in the result.
            state.index = 4;
            while (true) {
                int index = state.index;
                if ((index < decoded.length ? 1 : 0) == 0) {
                    break;
                }
                // state.offset records the payload position; for example, index 4 is position 0
                // and index 9 is position 5.
                int position = state.offset = index - 4;
                // The header is reused cyclically: index 5 is XORed with decoded[1] and index 8
                // with decoded[0].
                long mixed = decoded[index] ^ decoded[index % 4];
                long positionValue = position;
                long keyValue = dopKey;
                Throwable error;
                failure: {
                    Map cache;
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = keyValue;
                        args[1] = positionValue;
                        // The arguments are the masked value, its payload position and dopKey,
                        // matching the three long parameters requested below.
                        args[0] = mixed;
                        cache = ReflectionCache.methodCache;
                        Object method = cache.get(-906446429);
                        if (method == null) {
                            Class resolved = (Class) ReflectionCache.loadClass(1030 - KeyEvent.keyCodeFromString(""),
                                    (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()),
                                    (ViewConfiguration.getScrollDefaultDelay() >> 16) + 77);
                            Class[] types = new Class[3];
                            Class<Long> longType = long.class;
                            types[0] = longType;
                            types[1] = longType;
                            types[2] = longType;
                            method = resolved.getMethod("f", types);
                            cache.put(-906446429, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break failure;
                    }
                    // Overwrites the character in place; because the index never drops below 4,
                    // the header used as the mask is never modified.
                    decoded[index] = charValue;
                    try {
                        Object[] args = {state, state};
                        Object method = cache.get(669862682);
                        if (method == null) {
                            int classId = 8994 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            float length = PointF.length(0.0F, 0.0F);
                            method = ((Class) ReflectionCache.loadClass(classId,
                                    (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                    66 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)))
                                    .getMethod("g", Object.class, Object.class);
                            cache.put(669862682, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break failure;
                    }
                    int stepCounter = rotationCounter + 21;
                    rotationState = stepCounter % 128;
                    int stepParity = stepCounter % 2;
                    continue;
                }
                // The helper's own exception is thrown in preference to the reflection wrapper.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Only the characters after the header form the result; a decoded array of exactly
            // four characters gives an empty string.
            String text = new String(decoded, 4, decoded.length - 4);
            int doneCounter = rotationState + 101;
            rotationCounter = doneCounter % 128;
            int doneParity = doneCounter % 2;
            out[0] = text;
        } catch (Throwable thrown) {
            // rethrow lets checked throwables leave without a throws clause.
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
