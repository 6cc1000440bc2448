/*
 * Wraps a native vector of button values through a long handle. add stores each element's int
 * value, and get turns the stored int back into a ButtonTypeProxy via swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ButtonTypeVector {
    /**
     * Native handle; 0 means no native object, either from the start or after delete.
     */
    private long swigCPtr;
    /**
     * Only when true does delete free the native vector.
     */
    protected boolean swigCMemOwn;

    protected ButtonTypeVector(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(ButtonTypeVector obj) {
        // Maps null to handle 0 for native calls.
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public void add(ButtonTypeProxy element) {
        WelvavexSsiTotalStationJNI.ButtonTypeVector_add(swigCPtr, this, element.swigValue() );
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.ButtonTypeVector_size(swigCPtr, this);
    }

    public ButtonTypeProxy get(int i) {
        return ButtonTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.ButtonTypeVector_get(swigCPtr, this, i));
    }

    /**
     * Clears ownership before freeing and zeroes the handle, so a second call or the finalizer
     * does nothing.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ButtonTypeVector(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    @Override
    protected void finalize() {
        delete();
    }

    // Proper equals() and hashCode() methods
    @Override
    public boolean equals(Object o) {
        // Two wrappers are equal when they point at the same native vector, whatever their
        // ownership.
        return o instanceof ButtonTypeVector && ((ButtonTypeVector) o).swigCPtr == swigCPtr;
    }

    @Override
    public int hashCode() {
        return (int) swigCPtr;
    }


    public ButtonTypeVector() {
        this(WelvavexSsiTotalStationJNI.new_ButtonTypeVector(), true);
    }

}
