package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiFaceProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiFaceProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiFaceProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.ISsiFaceProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiFaceProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ISsiFaceProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public void changeFace() {
        WelvavexSsiTotalStationJNI.ISsiFaceProxy_changeFace(swigCPtr, this);
    }

    public InstrumentFaceProxy getFace() {
        return InstrumentFaceProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISsiFaceProxy_getFace(swigCPtr, this));
    }

    public boolean isInstrumentFaceSupported(InstrumentFaceProxy arg0) {
        return WelvavexSsiTotalStationJNI.ISsiFaceProxy_isInstrumentFaceSupported(swigCPtr, this, arg0.swigValue());
    }

    public InstrumentFaceVector listSupportedInstrumentFaces() {
        return new InstrumentFaceVector(WelvavexSsiTotalStationJNI.ISsiFaceProxy_listSupportedInstrumentFaces(swigCPtr, this), true);
    }
}
