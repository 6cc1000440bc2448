/*
 * Defines two named turn-type constants, built once at class load by decoding text with a key and
 * an offset taken from framework calls, and gives the class value semantics keyed on its name. The
 * static initializer calls initKey before decode, since decode reads the key. decode prepares a
 * buffer through StreamDecoder and rewrites it one character at a time with a reflective mixing
 * helper, stepping the cursor with a second helper; both are cached in the shared ReflectionCache
 * table. equals, hashCode and toString work from the name alone.
 */
package welvavex.jssi.interfaces.totalstation.joystick;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.StreamDecoder;

/**
 * Represents joystick turn types.
 */
public class JoystickTurnType {
    /**
     * Counters that decode and the object methods step modulo 128; the text decode produces does
     * not depend on them.
     */
    private static int sequenceA;
    private static int sequenceB = 1;
    private static int seq = 1;
    private static long key;
    public static JoystickTurnTypeGeneric<IJoystickTurnVariableDirection> VariableDirection;
    public static JoystickTurnTypeGeneric<IJoystickTurnPresetDirection> PresetDirection;
    private static int seqNext;
    private String name;

    static {
        initKey();
        int zero = 0;
        float complexToFloat = TypedValue.complexToFloat(0);
        // complexToFloat(0) is reduced to its sign, so a zero result gives an offset of 1 - 0 = 1
        // and a positive one gives 0.
        int variableOffset = 1 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        Object[] variableResult = new Object[1];
        decode("",
                variableOffset, variableResult);
        String variableName = ((String) variableResult[0]).intern();
        VariableDirection = new JoystickTurnTypeGeneric<>(variableName);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // Scroll friction, reduced to -1, 0 or 1, becomes the offset for the second name.
        int presetOffset = scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1;
        Object[] presetResult = new Object[1];
        decode("",
                presetOffset, presetResult);
        String presetName = ((String) presetResult[0]).intern();
        PresetDirection = new JoystickTurnTypeGeneric<>(presetName);
        int next = seq + 13;
        seqNext = next % 128;
        if ((next % 2 != 0 ? 1 : zero) == 1) {
            throw null;
        }
    }

    protected JoystickTurnType(String name) {
        this.name = name;
    }

    /**
     * Sets the key that decode both masks for StreamDecoder.prepare and passes unmasked to the
     * mixing helper.
     */
    static void initKey() {
        key = -4782727245701713074L;
    }

