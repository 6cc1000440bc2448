/*
 * Models a two-constant enumeration in which each instance pairs a name with an int value, and
 * swigToEnum maps an int back to its instance, first by direct index and then by a linear scan,
 * throwing IllegalArgumentException when nothing matches. The constant names and the error text
 * come from decodeString. It slices the shared char cache, maps the chars through methods loaded
 * by reflection, may pass them through a mask stage, and then rotates, reverses and shifts them.
 * The static counters seed, guard, tempCounter and prevCounter are rewritten modulo 128 by many
 * methods, and their parity picks branches. The static initialiser runs initCache before the first
 * decodeString call because decoding reads cache.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;

public final class ExposureTypeProxy {

    /**
     * Only decodeString reads and writes this counter and prevCounter, each storing the other plus
     * a constant, modulo 128, so both stay in 0..127.
     */
    private static int tempCounter;

    private static int prevCounter = 1;

    /**
     * Character source that every decodeString call slices by offset and length; initCache sets
     * it.
     */
    private static char[] cache;

    /**
     * Paired with guard: methods store one of the two as the other plus a constant modulo 128, and
     * the result's parity selects a branch.
     */
    private static int seed;

    private final String swigName;

    private final int swigValue;

    /**
     * Value the one-argument constructor hands out next; the field initialiser sets it to 0 before
     * the static block runs, so numbering starts at 0.
     */
    private static int swigNext = 0;

    /**
     * Lookup table for swigToEnum, ordered so that each constant's index equals its swigValue
     * (ET_Automatic 0, ET_Manual 1), which lets the direct-index path succeed.
     */
    private static ExposureTypeProxy[] swigValues;
    public static final ExposureTypeProxy ET_Automatic;
    public static final ExposureTypeProxy ET_Manual;

    private static int guard;

    /**
     * Returns the number assigned at construction, after advancing guard from seed.
     */
    public final int swigValue() {
        int current = seed;
        int i = current + 105;
        guard = i % 128;
        if (!(i % 2 == 0)) {
            int value = this.swigValue;
            current += 5;
            guard = current % 128;
            return value;
        }
        throw null;
    }

    @Override
    public final String toString() {
        // Advances seed from guard before handing back the stored name.
        int i = guard + 115;
        seed = i % 128;
        String name;
        if (i % 2 != 0) {
            name = this.swigName;
            int failure = 37 / 0;
        } else {
            name = this.swigName;
        }
        return name;
    }

    /**
     * Resolves an int to its constant in two passes. Example: value 1 is in range, swigValues[1]
     * is ET_Manual with swigValue 1, so it is returned at once. Value 5 or -1 skips the direct
     * path, the scan finds no match, and an IllegalArgumentException carrying the class and the
     * value is thrown.
     */
    public static ExposureTypeProxy swigToEnum(int value) {
        int current = seed;
        int i = current + 7;
        guard = i % 128;
        ExposureTypeProxy[] exposureTypeProxyArr = swigValues;
        // The range test keeps the index inside the array; the value comparison below still
        // rejects a slot whose constant carries a different number.
        if (value < exposureTypeProxyArr.length && value >= 0) {
            current += 41;
            int next = current % 128;
            guard = next;
            ExposureTypeProxy candidate = exposureTypeProxyArr[value];
            if (candidate.swigValue == value) {
                next += 103;
                seed = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                return candidate;
            }
        }
        // Fallback linear scan over every entry, for tables where position and value differ.
        int index = 0;
        while (true) {
            ExposureTypeProxy[] exposureTypeProxyArr3 = swigValues;
            if (index >= exposureTypeProxyArr3.length) {
                break;
            }
            int step = seed + 95;
            int next = step % 128;
            guard = next;
            if (step % 2 == 0) {
                throw null;
            }
            ExposureTypeProxy candidate = exposureTypeProxyArr3[index];
            if (candidate.swigValue == value) {
                next += 125;
                seed = next % 128;
                if (next % 2 != 0) {
                    int failure = 8 / 0;
                }
                return candidate;
            }
            index++;
        }
        // The message joins two decoded fragments with the class object and the rejected value.
        StringBuilder message = new StringBuilder();
        Object[] prefix = new Object[1];
        decodeString("", false, new int[]{}, prefix);
        message.append(((String) prefix[0]).intern()).append(ExposureTypeProxy.class);
        Object[] separator = new Object[1];
        decodeString("", true, new int[]{}, separator);
        message.append(((String) separator[0]).intern()).append(value);
        throw new IllegalArgumentException(message.toString());
    }

    static {
        guard = 1;
        // Must precede the decodeString calls below, which read cache.
        initCache();
        Object[] automaticName = new Object[1];
        decodeString("", true, new int[]{}, automaticName);
        // The one-argument constructor gives ET_Automatic value 0 and moves swigNext to 1, so
        // ET_Manual then gets 1.
        ET_Automatic = new ExposureTypeProxy(((String) automaticName[0]).intern());
        Object[] manualName = new Object[1];
        decodeString("", false, new int[]{}, manualName);
        ET_Manual = new ExposureTypeProxy(((String) manualName[0]).intern());
        swigValues = new ExposureTypeProxy[]{ET_Automatic, ET_Manual};
        // Resets the counter after both constants have been numbered.
        swigNext = 0;
        int step = seed + 87;
        guard = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Auto-numbering: takes the current swigNext, then advances it by one.
     */
    private ExposureTypeProxy(String swigName) {
        this.swigName = swigName;
        int i = swigNext;
        swigNext = i + 1;
        this.swigValue = i;
    }

    /**
     * Explicit numbering: later auto-numbered instances continue from here, e.g. value 10 sets
     * swigNext to 11.
     */
    private ExposureTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Reuses another instance's number, so two names share one value, and numbering continues
     * after it.
     */
    private ExposureTypeProxy(String swigName, ExposureTypeProxy exposureTypeProxy) {
        this.swigName = swigName;
        int i = exposureTypeProxy.swigValue;
        this.swigValue = i;
        swigNext = i + 1;
    }

    // Decodes a slice of the character cache into decoded[0]; lookup holds offset, length, shift and rotation.
    private static void decodeString(String encodedString, boolean shouldJump, int[] lookup, Object[] decoded) {
        try {
            // When the input is non-null its bytes serve as a per-position mask for the second
            // stage; null skips that stage.
            byte[] bytes = encodedString != null ? encodedString.getBytes("") : null;
            DecodeCursor status = new DecodeCursor();
            // offset plus length must fit inside cache, otherwise the arraycopy below throws, and
            // that error leaves through rethrow.
            int offset = lookup[0];
            int length = lookup[1];
            int shift = lookup[2];
            int rotation = lookup[3];
            char[] source = cache;
            Throwable failure;
            // Any reflective failure inside this block stores the throwable in failure and jumps
            // past the normal return to the unwrapping code at the end.
            decode: {
                if (source != null) {
                    int sourceLength = source.length;
                    char[] mapped = new char[sourceLength];
                    int index = 0;
                    // First stage: maps each cache char through a one-int-argument method, looked
                    // up once and kept in ReflectionCache.methodCache under a fixed key so later
                    // calls skip the class load.
                    while (index < sourceLength) {
                        int step = tempCounter + 51;
                        prevCounter = step % 128;
                        if (step % 2 == 0) {
                            char original = source[index];
                            char charValue;
                            try {
                                Object[] args = {(int) original};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-1162266483);
                                if (method == null) {
                                    int classId = 2913 - View.MeasureSpec.makeMeasureSpec(0, 0);
                                    char classKey = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 45446);
                                    float minVolume = AudioTrack.getMinVolume();
                                    method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                            64 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)))
                                            .getMethod("", int.class);
                                    methodCache.put(-1162266483, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            mapped[index] = charValue;
                            index *= 1;
                        } else {
                            char original = source[index];
                            char charValue;
                            try {
                                Object[] args = {(int) original};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-1162266483);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(2913 - Gravity.getAbsoluteGravity(0, 0),
                                            (char) (45446 - Drawable.resolveOpacity(0, 0)),
                                            64 - KeyEvent.keyCodeFromString(""))).getMethod("", int.class);
                                    methodCache.put(-1162266483, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            mapped[index] = charValue;
                            index++;
                        }
                    }
                    int step = tempCounter + 35;
                    prevCounter = step % 128;
                    source = mapped;
                }
                // Takes the slice that the remaining stages transform.
                char[] chars = new char[length];
                System.arraycopy(source, offset, chars, 0, length);
                if (bytes != null) {
                    int step = tempCounter + 57;
                    prevCounter = step % 128;
                    char[] result;
                    int start;
                    if (step % 2 == 0) {
                        result = new char[length];
                        start = 1;
                    } else {
                        result = new char[length];
                        start = 0;
                    }
                    status.position = start;
                    char previous = '\0';
                    // Second stage: each position calls a two-int-argument method with the current
                    // char and the previous output char; a mask byte of 1 picks one method, any
                    // other value picks a different one.
                    while (true) {
                        int position = status.position;
                        if (position >= length) {
                            chars = result;
                            break;
                        }
                        int counter = prevCounter + 117;
                        tempCounter = counter % 128;
                        if (bytes[position] != 1) {
                            char current = chars[position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-1639993195);
                                if (method == null) {
                                    Class decoderClass = (Class) ReflectionCache.loadClass(Color.alpha(0) + 7890,
                                            (char) ExpandableListView.getPackedPositionGroup(0L),
                                            (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 65);
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = decoderClass.getMethod("", parameterTypes);
                                    methodCache.put(-1639993195, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            result[position] = charValue;
                        } else {
                            char current = chars[position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(944061237);
                                if (method == null) {
                                    int classId = 4660 - TextUtils.indexOf("", '0', 0, 0);
                                    float minVolume = AudioTrack.getMinVolume();
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    Class decoderClass = (Class) ReflectionCache.loadClass(classId,
                                            (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                            (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 64);
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = decoderClass.getMethod("", parameterTypes);
                                    methodCache.put(944061237, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            result[position] = charValue;
                        }
                        // Carries the char just produced into the next position, chaining each
                        // output to its predecessor.
                        previous = result[status.position];
                        try {
                            // The loop exits only when status.position reaches length, and this
                            // reflected call is the only step in the loop body that receives
                            // status.
                            Object[] args = {status, status};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(700061167);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') + 7777,
                                        (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)),
                                        64 - TextUtils.indexOf("", '0', 0, 0)))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(700061167, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                }
                // Left rotation by rotation places, which must not exceed length. Example: length
                // 5, rotation 2, "abcde" becomes "cdeab".
                if (!(rotation <= 0)) {
                    char[] rotated = new char[length];
                    System.arraycopy(chars, 0, rotated, 0, length);
                    System.arraycopy(rotated, 0, chars, length - rotation, rotation);
                    System.arraycopy(rotated, rotation, chars, 0, length - rotation);
                }
                // Reverses the whole slice, e.g. "cdeab" becomes "baedc".
                if (shouldJump) {
                    char[] reversed = new char[length];
                    status.position = 0;
                    while (!(status.position >= length)) {
                        reversed[status.position] = chars[(length - status.position) - 1];
                        status.position++;
                    }
                    chars = reversed;
                }
                // Subtracts lookup[2] from every char, e.g. with shift 3, 'd' becomes 'a'.
                if (!(shift <= 0)) {
                    status.position = 0;
                    while (status.position < length) {
                        chars[status.position] = (char) (chars[status.position] - lookup[2]);
                        status.position++;
                    }
                }
                decoded[0] = new String(chars);
                return;
            }
            // Throws the underlying cause when there is one, so the error raised inside the
            // reflected method surfaces instead of its reflective wrapper.
            Throwable cause = failure.getCause();
            if (!(cause == null)) {
                throw cause;
            }
            throw failure;
        } catch (Throwable th) {
            // Passes every throwable, checked ones included, to callers without a throws clause.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is erased at run time, so th is thrown unchanged; the RuntimeException
        // return type lets callers write throw rethrow(th) to end control flow.
        throw (T) th;
    }

    /**
     * Fills the shared source that decodeString slices.
     */
    private static void initCache() {
        cache = new char[]{};
    }
}
