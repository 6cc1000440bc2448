package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.interfaces.vision.camera.ICamera;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiVisionProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiVisionProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiVisionProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiVisionJNI.ISsiVisionProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiVisionProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiVisionJNI.delete_ISsiVisionProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public IFrameDecoderProxy CreateFrameDecoder(FrameDecoderTypeProxy arg0) {
        long cPtr = WelvavexSsiVisionJNI.ISsiVisionProxy_CreateFrameDecoder(swigCPtr, this, arg0.swigValue());
        return (cPtr == 0) ? null : new IFrameDecoderProxy(cPtr, false);
    }


    public boolean hasCamera(CameraInformationProxy arg0) {
        return WelvavexSsiVisionJNI.ISsiVisionProxy_hasCamera(swigCPtr, this, arg0.swigValue());
    }

    public CameraInformationVector listAvailableCameras() {
        long cPtr = WelvavexSsiVisionJNI.ISsiVisionProxy_listAvailableCameras(swigCPtr, this);
        return (cPtr == 0) ? null : new CameraInformationVector(cPtr, true);
    }

    public ICameraProxy getCamera(CameraInformationProxy arg0) {
        long cPtr = WelvavexSsiVisionJNI.ISsiVisionProxy_getCamera(swigCPtr, this, arg0.swigValue());
        return (cPtr == 0) ? null : new ICameraProxy(cPtr, false);
    }
}
