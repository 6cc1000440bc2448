/*
 * Wraps the native licensing service handle and forwards user login and logout, token setup,
 * device identity settings, license download and lookup, and endpoint selection to
 * WelvavexLicensingJNI. Calls that take a WelvavexUser pass both its handle, taken from
 * WelvavexUser.getPointer, and the user object. Methods that return native objects turn a 0 handle
 * into null and otherwise wrap it in WelvavexUser or LicenseGroup. resolveChar is a separate
 * static helper that calls a method located through reflection and cached in a shared map.
 */
package welvavex.licensing.v2.wrapper;

import android.view.KeyEvent;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.licensing.internal.ILicenseGroup;

public class Licensing {
    private transient boolean owned = true;
    private transient long pointer;

    protected Licensing(long pointer) {
        this.pointer = pointer;
    }

    /**
     * Deletes the native service once, only when owned, then zeroes the handle so repeated calls
     * do nothing.
     */
    private synchronized void release() {
        long pointer = this.pointer;
        if(pointer != 0L) {
            if(this.owned) {
                this.owned = false;
                WelvavexLicensingJNI.delete_ILicensingProxy(pointer);
            }

            this.pointer = 0L;
        }

    }

    @Override
    protected void finalize() {
        this.release();
    }

    /**
     * The three login overloads map to separate native entry points chosen by argument count; a 0
     * handle from native code yields null, so callers must check the result before use.
     */
    public final WelvavexUser login(String username, String password, String domain) {
        long cPtr = WelvavexLicensingJNI.ILicensingProxy_login__SWIG_2(this.pointer, this, username, password, domain);
        return cPtr == 0L?null:new WelvavexUser(cPtr);
    }

    public final WelvavexUser login(String username, String password) {
        long cPtr = WelvavexLicensingJNI.ILicensingProxy_login__SWIG_0(this.pointer, this, username, password);
        return cPtr == 0L?null:new WelvavexUser(cPtr);
    }

    public final WelvavexUser login(String restApiToken) {
        long cPtr = WelvavexLicensingJNI.ILicensingProxy_login__SWIG_1(this.pointer, this, restApiToken);
        return cPtr == 0L?null:new WelvavexUser(cPtr);
    }

    public final void logout(WelvavexUser user, String domain) {
        WelvavexLicensingJNI.ILicensingProxy_logout__SWIG_1(this.pointer, this, WelvavexUser.getPointer(user), user, domain);
    }

    public final void setUserTokens(WelvavexUser user, String idToken, String refreshToken) {
        WelvavexLicensingJNI.ILicensingProxy_setUserTokens(this.pointer, this, WelvavexUser.getPointer(user), user, idToken, refreshToken);
    }

    public final void setInstrumentSerialNumber(String instrumentSerialNumber) {
        WelvavexLicensingJNI.ILicensingProxy_setInstrumentSerialNumber(this.pointer, this, instrumentSerialNumber);
    }

    public final void setDeviceFriendlyName(String deviceFriendlyName) {
        WelvavexLicensingJNI.ILicensingProxy_setDeviceFriendlyName(this.pointer, this, deviceFriendlyName);
    }

    public final void setSerialNumberBasedSaveLocation(String sslSaveLocation) {
        WelvavexLicensingJNI.ILicensingProxy_setSerialNumberBasedSaveLocation(this.pointer, this, sslSaveLocation);
    }

    /**
     * Unlike the other lookups, this wraps the returned handle without a null check, so a 0 handle
     * still produces a SerialInfo object.
     */
    public final SerialInfo getSerialInfo() {
        return new SerialInfo(WelvavexLicensingJNI.ILicensingProxy_getSerialNumber(this.pointer, this));
    }

    /**
     * A 0 handle means no group is available for appId and is returned as null.
     */
    public final LicenseGroup getSerialNumberBasedLicenseGroup(String appId) {
        long cPtr = WelvavexLicensingJNI.ILicensingProxy_getSerialNumberBasedLicenseGroup(this.pointer, this, appId);
        return cPtr == 0L?null:new LicenseGroup(cPtr);
    }

    public final void downloadLicense(WelvavexUser user, String domain) {
        WelvavexLicensingJNI.ILicensingProxy_downloadLicense(this.pointer, this, WelvavexUser.getPointer(user), user, domain);
    }

    public final void downloadSerialNumberBasedLicense(String serialNumber, String appId) {
        WelvavexLicensingJNI.ILicensingProxy_downloadSerialNumberBasedLicense__SWIG_0(this.pointer, this, serialNumber, appId);
    }

