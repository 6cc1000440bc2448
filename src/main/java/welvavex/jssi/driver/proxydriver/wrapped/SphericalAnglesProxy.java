/*
 * Wraps a native pair of spherical angles, addressed by swigCPtr and forwarded with this to
 * WelvavexSsiCommonJNI calls. The public constructors create the native object and own it, and
 * delete frees it once, with finalize calling delete for proxies never freed by hand.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class SphericalAnglesProxy
{
  private long swigCPtr;
  /**
   * True when this proxy must free the native object; set false before freeing so the free happens
   * only once.
   */
  protected boolean swigCMemOwn;

  public SphericalAnglesProxy(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SphericalAnglesProxy obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    if (swigCPtr != 0L) {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_SphericalAnglesProxy(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }

  public boolean equals(Object obj)
  {
    boolean equal = (this == obj) || (((obj instanceof SphericalAnglesProxy)) && (((SphericalAnglesProxy)obj).swigCPtr == swigCPtr));

    return equal;
  }

  public int hashCode()
  {
    // The cast keeps only the low 32 bits of the pointer; proxies that are equal share a pointer
    // and so share a hash.
    return (int) swigCPtr;
  }

  public SphericalAnglesProxy(double horizontalAngle, double verticalAngle)
  {
    this(WelvavexSsiCommonJNI.new_SphericalAnglesProxy__SWIG_0(horizontalAngle, verticalAngle), true);
  }

  public SphericalAnglesProxy()
  {
    this(WelvavexSsiCommonJNI.new_SphericalAnglesProxy__SWIG_1(), true);
  }

  public SphericalAnglesProxy(SphericalAnglesProxy anotherAngle)
  {
    // A null argument is passed as pointer 0 by getCPtr.
    this(WelvavexSsiCommonJNI.new_SphericalAnglesProxy__SWIG_2(getCPtr(anotherAngle), anotherAngle), true);
  }

  public double getHorizontalAngle()
  {
    return WelvavexSsiCommonJNI.SphericalAnglesProxy_getHorizontalAngle(swigCPtr, this);
  }

  public double getVerticalAngle()
  {
    return WelvavexSsiCommonJNI.SphericalAnglesProxy_getVerticalAngle(swigCPtr, this);
  }

  public void invalidate()
  {
    WelvavexSsiCommonJNI.SphericalAnglesProxy_invalidate(swigCPtr, this);
  }

  public boolean isValid()
  {
    return WelvavexSsiCommonJNI.SphericalAnglesProxy_isValid(swigCPtr, this);
  }

  public void add(double horizontalAngle, double verticalAngle)
  {
    WelvavexSsiCommonJNI.SphericalAnglesProxy_add(swigCPtr, this, horizontalAngle, verticalAngle);
  }
}
