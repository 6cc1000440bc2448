package welvavex.licensing.v2.wrapper;

/**
 * Java side of a native licensing user (IWelvavexUserProxy). Each getter passes the raw pointer
 * together with this object to the native call.
 */
public class WelvavexUser {
    private transient boolean owned = true;
    private transient long pointer;

    protected WelvavexUser(long pointer) {
        this.pointer = pointer;
    }

    protected static long getPointer(WelvavexUser user) {
        return user == null ? 0L : user.pointer;
    }

    private synchronized void release() {
        long pointer = this.pointer;
        if (pointer != 0L) {
            if (this.owned) {
                this.owned = false;
                WelvavexLicensingJNI.delete_IWelvavexUserProxy(pointer);
            }
            this.pointer = 0L;
        }
    }

    @Override
    protected void finalize() {
        this.release();
    }

    public final String getAccessToken() {
        return WelvavexLicensingJNI.IWelvavexUserProxy_getAccessToken(this.pointer, this);
    }

    public final String getTID() {
        return WelvavexLicensingJNI.IWelvavexUserProxy_getTID(this.pointer, this);
    }

    public final String getName() {
        return WelvavexLicensingJNI.IWelvavexUserProxy_getName(this.pointer, this);
    }

    public final String getDetail(String key) {
        return WelvavexLicensingJNI.IWelvavexUserProxy_getDetail(this.pointer, this, key);
    }

    public final String getRefreshToken() {
        return WelvavexLicensingJNI.IWelvavexUserProxy_getRefreshToken(this.pointer, this);
    }

    public final long tokenAgeMillisec() {
        return WelvavexLicensingJNI.IWelvavexUserProxy_tokenAgeMillisec(this.pointer, this);
    }
}
