/*
 * Wraps a native message handle and reads its id, source, name, detail, status, error and
 * translation parameters through WelvavexLicensingJNI. owned starts false and release only zeroes
 * the handle, so finalizing a Message never deletes the native object; its lifetime stays with
 * whoever holds it.
 */
package welvavex.licensing.v2.wrapper;

public class Message {
    private transient boolean owned = false;
    private transient long pointer;

    public Message(long pointer) {
        this.pointer = pointer;
    }

    /**
     * Only clears the handle; no native delete is made here.
     */
    private synchronized void release() {
        long pointer = this.pointer;
        if(pointer != 0L) {
            this.pointer = 0L;
        }

    }

    @Override
    protected void finalize() {
        this.release();
    }

    public final String getId() {
        return WelvavexLicensingJNI.MessageProxy_getId(this.pointer, this);
    }

    public final String getSource() {
        return WelvavexLicensingJNI.MessageProxy_getSource(this.pointer, this);
    }

    public final String getName() {
        return WelvavexLicensingJNI.MessageProxy_getName(this.pointer, this);
    }

    public final String getDetail() {
        return WelvavexLicensingJNI.MessageProxy_getDetail(this.pointer, this);
    }

    public final int getStatus() {
        return WelvavexLicensingJNI.MessageProxy_getStatus(this.pointer, this);
    }

    public final String getError() {
        return WelvavexLicensingJNI.MessageProxy_getError(this.pointer, this);
    }

    public final StringVector getTranslationParameters() {
        // The parameters come back as a new StringVector, which owns its handle by default.
        return new StringVector(WelvavexLicensingJNI.MessageProxy_getTranslationParameters(this.pointer, this));
    }
}
