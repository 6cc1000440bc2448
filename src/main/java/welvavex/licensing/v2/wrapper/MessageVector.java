/*
 * Wraps a native vector of messages. The no-argument constructor allocates a new native vector,
 * and the long constructor adopts an existing pointer. release frees that pointer once, on
 * finalization.
 */
package welvavex.licensing.v2.wrapper;

public class MessageVector {

    public MessageVector(long handle) {
        this.handle = handle;
    }

    private synchronized void release() {
        long handle = this.handle;
        if (handle != 0) {
            if (ownsHandle) {
                ownsHandle = false;
                WelvavexLicensingJNI.delete_MessageVector(handle);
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

    public final long size() {
        return WelvavexLicensingJNI.MessageVector_size(handle, this);
    }

    public MessageVector() {
        this(WelvavexLicensingJNI.new_MessageVector());
    }

    /**
     * Each call wraps the returned pointer in a new Message, so two calls with one index give two
     * separate wrappers.
     */
    public final Message get(int index) {
        return new Message(WelvavexLicensingJNI.MessageVector_get(handle, this, index));
    }

}
