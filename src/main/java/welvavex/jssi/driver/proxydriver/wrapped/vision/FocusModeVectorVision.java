/*
 * Java handle for a native vector of focus modes reached through WelvavexSsiVisionJNI. The public
 * constructor obtains the native vector and takes ownership of it. add stores a FocusModeProxy as
 * its int swigValue, and get maps the stored int back through FocusModeProxy.swigToEnum. size
 * returns the native count as a long. delete and finalize free owned memory at most once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.proxydriver.wrapped.FocusModeProxy;

public class FocusModeVectorVision {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected FocusModeVectorVision(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(FocusModeVectorVision obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public void add(FocusModeProxy x) {
        WelvavexSsiVisionJNI.FocusModeVectorVision_add(swigCPtr, this, x.swigValue());
    }

    public synchronized void delete() {
        // Clearing ownership and zeroing the pointer makes later delete calls no-ops. Wrappers
        // built with cMemoryOwn false never free the native vector.
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                WelvavexSsiVisionJNI.delete_FocusModeVectorVision(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FocusModeVectorVision) {
            return ((FocusModeVectorVision) obj).swigCPtr == swigCPtr;
        } else {
            return false;
        }
    }

    @Override
    protected void finalize() {
        delete();
    }

    /**
     * The index is passed to the native side without any check in Java.
     */
    public FocusModeProxy get(int i) {
        return FocusModeProxy.swigToEnum(WelvavexSsiVisionJNI.FocusModeVectorVision_get(swigCPtr, this, i));
    }

    @Override
    public int hashCode() {
        return (int)swigCPtr;
    }

    public long size() {
        return WelvavexSsiVisionJNI.FocusModeVectorVision_size(swigCPtr, this);
    }

    public FocusModeVectorVision() {
        this(WelvavexSsiVisionJNI.new_FocusModeVectorVision(), true);
    }

}
