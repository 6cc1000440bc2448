/*
 * Java handle for a native object that carries four tracking fault flags plus a message and code.
 * It is built either from those values or as a copy of another handle, and each way creates a
 * native object that this handle owns. The four query methods read their flag from native code on
 * each call, so they report whatever the native object holds. delete frees the native object once,
 * and finalize calls it if the handle is dropped.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class InvalidTrackingObservationsExceptionProxy {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  /**
   * Wraps an existing pointer; with swigCMemOwn false, the native object is left for its owner to
   * free.
   */
  protected InvalidTrackingObservationsExceptionProxy(long swigCPtr, boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  protected static long getCPtr(InvalidTrackingObservationsExceptionProxy invalidTrackingObservationsExceptionProxy) {
    return invalidTrackingObservationsExceptionProxy == null ? 0 : invalidTrackingObservationsExceptionProxy.swigCPtr;
  }

  /**
   * Frees the native object only when owned, and zeroes the pointer, so later calls do nothing.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_InvalidTrackingObservationsExceptionProxy(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object object) {
    // Equality is by native pointer, not by flag values.
    return object instanceof InvalidTrackingObservationsExceptionProxy && ((InvalidTrackingObservationsExceptionProxy) object).swigCPtr == this.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public int hashCode() {
    return (int) this.swigCPtr;
  }

  /**
   * True when the target was lost during measurement, as reported by the native object.
   */
  public boolean isTargetLostOnMeasurement() {
    return WelvavexSsiTotalStationJNI.InvalidTrackingObservationsExceptionProxy_isTargetLostOnMeasurement(this.swigCPtr, this);
  }

  public boolean isTiltOutOfRange() {
    return WelvavexSsiTotalStationJNI.InvalidTrackingObservationsExceptionProxy_isTiltOutOfRange(this.swigCPtr, this);
  }

  public boolean isWrongTargetDistance() {
    return WelvavexSsiTotalStationJNI.InvalidTrackingObservationsExceptionProxy_isWrongTargetDistance(this.swigCPtr, this);
  }

  public boolean multipleReflectiveObjectsDetected() {
    return WelvavexSsiTotalStationJNI.InvalidTrackingObservationsExceptionProxy_multipleReflectiveObjectsDetected(this.swigCPtr, this);
  }

  public InvalidTrackingObservationsExceptionProxy(boolean targetLostOnMeasurement, boolean tiltOutOfRange, boolean wrongTargetDistance, boolean multipleReflectiveObjects, String message, int code) {
    // The last two arguments are the message and the numeric code.
    this(WelvavexSsiTotalStationJNI.new_InvalidTrackingObservationsExceptionProxy__SWIG_0(targetLostOnMeasurement, tiltOutOfRange, wrongTargetDistance, multipleReflectiveObjects, message, code), true);
  }

  public InvalidTrackingObservationsExceptionProxy(InvalidTrackingObservationsExceptionProxy invalidTrackingObservationsExceptionProxy) {
    // A null source passes pointer 0 to the native copy constructor; the copy is a new native
    // object that this handle owns.
    this(WelvavexSsiTotalStationJNI.new_InvalidTrackingObservationsExceptionProxy__SWIG_1(getCPtr(invalidTrackingObservationsExceptionProxy), invalidTrackingObservationsExceptionProxy), true);
  }
}
