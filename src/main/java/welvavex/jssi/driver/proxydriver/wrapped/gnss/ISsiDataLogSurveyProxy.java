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

    public ILogParameterProxy createLogParameter(LogParameterTypeProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_createLogParameter(swigCPtr, this, arg0.swigValue());
        return (cPtr == 0) ? null : new ILogParameterProxy(cPtr, true);
    }

    public void endSurvey() {
        WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_endSurvey(swigCPtr, this);
    }

    public double getLogInterval() {
        return WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_getLogInterval(swigCPtr, this);
    }

    public ISurveyLogSessionProxy getRunningSurveyLogSession() {
        long cPtr = WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_getRunningSurveyLogSession(swigCPtr, this);
        return (cPtr == 0) ? null : new ISurveyLogSessionProxy(cPtr, false);
    }

    public boolean isLoggingActive() {
        return WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_isLoggingActive(swigCPtr, this);
    }

    public SurveyLogSessionTypeVector listSupportedSessionTypes() {
        long cPtr = WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_listSupportedSessionTypes(swigCPtr, this);
        return (cPtr == 0) ? null : new SurveyLogSessionTypeVector(cPtr, true);
    }

    public ISurveyLogSessionProxy startSurvey(LogSettingsProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_startSurvey(swigCPtr, this, LogSettingsProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ISurveyLogSessionProxy(cPtr, false);
    }

    public SurveyMotionStateProxy getCurrentSurveyMotionState() {
        return SurveyMotionStateProxy.swigToEnum(WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_getCurrentSurveyMotionState(swigCPtr, this));
    }

    public LogParameterTypeVector listSupportedSurveyLogParameters(SurveyLogSessionTypeProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_listSupportedSurveyLogParameters(swigCPtr, this, arg0.swigValue());
        return (cPtr == 0) ? null : new LogParameterTypeVector(cPtr, false);
    }
}
