package com.welvavex.jtddtransformation.wrapped;

/**
 * SWIG proxy of the native KinematicDatumPtrVector; its calls go to the native driver library (not rebuilt).
 */
public class KinematicDatumPtrVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public KinematicDatumPtrVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(KinematicDatumPtrVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                TDDTransformationJNI.delete_KinematicDatumPtrVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public KinematicDatumPtrVector() {
        this(TDDTransformationJNI.new_KinematicDatumPtrVector(), true);
    }

    public long size() {
        return TDDTransformationJNI.KinematicDatumPtrVector_size(swigCPtr, this);
    }

    public KinematicDatumProxy get(int arg0) {
        long cPtr = TDDTransformationJNI.KinematicDatumPtrVector_get(swigCPtr, this, arg0);
        return (cPtr == 0) ? null : new KinematicDatumProxy(cPtr, false);
    }
}
