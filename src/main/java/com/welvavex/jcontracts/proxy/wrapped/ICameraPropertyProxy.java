package com.welvavex.jcontracts.proxy.wrapped;

/**
 * SWIG proxy of the native ICameraPropertyProxy; its calls go to the native driver library (not rebuilt).
 */
public class ICameraPropertyProxy extends ISpatialImagePropertyProxy {
    private long swigCPtr;

    public ICameraPropertyProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexContractsJNI.ICameraPropertyProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ICameraPropertyProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexContractsJNI.delete_ICameraPropertyProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public double getPixelSize() {
        return WelvavexContractsJNI.ICameraPropertyProxy_getPixelSize(swigCPtr, this);
    }
}
