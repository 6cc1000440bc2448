package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native SurveyLogSessionTypeVector; its calls go to the native driver library (not rebuilt).
 */
public class SurveyLogSessionTypeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public SurveyLogSessionTypeVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(SurveyLogSessionTypeVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_SurveyLogSessionTypeVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public SurveyLogSessionTypeVector() {
        this(WelvavexSsiGnssJNI.new_SurveyLogSessionTypeVector(), true);
    }

    public long size() {
        return WelvavexSsiGnssJNI.SurveyLogSessionTypeVector_size(swigCPtr, this);
    }

    public SurveyLogSessionTypeProxy get(int arg0) {
        return SurveyLogSessionTypeProxy.swigToEnum(WelvavexSsiGnssJNI.SurveyLogSessionTypeVector_get(swigCPtr, this, arg0));
    }
}
