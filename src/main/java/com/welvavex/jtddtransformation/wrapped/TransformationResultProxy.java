package com.welvavex.jtddtransformation.wrapped;

import welvavex.jssi.driver.proxydriver.wrapped.gnss.CoordinatesProxy;

/**
 * SWIG proxy of the native TransformationResultProxy; its calls go to the native driver library (not rebuilt).
 */
public class TransformationResultProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TransformationResultProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TransformationResultProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                TDDTransformationJNI.delete_TransformationResultProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public boolean getHasTransformedCoordinates() {
        return TDDTransformationJNI.TransformationResultProxy_getHasTransformedCoordinates(swigCPtr, this);
    }

    public CoordinatesProxy getCoordinates() {
        long cPtr = TDDTransformationJNI.TransformationResultProxy_getCoordinates(swigCPtr, this);
        return (cPtr == 0) ? null : new CoordinatesProxy(cPtr, false);
    }

    public boolean getHasSourceReferenceFrame() {
        return TDDTransformationJNI.TransformationResultProxy_getHasSourceReferenceFrame(swigCPtr, this);
    }

    public boolean getHasGeoidUndulation() {
        return TDDTransformationJNI.TransformationResultProxy_getHasGeoidUndulation(swigCPtr, this);
    }

    public double getGeoidUndulation() {
        return TDDTransformationJNI.TransformationResultProxy_getGeoidUndulation(swigCPtr, this);
    }

    public double getTargetReferenceEpoch() {
        return TDDTransformationJNI.TransformationResultProxy_getTargetReferenceEpoch(swigCPtr, this);
    }

    public double getSourceReferenceEpoch() {
        return TDDTransformationJNI.TransformationResultProxy_getSourceReferenceEpoch(swigCPtr, this);
    }

    public TDDTransformationErrorProxy getError() {
        return TDDTransformationErrorProxy.swigToEnum(TDDTransformationJNI.TransformationResultProxy_getError(swigCPtr, this));
    }
}
