/*
 * Java proxy for a native correction-data-source settings object. It holds its own native pointer
 * and passes an upcast pointer to its base proxy. It frees the native object at most once, and
 * only while it owns it. Equality and hashing go by pointer, and the name accessors forward to JNI
 * along with the pointer and this object.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceAugmentationServiceSettingsProxy extends
    ICorrectionDataSourceProxy {
  /**
   * Native address of this object; it is 0 once deleted.
   */
  private long swigCPtr;

  protected ICorrectionDataSourceAugmentationServiceSettingsProxy(
      long cPtr, boolean cMemoryOwn) {
    // The base proxy gets the upcast pointer, because a C++ base subobject can sit at a different
    // address. This class keeps the original pointer for its own JNI calls.
    super(
        WelvavexSsiGnssJNI.ICorrectionDataSourceAugmentationServiceSettingsProxy_SWIGUpcast(cPtr),
        cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(
      ICorrectionDataSourceAugmentationServiceSettingsProxy obj) {
    // A null proxy maps to a pointer of 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that delete and finalize free the object once. Ownership is cleared before the
   * native delete, the pointer is then zeroed, and the base proxy releases its own state.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI
            .delete_ICorrectionDataSourceAugmentationServiceSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Two proxies are equal when they wrap the same native address; hashCode truncates that address,
   * which keeps it consistent with equals.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ICorrectionDataSourceAugmentationServiceSettingsProxy)
      equal = ((ICorrectionDataSourceAugmentationServiceSettingsProxy) obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * Both accessors pass the raw pointer together with this object to the JNI layer.
   */
  public void setName(String value) {
    WelvavexSsiGnssJNI
        .ICorrectionDataSourceAugmentationServiceSettingsProxy_setName(
            swigCPtr, this, value);
  }

  public String getName() {
    return WelvavexSsiGnssJNI
        .ICorrectionDataSourceAugmentationServiceSettingsProxy_getName(
            swigCPtr, this);
  }
}
