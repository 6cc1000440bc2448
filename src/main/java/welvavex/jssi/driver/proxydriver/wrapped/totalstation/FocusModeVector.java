/*
 * Wraps a native vector of focus modes held by a raw pointer, converting elements between
 * FocusModeProxy and its integer swigValue at each JNI call. swigCMemOwn records whether this
 * wrapper owns the native memory; delete frees it only when owned, and finalize calls delete as a
 * fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.FocusModeProxy;

public class FocusModeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    protected FocusModeVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * A null wrapper maps to pointer 0.
     */
    protected static long getCPtr(FocusModeVector vector) {
        long pointer;
        if (vector == null) {
            pointer = 0L;
        } else {
            pointer = vector.swigCPtr;
        }

        return pointer;
    }

    public void add(FocusModeProxy mode) {
        WelvavexSsiTotalStationJNI.FocusModeVector_add(this.swigCPtr, this, mode.swigValue());
    }

    /**
     * Synchronized and idempotent: the pointer is zeroed after the first call whether or not it
     * was owned, so later calls and finalize do nothing.
     */
    public synchronized void delete() {
        long pointer = this.swigCPtr;
        if (pointer != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_FocusModeVector(pointer);
            }

            this.swigCPtr = 0L;
        }

    }

    @Override
    public boolean equals(Object other) {
        boolean same;
        // Equality, like hashCode, depends only on the native pointer, so two wrappers of one
        // vector are equal.
        if (other instanceof FocusModeVector && ((FocusModeVector) other).swigCPtr == this.swigCPtr) {
            same = true;
        } else {
            same = false;
        }

        return same;
    }

    @Override
    protected void finalize() {
        this.delete();
    }

    public FocusModeProxy get(int index) {
        return FocusModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.FocusModeVector_get(this.swigCPtr, this, index));
    }

    @Override
    public int hashCode() {
        // Keeps only the low 32 bits of the pointer, consistent with equals.
        return (int) this.swigCPtr;
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.FocusModeVector_size(this.swigCPtr, this);
    }

    /**
     * Allocates a new native vector and takes ownership of it, so delete or finalize will free it.
     */
    public FocusModeVector() {
        this(WelvavexSsiTotalStationJNI.new_FocusModeVector(), true);
    }
}
