package welvavex.licensing.v2.wrapper;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.licensing.internal.ILicenseGroup;

/**
 * Java side of a native feature-info object. Each getter passes the raw handle together with this
 * object to the native call.
 */
public class LicenseFeatureInfo {

    protected LicenseFeatureInfo(long handle) {
        this.handle = handle;
    }

    /**
     * Runs at most once in effect: the handle is set to 0 after the first call, so a later call
     * does nothing. The native object is deleted only if this wrapper owns it, and ownership is
     * cleared before the delete so it cannot be freed twice.
     */
    private synchronized void release() {
        long handle = this.handle;
        if (handle != 0) {
            if (ownsHandle) {
                ownsHandle = false;
                WelvavexLicensingJNI.delete_ILicenseFeatureInfoProxy(handle);
            }
            this.handle = 0;
        }
    }

    /**
     * A value of 0 means released or never set. After release the getters below pass 0 to the
     * native side.
     */
    private transient long handle;

    private transient boolean ownsHandle = true;

    // Resolves the target method once, caches it, and rethrows the cause of any invocation failure.
    public static char lookupChar(int key) {
        try {
            try {
                Object args[] = new Object[1];
                args[0] = key;
                Map cache = ILicenseGroup.toStatus;
                // The lookup is cached in a map shared with other call sites, so this key must
                // stay distinct from the keys used elsewhere.
                Object method = cache.get(-220546980);
                if (method == null) {
                    method = ((Class) ILicenseGroup.valueOf((char) (TextUtils.getOffsetAfter("", 0) + 6363), 711 - (android.os.Process.getThreadPriority(0) + 20 >> 6), (KeyEvent.getMaxKeyCode() >> 16) + 48)).getMethod("n", int.class);
                    cache.put(-220546980, method);
                }
                // The null receiver means the resolved method must be static. Its result is
                // unboxed, so it must return a Character.
                return ((Character) ((Method) method).invoke(null, args)).charValue();
            }
            catch (Throwable f) {
                // Reflection wraps the target's exception, so the cause is rethrown to let callers
                // see the original. A throwable without a cause is rethrown unchanged.
                Throwable cause = f.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw f;
            }
        }
        catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Resolves the target method once, caches it, and rethrows the cause of any invocation failure.
    public static long lookupLong(int key, Object first, Object second) {
        try {
            try {
                // Argument order must match the getMethod signature (int, Object, Object). The key
                // is autoboxed to Integer.
                Object args[] = new Object[3];
                args[2] = second;
                args[1] = first;
                args[0] = key;
                Map cache = ILicenseGroup.toStatus;
                Object method = cache.get(-573300798);
                if (method == null) {
                    float minVolume = AudioTrack.getMinVolume();
                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                    method = ((Class) ILicenseGroup.valueOf((char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 20233), 2124 - TextUtils.indexOf("", "", 0, 0), 51 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1))).getMethod("p", int.class, Object.class, Object.class);
                    cache.put(-573300798, method);
                }
                return ((Long) ((Method) method).invoke(null, args)).longValue();
            }
            catch (Throwable f) {
                Throwable cause = f.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw f;
            }
        }
        catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final java.lang.String getData() {
        return WelvavexLicensingJNI.ILicenseFeatureInfoProxy_getData(handle, this);
    }

    public final java.lang.String getName() {
        return WelvavexLicensingJNI.ILicenseFeatureInfoProxy_getName(handle, this);
    }

    @Override
    protected void finalize() {
        release();
    }

    public final StringMapVector getDataItems() {
        // The pointer is wrapped without a 0 check, unlike getLicenseFeature in LicenseInfo.
        return new StringMapVector(WelvavexLicensingJNI.ILicenseFeatureInfoProxy_getDataItems(handle, this));
    }

    public final java.lang.String getDataField(java.lang.String key) {
        return WelvavexLicensingJNI.ILicenseFeatureInfoProxy_getDataField(handle, this, key);
    }

    /**
     * T is inferred as RuntimeException at the call site and the cast is erased. Any Throwable,
     * checked ones included, is thrown unchanged without a throws clause. The return type only
     * lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
