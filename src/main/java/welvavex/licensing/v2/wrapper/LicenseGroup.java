/*
 * Wraps a native license group reached through a long handle, and forwards each getter to a static
 * call in WelvavexLicensingJNI that receives both the handle and this wrapper. The handle stays
 * valid until release runs from finalize. Release deletes the native object once, when this
 * wrapper owns it, and then zeroes the handle. List results come back as new LicenseInfoVector and
 * MessageVector wrappers around handles returned by the native side.
 */
package welvavex.licensing.v2.wrapper;

public class LicenseGroup {
    /**
     * Starts true, so each group created here is responsible for deleting its native object.
     */
    private transient boolean owned = true;
    private transient long pointer;

    /**
     * Protected, so only package or subclass code, such as Licensing, can wrap a raw handle.
     */
    protected LicenseGroup(long pointer) {
        this.pointer = pointer;
    }

    /**
     * Synchronized and guarded by both the zero check and owned, so the native delete runs at most
     * once even on repeated calls; afterwards the handle is 0 and any later getter passes 0 to
     * native code.
     */
    private synchronized void release() {
        long pointer = this.pointer;
        if(pointer != 0L) {
            if(this.owned) {
                this.owned = false;
                WelvavexLicensingJNI.delete_ILicenseGroupProxy(pointer);
            }

            this.pointer = 0L;
        }

    }

    @Override
    protected void finalize() {
        this.release();
    }

    public final LicenseInfoVector getLicenses() {
        // The native call returns a handle that is wrapped as is, with no check for 0.
        return new LicenseInfoVector(WelvavexLicensingJNI.ILicenseGroupProxy_getLicenses(this.pointer, this));
    }

    public final String getIssued() {
        return WelvavexLicensingJNI.ILicenseGroupProxy_getIssued(this.pointer, this);
    }

    public final String getFieldLockedEndDate() {
        return WelvavexLicensingJNI.ILicenseGroupProxy_getFieldLockedEndDate(this.pointer, this);
    }

    public final String getExpires() {
        return WelvavexLicensingJNI.ILicenseGroupProxy_getExpires(this.pointer, this);
    }

    public final String getAppID() {
        return WelvavexLicensingJNI.ILicenseGroupProxy_getAppID(this.pointer, this);
    }

    public final boolean isAppKnown(String appId) {
        return WelvavexLicensingJNI.ILicenseGroupProxy_isAppKnown(this.pointer, this, appId);
    }

    public final boolean hasExpired() {
        return WelvavexLicensingJNI.ILicenseGroupProxy_hasExpired(this.pointer, this);
    }

    public final int daysUntilExpired() {
        return WelvavexLicensingJNI.ILicenseGroupProxy_daysUntilExpired(this.pointer, this);
    }

    public final int getMaxFieldLockingAllowanceInDays() {
        return WelvavexLicensingJNI.ILicenseGroupProxy_getMaxFieldLockingAllowanceInDays(this.pointer, this);
    }

    public final int daysSinceLastFetched() {
        return WelvavexLicensingJNI.ILicenseGroupProxy_daysSinceLastFetched(this.pointer, this);
    }

    public final boolean getIsFieldLockedToDevice() {
        return WelvavexLicensingJNI.ILicenseGroupProxy_getIsFieldLockedToDevice(this.pointer, this);
    }

    public final MessageVector getMessages() {
        return new MessageVector(WelvavexLicensingJNI.ILicenseGroupProxy_getMessages(this.pointer, this));
    }

    public final String getUserTID() {
        return WelvavexLicensingJNI.ILicenseGroupProxy_getUserTID(this.pointer, this);
    }
}
