package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native ISurveyLogSessionProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISurveyLogSessionProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ISurveyLogSessionProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISurveyLogSessionProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ISurveyLogSessionProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public SurveyLogSessionTypeProxy getSurveyLogSessionType() {
        return SurveyLogSessionTypeProxy.swigToEnum(WelvavexSsiGnssJNI.ISurveyLogSessionProxy_getSurveyLogSessionType(swigCPtr, this));
    }
}
