/*
 * Wraps a native panorama file-info object as a subclass of IFileInfoProxy and forwards each
 * getter to WelvavexSsiVisionJNI with its own address. The constructor keeps two addresses: the
 * derived one here, and the upcast one stored by the base class for the inherited methods.
 * getAsPanoramaFileInfo turns a generic file-info wrapper into a non-owning panorama wrapper, or
 * into null when the native side returns 0.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.proxydriver.wrapped.IFileInfoProxy;

public class IPanoramaFileInfoProxy extends IFileInfoProxy {
  /**
   * Address of the derived object, which is used for the panorama calls. It can differ from the
   * base-class address produced by the upcast.
   */
  private long swigCPtr;

  public IPanoramaFileInfoProxy(long cPtr, boolean cMemoryOwn) {
    // The upcast converts the derived address into the base-class address, and ownership is
    // recorded in the base class's swigCMemOwn.
    super(WelvavexSsiVisionJNI.IPanoramaFileInfoProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Uses IFileInfoProxy.getCPtr, so a null argument is sent as address 0. The result never owns
   * native memory.
   */
  public static welvavex.jssi.driver.proxydriver.wrapped.vision.IPanoramaFileInfoProxy getAsPanoramaFileInfo(IFileInfoProxy pFileInfo) {
    long cPtr = WelvavexSsiVisionJNI.IPanoramaFileInfoProxy_getAsPanoramaFileInfo(IFileInfoProxy.getCPtr(pFileInfo), pFileInfo);
    return (cPtr == 0) ? null : new welvavex.jssi.driver.proxydriver.wrapped.vision.IPanoramaFileInfoProxy(cPtr, false);
  }

  public static long getCPtr(IPanoramaFileInfoProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public int GetCorrespondingScanId() {
    return WelvavexSsiVisionJNI.IPanoramaFileInfoProxy_GetCorrespondingScanId(swigCPtr, this);
  }

  public int GetNumberOfCaptures() {
    return WelvavexSsiVisionJNI.IPanoramaFileInfoProxy_GetNumberOfCaptures(swigCPtr, this);
  }

  public int GetPanoramaId() {
    return WelvavexSsiVisionJNI.IPanoramaFileInfoProxy_GetPanoramaId(swigCPtr, this);
  }

  /**
   * Unlike the static getter, this wraps the returned vector with ownership true, so that vector's
   * native memory belongs to the new Java object.
   */
  public welvavex.jssi.driver.proxydriver.wrapped.vision.ICaptureParameterVector GetPanoramaParameter() {
    return new welvavex.jssi.driver.proxydriver.wrapped.vision.ICaptureParameterVector(WelvavexSsiVisionJNI.IPanoramaFileInfoProxy_GetPanoramaParameter(swigCPtr, this), true);
  }

  public int GetThumbnail(byte[] pImageData, int index) {
    return WelvavexSsiVisionJNI.IPanoramaFileInfoProxy_GetThumbnail(swigCPtr, this, pImageData, index);
  }

  public int GetThumbnailSize(int index) {
    return WelvavexSsiVisionJNI.IPanoramaFileInfoProxy_GetThumbnailSize(swigCPtr, this, index);
  }

  /**
   * The derived destructor runs first and clears the inherited swigCMemOwn. super.delete then sees
   * the flag as false, so it only zeroes the base address and does not free the object a second
   * time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IPanoramaFileInfoProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Compares only the derived addresses, not the base-class address held by IFileInfoProxy.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof IPanoramaFileInfoProxy)
      equal = ((IPanoramaFileInfoProxy) obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  public void finalize() {
    delete();
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

}
