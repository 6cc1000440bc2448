/*
 * Wraps a WelvavexSsiTotalStationJNI handle as a 360-degree cateye target on top of the advanced
 * prism target base. It keeps its own handle next to the upcast one held by the base. delete frees
 * an owned handle once and then chains upward. equals and hashCode compare by handle.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ICateye360DegreeTargetProxy extends IPrismAdvancedTargetProxy {
  private long swigCPtr;

  protected ICateye360DegreeTargetProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ICateye360DegreeTargetProxy_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(ICateye360DegreeTargetProxy proxy) {
    return (proxy == null) ? 0L : proxy.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ICateye360DegreeTargetProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ICateye360DegreeTargetProxy && ((ICateye360DegreeTargetProxy)obj).swigCPtr == this.swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int)this.swigCPtr;
  }
}
