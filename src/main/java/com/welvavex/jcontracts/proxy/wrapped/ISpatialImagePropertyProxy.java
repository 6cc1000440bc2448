package com.welvavex.jcontracts.proxy.wrapped;

/**
 * SWIG proxy of the native ISpatialImagePropertyProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISpatialImagePropertyProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ISpatialImagePropertyProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISpatialImagePropertyProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexContractsJNI.delete_ISpatialImagePropertyProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static ICameraPropertyProxy getCameraProperty(ISpatialImagePropertyProxy arg0) {
        long cPtr = WelvavexContractsJNI.ISpatialImagePropertyProxy_getCameraProperty(ISpatialImagePropertyProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ICameraPropertyProxy(cPtr, false);
    }

    public void getExtrinsicCameraRelativeToTelescopeImageProperty(ISpatialImagePropertyProxy arg0) {
        WelvavexContractsJNI.ISpatialImagePropertyProxy_getExtrinsicCameraRelativeToTelescopeImageProperty(swigCPtr, this, ISpatialImagePropertyProxy.getCPtr(arg0), arg0);
    }

    public void getExtrinsicTelescopeRelativeToInstrumentImageProperty(ISpatialImagePropertyProxy arg0) {
        WelvavexContractsJNI.ISpatialImagePropertyProxy_getExtrinsicTelescopeRelativeToInstrumentImageProperty(swigCPtr, this, ISpatialImagePropertyProxy.getCPtr(arg0), arg0);
    }

    public void getIntrinsicCroppingProperty(ISpatialImagePropertyProxy arg0) {
        WelvavexContractsJNI.ISpatialImagePropertyProxy_getIntrinsicCroppingProperty(swigCPtr, this, ISpatialImagePropertyProxy.getCPtr(arg0), arg0);
    }

    public void getIntrinsicDistortionImageProperty(ISpatialImagePropertyProxy arg0) {
        WelvavexContractsJNI.ISpatialImagePropertyProxy_getIntrinsicDistortionImageProperty(swigCPtr, this, ISpatialImagePropertyProxy.getCPtr(arg0), arg0);
    }

    public void getIntrinsicImageProperty(ISpatialImagePropertyProxy arg0) {
        WelvavexContractsJNI.ISpatialImagePropertyProxy_getIntrinsicImageProperty(swigCPtr, this, ISpatialImagePropertyProxy.getCPtr(arg0), arg0);
    }
}
