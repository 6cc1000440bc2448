/*
 * Forwards calls to static methods that are found by reflection on a class returned by
 * ILicenseGroup.valueOf. Arguments are boxed into an Object array and the Integer result is
 * unboxed. Each resolved Method is stored in the shared ILicenseGroup.toStatus map under a fixed
 * integer key, so the class and method lookup runs only while that key has no entry. Any failure
 * is unwrapped to its cause when it has one and rethrown unchecked through sneakyThrow.
 */
package welvavex.tmm;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.licensing.internal.ILicenseGroup;

public class Constants {
    public Constants() {
    }

    // Resolves the target method reflectively once, caches it, and forwards the call.
    public static int reflectInvokeEleven(Object code, Object productId, int messageIdentifier, int bytesProcessed, Object startTime, Object endTime, int codePageId, int productIdentifier, Object licenseInfo, int lengthOfText, Object licenseInfo2) {
        try {
            try {
                // The order and boxing of these eleven slots must match clsArr below, since invoke
                // passes them to the target by position and unboxes each Integer back to an int
                // parameter.
                Object[] args = new Object[11];
                args[0] = code;
                args[1] = productId;
                args[2] = Integer.valueOf(messageIdentifier);
                args[3] = Integer.valueOf(bytesProcessed);
                args[4] = startTime;
                args[5] = endTime;
                args[6] = Integer.valueOf(codePageId);
                args[7] = Integer.valueOf(productIdentifier);
                args[8] = licenseInfo;
                args[9] = Integer.valueOf(lengthOfText);
                args[10] = licenseInfo2;
                Map cache = ILicenseGroup.toStatus;
                Object method = cache.get(-1087767350);
                if (method == null) {
                    // The char and two ints passed to valueOf pick the class, and the result is
                    // cast to Class, so any other return type ends in a ClassCastException that
                    // the outer handler rethrows.
                    char keyChar = (char) (TextUtils.getTrimmedLength("") + 63395);
                    int keyOffset = ExpandableListView.getPackedPositionType(0L) + 2637;
                    float minVolume = AudioTrack.getMinVolume();
                    // The nested conditional yields the sign of minVolume (1, 0 or -1), which is
                    // subtracted from 51.
                    Class cls = (Class) ILicenseGroup.valueOf(keyChar, keyOffset,
                            51 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                    Class[] clsArr = new Class[11];
                    clsArr[0] = Object.class;
                    clsArr[1] = Object.class;
                    clsArr[2] = Integer.TYPE;
                    clsArr[3] = Integer.TYPE;
                    clsArr[4] = Object.class;
                    clsArr[5] = Object.class;
                    clsArr[6] = Integer.TYPE;
                    clsArr[7] = Integer.TYPE;
                    clsArr[8] = Object.class;
                    clsArr[9] = Integer.TYPE;
                    clsArr[10] = Object.class;
                    // getMethod matches parameter types exactly and finds only public methods, so
                    // Integer.TYPE is required for the int slots; Integer.class there would raise
                    // NoSuchMethodException.
                    method = cls.getMethod("e", clsArr);
                    cache.put(-1087767350, method);
                }
                // The null receiver requires the target to be static, and a null return would
                // throw NullPointerException when unboxed.
                return ((Integer) ((Method) method).invoke(null, args)).intValue();
            } catch (Throwable e) {
                // Reflection wraps the target's own exception in InvocationTargetException, so
                // rethrowing the cause lets callers see the original error; a throwable with no
                // cause is rethrown as it is.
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

    public static int reflectInvokeOne(Object code) {
        try {
            try {
                Object[] objArr = {code};
                Map cache = ILicenseGroup.toStatus;
                Object method = cache.get(-912821013);
                if (method == null) {
                    // Same lookup, caching and unwrapping as reflectInvokeEleven, under its own
                    // key, for a one-argument method named g declared with an Object parameter.
                    Class cls = (Class) ILicenseGroup.valueOf((char) (TextUtils.indexOf("", '0', 0, 0) + 1), Color.alpha(0) + 320, (ViewConfiguration.getJumpTapTimeout() >> 16) + 49);
                    method = cls.getMethod("g", Object.class);
                    cache.put(-912821013, method);
                }
                return ((Integer) ((Method) method).invoke(null, objArr)).intValue();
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
     * The generic cast is unchecked and erased at run time, so any Throwable, checked or not,
     * leaves without being declared; the RuntimeException return type only lets callers write
     * throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
