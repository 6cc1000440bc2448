/*
 * Wraps an owned native vector of strings, such as message translation parameters, with indexed
 * get and size; the handle is deleted once on finalize.
 */
package welvavex.licensing.v2.wrapper;

public class StringVector {
    private transient boolean owned = true;
    private transient long pointer;

    public StringVector(long pointer) {
        this.pointer = pointer;
    }

    private synchronized void release() {
        long pointer = this.pointer;
        if(pointer != 0L) {
            if(this.owned) {
                this.owned = false;
                WelvavexLicensingJNI.delete_StringVector(pointer);
            }

            this.pointer = 0L;
        }

    }

    @Override
    protected void finalize() {
        this.release();
    }

    /**
     * Size comes back as a long from native code, while get takes an int index, so indexes beyond
     * the int range cannot be reached.
     */
    public final long size() {
        return WelvavexLicensingJNI.StringVector_size(this.pointer, this);
    }

    public StringVector() {
        this(WelvavexLicensingJNI.new_StringVector());
    }

    public final String get(int index) {
        return WelvavexLicensingJNI.StringVector_get(this.pointer, this, index);
    }
}
