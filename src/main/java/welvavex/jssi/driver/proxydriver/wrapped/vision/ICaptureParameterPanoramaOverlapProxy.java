/*
 * Wraps a native panorama-overlap capture parameter and forwards reads of the current overlap and
 * its minimum and maximum, and writes of a new overlap, to the native bindings by address. Like
 * the other proxies, it passes an upcast address to its base, keeps its own address separately and
 * deletes in two levels.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class ICaptureParameterPanoramaOverlapProxy extends IPanoramicCaptureParameterProxy {
  private long swigCPtr;

  public ICaptureParameterPanoramaOverlapProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiVisionJNI.ICaptureParameterPanoramaOverlapProxy_SWIGUpcast(cPtr), cMemoryOwn);
    // Kept apart from the base's upcast address; the overlap calls need this one.
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICaptureParameterPanoramaOverlapProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs this level's free before the base delete; because ownership is cleared here, the base
   * only zeroes its address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_ICaptureParameterPanoramaOverlapProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ICaptureParameterPanoramaOverlapProxy
            && ((ICaptureParameterPanoramaOverlapProxy) obj).swigCPtr == this.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public int getOverlap() {
    return WelvavexSsiVisionJNI.ICaptureParameterPanoramaOverlapProxy_getOverlap(swigCPtr, this);
  }

  public int getOverlapMaximum() {
    return WelvavexSsiVisionJNI.ICaptureParameterPanoramaOverlapProxy_getOverlapMaximum(swigCPtr, this);
  }

  public int getOverlapMinimum() {
    return WelvavexSsiVisionJNI.ICaptureParameterPanoramaOverlapProxy_getOverlapMinimum(swigCPtr, this);
  }

  @Override
  public int hashCode() {
    return (int) swigCPtr;
  }

  public void setOverlap(int overlap) {
    // Java does not check the value against getOverlapMinimum or getOverlapMaximum before passing
    // it on.
    WelvavexSsiVisionJNI.ICaptureParameterPanoramaOverlapProxy_setOverlap(swigCPtr, this, overlap);
  }

}
