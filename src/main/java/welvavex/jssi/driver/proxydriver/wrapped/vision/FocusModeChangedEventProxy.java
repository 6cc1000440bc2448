/*
 * Java handle for a native focus-mode-changed event reached through WelvavexSsiVisionJNI. swigCPtr
 * holds the native address and swigCMemOwn records whether this wrapper must free it. The public
 * constructor creates the native event from a FocusModeProxy's int value and takes ownership.
 * getMode maps the native int back through FocusModeProxy.swigToEnum. delete frees owned memory
 * once and zeroes the pointer, and finalize calls it for wrappers never deleted explicitly.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.proxydriver.wrapped.FocusModeProxy;

public class FocusModeChangedEventProxy {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected FocusModeChangedEventProxy(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(FocusModeChangedEventProxy obj) {
        // A null wrapper maps to address 0.
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public synchronized void delete() {
        // Ownership is cleared and the pointer zeroed, so repeated delete calls, including the one
        // from finalize, do nothing.
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                WelvavexSsiVisionJNI.delete_FocusModeChangedEventProxy(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FocusModeChangedEventProxy) {
            // Equality and hashCode both go by native address, so two wrappers of one native
            // object compare equal.
            return ((FocusModeChangedEventProxy) obj).swigCPtr == swigCPtr;
        } else {
            return false;
        }
    }

    @Override
    protected void finalize() {
        delete();
    }

    public FocusModeProxy getMode() {
        return FocusModeProxy.swigToEnum(WelvavexSsiVisionJNI.FocusModeChangedEventProxy_getMode(swigCPtr, this));
    }

    @Override
    public int hashCode() {
        return (int)swigCPtr;
    }

    public FocusModeChangedEventProxy(FocusModeProxy mode) {
        this(WelvavexSsiVisionJNI.new_FocusModeChangedEventProxy(mode.swigValue()), true);
    }

}
