package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.IInstrumentErrorProxy;

/**
 * SWIG proxy of the native ITrunnionAxisErrorProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITrunnionAxisErrorProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITrunnionAxisErrorProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITrunnionAxisErrorProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITrunnionAxisErrorProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }


    public double getAngle() {
        return WelvavexSsiTotalStationJNI.ITrunnionAxisErrorProxy_getAngle(swigCPtr, this);
    }

    public static ITrunnionAxisErrorProxy getTrunnionAxisError(IInstrumentErrorProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITrunnionAxisErrorProxy_getTrunnionAxisError(IInstrumentErrorProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITrunnionAxisErrorProxy(cPtr, false);
    }
}
