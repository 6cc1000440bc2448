/*
 * Builds eight named direction constants once, when the class is first loaded. The static
 * initializer calls initKey to fill the key fields, then for each constant derives a seed
 * character and an integer offset from Android framework calls, passes them to decode, interns the
 * decoded text and wraps it in a DirectionPresetGeneric. decode builds its string one character at
 * a time, using reflective helpers looked up through the shared ReflectionCache method table.
 * Instances hold only a name, which toString hands back.
 */
package welvavex.jssi.interfaces.totalstation.joystick;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecoderState;

/**
 * Represents preset directions to turn to in turn type
 * {@link JoystickTurnType#PresetDirection}.
 */
public class DirectionPreset {
    /**
     * sequenceA, sequenceB, seq and seqNext are counters that decode, toString and the initializer
     * step and reduce modulo 128; the text decode produces does not depend on them. Example:
     * sequenceB starts at 1, so the first decode call sets sequenceA to (1 + 41) % 128 = 42, and
     * its first loop pass sets sequenceB to (42 + 91) % 128 = 5.
     */
    private static int sequenceA;
    private static int sequenceB = 1;
    private static int seq;
    /**
     * Key parts that decode reads for every character; they stay unset until initKey runs, which
     * is why the initializer calls it before the first decode.
     */
    private static long keyLong;
    private static int keyInt;
    private static char keyChar;
    public static DirectionPresetGeneric<IJoystickTurnPresetDirection> Up;
    public static DirectionPresetGeneric<IJoystickTurnPresetDirection> UpRight;
    public static DirectionPresetGeneric<IJoystickTurnPresetDirection> Right;
    public static DirectionPresetGeneric<IJoystickTurnPresetDirection> DownRight;
    public static DirectionPresetGeneric<IJoystickTurnPresetDirection> Down;
    public static DirectionPresetGeneric<IJoystickTurnPresetDirection> DownLeft;
    public static DirectionPresetGeneric<IJoystickTurnPresetDirection> Left;
    public static DirectionPresetGeneric<IJoystickTurnPresetDirection> UpLeft;
    private static int seqNext;
    /**
     * Display name given at construction; it is the only instance state and is what toString
     * returns.
     */
    private String name;

