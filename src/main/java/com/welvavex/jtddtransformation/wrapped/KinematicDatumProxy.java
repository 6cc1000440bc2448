package com.welvavex.jtddtransformation.wrapped;

/**
 * SWIG proxy of the native KinematicDatumProxy; its calls go to the native driver library (not rebuilt).
 */
public class KinematicDatumProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public KinematicDatumProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(KinematicDatumProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                TDDTransformationJNI.delete_KinematicDatumProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public String getName() {
        return TDDTransformationJNI.KinematicDatumProxy_getName(swigCPtr, this);
    }

    public int getSystemId() {
        return TDDTransformationJNI.KinematicDatumProxy_getSystemId(swigCPtr, this);
    }

    public int getEPSGId() {
        return TDDTransformationJNI.KinematicDatumProxy_getEPSGId(swigCPtr, this);
    }

    public int getISOId() {
        return TDDTransformationJNI.KinematicDatumProxy_getISOId(swigCPtr, this);
    }
}
