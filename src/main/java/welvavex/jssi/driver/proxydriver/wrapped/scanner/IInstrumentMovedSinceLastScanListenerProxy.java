/*
 * Wraps a native listener object through a raw pointer and an ownership flag, forwarding every
 * call to WelvavexSsiScannerJNI. The public constructor creates the native object, takes ownership
 * of it and connects this instance as its director. delete frees native memory only while
 * ownership is held, then zeroes the pointer, so repeated calls, including the one from finalize,
 * do nothing more.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

public class IInstrumentMovedSinceLastScanListenerProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected IInstrumentMovedSinceLastScanListenerProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IInstrumentMovedSinceLastScanListenerProxy obj) {
    // A null wrapper maps to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiScannerJNI.delete_IInstrumentMovedSinceLastScanListenerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object o) {
    // Only the pointer is compared, so two wrappers of one native object are equal, and all
    // deleted wrappers, holding 0, equal each other.
    return (o instanceof IInstrumentMovedSinceLastScanListenerProxy) && ((IInstrumentMovedSinceLastScanListenerProxy) o).swigCPtr == this.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  @Override
  public int hashCode() {
    // The cast keeps just the low 32 bits of the pointer.
    return (int) swigCPtr;
  }

  public void onInstrumentMovedSinceLastScan() {
    WelvavexSsiScannerJNI.IInstrumentMovedSinceLastScanListenerProxy_onInstrumentMovedSinceLastScan(swigCPtr, this);
  }

  protected void swigDirectorDisconnect() {
    // Ownership is cleared first, so delete only zeroes the pointer and skips the native free.
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this, delete no longer frees the native object.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    WelvavexSsiScannerJNI.IInstrumentMovedSinceLastScanListenerProxy_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    WelvavexSsiScannerJNI.IInstrumentMovedSinceLastScanListenerProxy_change_ownership(this, swigCPtr, true);
  }

  public IInstrumentMovedSinceLastScanListenerProxy() {
    this(WelvavexSsiScannerJNI.new_IInstrumentMovedSinceLastScanListenerProxy(), true);
    WelvavexSsiScannerJNI.IInstrumentMovedSinceLastScanListenerProxy_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
}
