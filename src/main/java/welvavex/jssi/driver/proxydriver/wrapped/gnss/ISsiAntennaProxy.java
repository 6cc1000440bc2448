package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiAntennaProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiAntennaProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiAntennaProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiGnssJNI.ISsiAntennaProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiAntennaProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ISsiAntennaProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public IAntennaProxy getAntenna(AntennaTypeProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ISsiAntennaProxy_getAntenna(swigCPtr, this, arg0.swigValue());
        return (cPtr == 0) ? null : new IAntennaProxy(cPtr, false);
    }

    public boolean isSupported(AntennaTypeProxy arg0) {
        return WelvavexSsiGnssJNI.ISsiAntennaProxy_isSupported(swigCPtr, this, arg0.swigValue());
    }

    public AntennaTypeVector listSupportedAntennaTypes() {
        long cPtr = WelvavexSsiGnssJNI.ISsiAntennaProxy_listSupportedAntennaTypes(swigCPtr, this);
        return (cPtr == 0) ? null : new AntennaTypeVector(cPtr, false);
    }

    public void setAntenna(IAntennaProxy arg0) {
        WelvavexSsiGnssJNI.ISsiAntennaProxy_setAntenna(swigCPtr, this, IAntennaProxy.getCPtr(arg0), arg0);
    }
}
