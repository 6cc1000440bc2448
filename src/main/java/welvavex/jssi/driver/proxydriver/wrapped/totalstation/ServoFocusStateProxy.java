/*
 * Defines a fixed set of two servo focus states as a typesafe enumeration, where each instance
 * pairs a name with an integer code. The static initializer gets both names from decode, then
 * builds the two constants in order, so the swigNext counter gives them codes 0 and 1, and stores
 * them in swigValues. swigToEnum maps a code back to its instance, first by direct index and then
 * by a linear scan. For an unknown code it uses decode again to build the exception text. Most
 * methods also update the shared static counters lastSlot, nextSlot and currentSlot as a side
 * effect.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;

public final class ServoFocusStateProxy {
    public final static ServoFocusStateProxy SFS_Focusing;
    public final static ServoFocusStateProxy SFS_NotMoving;
    /**
     * previousSlot is read by decode but never assigned here, so it stays 0 and decode's first
     * step is always 29, leaving currentSlot at 29.
     */
    private static int previousSlot;
    private static int currentSlot = 1;
    private static int lastSlot;
    /**
     * Set by initKey before any decode call; decode mixes it with a constant before unpacking and
     * also passes it to the reflected per-character method.
     */
    private static long key;
    private static int nextSlot = 1;
    /**
     * Ordered so that swigValues[i].swigValue == i for both constants, which lets swigToEnum try a
     * direct index before scanning.
     */
    private static ServoFocusStateProxy[] swigValues;
    private static int swigNext = 0;
    private final String swigName;
    private final int swigValue;

    static {
        // Must run before the first decode because decode reads key, which is otherwise still 0.
        initKey();
        // Color.green(0) is 0, so seed is 1.
        int seed = 1 - Color.green(0);
        Object[] result = new Object[1];
        ServoFocusStateProxy.decode("", seed, result);
        SFS_Focusing = new ServoFocusStateProxy(((String) result[0]).intern());
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        // A packed child position has its top bit set and so is negative; the negated sign
        // therefore makes seed2 equal to 1.
        int seed2 = -(packedPosition < 0L ? -1 : (packedPosition == 0L ? 0 : 1));
        Object[] result2 = new Object[1];
        ServoFocusStateProxy.decode("", seed2, result2);
        SFS_NotMoving = new ServoFocusStateProxy(((String) result2[0]).intern());
        ServoFocusStateProxy.swigValues = new ServoFocusStateProxy[]{SFS_Focusing, SFS_NotMoving};
        // Resets the counter after both constants exist, so any later call to the single-argument
        // constructor would start again at code 0.
        ServoFocusStateProxy.swigNext = 0;
        // lastSlot is still 0 here, so step is 53; that is odd, so the branch is skipped and
        // nextSlot becomes 53.
        int step = ServoFocusStateProxy.lastSlot + 53;
        ServoFocusStateProxy.nextSlot = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Takes the next code from swigNext and increments it, so construction order alone fixes each
     * code.
     */
    private ServoFocusStateProxy(String name) {
        super();
        this.swigName = name;
        this.swigValue = ServoFocusStateProxy.swigNext++;
    }

    // Decodes an obfuscated string and stores it in result[0].
    private static void decode(String encoded, int seed, Object[] result) {
        try {
            int step = ServoFocusStateProxy.previousSlot + 29;
            ServoFocusStateProxy.currentSlot = step % 128;
            if (step % 2 == 0) {
                throw null;
            }

            // A null input passes a null array on to unpack.
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            DecodeCursor cursor = new DecodeCursor();
            // The unpacked buffer carries a four-character header; the text starts at index 4.
            char[] buffer = DecodeCursor.unpack(ServoFocusStateProxy.key ^ 0x9B272EB4B192EAF7L, chars, seed);
            cursor.index = 4;
            while (true) {
                int index = cursor.index;
                if (index >= buffer.length) {
                    // Once the cursor passes the end, everything after the header becomes the
                    // result, which is an empty string when the buffer holds only the header.
                    String decoded = new String(buffer, 4, buffer.length - 4);
                    int endStep = ServoFocusStateProxy.previousSlot + 61;
                    ServoFocusStateProxy.currentSlot = endStep % 128;
                    int parity = endStep % 2;
                    result[0] = decoded;
                    return;
                }

                int position = cursor.position = index - 4;
                // Each character is XORed with header character index % 4, so the four header
                // characters repeat as a mask every four positions.
                long mixed = ((long) buffer[index]) ^ ((long) buffer[index % 4]);
                long offset = (long) position;
                long currentKey = ServoFocusStateProxy.key;
                Throwable failure;
                try {
                    Object[] args = new Object[3];
                    args[2] = currentKey;
                    args[1] = offset;
                    args[0] = mixed;
                    Map methods = ReflectionCache.methodCache;
                    // Both reflected methods are looked up once and cached in
                    // ReflectionCache.methodCache under fixed integer keys; later calls reuse the
                    // cached Method.
                    Object method = methods.get(-906446429);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16778246,
                                (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1),
                                (ViewConfiguration.getLongPressTimeout() >> 16) + 77);
                        method = type.getMethod("", long.class, long.class, long.class);
                        methods.put(-906446429, method);
                    }
                    // The static method's Character result, computed from the mixed value, the
                    // position and key, replaces the character in place.
                    buffer[index] = (Character) ((Method) method).invoke(null, args);

                    Object[] advanceArgs = {cursor, cursor};
                    Object advance = methods.get(669862682);
                    if (advance == null) {
                        int typeId = 8993 - TextUtils.indexOf("", '0');
                        float length = PointF.length(0.0F, 0.0F);
                        advance = ((Class) ReflectionCache.loadClass(typeId,
                                (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                66 - KeyEvent.normalizeMetaState(0))).getMethod("", Object.class, Object.class);
                        methods.put(669862682, advance);
                    }
                    ((Method) advance).invoke(null, advanceArgs);
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }

                // Reflection wraps an exception thrown by the invoked method; rethrowing the cause
                // lets callers see that original exception.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }

                throw failure;
            }
        } catch (Throwable thrown) {
            // rethrow lets any Throwable, checked or not, leave without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the constant whose code equals value, or throws IllegalArgumentException when none
     * matches.
     */
    public static ServoFocusStateProxy swigToEnum(int value) {
        int slot = ServoFocusStateProxy.lastSlot;
        int step = slot + 13;
        ServoFocusStateProxy.nextSlot = step % 128;
        lookup:
        {
            if (step % 2 == 0) {
                int length = ServoFocusStateProxy.swigValues.length;
                int trap = 5 / 0;
                if (value >= length) {
                    break lookup;
                }
            } else if (value >= ServoFocusStateProxy.swigValues.length) {
                break lookup;
            }

            // A negative value skips the direct lookup; the scan then finds no match among codes 0
            // and 1, so it ends in the exception.
            if (value >= 0) {
                ServoFocusStateProxy proxy = ServoFocusStateProxy.swigValues[value];
                // The index is trusted only if the stored code really equals it; otherwise control
                // falls through to the scan.
                if (proxy.swigValue == value) {
                    slot += 103;
                    ServoFocusStateProxy.nextSlot = slot % 128;
                    int parity = slot % 2;
                    return proxy;
                }
            }
        }

        // The scan handles any instance whose code differs from its array index.
        for (int i = 0; i < ServoFocusStateProxy.swigValues.length; i++) {
            int loopStep = ServoFocusStateProxy.nextSlot + 51;
            int loopSlot = loopStep % 128;
            ServoFocusStateProxy.lastSlot = loopSlot;
            int parity = loopStep % 2;
            ServoFocusStateProxy proxy = ServoFocusStateProxy.swigValues[i];
            if (proxy.swigValue == value) {
                loopSlot += 39;
                ServoFocusStateProxy.nextSlot = loopSlot % 128;
                int matchParity = loopSlot % 2;
                return proxy;
            }
        }

        StringBuilder builder = new StringBuilder();
        int prefixSeed = KeyEvent.getDeadChar(0, 0) + 1;
        Object[] prefix = new Object[1];
        ServoFocusStateProxy.decode("", prefixSeed, prefix);
        // The message is the decoded prefix, then the class (Class.toString gives "class " plus
        // the name), then the decoded suffix and the rejected value.
        StringBuilder message = builder.append(((String) prefix[0]).intern()).append(ServoFocusStateProxy.class);
        int suffixSeed = 1 - (Process.myTid() >> 22);
        Object[] suffix = new Object[1];
        ServoFocusStateProxy.decode("", suffixSeed, suffix);
        String text = message.append(((String) suffix[0]).intern()).append(value).toString();
        throw new IllegalArgumentException(text);
    }

    static void initKey() {
        ServoFocusStateProxy.key = -2052053495840849628L;
    }

    /**
     * Returns the integer code, updating nextSlot and lastSlot on the way.
     */
    public final int swigValue() {
        int step = ServoFocusStateProxy.lastSlot + 21;
        int slot = ServoFocusStateProxy.nextSlot = step % 128;
        int parity = step % 2;
        int value = this.swigValue;
        int endStep = slot + 93;
        ServoFocusStateProxy.lastSlot = endStep % 128;
        if (endStep % 2 != 0) {
            throw null;
        }

        return value;
    }

    @Override
    public final String toString() {
        int step = ServoFocusStateProxy.lastSlot + 29;
        ServoFocusStateProxy.nextSlot = step % 128;
        if (step % 2 == 0) {
            throw null;
        }

        return this.swigName;
    }

    /**
     * Uses an explicit code and moves swigNext just past it, so a later single-argument
     * construction continues from there.
     */
    private ServoFocusStateProxy(String swigName, int swigValue) {
        super();
        this.swigName = swigName;
        this.swigValue = swigValue;
        ServoFocusStateProxy.swigNext = swigValue + 1;
    }

    /**
     * Copies the code of an existing instance, giving a second name for the same code, and moves
     * swigNext past it.
     */
    private ServoFocusStateProxy(String swigName, ServoFocusStateProxy proxy) {
        super();
        this.swigName = swigName;
        this.swigValue = proxy.swigValue;
        ServoFocusStateProxy.swigNext = this.swigValue + 1;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
