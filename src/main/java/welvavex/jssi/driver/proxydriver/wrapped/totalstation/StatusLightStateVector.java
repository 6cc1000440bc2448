/*
 * Wraps a native vector of status-light values through a pointer handle that it may own. add sends
 * each instance's swigValue over JNI, and get converts the stored integer back with swigToEnum.
 * delete or finalize frees the native vector only when owned.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class StatusLightStateVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public StatusLightStateVector() {
        this(WelvavexSsiTotalStationJNI.new_StatusLightStateVector(), true);
    }

    protected StatusLightStateVector(final long swigCPtr, final boolean swigCMemOwn) {
        super();
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }

    public void add(StatusLightStateProxy proxy) {
        WelvavexSsiTotalStationJNI.StatusLightStateVector_add(this.swigCPtr, this, proxy.swigValue());
    }

    protected static long getCPtr(StatusLightStateVector vector) {
        return vector == null ? 0 : vector.swigCPtr;
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                // The ownership flag is cleared before the native delete, and the handle is
                // zeroed, so a repeated delete or a later finalize frees nothing twice.
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_StatusLightStateVector(this.swigCPtr);
            }

            this.swigCPtr = 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode both depend only on the native pointer, so two wrappers around one
        // vector are equal.
        return obj instanceof StatusLightStateVector && ((StatusLightStateVector) obj).swigCPtr == this.swigCPtr;
    }

    @Override
    protected void finalize() {
        this.delete();
    }

    public StatusLightStateProxy get(int index) {
        return StatusLightStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.StatusLightStateVector_get(this.swigCPtr, this, index));
    }

    @Override
    public int hashCode() {
        return (int) this.swigCPtr;
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.StatusLightStateVector_size(this.swigCPtr, this);
    }
}
