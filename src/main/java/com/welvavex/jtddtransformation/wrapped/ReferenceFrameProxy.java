package com.welvavex.jtddtransformation.wrapped;

/**
 * SWIG proxy of the native reference frame of a set of transformation parameters (source, target,
 * source global); its calls go to the native transformation library (not rebuilt).
 */
public class ReferenceFrameProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ReferenceFrameProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ReferenceFrameProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                TDDTransformationJNI.delete_ReferenceFrameProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public int getReferenceFrameId() {
        return TDDTransformationJNI.ReferenceFrameProxy_getReferenceFrameId(swigCPtr, this);
    }

    public String getReferenceFrameName() {
        return TDDTransformationJNI.ReferenceFrameProxy_getReferenceFrameName(swigCPtr, this);
    }

    public int getReferenceGlobalEpsgId() {
        return TDDTransformationJNI.ReferenceFrameProxy_getReferenceGlobalEpsgId(swigCPtr, this);
    }

    public int getReferenceISOId() {
        return TDDTransformationJNI.ReferenceFrameProxy_getReferenceISOId(swigCPtr, this);
    }

    public double getReferenceEpoch() {
        return TDDTransformationJNI.ReferenceFrameProxy_getReferenceEpoch(swigCPtr, this);
    }
}
