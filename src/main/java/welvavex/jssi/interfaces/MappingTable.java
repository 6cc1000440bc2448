/*
 * Keeps a key/value table in a HashMap that subclasses fill in fill(), which the constructor
 * calls, usually through add; several keys may share one value. Lookups work in both directions:
 * mapKeyToValue is a hash lookup and mapValueToKey a linear scan of the entries. Both throw
 * IllegalArgumentException when nothing is found, with a message that decodeString produces and
 * that is formatted with the key or value. Every public method also rewrites static counters that
 * all instances share.
 */
package welvavex.jssi.interfaces;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import welvavex.jssi.internal.DecoderState;

public abstract class MappingTable<TKey, TValue> {
    /**
     * XORed with a second fixed constant and applied to each transformed char in decodeString, so
     * changing it alters every message produced there.
     */
    private static long decodeKey = -990064400940757100L;
    /**
     * These static counters are shared by all instances and subclasses, and each public method
     * rewrites them modulo 128.
     */
    private static int sequenceSeed;
    private static int sequenceOffset;
    private static int sequenceCounter = 1;

    private static int sequenceIndex = 1;
    /**
     * Backing map; HashMap accepts one null key and null values, but mapKeyToValue treats a stored
     * null the same as a missing key.
     */
    protected HashMap<TKey, TValue> table = new HashMap<>();

    /**
     * The table field initializer has already run when fill is called here, so fill can call add;
     * the subclass's own field initializers have not run yet, so fill must not depend on them.
     */
    public MappingTable() {
        fill();
    }

    /**
     * Called once per instance, from the constructor.
     */
    public abstract void fill();

