package com.welvavex.jtddtransformation.wrapped;

/**
 * SWIG proxy of the native ReferenceFrameDefinitionProxy; its calls go to the native driver library (not rebuilt).
 */
public class ReferenceFrameDefinitionProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ReferenceFrameDefinitionProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ReferenceFrameDefinitionProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                TDDTransformationJNI.delete_ReferenceFrameDefinitionProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ReferenceFrameDefinitionProxy() {
        this(TDDTransformationJNI.new_ReferenceFrameDefinitionProxy(), true);
    }

    public void setSystemId(int arg0) {
        TDDTransformationJNI.ReferenceFrameDefinitionProxy_setSystemId(swigCPtr, this, arg0);
    }

    public void setReferenceEpoch(RefrenceFrameEpochProxy arg0) {
        TDDTransformationJNI.ReferenceFrameDefinitionProxy_setReferenceEpoch(swigCPtr, this, arg0.swigValue());
    }

    public void setEpoch(double arg0) {
        TDDTransformationJNI.ReferenceFrameDefinitionProxy_setEpoch(swigCPtr, this, arg0);
    }
}
