/*
 * Defines a closed set of six image-format constants, each pairing a name with an int code, plus
 * lookups between the two. At class initialisation each name is produced by decodeText, and the
 * constants get codes 0 to 5 in declaration order from the sequential constructor. swigToEnum
 * turns a code back into its constant: it tries a direct array index first, then a linear scan,
 * and otherwise throws IllegalArgumentException. decodeText builds each string one character at a
 * time through reflectively loaded helpers, then rotates it and may reverse it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class ImageFormatTypeProxy {
    private static int guardIndex;
    private static int guardCounter = 1;
    /**
     * Set only by initConstants and passed to the character helper as its second argument for
     * every character decodeText produces.
     */
    private static int key;
    /**
     * Counter updated by the accessors and swigToEnum with results reduced modulo 128, so it stays
     * in 0..127 once written.
     */
    private static int cursor = 1;
    public static final ImageFormatTypeProxy IFT_Jpeg;
    public static final ImageFormatTypeProxy IFT_Bmp;
    public static final ImageFormatTypeProxy IFT_RgbaPixels32NoHeader;
    public static final ImageFormatTypeProxy IFT_RGB_Tiff;
    public static final ImageFormatTypeProxy IFT_Raw;
    public static final ImageFormatTypeProxy IFT_H264;
    /**
     * Holds the constants in declaration order, so index i holds the constant whose code is i;
     * swigToEnum's direct lookup depends on this.
     */
    private static ImageFormatTypeProxy[] swigValues;
    /**
     * Next code the one-argument constructor hands out; it starts at the default 0, so the six
     * constants receive 0 through 5.
     */
    private static int swigNext;
    private static int lastCursor;
    private final String swigName;
    private final int swigValue;

    static {
        // Must run before any decodeText call, because decodeText reads key for every character it
        // produces.
        initConstants();
        Object[] jpegName = new Object[1];
        // Each decodeText argument is a constant adjusted by a platform call result, and the
        // decoded string comes back through the one-slot array.
        decodeText((android.os.Process.myTid() >> 22) + 8, "", TextUtils.getCapsMode("", 0, 0) + 3, true,
                (ViewConfiguration.getFadingEdgeLength() >> 16) + 224, jpegName);
        // Interning makes constants with equal decoded names share one String instance.
        IFT_Jpeg = new ImageFormatTypeProxy(((String) jpegName[0]).intern());
        Object[] bmpName = new Object[1];
        decodeText(TextUtils.indexOf("", "", 0, 0) + 7, "", TextUtils.indexOf("", "", 0) + 2, true,
                222 - ExpandableListView.getPackedPositionGroup(0L), bmpName);
        IFT_Bmp = new ImageFormatTypeProxy(((String) bmpName[0]).intern());
        int rgbaLength = TextUtils.getCapsMode("", 0, 0) + 24;
        int rgbaRotation = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 8;
        float minVolume = AudioTrack.getMinVolume();
        // The nested conditional reduces the volume to its sign, -1, 0 or 1, which is then
        // subtracted from the base offset.
        int rgbaOffset = 226 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        Object[] rgbaName = new Object[1];
        decodeText(rgbaLength, "", rgbaRotation, true, rgbaOffset, rgbaName);
        IFT_RgbaPixels32NoHeader = new ImageFormatTypeProxy(((String) rgbaName[0]).intern());
        float tiffVolume = AudioTrack.getMinVolume();
        int tiffLength = 12 - (tiffVolume > 0.0F ? 1 : tiffVolume == 0.0F ? 0 : -1);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        // Same sign reduction applied to a long, so tiffRotation differs from 9 by at most one.
        int tiffRotation = 9 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        int tiffOffset = (ViewConfiguration.getTapTimeout() >> 16) + 220;
        Object[] tiffName = new Object[1];
        decodeText(tiffLength, "", tiffRotation, false, tiffOffset, tiffName);
        IFT_RGB_Tiff = new ImageFormatTypeProxy(((String) tiffName[0]).intern());
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int rawLength = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 6;
        int rawRotation = KeyEvent.getDeadChar(0, 0) + 1;
        float pointLength = PointF.length(0.0F, 0.0F);
        int rawOffset = 223 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
        Object[] rawName = new Object[1];
        decodeText(rawLength, "", rawRotation, true, rawOffset, rawName);
        IFT_Raw = new ImageFormatTypeProxy(((String) rawName[0]).intern());
        Object[] h264Name = new Object[1];
        decodeText(8 - View.MeasureSpec.getSize(0), "", 6 - (ViewConfiguration.getScrollBarSize() >> 8), false,
                android.os.Process.getGidForName("") + 204, h264Name);
        IFT_H264 = new ImageFormatTypeProxy(((String) h264Name[0]).intern());
        // Must match the order in which the constants were constructed, since that order fixed
        // their codes.
        swigValues = new ImageFormatTypeProxy[]{IFT_Jpeg, IFT_Bmp, IFT_RgbaPixels32NoHeader, IFT_RGB_Tiff, IFT_Raw,
                IFT_H264};
        // Resets the sequential counter after all six constants have taken their codes.
        swigNext = 0;
        int next = cursor + 73;
        lastCursor = next % 128;
        int parity = next % 2;
    }

    private ImageFormatTypeProxy(String swigName) {
        this.swigName = swigName;
        // Post-increment gives this constant the current counter value and moves the counter on
        // for the next one.
        this.swigValue = swigNext++;
    }

    static void initConstants() {
        key = 1519538107;
    }

    // Decodes an obfuscated name and stores the result in out[0].
    private static void decodeText(int length, String encoded, int rotation, boolean reverse, int offset,
            Object[] out) {
        // Any failure inside, including one raised by a reflective helper, ends at the outer catch
        // and is rethrown undeclared.
        try {
            char[] source = encoded != null ? encoded.toCharArray() : null;
            DecodeState state = new DecodeState();
            // The output length is fixed by the caller; every position from 0 to length - 1 is
            // filled before rotation or reversal.
            char[] decoded = new char[length];
            state.index = 0;
            int next = guardCounter + 1;
            guardIndex = next % 128;
            int parity = next % 2;
            Throwable failure;
            decode:
            while (true) {
                int position = state.index;
                // The loop ends only when the helper has moved state.index to length or beyond, or
                // when a helper call fails.
                if (position >= length) {
                    if (rotation > 0) {
                        int rotateNext = guardCounter + 85;
                        guardIndex = rotateNext % 128;
                        int rotateParity = rotateNext % 2;
                        // Left rotation by rotation places: the first shift characters move to the
                        // end and the rest move forward, so "abcde" with rotation 2 becomes
                        // "cdeab". A rotation larger than length makes arraycopy throw, and that
                        // surfaces through the outer catch.
                        state.shift = rotation;
                        // A separate copy is needed because both arraycopy calls read the original
                        // order while they write into decoded.
                        char[] copy = new char[length];
                        System.arraycopy(decoded, 0, copy, 0, length);
                        int shift = state.shift;
                        System.arraycopy(copy, 0, decoded, length - shift, shift);
                        int tail = state.shift;
                        System.arraycopy(copy, tail, decoded, 0, length - tail);
                    }
                    // Reversal runs after rotation, so "cdeab" becomes "baedc"; the order of the
                    // two steps changes the result.
                    if (reverse) {
                        char[] reversed = new char[length];
                        state.index = 0;
                        while (true) {
                            int reversePosition = state.index;
                            if (reversePosition >= length) {
                                decoded = reversed;
                                break;
                            }
                            // Position i takes the character mirrored from the end, and the helper
                            // call below moves the index forward.
                            reversed[reversePosition] = decoded[length - reversePosition - 1];
                            try {
                                // The dynamically loaded helper advances state.index.
                                Object[] args = {state, state};
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(1110071387);
                                // The loaded method is cached under a fixed int key, so the class
                                // is loaded at most once per cache key and later iterations reuse
                                // it.
                                if (method == null) {
                                    int classId = 4985 - View.resolveSizeAndState(0, 0, 0);
                                    char classKey = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                            (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 62))
                                            .getMethod("", Object.class, Object.class);
                                    cache.put(1110071387, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                        }
                    }
                    out[0] = new String(decoded);
                    return;
                }
                int stepNext = guardCounter + 15;
                guardIndex = stepNext % 128;
                int stepParity = stepNext % 2;
                // Each character starts as the source character plus offset; the source character
                // is also recorded in state.cursor before the helper transforms the shifted value.
                char shifted = decoded[position] = (char) (offset + (state.cursor = source[position]));
                int currentKey = key;
                Map cache;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = currentKey;
                    args[0] = (int) shifted;
                    cache = ReflectionCache.methodCache;
                    Object method = cache.get(-365151711);
                    if (method == null) {
                        Class helperClass = (Class) ReflectionCache.loadClass(3626 - TextUtils.getOffsetAfter("", 0),
                                (char) (3094 - (ViewConfiguration.getScrollBarSize() >> 8)),
                                63 - TextUtils.lastIndexOf("", '0', 0));
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = helperClass.getMethod("", parameterTypes);
                        cache.put(-365151711, method);
                    }
                    // The helper takes the shifted char as an int plus key and returns a boxed
                    // Character, which is unboxed here.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                // Overwrites the shifted value, so only the helper's result remains at this
                // position.
                decoded[position] = charValue;
                try {
                    // The dynamically loaded helper advances state.index.
                    Object[] args = {state, state};
                    // Reuses the cache fetched for the character helper; both helpers share
                    // ReflectionCache.methodCache.
                    Object method = cache.get(1110071387);
                    if (method == null) {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        method = ((Class) ReflectionCache.loadClass((elapsedCpuTime < 0L ? -1
                                : elapsedCpuTime == 0L ? 0 : 1) + 4984, (char) View.resolveSize(0, 0),
                                (ViewConfiguration.getTapTimeout() >> 16) + 63))
                                .getMethod("", Object.class, Object.class);
                        cache.put(1110071387, method);
                    }
                    ((Method) method).invoke(null, args);
                    // Continuing here is the normal path; the break below is reached only after a
                    // failed index-advance call.
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Method.invoke wraps a helper's own exception in InvocationTargetException, so the
            // cause is rethrown when present to expose the helper's actual exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked throwables escape even though decodeText declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the constant whose code equals swigValue, trying a direct index before scanning.
     */
    public static ImageFormatTypeProxy swigToEnum(int swigValue) {
        ImageFormatTypeProxy[] values = ImageFormatTypeProxy.swigValues;
        // The direct path applies only to codes inside the array bounds; negative codes are
        // filtered by the check further down.
        if (swigValue < values.length) {
            int counter = cursor;
            int next = counter + 111;
            lastCursor = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            if (swigValue >= 0) {
                counter += 93;
                lastCursor = counter % 128;
                if (counter % 2 != 0) {
                    int candidate = values[swigValue].swigValue;
                    int unreachable = 3 / 0;
                    if (candidate == swigValue) {
                        return values[swigValue];
                    }
                } else if (values[swigValue].swigValue == swigValue) {
                    return values[swigValue];
                }
            }
        }
        int next = cursor + 121;
        lastCursor = next % 128;
        int parity = next % 2;
        // Fallback linear scan over all constants, comparing stored codes, used when the direct
        // index does not match.
        int i = 0;
        while (true) {
            ImageFormatTypeProxy[] allValues = ImageFormatTypeProxy.swigValues;
            if (i >= allValues.length) {
                break;
            }
            int loopNext = cursor + 37;
            int loopCounter = loopNext % 128;
            lastCursor = loopCounter;
            int loopParity = loopNext % 2;
            ImageFormatTypeProxy proxy = allValues[i];
            if (proxy.swigValue == swigValue) {
                loopCounter += 85;
                cursor = loopCounter % 128;
                if (loopCounter % 2 == 0) {
                    throw null;
                }
                return proxy;
            }
            i++;
        }
        // Reached when no constant has the code; the message is a decoded prefix, the class, a
        // decoded suffix and the requested code.
        StringBuilder builder = new StringBuilder();
        int prefixLength = TextUtils.indexOf("", "", 0) + 8;
        int prefixRotation = 4 - Color.green(0);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int prefixOffset = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 220;
        Object[] prefix = new Object[1];
        decodeText(prefixLength, "", prefixRotation, false, prefixOffset, prefix);
        StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(ImageFormatTypeProxy.class);
        int suffixLength = TextUtils.lastIndexOf("", '0', 0, 0) + 13;
        int suffixRotation = 12 - View.getDefaultSize(0, 0);
        long uptimeMillis = SystemClock.uptimeMillis();
        int suffixOffset = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 224;
        Object[] suffix = new Object[1];
        decodeText(suffixLength, "", suffixRotation, true, suffixOffset, suffix);
        String message = withClass.append(((String) suffix[0]).intern()).append(swigValue).toString();
        // Unknown codes always fail here instead of returning null.
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns the int code assigned at construction.
     */
    public final int swigValue() {
        int counter = cursor;
        int next = counter + 79;
        lastCursor = next % 128;
        int parity = next % 2;
        int value = this.swigValue;
        int after = counter + 13;
        lastCursor = after % 128;
        if (after % 2 == 0) {
            return value;
        }
        int unreachable = 23 / 0;
        return value;
    }

    @Override
    public final String toString() {
        int next = lastCursor + 121;
        int counter = next % 128;
        cursor = counter;
        if (next % 2 == 0) {
            throw null;
        }
        // The name is the interned decoded string given to the constructor.
        String name = this.swigName;
        counter += 41;
        lastCursor = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return name;
    }

    /**
     * Assigns an explicit code and moves the sequential counter past it, so a later one-argument
     * construction would continue at swigValue + 1.
     */
    private ImageFormatTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies the code of an existing constant, giving an alias with a different name, and moves
     * the counter past that code.
     */
    private ImageFormatTypeProxy(String swigName, ImageFormatTypeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at run time, so any throwable passes through
        // unchanged; the RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
