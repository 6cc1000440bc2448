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

    public static IExtrinsicCameraRelativeToTelescopeImagePropertyProxy getExtrinsicCameraRelativeToTelescopeImageProperty(ISpatialImagePropertyProxy arg0) {
        long cPtr = WelvavexContractsJNI.ISpatialImagePropertyProxy_getExtrinsicCameraRelativeToTelescopeImageProperty(ISpatialImagePropertyProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IExtrinsicCameraRelativeToTelescopeImagePropertyProxy(cPtr, false);
    }

    public static IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy getExtrinsicTelescopeRelativeToInstrumentImageProperty(ISpatialImagePropertyProxy arg0) {
        long cPtr = WelvavexContractsJNI.ISpatialImagePropertyProxy_getExtrinsicTelescopeRelativeToInstrumentImageProperty(ISpatialImagePropertyProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy(cPtr, false);
    }

    public static IIntrinsicCroppingPropertyProxy getIntrinsicCroppingProperty(ISpatialImagePropertyProxy arg0) {
        long cPtr = WelvavexContractsJNI.ISpatialImagePropertyProxy_getIntrinsicCroppingProperty(ISpatialImagePropertyProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IIntrinsicCroppingPropertyProxy(cPtr, false);
    }

    public static IIntrinsicDistortionImagePropertyProxy getIntrinsicDistortionImageProperty(ISpatialImagePropertyProxy arg0) {
        long cPtr = WelvavexContractsJNI.ISpatialImagePropertyProxy_getIntrinsicDistortionImageProperty(ISpatialImagePropertyProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IIntrinsicDistortionImagePropertyProxy(cPtr, false);
    }

    public static IIntrinsicImagePropertyProxy getIntrinsicImageProperty(ISpatialImagePropertyProxy arg0) {
        long cPtr = WelvavexContractsJNI.ISpatialImagePropertyProxy_getIntrinsicImageProperty(ISpatialImagePropertyProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IIntrinsicImagePropertyProxy(cPtr, false);
    }
}
