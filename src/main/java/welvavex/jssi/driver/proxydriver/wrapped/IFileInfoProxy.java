/*
 * Wraps a native file-information record. It forwards getters for name, path, Base64 forms of
 * both, size, creation value, lock state and file type to WelvavexSsiCommonJNI. clone() asks the
 * native side for a copy owned by the new wrapper. Native memory is freed only when this wrapper
 * owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import java.math.BigInteger;

public class IFileInfoProxy {
  public boolean swigCMemOwn;
  private long swigCPtr;

  public IFileInfoProxy(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IFileInfoProxy obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public long GetCreated()
  {
    // Returned as the raw long from the native side, with no conversion in Java.
    return WelvavexSsiCommonJNI.IFileInfoProxy_GetCreated(swigCPtr, this);
  }

  public boolean GetLocked()
  {
    return WelvavexSsiCommonJNI.IFileInfoProxy_GetLocked(swigCPtr, this);
  }

  public String GetName()
  {
    return WelvavexSsiCommonJNI.IFileInfoProxy_GetName(swigCPtr, this);
  }

  public String GetNameBase64()
  {
    // A separate native getter supplies the name in Base64 form; GetName returns the plain form.
    return WelvavexSsiCommonJNI.IFileInfoProxy_GetNameBase64(swigCPtr, this);
  }

  public String GetPath()
  {
    return WelvavexSsiCommonJNI.IFileInfoProxy_GetPath(swigCPtr, this);
  }

  public String GetPathBase64()
  {
    return WelvavexSsiCommonJNI.IFileInfoProxy_GetPathBase64(swigCPtr, this);
  }

  public BigInteger GetSize()
  {
    // The size arrives from JNI already as a BigInteger.
    return WelvavexSsiCommonJNI.IFileInfoProxy_GetSize(swigCPtr, this);
  }

  public FileTypeProxy GetType()
  {
    // Maps the native int to the FileTypeProxy constant.
    return FileTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IFileInfoProxy_GetType(swigCPtr, this));
  }

  public synchronized void delete()
  {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_IFileInfoProxy(swigCPtr);
      }
      // Cleared whether or not it was owned, so later getters send 0.
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof IFileInfoProxy)
      equal = ((IFileInfoProxy)obj).swigCPtr == swigCPtr;
    return equal;
  }

  @Override
  protected void finalize()
  {
    delete();
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

  @Override
  public IFileInfoProxy clone()
  {
    // Copies through the native side instead of Object.clone(); the copy is owned and freed
    // independently, and a native result of 0 gives null.
    long cPtr = WelvavexSsiCommonJNI.IFileInfoProxy_clone(swigCPtr, this);
    return (cPtr == 0) ? null : new IFileInfoProxy(cPtr, true);
  }

}
