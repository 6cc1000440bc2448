package com.welvavex.jtddtransformation.wrapped;

/**
 * SWIG proxy of the native TDDTCoordinatesProxy; its calls go to the native driver library (not rebuilt).
 */
public class TDDTCoordinatesProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TDDTCoordinatesProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TDDTCoordinatesProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                TDDTransformationJNI.delete_TDDTCoordinatesProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public TDDTCoordinatesProxy(double arg0, double arg1, double arg2) {
        this(TDDTransformationJNI.new_TDDTCoordinatesProxy(arg0, arg1, arg2), true);
    }
}
