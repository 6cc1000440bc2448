package com.welvavex.jcontracts.proxy.wrapped;

/**
 * SWIG proxy of the native IIntrinsicCroppingPropertyProxy; its calls go to the native driver library (not rebuilt).
 */
public class IIntrinsicCroppingPropertyProxy extends ISpatialImagePropertyProxy {
    private long swigCPtr;

    public IIntrinsicCroppingPropertyProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexContractsJNI.IIntrinsicCroppingPropertyProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IIntrinsicCroppingPropertyProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexContractsJNI.delete_IIntrinsicCroppingPropertyProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public int getImageHeightInPixel() {
        return WelvavexContractsJNI.IIntrinsicCroppingPropertyProxy_getImageHeightInPixel(swigCPtr, this);
    }

    public int getImageWidthInPixel() {
        return WelvavexContractsJNI.IIntrinsicCroppingPropertyProxy_getImageWidthInPixel(swigCPtr, this);
    }

    public int getSourceColumnInPixel() {
        return WelvavexContractsJNI.IIntrinsicCroppingPropertyProxy_getSourceColumnInPixel(swigCPtr, this);
    }

    public int getSourceHeightInPixel() {
        return WelvavexContractsJNI.IIntrinsicCroppingPropertyProxy_getSourceHeightInPixel(swigCPtr, this);
    }

    public int getSourceRowInPixel() {
        return WelvavexContractsJNI.IIntrinsicCroppingPropertyProxy_getSourceRowInPixel(swigCPtr, this);
    }

    public int getSourceWidthInPixel() {
        return WelvavexContractsJNI.IIntrinsicCroppingPropertyProxy_getSourceWidthInPixel(swigCPtr, this);
    }
}
