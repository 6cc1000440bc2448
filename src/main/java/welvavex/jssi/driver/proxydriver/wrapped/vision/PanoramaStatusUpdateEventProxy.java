/*
 * Wraps a native panorama status update event held as a raw pointer, with an ownership flag
 * deciding whether delete frees it through the JNI bridge. Instances built from an estimate own
 * their native object, and equality and hashing both use the pointer value.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class PanoramaStatusUpdateEventProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public PanoramaStatusUpdateEventProxy(long cPtr, boolean cMemoryOwn) {
        super();
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * A null proxy maps to pointer 0.
     */
    public static long getCPtr(PanoramaStatusUpdateEventProxy proxy) {
        long nullPointer = 0;
        if(proxy == null) {
            return nullPointer;
        }

        return proxy.swigCPtr;
    }

    /**
     * Frees the native object only when owned, clearing ownership first and zeroing the pointer,
     * so repeated calls and a later finalize do nothing.
     */
    public synchronized void delete() {
        if(this.swigCPtr != 0) {
            if(this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiVisionJNI.delete_PanoramaStatusUpdateEventProxy(this.swigCPtr);
            }

            this.swigCPtr = 0;
        }
    }

    public boolean equals(Object other) {
        boolean equal = false;
        if((other instanceof PanoramaStatusUpdateEventProxy) && (((PanoramaStatusUpdateEventProxy)other).swigCPtr == this.swigCPtr)) {
            equal = true;
        }

        return equal;
    }

    protected void finalize() {
        this.delete();
    }

    public IPanoramaEstimateProxy getEstimate() {
        // The returned estimate is marked as not owned, so deleting it never frees the native
        // estimate.
        return new IPanoramaEstimateProxy(WelvavexSsiVisionJNI.PanoramaStatusUpdateEventProxy_getEstimate(this.swigCPtr, this), false);
    }

    public int hashCode() {
        return ((int)this.swigCPtr);
    }

    public PanoramaStatusUpdateEventProxy(IPanoramaEstimateProxy estimate) {
        this(WelvavexSsiVisionJNI.new_PanoramaStatusUpdateEventProxy(IPanoramaEstimateProxy.getCPtr(estimate), estimate), true);
    }
}
