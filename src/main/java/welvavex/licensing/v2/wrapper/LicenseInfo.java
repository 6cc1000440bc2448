/*
 * Wraps a native license-info object held as a raw pointer, and forwards each getter to a native
 * call that gets both the pointer and this wrapper. The wrapper owns the pointer from construction
 * and frees it in release, which finalization triggers, after which the handle is 0. A feature
 * lookup hands its own new pointer to a LicenseFeatureInfo.
 */
package welvavex.licensing.v2.wrapper;

public class LicenseInfo {

    protected LicenseInfo(long handle) {
        this.handle = handle;
    }

    /**
     * The method is synchronized, and ownsHandle is cleared before the native delete, so the
     * delete runs at most once. A later call finds handle 0 and does nothing.
     */
    private synchronized void release() {
        long handle = this.handle;
        if (handle != 0) {
            if (ownsHandle) {
                ownsHandle = false;
                WelvavexLicensingJNI.delete_ILicenseInfoProxy(handle);
            }
            this.handle = 0;
        }
    }

    private transient long handle;

    private transient boolean ownsHandle = true;


    @Override
    protected void finalize() {
        release();
    }


    public final int daysUntilExpired() {
        // Passing this with the handle keeps the wrapper reachable for the whole native call, so
        // finalization cannot free the pointer partway through.
        return WelvavexLicensingJNI.ILicenseInfoProxy_daysUntilExpired(handle, this);
    }


    public final java.lang.String getName() {
        return WelvavexLicensingJNI.ILicenseInfoProxy_getName(handle, this);
    }

     public final java.lang.String getType() {
        return WelvavexLicensingJNI.ILicenseInfoProxy_getType(handle, this);
    }

    public final java.lang.String getProductId() {
        return WelvavexLicensingJNI.ILicenseInfoProxy_getProductId(handle, this);
    }

    public final java.lang.String getExpires() {
        return WelvavexLicensingJNI.ILicenseInfoProxy_getExpires(handle, this);
    }

    public final java.lang.String getUtcExpiryDateTime() {
        return WelvavexLicensingJNI.ILicenseInfoProxy_getUTCExpiryDateTime(handle, this);
    }

    public final boolean hasExpired() {
        return WelvavexLicensingJNI.ILicenseInfoProxy_hasExpired(handle, this);
    }

    public final java.lang.String getSource() {
        return WelvavexLicensingJNI.ILicenseInfoProxy_getSource(handle, this);
    }

    public final java.lang.String getShortName() {
        return WelvavexLicensingJNI.ILicenseInfoProxy_getShortName(handle, this);
    }

    /**
     * A 0 pointer from native means no feature of that name and maps to null. Otherwise the new
     * LicenseFeatureInfo owns the pointer and deletes it when finalized.
     */
    public final LicenseFeatureInfo getLicenseFeature(java.lang.String name) {
        long cPtr = WelvavexLicensingJNI.ILicenseInfoProxy_getLicenseFeature(handle, this, name);
        return (cPtr == 0) ? null : new LicenseFeatureInfo(cPtr);
    }

    public final java.lang.String getValue(java.lang.String key) {
        return WelvavexLicensingJNI.ILicenseInfoProxy_getValue(handle, this, key);
    }

}
