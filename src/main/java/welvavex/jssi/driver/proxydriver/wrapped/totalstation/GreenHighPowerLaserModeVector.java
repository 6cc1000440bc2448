/*
 * Wraps a native vector of laser modes held behind the pointer swigCPtr. Each call passes the
 * pointer to the JNI bridge, and modes cross the boundary as their integer values.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class GreenHighPowerLaserModeVector {
  public GreenHighPowerLaserModeVector() {
    this(WelvavexSsiTotalStationJNI.new_GreenHighPowerLaserModeVector(), true);
  }

  /**
   * Calls x.swigValue() before the native call, so a null x throws NullPointerException.
   */
  public void add(GreenHighPowerLaserModeProxy x) {
    WelvavexSsiTotalStationJNI.GreenHighPowerLaserModeVector_add(swigCPtr, this, x.swigValue());
  }

  public long size() {
    return WelvavexSsiTotalStationJNI.GreenHighPowerLaserModeVector_size(swigCPtr, this);
  }

  /**
   * Converts the native integer through swigToEnum, which throws IllegalArgumentException when no
   * mode has that value.
   */
  public GreenHighPowerLaserModeProxy get(int n) {
    return GreenHighPowerLaserModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.GreenHighPowerLaserModeVector_get(swigCPtr, this, n));
  }

  /**
   * True only when this object must free the native vector; the public constructor sets it to
   * true.
   */
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected GreenHighPowerLaserModeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GreenHighPowerLaserModeVector obj) {
    return obj == null ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees native memory at most once and zeroes the pointer, so later delete or finalize calls do
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_GreenHighPowerLaserModeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Equality and hashing follow the native pointer, so two wrappers of one vector are equal.
   */
  @Override
  public int hashCode() {
    return (int) swigCPtr;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof GreenHighPowerLaserModeVector && ((GreenHighPowerLaserModeVector) o).swigCPtr == swigCPtr;
  }
}
