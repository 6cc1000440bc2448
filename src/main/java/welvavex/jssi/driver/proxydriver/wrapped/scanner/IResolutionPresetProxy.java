/*
 * Wraps a native resolution-preset object, reading and writing a preset type and a sub level and
 * listing the supported values of each through WelvavexSsiScannerJNI. The base
 * IScanResolutionProxy receives an upcast pointer and holds the ownership flag. delete frees this
 * level's native object when owned, zeroes the pointer and then runs the base delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

public class IResolutionPresetProxy extends IScanResolutionProxy {
  private long swigCPtr;

  protected IResolutionPresetProxy(long cPtr, boolean cMemoryOwn) {
    // The base class takes the pointer converted to its own type; this class keeps cPtr.
    super(WelvavexSsiScannerJNI.IResolutionPresetProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IResolutionPresetProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The inherited flag is cleared before the free, so super.delete() sees no ownership.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiScannerJNI.delete_IResolutionPresetProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object o) {
    return (o instanceof IResolutionPresetProxy) && ((IResolutionPresetProxy) o).swigCPtr == this.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public PresetTypeProxy getPresetType() {
    // The native integer is mapped back to a PresetTypeProxy constant by swigToEnum.
    return PresetTypeProxy.swigToEnum(WelvavexSsiScannerJNI.IResolutionPresetProxy_getPresetType(swigCPtr, this));
  }

  public int getSubLevel() {
    return WelvavexSsiScannerJNI.IResolutionPresetProxy_getSubLevel(swigCPtr, this);
  }

  @Override
  public int hashCode() {
    return (int) swigCPtr;
  }

  public PresetTypeVector listSupportedPresetTypes() {
    // The returned vector is marked as owner of the native object it wraps, so its own delete
    // frees it.
    return new PresetTypeVector(WelvavexSsiScannerJNI.IResolutionPresetProxy_listSupportedPresetTypes(swigCPtr, this), true);
  }

  public IntVectorScanner listSupportedSubLevel() {
    return new IntVectorScanner(WelvavexSsiScannerJNI.IResolutionPresetProxy_listSupportedSubLevel(swigCPtr, this), true);
  }

  public void setPresetType(PresetTypeProxy value) {
    // Sends the constant's integer value; a null value throws NullPointerException before the
    // native call.
    WelvavexSsiScannerJNI.IResolutionPresetProxy_setPresetType(swigCPtr, this, value.swigValue());
  }

  public void setSubLevel(int level) {
    WelvavexSsiScannerJNI.IResolutionPresetProxy_setSubLevel(swigCPtr, this, level);
  }
}
