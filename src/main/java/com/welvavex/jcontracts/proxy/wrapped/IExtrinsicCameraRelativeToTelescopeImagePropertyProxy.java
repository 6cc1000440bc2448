package com.welvavex.jcontracts.proxy.wrapped;

/**
 * SWIG proxy of the native IExtrinsicCameraRelativeToTelescopeImagePropertyProxy; its calls go to the native driver library (not rebuilt).
 */
public class IExtrinsicCameraRelativeToTelescopeImagePropertyProxy extends ISpatialImagePropertyProxy {
    private long swigCPtr;

    public IExtrinsicCameraRelativeToTelescopeImagePropertyProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexContractsJNI.IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IExtrinsicCameraRelativeToTelescopeImagePropertyProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexContractsJNI.delete_IExtrinsicCameraRelativeToTelescopeImagePropertyProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public double getCameraPositionX() {
        return WelvavexContractsJNI.IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_getCameraPositionX(swigCPtr, this);
    }

    public double getCameraPositionY() {
        return WelvavexContractsJNI.IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_getCameraPositionY(swigCPtr, this);
    }

    public double getCameraPositionZ() {
        return WelvavexContractsJNI.IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_getCameraPositionZ(swigCPtr, this);
    }

    public double getCameraRotationX() {
        return WelvavexContractsJNI.IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_getCameraRotationX(swigCPtr, this);
    }

    public double getCameraRotationY() {
        return WelvavexContractsJNI.IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_getCameraRotationY(swigCPtr, this);
    }

    public double getCameraRotationZ() {
        return WelvavexContractsJNI.IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_getCameraRotationZ(swigCPtr, this);
    }

    public void setCameraPositionX(double arg0) {
        WelvavexContractsJNI.IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_setCameraPositionX(swigCPtr, this, arg0);
    }

    public void setCameraPositionY(double arg0) {
        WelvavexContractsJNI.IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_setCameraPositionY(swigCPtr, this, arg0);
    }

    public void setCameraPositionZ(double arg0) {
        WelvavexContractsJNI.IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_setCameraPositionZ(swigCPtr, this, arg0);
    }

    public void setCameraRotationX(double arg0) {
        WelvavexContractsJNI.IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_setCameraRotationX(swigCPtr, this, arg0);
    }

    public void setCameraRotationY(double arg0) {
        WelvavexContractsJNI.IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_setCameraRotationY(swigCPtr, this, arg0);
    }

    public void setCameraRotationZ(double arg0) {
        WelvavexContractsJNI.IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_setCameraRotationZ(swigCPtr, this, arg0);
    }
}
