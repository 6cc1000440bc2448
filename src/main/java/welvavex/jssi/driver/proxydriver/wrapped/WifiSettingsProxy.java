package welvavex.jssi.driver.proxydriver.wrapped;

public class WifiSettingsProxy {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  /**
   * Instantiates a new wifi settings.
   *
   * @param cPtr    the c ptr
   * @param cMemoryOwn the c memory own
   */
  public WifiSettingsProxy(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  /**
   * Gets the c ptr.
   *
   * @param wifiSettings the wifi settings
   * @return the c ptr
   */
  public static long getCPtr(WifiSettingsProxy wifiSettings) {
    if (wifiSettings != null) {
      return wifiSettings.swigCPtr;
    }
    return 0;
  }

  public synchronized void delete() {
    long cPtr = this.swigCPtr;
    if (cPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_WifiSettingsProxy(cPtr);
      }
      this.swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof WifiSettingsProxy) {
      return ((WifiSettingsProxy) obj).swigCPtr == this.swigCPtr;
    }
    return false;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Method : getParameters.
   *
   * @return the parameters
   */
  public WifiParameterVector getParameters() {
    return new WifiParameterVector(WelvavexSsiCommonJNI.WifiSettingsProxy_getParameters(this.swigCPtr, this), true);
  }

  /**
   * Method : hasParameter.
   *
   * @param type the type
   * @return true, if successful
   */
  public boolean hasParameter(WifiParameterTypeProxy type) {
    return WelvavexSsiCommonJNI.WifiSettingsProxy_hasParameter(this.swigCPtr, this, type.swigValue());
  }

  @Override
  public int hashCode() {
    return (int) this.swigCPtr;
  }

  /**
   * Method : setOwner.
   *
   * @param owns the owns
   */
  public void setOwner(boolean owns) {
    WelvavexSsiCommonJNI.WifiSettingsProxy_setOwner(this.swigCPtr, this, owns);
  }

  /**
   * Instantiates a new wifi settings.
   *
   * @param parameters the parameters
   */
  public WifiSettingsProxy(WifiParameterVector parameters) {
    this(WelvavexSsiCommonJNI.new_WifiSettingsProxy(WifiParameterVector.getCPtr(parameters), parameters), true);
  }
}