    // Decodes an obfuscated string through reflectively resolved helpers and stores it in result[0].
    private static void decodeString(String encoded, int seed, Object[] result) {
        try {
            try {
                int step = sequenceSeed + 61;
                sequenceIndex = step % 128;
                if ((step % 2 == 0 ? 54 : 10) != 10) {
                    throw null;
                }
                char[] chars = (char[]) ((encoded != null ? 0 : 1) != 1 ? encoded.toCharArray() : encoded);
                // Holds the seed and the running index that the reflected methods read and
                // advance; both loops reset index to 0 before they start.
                DecoderState state = new DecoderState();
                state.seed = seed;
                int length = chars.length;
                long[] values = new long[length];
                state.index = 0;
                // First pass: each char goes through method h together with the state and is XORed
                // with the combined key; the loop ends only because method j advances state.index.
                while (state.index < chars.length) {
                    int index = state.index;
                    char c = chars[index];
                    Object[] transformArgs = new Object[3];
                    transformArgs[2] = state;
                    transformArgs[1] = state;
                    transformArgs[0] = (int) c;
                    // Each reflected method is looked up once and cached in the shared
                    // ReflectionCache.methodCache under a fixed integer key, and both loops use
                    // the same key for j.
                    Map methodCache = ReflectionCache.methodCache;
                    Object transform = methodCache.get(384477832);
                    if (transform == null) {
                        transform = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize() >> 8)
                                + 6467, (char) View.getDefaultSize(0, 0),
                                65 - (ViewConfiguration.getFadingEdgeLength() >> 16)))
                                .getMethod("h", int.class, Object.class, Object.class);
                        methodCache.put(384477832, transform);
                    }
                    long value = (Long) ((Method) transform).invoke(null, transformArgs);
                    values[index] = value ^ (decodeKey ^ 0x2bd551ec2c2ad9a1L);

                    Object[] advanceArgs = {state, state};
                    Object advance = methodCache.get(775407261);
                    if (advance == null) {
                        int classId = ExpandableListView.getPackedPositionType(0L) + 6403;
                        char classKey = (char) (45468 - ImageFormat.getBitsPerPixel(0));
                        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                        advance = ((Class) ReflectionCache.loadClass(classId, classKey,
                                64 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)))
                                .getMethod("j", Object.class, Object.class);
                        methodCache.put(775407261, advance);
                    }
                    ((Method) advance).invoke(null, advanceArgs);
                    int nextStep = sequenceSeed + 43;
                    sequenceIndex = nextStep % 128;
                }

                // Second pass keeps only the low 16 bits of each long, which become the output
                // char.
                char[] decoded = new char[length];
                state.index = 0;
                while (state.index < chars.length) {
                    int index = state.index;
                    decoded[index] = (char) (int) values[index];
                    Object[] advanceArgs = {state, state};
                    Map methodCache = ReflectionCache.methodCache;
                    Object advance = methodCache.get(775407261);
                    if (advance == null) {
                        advance = ((Class) ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout() >> 16)
                                + 6403, (char) (45469 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                                -16777152 - Color.rgb(0, 0, 0))).getMethod("j", Object.class, Object.class);
                        methodCache.put(775407261, advance);
                    }
                    ((Method) advance).invoke(null, advanceArgs);
                }
                // The method returns void, so the string goes back through result[0].
                result[0] = new String(decoded);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Adding an existing key replaces its value, as HashMap.put does.
     */
    public void add(TKey key, TValue value) {
        int step = sequenceOffset + 81;
        sequenceCounter = step % 128;
        table.put(key, value);
        int nextStep = sequenceOffset + 125;
        sequenceCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 41 : 28) == 41) {
            throw null;
        }
    }

    /**
     * containsValue scans every entry, so the cost grows with the table size.
     */
    public boolean hasKeyForValue(TValue value) {
        int step = sequenceOffset + 43;
        sequenceCounter = step % 128;
        if ((step % 2 == 0 ? 96 : 9) == 96) {
            table.containsValue(value);
            throw null;
        }
        return table.containsValue(value);
    }

    public boolean hasValueForKey(TKey key) {
        int step = sequenceOffset + 1;
        sequenceCounter = step % 128;
        if (step % 2 == 0) {
            table.containsKey(key);
            throw null;
        }
        boolean found = table.containsKey(key);
        int nextStep = sequenceCounter + 87;
        sequenceOffset = nextStep % 128;
        return found;
    }

    /**
     * A missing key and a key stored with a null value both end in the exception below; a missing
     * null key fails earlier, with a NullPointerException from key.toString().
     */
    public TValue mapKeyToValue(TKey key) {
        int step = sequenceOffset + 105;
        sequenceCounter = step % 128;
        TValue result = table.get(key);
        if (result != null) {
            int nextStep = sequenceCounter + 89;
            sequenceOffset = nextStep % 128;
            if ((nextStep % 2 != 0 ? 1 : 0) != 1) {
                return result;
            }
            int trap = 66 / 0;
            return result;
        }
        int seed = (ViewConfiguration.getEdgeSlop() >> 16) + 13093;
        Object[] decoded = new Object[1];
        decodeString("\u5610\u6563\u305f\ucf33\u9ad2\ua9ac\u6485\u3059\ucf69\u9a58\ua934\u64d7\u33f9\ucea4\u9a5c\ua96c\u6411\u3325\ucecb\u9daa\ua8b7\u6453\u3369\uce46\u9d20\ua8c9\u6787\u32a2\uce50\u9d6a\ua804",
                seed, decoded);
        // The decoded text is used as a format pattern with a single argument, the key's
        // toString().
        String format = String.format(((String) decoded[0]).intern(), key.toString());
        throw new IllegalArgumentException(format);
    }

    /**
     * The scan does not stop at the first match, so when several keys share the value the last one
     * in HashMap iteration order is returned, and that order is not specified.
     */
    public TKey mapValueToKey(TValue value) {
        int step = sequenceCounter + 47;
        sequenceOffset = step % 128;
        TKey resultKey = null;
        if (step % 2 != 0) {
            table.entrySet().iterator();
            throw null;
        }
        Iterator<Map.Entry<TKey, TValue>> iterator = table.entrySet().iterator();
        while (iterator.hasNext()) {
            int innerStep = sequenceCounter + 85;
            sequenceOffset = innerStep % 128;
            Map.Entry<TKey, TValue> pair;
            if (innerStep % 2 != 0) {
                pair = iterator.next();
                boolean equals = pair.getValue().equals(value);
                int trap = 69 / 0;
                if (!equals) {
                    continue;
                }
            } else {
                pair = iterator.next();
                // equals is called on the stored value, so a null value in the table throws
                // NullPointerException when the scan reaches it.
                if (!pair.getValue().equals(value)) {
                    continue;
                }
            }
            resultKey = pair.getKey();
        }
        // A matching entry whose key is null cannot be told apart from no match, so it also
        // throws.
        if (resultKey != null) {
            return resultKey;
        }
        int seed = 13093 - TextUtils.indexOf("", "");
        Object[] decoded = new Object[1];
        decodeString("\u5610\u6563\u305f\ucf33\u9ad2\ua9ac\u6485\u3059\ucf69\u9a58\ua934\u64d7\u33f9\ucea4\u9a5c\ua96c\u6411\u3325\ucecb\u9daa\ua8b7\u6453\u3369\uce46\u9d20\ua8c9\u6787\u32a2\uce50\u9d6a\ua804",
                seed, decoded);
        // Uses the same pattern as mapKeyToValue, formatted with the value; a null value argument
        // fails here with NullPointerException.
        String format = String.format(((String) decoded[0]).intern(), value.toString());
        throw new IllegalArgumentException(format);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
