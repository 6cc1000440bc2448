/*
 * Wraps a native scan file-info object for Java callers and extends the general file-info wrapper.
 * Each getter passes the stored handle and this object to a WelvavexSsiScannerJNI call and returns
 * the result. Returned handles are wrapped as non-owning proxies, or become null when the handle
 * is zero. This class keeps its own handle in swigCPtr while the base class holds the upcast one,
 * and delete clears this level before handing on to the base.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

import welvavex.jssi.driver.proxydriver.wrapped.IFileInfoProxy;

/**
 * File information for a single scan.
 */
public class IScanFileInfoProxy extends welvavex.jssi.driver.proxydriver.wrapped.IFileInfoProxy {
  protected static long getCPtr(IScanFileInfoProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  protected IScanFileInfoProxy(long cptr, boolean cMemoryOwn) {
    // The base class gets the upcast handle, so its calls see the base-typed pointer, while this
    // class keeps the original handle in swigCPtr.
    super(WelvavexSsiScannerJNI.IScanFileInfoProxy_SWIGUpcast(cptr), cMemoryOwn);
    swigCPtr = cptr;
  }

  private long swigCPtr;
  public static IScanFileInfoProxy getAsScanFileInfo(IFileInfoProxy fileInfo) {
    long cPtr = WelvavexSsiScannerJNI.IScanFileInfoProxy_getAsScanFileInfo(IFileInfoProxy.getCPtr(fileInfo), fileInfo);
    // The result is built without ownership, so its delete only zeroes its handle and never frees
    // native memory; a zero handle from the cast gives null.
    return (cPtr == 0) ? null : new IScanFileInfoProxy(cPtr, false);
  }

  public double GetAtmosphereCorrectionInPPM() {
    return WelvavexSsiScannerJNI.IScanFileInfoProxy_GetAtmosphereCorrectionInPPM(swigCPtr, this);
  }

  public boolean GetInstrumentLeveled() {
    return WelvavexSsiScannerJNI.IScanFileInfoProxy_GetInstrumentLeveled(swigCPtr, this);
  }

  public int GetNumberOfPoints() {
    return WelvavexSsiScannerJNI.IScanFileInfoProxy_GetNumberOfPoints(swigCPtr, this);
  }

  public IScanParameterProxy GetScanParameter() {
    long cPtr = WelvavexSsiScannerJNI.IScanFileInfoProxy_GetScanParameter(swigCPtr, this);
    return (cPtr == 0) ? null : new IScanParameterProxy(cPtr, false);
  }

  public String GetScanUuid() {
    return WelvavexSsiScannerJNI.IScanFileInfoProxy_GetScanUuid(swigCPtr, this);
  }

  public int GetThumbnail(byte[] thumbnail) {
    return WelvavexSsiScannerJNI.IScanFileInfoProxy_GetThumbnail(swigCPtr, this, thumbnail);
  }

  public int GetThumbnailSize() {
    return WelvavexSsiScannerJNI.IScanFileInfoProxy_GetThumbnailSize(swigCPtr, this);
  }

  public int PreviewImage(byte[] previewImage) {
    return WelvavexSsiScannerJNI.IScanFileInfoProxy_PreviewImage(swigCPtr, this, previewImage);
  }

  public int PreviewImageSize() {
    return WelvavexSsiScannerJNI.IScanFileInfoProxy_PreviewImageSize(swigCPtr, this);
  }

  @Override
  public synchronized void delete() {
    // A second delete, or finalize after delete, finds zero here and does nothing at this level,
    // but the base delete still runs.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiScannerJNI.delete_IScanFileInfoProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    if ((obj instanceof IScanFileInfoProxy)) {
      return ((IScanFileInfoProxy)obj).swigCPtr == this.swigCPtr;
    } else {
      return false;
    }
  }

  @Override
  public void finalize() {
    delete();
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

}
