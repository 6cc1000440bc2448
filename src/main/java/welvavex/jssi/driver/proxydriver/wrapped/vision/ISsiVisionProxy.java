package welvavex.jssi.driver.proxydriver.wrapped.vision;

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

}
