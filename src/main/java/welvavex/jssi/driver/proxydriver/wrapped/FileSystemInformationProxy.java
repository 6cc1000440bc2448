/*
 * Wraps a native record of file system sizes and permission, forwarding each getter and setter to
 * WelvavexSsiCommonJNI with the raw pointer and this wrapper. Sizes travel as BigInteger. The
 * permission travels as its integer code and is turned back into a FileSystemPermissionProxy
 * constant by swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import java.math.BigInteger;

public class FileSystemInformationProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public FileSystemInformationProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FileSystemInformationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native record only if this wrapper owns it, then zeroes the pointer so repeated
   * calls and finalize do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_FileSystemInformationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Equality compares native pointers only, so two wrappers of the same record are equal.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof FileSystemInformationProxy) {
      equal = ((FileSystemInformationProxy)obj).swigCPtr == this.swigCPtr;
    }
    return equal;
  }

  protected void finalize() {
    delete();
  }

  public BigInteger getAvailableFreeSpace() {
    return WelvavexSsiCommonJNI.FileSystemInformationProxy_getAvailableFreeSpace(swigCPtr, this);
  }

  public FileSystemPermissionProxy getPermission() {
    return FileSystemPermissionProxy.swigToEnum(WelvavexSsiCommonJNI.FileSystemInformationProxy_getPermission(swigCPtr, this));
  }

  public BigInteger getTotalSize() {
    return WelvavexSsiCommonJNI.FileSystemInformationProxy_getTotalSize(swigCPtr, this);
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void setAvailableFreeSpace(BigInteger value) {
    WelvavexSsiCommonJNI.FileSystemInformationProxy_setAvailableFreeSpace(swigCPtr, this, value);
  }

  public void setPermission(FileSystemPermissionProxy value) {
    // A null value throws NullPointerException before any native call, because its code is read
    // first.
    WelvavexSsiCommonJNI.FileSystemInformationProxy_setPermission(swigCPtr, this, value.swigValue());
  }

  public void setTotalSize(BigInteger value) {
    WelvavexSsiCommonJNI.FileSystemInformationProxy_setTotalSize(swigCPtr, this, value);
  }

  public FileSystemInformationProxy() {
    this(WelvavexSsiCommonJNI.new_FileSystemInformationProxy(), true);
  }

}
