package com.welvavex.jtddtransformation.wrapped;

/**
 * SWIG proxy of the native TransformationParametersProxy; its calls go to the native driver library (not rebuilt).
 */
public class TransformationParametersProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TransformationParametersProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TransformationParametersProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                TDDTransformationJNI.delete_TransformationParametersProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ReferenceFrameProxy getSource() {
        long cPtr = TDDTransformationJNI.TransformationParametersProxy_getSource(swigCPtr, this);
        return (cPtr == 0) ? null : new ReferenceFrameProxy(cPtr, false);
    }

    public ReferenceFrameProxy getTarget() {
        long cPtr = TDDTransformationJNI.TransformationParametersProxy_getTarget(swigCPtr, this);
        return (cPtr == 0) ? null : new ReferenceFrameProxy(cPtr, false);
    }

    public ReferenceFrameProxy getSourceGlobal() {
        long cPtr = TDDTransformationJNI.TransformationParametersProxy_getSourceGlobal(swigCPtr, this);
        return (cPtr == 0) ? null : new ReferenceFrameProxy(cPtr, false);
    }

    public TDDTTectonicPlateProxy getTectonicPlate() {
        return TDDTTectonicPlateProxy.swigToEnum(TDDTransformationJNI.TransformationParametersProxy_getTectonicPlate(swigCPtr, this));
    }
}
