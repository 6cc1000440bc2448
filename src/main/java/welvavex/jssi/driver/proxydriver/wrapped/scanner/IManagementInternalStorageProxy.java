/*
 * Wraps a native internal-storage management object, exposing an instrument file folder and a next
 * scan name, each in a plain and a Base64 form, through WelvavexSsiScannerJNI calls on the stored
 * pointer. The base IScanManagementProxy gets an upcast pointer and holds the ownership flag used
 * here. delete frees this level's native object only when owned, zeroes the pointer, then calls
 * the base delete, so a second call only reaches the base.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

public class IManagementInternalStorageProxy extends IScanManagementProxy {
  private long swigCPtr;

  protected IManagementInternalStorageProxy(long cPtr, boolean cMemoryOwn) {
    // The base class gets the pointer converted to its own type, while this class keeps the
    // original.
    super(WelvavexSsiScannerJNI.IManagementInternalStorageProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IManagementInternalStorageProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Clearing the shared flag first means the base delete that follows finds no ownership left.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiScannerJNI.delete_IManagementInternalStorageProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object o) {
    // Equality and hashCode both rest on this level's pointer alone.
    return (o instanceof IManagementInternalStorageProxy) && ((IManagementInternalStorageProxy) o).swigCPtr == this.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public String getInstrumentFileFolder() {
    return WelvavexSsiScannerJNI.IManagementInternalStorageProxy_getInstrumentFileFolder(swigCPtr, this);
  }

  public String getInstrumentFileFolderBase64() {
    return WelvavexSsiScannerJNI.IManagementInternalStorageProxy_getInstrumentFileFolderBase64(swigCPtr, this);
  }

  public String getNextScanName() {
    return WelvavexSsiScannerJNI.IManagementInternalStorageProxy_getNextScanName(swigCPtr, this);
  }

  public String getNextScanNameBase64() {
    return WelvavexSsiScannerJNI.IManagementInternalStorageProxy_getNextScanNameBase64(swigCPtr, this);
  }

  @Override
  public int hashCode() {
    // Only the low 32 bits of the pointer survive the cast.
    return (int) swigCPtr;
  }

  public void setInstrumentFileFolder(String folder) {
    WelvavexSsiScannerJNI.IManagementInternalStorageProxy_setInstrumentFileFolder(swigCPtr, this, folder);
  }

  public void setInstrumentFileFolderBase64(String folder) {
    WelvavexSsiScannerJNI.IManagementInternalStorageProxy_setInstrumentFileFolderBase64(swigCPtr, this, folder);
  }

  public void setNextScanName(String name) {
    WelvavexSsiScannerJNI.IManagementInternalStorageProxy_setNextScanName(swigCPtr, this, name);
  }

  public void setNextScanNameBase64(String name) {
    WelvavexSsiScannerJNI.IManagementInternalStorageProxy_setNextScanNameBase64(swigCPtr, this, name);
  }
}
