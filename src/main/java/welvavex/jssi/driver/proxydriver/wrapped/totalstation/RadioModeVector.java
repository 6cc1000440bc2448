package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native RadioModeVector; its calls go to the native driver library (not rebuilt).
 */
public class RadioModeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public RadioModeVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(RadioModeVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_RadioModeVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public RadioModeVector() {
        this(WelvavexSsiTotalStationJNI.new_RadioModeVector(), true);
    }

}
