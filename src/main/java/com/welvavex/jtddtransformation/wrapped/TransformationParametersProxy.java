package com.welvavex.jtddtransformation.wrapped;

import welvavex.jssi.driver.proxydriver.wrapped.gnss.TectonicPlateProxy;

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

    public boolean getSource() {
        return TDDTransformationJNI.TransformationParametersProxy_getSource(swigCPtr, this);
    }

    public boolean getTarget() {
        return TDDTransformationJNI.TransformationParametersProxy_getTarget(swigCPtr, this);
    }

    public boolean getSourceGlobal() {
        return TDDTransformationJNI.TransformationParametersProxy_getSourceGlobal(swigCPtr, this);
    }

    public TectonicPlateProxy getTectonicPlate() {
        return TectonicPlateProxy.swigToEnum(TDDTransformationJNI.TransformationParametersProxy_getTectonicPlate(swigCPtr, this));
    }
}