    /**
     * Decodes an obfuscated string and stores it in result[0].
     */
    private static void decode(String encoded, int offset, Object[] result) {
        try {
            Object chars;
            // A null input is passed on as a null array instead of being converted.
            if ((encoded != null ? 0 : 1) != 1) {
                int readStep = sequenceA + 47;
                sequenceB = readStep % 128;
                int readParity = readStep % 2;
                chars = encoded.toCharArray();
            } else {
                chars = encoded;
            }
            char[] encodedChars = (char[]) chars;
            StreamDecoder decoder = new StreamDecoder();
            // The prepared buffer's first four chars act as a header, so decoding starts at
            // position 4 and the result leaves them out.
            char[] buffer = StreamDecoder.prepare(JoystickTurnType.key ^ 0x9b272eb4b192eaf7L, encodedChars, offset);
            decoder.position = 4;
            int loopStep = sequenceB + 31;
            sequenceA = loopStep % 128;
            int loopParity = loopStep % 2;
            Throwable error;
            // Exits only when position reaches buffer.length, and nothing in this method moves
            // position except the advance helper, so that call must step it forward on each pass.
            // Example: a 10-char buffer covers positions 4 to 9, indexes 0 to 5, and yields a
            // 6-char string.
            while (true) {
                int position = decoder.position;
                if ((position < buffer.length ? 58 : 36) != 58) {
                    result[0] = new String(buffer, 4, buffer.length - 4);
                    return;
                }
                int index = decoder.index = position - 4;
                // Each character is first XORed with the header char at position % 4, so position
                // 6 pairs with buffer[2].
                long mixed = buffer[position] ^ buffer[position % 4];
                long indexValue = index;
                long keyValue = JoystickTurnType.key;
                Map methodCache;
                char charValue;
                try {
                    Object[] mixArgs = new Object[3];
                    mixArgs[2] = keyValue;
                    mixArgs[1] = indexValue;
                    mixArgs[0] = mixed;
                    methodCache = ReflectionCache.methodCache;
                    Object mixMethod = methodCache.get(-906446429);
                    if (mixMethod == null) {
                        Class mixClass = (Class) ReflectionCache.loadClass(Color.alpha(0) + 1030,
                                (char) Color.argb(0, 0, 0, 0), (ViewConfiguration.getKeyRepeatDelay() >> 16) + 77);
                        Class[] parameterTypes = new Class[3];
                        Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        mixMethod = mixClass.getMethod("", parameterTypes);
                        methodCache.put(-906446429, mixMethod);
                    }
                    charValue = (Character) ((Method) mixMethod).invoke(null, mixArgs);
                } catch (Throwable thrown) {
                    error = thrown;
                    break;
                }
                // Overwrites the buffer in place, so the final string is built from the mixed
                // characters.
                buffer[position] = charValue;
                try {
                    // The decoder is passed twice to match the (Object, Object) signature looked
                    // up below.
                    Object[] advanceArgs = {decoder, decoder};
                    Object advanceMethod = methodCache.get(669862682);
                    if (advanceMethod == null) {
                        advanceMethod = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollDefaultDelay() >> 16)
                                + 8994, (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                                66 - View.MeasureSpec.makeMeasureSpec(0, 0))).getMethod("", Object.class, Object.class);
                        methodCache.put(669862682, advanceMethod);
                    }
                    ((Method) advanceMethod).invoke(null, advanceArgs);
                    continue;
                } catch (Throwable thrown) {
                    error = thrown;
                }
                break;
            }
            // A helper's own exception arrives wrapped by invoke, so the cause is thrown when
            // present and the raw error otherwise.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns true if specified object is equal to this object.
     * @param o the object to compare
     * @return true if the object is equal to this, false otherwise
     */
    @Override
    public boolean equals(Object o) {
        int current = seq;
        int next = current + 81;
        int nextMod = next % 128;
        seqNext = nextMod;
        if (next % 2 != 0) {
            throw null;
        }
        if ((this == o ? 0 : 1) != 1) {
            current += 103;
            seqNext = current % 128;
            int sameParity = current % 2;
            return true;
        }
        // instanceof is false for null, so a null o ends here.
        if (!(o instanceof JoystickTurnType)) {
            return false;
        }
        JoystickTurnType type = (JoystickTurnType) o;
        String name = this.name;
        // Two null names count as equal; a null name against a non-null one does not.
        if (name == null) {
            int step = nextMod + 29;
            seq = step % 128;
            int stepParity = step % 2;
            if ((type.name != null ? 0 : 1) != 1) {
                nextMod += 49;
                seq = nextMod % 128;
                int mismatchParity = nextMod % 2;
                return false;
            }
        } else if (!name.equals(type.name)) {
            return false;
        }
        return true;
    }

    /**
     * Returns a hash as hash code.
     * @return the hash code
     */
    @Override
    public int hashCode() {
        // Only the name is hashed, as in equals, so equal types give equal hashes; a name of "A"
        // hashes to 65 and gives 96, and a null name gives 31.
        String name = this.name;
        int hash = 0;
        int next;
        if ((name == null ? 0 : 1) != 0) {
            hash = name.hashCode();
            next = seq + 81;
        } else {
            next = seq + 25;
        }
        seqNext = next % 128;
        int nextParity = next % 2;
        return 31 + hash;
    }

    /**
     * Returns the name of the JoystickTurnType.
     * @return the stringified name
     */
    @Override
    public String toString() {
        // Returns the stored name, which may be null.
        int next = seq + 125;
        seqNext = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 1) {
            throw null;
        }
        return name;
    }

    /**
     * The cast to T is erased at runtime, so decode's throwable escapes unwrapped while the
     * declared RuntimeException return lets the call site use throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
