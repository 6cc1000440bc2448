/*
 * Wraps an owned native vector of string maps with indexed access and size; the vector deletes its
 * handle once on finalize.
 */
package welvavex.licensing.v2.wrapper;

public class StringMapVector {
    private transient boolean owned = true;
    private transient long pointer;

    public StringMapVector(long pointer) {
        this.pointer = pointer;
    }

    private synchronized void release() {
        long pointer = this.pointer;
        if(pointer != 0L) {
            if(this.owned) {
                this.owned = false;
                WelvavexLicensingJNI.delete_StringMapVector(pointer);
            }

            this.pointer = 0L;
        }

    }

    @Override
    protected void finalize() {
        this.release();
    }

    public final StringMap get(int index) {
        // Maps returned here are created with owned false, so they never delete their native data
        // and the vector stays the sole owner. The index is passed to native code unchecked.
        return new StringMap(WelvavexLicensingJNI.StringMapVector_get(this.pointer, this, index), false);
    }

    public final long size() {
        return WelvavexLicensingJNI.StringMapVector_size(this.pointer, this);
    }

    public StringMapVector() {
        this(WelvavexLicensingJNI.new_StringMapVector());
    }
}
