/*
 * Holds a pointer to a native vector whose elements are ScanManageTypeProxy values stored as ints,
 * and forwards add, get and size to WelvavexSsiScannerJNI.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

public class ScanManageTypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ScanManageTypeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ScanManageTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(ScanManageTypeProxy x) {
    WelvavexSsiScannerJNI.ScanManageTypeVector_add(swigCPtr, this, x.swigValue());
  }

  public ScanManageTypeVector() {
    this(WelvavexSsiScannerJNI.new_ScanManageTypeVector(), true);
  }

  /**
   * Frees native memory once, and only if this object owns it, then zeroes the pointer; being
   * synchronized, two threads cannot both pass the check and free it twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiScannerJNI.delete_ScanManageTypeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return obj instanceof ScanManageTypeVector && ((ScanManageTypeVector)obj).swigCPtr == swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public ScanManageTypeProxy get(int position) {
    // An int value with no matching constant makes swigToEnum throw IllegalArgumentException.
    return ScanManageTypeProxy.swigToEnum(WelvavexSsiScannerJNI.ScanManageTypeVector_get(swigCPtr, this, position));
  }

    public int hashCode() {
        return (int)swigCPtr;
    }

  public long size() {
    return WelvavexSsiScannerJNI.ScanManageTypeVector_size(swigCPtr, this);
  }

}
