/*
 * Wraps a native event object that carries a power source, through the pointer swigCPtr and the
 * ownership flag swigCMemOwn. delete frees the native object only when this wrapper owns it, then
 * zeroes the pointer so repeat calls and finalize do nothing. equals and hashCode use the pointer
 * alone.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class PowerSourceEventProxy {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public PowerSourceEventProxy(long swigCPtr, boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  public static long getCPtr(PowerSourceEventProxy obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }

  public PowerSourceEventProxy(IPowerSourceProxy source) {
    // Passes the source's pointer and the Java object itself; the event created this way is owned
    // by the wrapper.
    this(WelvavexSsiCommonJNI.new_PowerSourceEventProxy(IPowerSourceProxy.getCPtr(source), source), true);
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_PowerSourceEventProxy(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof PowerSourceEventProxy) {
      equal = ((PowerSourceEventProxy) obj).swigCPtr == this.swigCPtr;
    }
    return equal;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public IPowerSourceProxy getPowerSource() {
    // Each call makes a new non-owning wrapper, so deleting it does not free the source held by
    // the event.
    return new IPowerSourceProxy(WelvavexSsiCommonJNI.PowerSourceEventProxy_getPowerSource(this.swigCPtr, this), false);
  }

  @Override
  public int hashCode() {
    return (int) this.swigCPtr;
  }

}
