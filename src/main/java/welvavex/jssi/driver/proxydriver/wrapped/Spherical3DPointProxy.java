/*
 * Wraps a native spherical point holding a horizontal angle, a vertical angle and a slope
 * distance, and forwards each getter and setter with swigCPtr and this to a WelvavexSsiCommonJNI
 * call. The constructor passes the upcast pointer and ownership flag to the I3DPointProxy base.
 * delete frees the native object only if owned, then lets the base clean up.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class Spherical3DPointProxy
  extends I3DPointProxy
{
  private long swigCPtr;

  public Spherical3DPointProxy(long cPtr, boolean cMemoryOwn)
  {
    // The base keeps the upcast pointer, which may differ from cPtr, while this class keeps cPtr
    // for its own native calls.
    super(WelvavexSsiCommonJNI.Spherical3DPointProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Spherical3DPointProxy obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    // Zeroing the pointer makes repeat calls, such as finalize after an explicit delete, free
    // nothing twice.
    if (swigCPtr != 0L) {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_Spherical3DPointProxy(swigCPtr);
      }
      swigCPtr = 0L;
    }
    super.delete();
  }

  public boolean equals(Object obj)
  {
    boolean equal = (this == obj) || (((obj instanceof Spherical3DPointProxy)) && (((Spherical3DPointProxy)obj).swigCPtr == swigCPtr));

    return equal;
  }

  public int hashCode()
  {
    return (int) swigCPtr;
  }

  public Spherical3DPointProxy(double horizontalAngle, double verticalAngle, double slopeDistance)
  {
    this(WelvavexSsiCommonJNI.new_Spherical3DPointProxy(horizontalAngle, verticalAngle, slopeDistance), true);
  }

  public void setHorizontalAngle(double horizontalAngle)
  {
    WelvavexSsiCommonJNI.Spherical3DPointProxy_setHorizontalAngle(swigCPtr, this, horizontalAngle);
  }

  public double getHorizontalAngle()
  {
    return WelvavexSsiCommonJNI.Spherical3DPointProxy_getHorizontalAngle(swigCPtr, this);
  }

  public void setVerticalAngle(double verticalAngle)
  {
    WelvavexSsiCommonJNI.Spherical3DPointProxy_setVerticalAngle(swigCPtr, this, verticalAngle);
  }

  public double getVerticalAngle()
  {
    return WelvavexSsiCommonJNI.Spherical3DPointProxy_getVerticalAngle(swigCPtr, this);
  }

  public void setSlopeDistance(double slopeDistance)
  {
    WelvavexSsiCommonJNI.Spherical3DPointProxy_setSlopeDistance(swigCPtr, this, slopeDistance);
  }

  public double getSlopeDistance()
  {
    return WelvavexSsiCommonJNI.Spherical3DPointProxy_getSlopeDistance(swigCPtr, this);
  }
}