    /**
     * The extra flag selects the second native overload; the two-argument form leaves that choice
     * to native code.
     */
    public final void downloadSerialNumberBasedLicense(String serialNumber, String appId, boolean IsDSLRequired) {
        WelvavexLicensingJNI.ILicensingProxy_downloadSerialNumberBasedLicense__SWIG_1(this.pointer, this, serialNumber, appId, IsDSLRequired);
    }

    public final void downloadRefresh(WelvavexUser user) {
        WelvavexLicensingJNI.ILicensingProxy_downloadRefresh(this.pointer, this, WelvavexUser.getPointer(user), user);
    }

    public final LicenseGroup getLicenseGroup(WelvavexUser user, String domain) {
        long cPtr = WelvavexLicensingJNI.ILicensingProxy_getLicenseGroup__SWIG_0(this.pointer, this, WelvavexUser.getPointer(user), user, domain);
        return cPtr == 0L?null:new LicenseGroup(cPtr);
    }

    /**
     * The long value is passed through from native code unchanged.
     */
    public final long getLastModified(WelvavexUser user, String domain) {
        return WelvavexLicensingJNI.ILicensingProxy_getLastModified__SWIG_0(this.pointer, this, WelvavexUser.getPointer(user), user, domain);
    }

    public final String installDeviceLicense(String certificate) {
        return WelvavexLicensingJNI.ILicensingProxy_installDeviceLicense(this.pointer, this, certificate);
    }

    public final String getJwe(WelvavexUser user, String domain) {
        return WelvavexLicensingJNI.ILicensingProxy_getJWE__SWIG_0(this.pointer, this, WelvavexUser.getPointer(user), user, domain);
    }

    public final void forceLocalLogout(WelvavexUser user) {
        WelvavexLicensingJNI.ILicensingProxy_forceLocalLogout(this.pointer, this, WelvavexUser.getPointer(user), user);
    }

    public final boolean isAppKnown(String appID) {
        return WelvavexLicensingJNI.ILicensingProxy_isAppKnown(this.pointer, this, appID);
    }

    /**
     * Only the environment's integer code crosses to native code; a null env throws
     * NullPointerException here before any native call.
     */
    public final void selectEndpoint(Environment env) {
        WelvavexLicensingJNI.ILicensingProxy_selectEndpoint(this.pointer, this, env.getCode());
    }

    /**
     * Looks up a Method cached in ILicenseGroup.toStatus under a fixed integer key. On first use
     * it obtains a Class from ILicenseGroup.valueOf, finds that class's method m(int, int) and
     * stores it, so later calls skip the lookup. The two indexes are passed unchanged, and the
     * result is unboxed from a Character.
     */
    public static char resolveChar(int index1, int index2) {
        try {
            try {
                Object[] ex = new Object[]{Integer.valueOf(index1), Integer.valueOf(index2)};
                Map clazzInstance = ILicenseGroup.toStatus;
                Object method = clazzInstance.get(Integer.valueOf(-721237873));
                if (method == null) {
                    // Resolve the target method once and cache it
                    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                    // The first argument adds the sign of the packed position, as -1, 0 or 1, to a
                    // fixed base before the cast to char.
                    Class clazz = (Class) ILicenseGroup.valueOf((char) ((packedPosition < 0L ? -1
                            : packedPosition == 0L ? 0 : 1) + 4179), KeyEvent.normalizeMetaState(0) + 1263,
                            51 - (KeyEvent.getMaxKeyCode() >> 16));
                    method = clazz.getMethod("m", new Class[]{Integer.TYPE, Integer.TYPE});
                    clazzInstance.put(Integer.valueOf(-721237873), method);
                }

                // Invoking with a null receiver requires m to be static; a null result would throw
                // NullPointerException when unboxed.
                return ((Character)((Method)method).invoke((Object)null, ex)).charValue();
            } catch (Throwable e) {
                // Reflection wraps exceptions thrown inside m in an InvocationTargetException, so
                // its cause is rethrown to surface the original error; throwables without a cause
                // propagate as they are.
                Throwable r = e.getCause();
                if(r != null) {
                    throw r;
                } else {
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            // rethrow always throws, so this throw statement only satisfies the compiler and is
            // never reached.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked throwables pass through without a
        // ClassCastException.
        throw (T) thrown;
    }
}
