/*
 * Java handle on a native vector of lock modes, reached through WelvavexSsiTotalStationJNI. add
 * stores each member as its integer value, and get turns the value back with swigToEnum. swigCPtr
 * is the native address, and swigCMemOwn records whether this object frees it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class Prism360DegreeTargetLockModeVector {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected Prism360DegreeTargetLockModeVector(long cPtr, boolean cMemOwn) {
        this.swigCMemOwn = cMemOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * A null wrapper maps to address 0.
     */
    protected static long getCPtr(Prism360DegreeTargetLockModeVector obj) {
        return (obj == null) ? 0L : obj.swigCPtr;
    }

    public void add(Prism360DegreeTargetLockModeProxy value) {
        WelvavexSsiTotalStationJNI.Prism360DegreeTargetLockModeVector_add(this.swigCPtr, this, value.swigValue());
    }

    /**
     * Frees native memory only when this object owns it, then zeroes the pointer, so later delete
     * or finalize calls do nothing.
     */
    public synchronized void delete() {
        long cPtr = this.swigCPtr;
        if (cPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_Prism360DegreeTargetLockModeVector(cPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Prism360DegreeTargetLockModeVector &&
                ((Prism360DegreeTargetLockModeVector) obj).swigCPtr == this.swigCPtr;
    }

    @Override
    protected void finalize() {
        this.delete();
    }

    public Prism360DegreeTargetLockModeProxy get(int index) {
        return Prism360DegreeTargetLockModeProxy.swigToEnum(
                WelvavexSsiTotalStationJNI.Prism360DegreeTargetLockModeVector_get(this.swigCPtr, this, index)
        );
    }

    @Override
    public int hashCode() {
        return (int) this.swigCPtr;
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.Prism360DegreeTargetLockModeVector_size(this.swigCPtr, this);
    }

    /**
     * Allocates a new native vector that this object owns, so delete frees it.
     */
    public Prism360DegreeTargetLockModeVector() {
        this(WelvavexSsiTotalStationJNI.new_Prism360DegreeTargetLockModeVector(), true);
    }
}
