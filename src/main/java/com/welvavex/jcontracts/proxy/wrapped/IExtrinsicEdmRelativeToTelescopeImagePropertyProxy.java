package com.welvavex.jcontracts.proxy.wrapped;

/**
 * SWIG proxy of the native IExtrinsicEdmRelativeToTelescopeImagePropertyProxy; its calls go to the native driver library (not rebuilt).
 */
public class IExtrinsicEdmRelativeToTelescopeImagePropertyProxy extends ISpatialImagePropertyProxy {
    private long swigCPtr;

    public IExtrinsicEdmRelativeToTelescopeImagePropertyProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexContractsJNI.IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IExtrinsicEdmRelativeToTelescopeImagePropertyProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexContractsJNI.delete_IExtrinsicEdmRelativeToTelescopeImagePropertyProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public double getEdmPositionX() {
        return WelvavexContractsJNI.IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_getEdmPositionX(swigCPtr, this);
    }

    public double getEdmPositionY() {
        return WelvavexContractsJNI.IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_getEdmPositionY(swigCPtr, this);
    }

    public double getEdmPositionZ() {
        return WelvavexContractsJNI.IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_getEdmPositionZ(swigCPtr, this);
    }

    public double getEdmRotationX() {
        return WelvavexContractsJNI.IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_getEdmRotationX(swigCPtr, this);
    }

    public double getEdmRotationY() {
        return WelvavexContractsJNI.IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_getEdmRotationY(swigCPtr, this);
    }

    public double getEdmRotationZ() {
        return WelvavexContractsJNI.IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_getEdmRotationZ(swigCPtr, this);
    }

    public void setEdmPositionX(double arg0) {
        WelvavexContractsJNI.IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_setEdmPositionX(swigCPtr, this, arg0);
    }

    public void setEdmPositionY(double arg0) {
        WelvavexContractsJNI.IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_setEdmPositionY(swigCPtr, this, arg0);
    }

    public void setEdmPositionZ(double arg0) {
        WelvavexContractsJNI.IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_setEdmPositionZ(swigCPtr, this, arg0);
    }

    public void setEdmRotationX(double arg0) {
        WelvavexContractsJNI.IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_setEdmRotationX(swigCPtr, this, arg0);
    }

    public void setEdmRotationY(double arg0) {
        WelvavexContractsJNI.IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_setEdmRotationY(swigCPtr, this, arg0);
    }

    public void setEdmRotationZ(double arg0) {
        WelvavexContractsJNI.IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_setEdmRotationZ(swigCPtr, this, arg0);
    }
}
