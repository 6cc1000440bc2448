package welvavex.licensing.v2.wrapper;

/**
 * Java side of a native list of licences (ILicenseInfoPtrVector), as a licence group returns it.
 */
public class LicenseInfoVector {
    private transient boolean owned = true;
    private transient long pointer;

    protected LicenseInfoVector(long pointer) {
        this.pointer = pointer;
    }

    private synchronized void release() {
        long pointer = this.pointer;
        if (pointer != 0L) {
            if (this.owned) {
                this.owned = false;
                WelvavexLicensingJNI.delete_ILicenseInfoPtrVector(pointer);
            }
            this.pointer = 0L;
        }
    }

    @Override
    protected void finalize() {
        this.release();
    }

    public final long size() {
        return WelvavexLicensingJNI.ILicenseInfoPtrVector_size(this.pointer, this);
    }

    public final LicenseInfo get(int index) {
        long cPtr = WelvavexLicensingJNI.ILicenseInfoPtrVector_get(this.pointer, this, index);
        return cPtr == 0L ? null : new LicenseInfo(cPtr);
    }
}