    static {
        seqNext = 1;
        // Must come before every decode call below, since decode mixes keyLong, keyInt and keyChar
        // into each output character.
        initKey();
        // Each preset repeats the same steps: a seed char and an offset from a framework call plus
        // a constant, a one-slot array to receive the text, decode, then intern and wrap.
        char upSeed = (char) (ExpandableListView.getPackedPositionChild(0L) + 28021);
        int upOffset = ExpandableListView.getPackedPositionGroup(0L);
        Object[] upResult = new Object[1];
        decode(upSeed, "", upOffset, "\0\0\0\0", "", upResult);
        String upName = ((String) upResult[0]).intern();
        Up = new DirectionPresetGeneric<>(upName);
        char upRightSeed = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // The nested comparison reduces the CPU time to its sign, so a positive reading gives
        // -920120993 + 1 = -920120992 and zero leaves -920120993.
        int upRightOffset = -920120993 + (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        Object[] upRightResult = new Object[1];
        decode(upRightSeed, "", upRightOffset, "\0\0\0\0", "", upRightResult);
        String upRightName = ((String) upRightResult[0]).intern();
        UpRight = new DirectionPresetGeneric<>(upRightName);
        char rightSeed = (char) (Color.blue(0) + 5033);
        int rightOffset = 550324709 - (ViewConfiguration.getEdgeSlop() >> 16);
        Object[] rightResult = new Object[1];
        decode(rightSeed, "", rightOffset, "\0\0\0\0", "", rightResult);
        String rightName = ((String) rightResult[0]).intern();
        Right = new DirectionPresetGeneric<>(rightName);
        char downRightSeed = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
        int downRightOffset = 897849923 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        Object[] downRightResult = new Object[1];
        decode(downRightSeed, "", downRightOffset, "\0\0\0\0", "", downRightResult);
        String downRightName = ((String) downRightResult[0]).intern();
        DownRight = new DirectionPresetGeneric<>(downRightName);
        char downSeed = (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 3648);
        int downOffset = ViewConfiguration.getKeyRepeatDelay() >> 16;
        Object[] downResult = new Object[1];
        decode(downSeed, "", downOffset, "\0\0\0\0", "", downResult);
        String downName = ((String) downResult[0]).intern();
        Down = new DirectionPresetGeneric<>(downName);
        char downLeftSeed = (char) (android.os.Process.getGidForName("") + 1);
        int defaultSize = View.getDefaultSize(0, 0);
        Object[] downLeftResult = new Object[1];
        decode(downLeftSeed, "", defaultSize, "\0\0\0\0", "",
                downLeftResult);
        String downLeftName = ((String) downLeftResult[0]).intern();
        DownLeft = new DirectionPresetGeneric<>(downLeftName);
        char leftSeed = (char) (TextUtils.indexOf("", '0') + 46266);
        int leftOffset = ViewConfiguration.getKeyRepeatDelay() >> 16;
        Object[] leftResult = new Object[1];
        decode(leftSeed, "", leftOffset, "\0\0\0\0", "", leftResult);
        String leftName = ((String) leftResult[0]).intern();
        Left = new DirectionPresetGeneric<>(leftName);
        long uptimeMillis = SystemClock.uptimeMillis();
        // Uptime is likewise reduced to -1, 0 or 1 before 31119 is added, so the seed is 31120
        // while uptime is positive.
        char upLeftSeed = (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 31119);
        int size = View.MeasureSpec.getSize(0);
        Object[] upLeftResult = new Object[1];
        decode(upLeftSeed, "", size, "\0\0\0\0", "", upLeftResult);
        String upLeftName = ((String) upLeftResult[0]).intern();
        UpLeft = new DirectionPresetGeneric<>(upLeftName);
        int next = seq + 115;
        seqNext = next % 128;
        if ((next % 2 == 0 ? 29 : 55) == 29) {
            throw null;
        }
    }

    /**
     * Protected, so only code in this package or a subclass can create a preset; the name is
     * stored as given, null included.
     */
    protected DirectionPreset(String name) {
        this.name = name;
    }

    static void initKey() {
        keyLong = -2358001828149100395L;
        keyInt = -1653374827;
        keyChar = '\ua6cb';
    }

    /**
     * Decodes an obfuscated string and stores it in result[0].
     */
    private static void decode(char seed, String encoded, int offset, String keyText, String seedText, Object[] result) {
        // keyText needs at least three characters because keyCopy[2] is written, and seedText
        // needs every slot that state.index % 4 reaches, which is four once encoded has four or
        // more characters.
        try {
            int start = sequenceB + 41;
            sequenceA = start % 128;
            int startParity = start % 2;
            char[] seedChars = (char[]) (seedText != null ? seedText.toCharArray() : seedText);
            char[] keyChars = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
            char[] encodedChars = (char[]) ((encoded != null ? 64 : 47) != 64 ? encoded : encoded.toCharArray());
            DecoderState state = new DecoderState();
            int seedLength = seedChars.length;
            char[] seedCopy = new char[seedLength];
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            System.arraycopy(seedChars, 0, seedCopy, 0, seedLength);
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            // The seed char and offset personalize the copies: seed slot 0 is XORed with seed and
            // key slot 2 is raised by offset, with the char cast wrapping modulo 65536.
            seedCopy[0] ^= seed;
            keyCopy[2] += (char) offset;
            int length = encodedChars.length;
            char[] decoded = new char[length];
            state.index = 0;
            // Runs once per character of encoded; state.index is the cursor that the reflective
            // helpers also receive, and it advances only at the bottom of a pass that completes.
            while ((state.index < length ? 0 : 1) != 1) {
                int step = sequenceA + 91;
                sequenceB = step % 128;
                int stepParity = step % 2;
                Throwable error;
                // Any throwable from a reflective lookup or call leaves this labeled block with
                // error set, skipping the character write and the continue.
                failure: {
                    Map methodCache;
                    int keyIndex;
                    int seedIndex;
                    try {
                        Object[] keyIndexArgs = {state};
                        methodCache = ReflectionCache.methodCache;
                        // Methods come from the shared cache by fixed integer keys and are loaded
                        // on the first miss only, so later characters and later presets reuse the
                        // same Method objects.
                        Object keyIndexMethod = methodCache.get(1092375487);
                        if (keyIndexMethod == null) {
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            keyIndexMethod = ((Class) ReflectionCache.loadClass((packedPositionForChild < 0L ? -1
                                    : packedPositionForChild == 0L ? 0 : 1) + 5760,
                                    (char) Gravity.getAbsoluteGravity(0, 0), 65 - Color.blue(0)))
                                    .getMethod("", Object.class);
                            methodCache.put(1092375487, keyIndexMethod);
                        }
                        // keyIndex and seedIndex come from helpers given only the state, so they
                        // must fall inside keyCopy and seedCopy or the array reads below throw.
                        keyIndex = (Integer) ((Method) keyIndexMethod).invoke(null, keyIndexArgs);
                        Object[] seedIndexArgs = {state};
                        Object seedIndexMethod = methodCache.get(1804710405);
                        if (seedIndexMethod == null) {
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            seedIndexMethod = ((Class) ReflectionCache.loadClass((globalActionKeyTimeout < 0L ? -1
                                    : globalActionKeyTimeout == 0L ? 0 : 1) + 3948,
                                    (char) TextUtils.indexOf("", "", 0, 0),
                                    (byte) KeyEvent.getModifierMetaStateMask() + 65)).getMethod("", Object.class);
                            methodCache.put(1804710405, seedIndexMethod);
                        }
                        seedIndex = (Integer) ((Method) seedIndexMethod).invoke(null, seedIndexArgs);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break failure;
                    }
                    // The seed slot cycles with the index: index 5 reads seedCopy[1] and index 8
                    // reads seedCopy[0].
                    int seedProduct = seedCopy[state.index % 4] * 32718;
                    char keyChar = keyCopy[keyIndex];
                    try {
                        // Slots are filled in reverse but passed by position as (state,
                        // seedProduct, keyChar), matching the (Object, int, int) signature looked
                        // up below.
                        Object[] updateArgs = new Object[3];
                        updateArgs[2] = (int) keyChar;
                        updateArgs[1] = seedProduct;
                        updateArgs[0] = state;
                        Object updateMethod = methodCache.get(-1996314309);
                        if (updateMethod == null) {
                            int classId = 4533 - ExpandableListView.getPackedPositionType(0L);
                            char classKey = (char) (android.os.Process.getGidForName("") + 1);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class updateClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                    (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 63);
                            Class[] parameterTypes = new Class[3];
                            parameterTypes[0] = Object.class;
                            parameterTypes[2] = parameterTypes[1] = int.class;
                            updateMethod = updateClass.getMethod("", parameterTypes);
                            methodCache.put(-1996314309, updateMethod);
                        }
                        ((Method) updateMethod).invoke(null, updateArgs);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break failure;
                    }
                    // This step uses seedIndex rather than the cycling slot, and its char result
                    // replaces keyCopy[seedIndex], so the key and seed buffers change as decoding
                    // proceeds and each character depends on those before it.
                    int mixProduct = seedCopy[seedIndex] * 32718;
                    char mixKey = keyCopy[keyIndex];
                    char charValue;
                    try {
                        Object[] mixArgs = new Object[2];
                        mixArgs[1] = (int) mixKey;
                        mixArgs[0] = mixProduct;
                        Object mixMethod = methodCache.get(-168199822);
                        if (mixMethod == null) {
                            Class mixClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getEdgeSlop() >> 16)
                                    + 493, (char) (KeyEvent.keyCodeFromString("") + 5643),
                                    View.getDefaultSize(0, 0) + 65);
                            Class[] parameterTypes = new Class[2];
                            parameterTypes[1] = parameterTypes[0] = int.class;
                            mixMethod = mixClass.getMethod("", parameterTypes);
                            methodCache.put(-168199822, mixMethod);
                        }
                        charValue = (Character) ((Method) mixMethod).invoke(null, mixArgs);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break failure;
                    }
                    keyCopy[seedIndex] = charValue;
                    // seedCopy[seedIndex] takes state.value as it stands after the helper calls,
                    // and that same value masks the current character.
                    char stateValue = seedCopy[seedIndex] = state.value;
                    int index = state.index;
                    // The keyLong, keyInt and keyChar terms do not depend on the index, so apart
                    // from state.value every character is XORed with one fixed mask; only the low
                    // 16 bits survive the final char cast.
                    decoded[index] = (char) (int) (stateValue ^ encodedChars[index]
                            ^ (keyLong ^ 0xdf46b1d49d738095L) ^ (int) (keyInt ^ 0xdf46b1d49d738095L)
                            ^ (char) (int) (DirectionPreset.keyChar ^ 0xdf46b1d49d738095L));
                    state.index = index + 1;
                    continue;
                }
                // Reflective invoke wraps a helper's own exception, so the cause is thrown when
                // present and the raw error, such as a lookup failure, otherwise.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Reached only after every character is written; result[0] is left untouched when any
            // step throws.
            result[0] = new String(decoded);
        } catch (Throwable thrown) {
            // rethrow passes checked throwables through unwrapped, so callers see the original
            // exception type even though decode declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the name of the DirectionPreset.
     */
    @Override
    public String toString() {
        int current = seq;
        int next = current + 23;
        seqNext = next % 128;
        int nextParity = next % 2;
        // The counter updates around this line do not change the value returned, which is the name
        // from the constructor.
        String name = this.name;
        int after = current + 33;
        seqNext = after % 128;
        if ((after % 2 == 0 ? 0 : 1) != 0) {
            return name;
        }
        int trap = 71 / 0;
        return name;
    }

    /**
     * The cast to T is erased at runtime, so the throwable escapes as it is, while the
     * RuntimeException return type lets callers write throw rethrow(...) and satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
