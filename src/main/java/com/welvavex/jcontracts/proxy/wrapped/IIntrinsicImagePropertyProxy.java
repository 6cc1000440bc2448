package com.welvavex.jcontracts.proxy.wrapped;

/**
 * SWIG proxy of the native IIntrinsicImagePropertyProxy; its calls go to the native driver library (not rebuilt).
 */
public class IIntrinsicImagePropertyProxy extends ISpatialImagePropertyProxy {
    private long swigCPtr;

    public IIntrinsicImagePropertyProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexContractsJNI.IIntrinsicImagePropertyProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IIntrinsicImagePropertyProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexContractsJNI.delete_IIntrinsicImagePropertyProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public int getHeightInPixel() {
        return WelvavexContractsJNI.IIntrinsicImagePropertyProxy_getHeightInPixel(swigCPtr, this);
    }

    public double getPrincipalDistanceInPixel() {
        return WelvavexContractsJNI.IIntrinsicImagePropertyProxy_getPrincipalDistanceInPixel(swigCPtr, this);
    }

    public double getPrincipalPointColumnInPixel() {
        return WelvavexContractsJNI.IIntrinsicImagePropertyProxy_getPrincipalPointColumnInPixel(swigCPtr, this);
    }

    public double getPrincipalPointRowInPixel() {
        return WelvavexContractsJNI.IIntrinsicImagePropertyProxy_getPrincipalPointRowInPixel(swigCPtr, this);
    }

    public int getWidthInPixel() {
        return WelvavexContractsJNI.IIntrinsicImagePropertyProxy_getWidthInPixel(swigCPtr, this);
    }
}
