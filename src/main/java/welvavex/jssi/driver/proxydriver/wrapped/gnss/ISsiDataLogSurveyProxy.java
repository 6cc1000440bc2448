package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiDataLogSurveyProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiDataLogSurveyProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiDataLogSurveyProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiDataLogSurveyProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ISsiDataLogSurveyProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

}
