/*
 * Wraps a native external-storage management object, exposing a scan file folder, its Base64 form
 * and a scan limit, each call forwarding the stored pointer to WelvavexSsiScannerJNI. The
 * constructor hands IScanManagementProxy an upcast pointer while keeping the derived pointer here,
 * and ownership uses the inherited flag. delete frees this level's native object when owned,
 * zeroes its own pointer and then calls the base delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

public class IManagementExternalStorageProxy extends IScanManagementProxy {
  private long swigCPtr;

  protected IManagementExternalStorageProxy(long cPtr, boolean cMemoryOwn) {
    // The base class receives the pointer converted to its own type, which need not equal cPtr.
    super(WelvavexSsiScannerJNI.IManagementExternalStorageProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IManagementExternalStorageProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The inherited flag is cleared before the free, so super.delete() afterwards sees no
      // ownership.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiScannerJNI.delete_IManagementExternalStorageProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object o) {
    // Compares only this level's pointer, not the base pointer.
    return (o instanceof IManagementExternalStorageProxy) && ((IManagementExternalStorageProxy) o).swigCPtr == this.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public String getScanFileFolder() {
    return WelvavexSsiScannerJNI.IManagementExternalStorageProxy_getScanFileFolder(swigCPtr, this);
  }

  public String getScanFileFolderBase64() {
    return WelvavexSsiScannerJNI.IManagementExternalStorageProxy_getScanFileFolderBase64(swigCPtr, this);
  }

  public ScanLimitProxy getScanLimit() {
    // The returned wrapper is marked as owner, so its own delete frees the native limit it wraps.
    return new ScanLimitProxy(WelvavexSsiScannerJNI.IManagementExternalStorageProxy_getScanLimit(swigCPtr, this), true);
  }

  @Override
  public int hashCode() {
    return (int) swigCPtr;
  }

  public void setScanFileFolder(String folder) {
    WelvavexSsiScannerJNI.IManagementExternalStorageProxy_setScanFileFolder(swigCPtr, this, folder);
  }

  public void setScanFileFolderBase64(String folder) {
    WelvavexSsiScannerJNI.IManagementExternalStorageProxy_setScanFileFolderBase64(swigCPtr, this, folder);
  }

  public void setScanLimit(ScanLimitProxy limit) {
    // Passes both the raw pointer and the wrapper; a null limit sends pointer 0.
    WelvavexSsiScannerJNI.IManagementExternalStorageProxy_setScanLimit(swigCPtr, this, ScanLimitProxy.getCPtr(limit), limit);
  }
}
