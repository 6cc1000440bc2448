/*
 * Wraps a native list of file entries through a raw pointer and an ownership flag, forwarding each
 * operation to WelvavexSsiCommonJNI with the pointer and this wrapper. The no-argument and copy
 * constructors create a native object that the wrapper owns, delete frees it only when owned, and
 * finalize calls delete as a fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class FileListContainerProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public FileListContainerProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FileListContainerProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Synchronized and repeatable: the pointer is zeroed, so a second call, or finalize after an
   * explicit call, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_FileListContainerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(IFileInfoProxy folder) {
    WelvavexSsiCommonJNI.FileListContainerProxy_add(swigCPtr, this, IFileInfoProxy.getCPtr(folder), folder);
  }

  public IFileInfoProxy at(long index) {
    // The returned wrapper does not own its element, so deleting that wrapper never frees the
    // native entry.
    return new IFileInfoProxy(WelvavexSsiCommonJNI.FileListContainerProxy_at(swigCPtr, this, index), false);
  }

  public void clear() {
    WelvavexSsiCommonJNI.FileListContainerProxy_clear(swigCPtr, this);
  }

  /**
   * Two wrappers are equal when they hold the same native pointer, and hashCode truncates that
   * pointer to an int so the two methods stay consistent.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof FileListContainerProxy) {
      equal = ((FileListContainerProxy)obj).swigCPtr == this.swigCPtr;
    }
    return equal;
  }

  protected void finalize() {
    delete();
  }

  public IFolderInfoProxy getFolder(String fileName) {
    return new IFolderInfoProxy(WelvavexSsiCommonJNI.FileListContainerProxy_getFolder(swigCPtr, this, fileName), false);
  }

  public boolean hasFolder(String fileName) {
    return WelvavexSsiCommonJNI.FileListContainerProxy_hasFolder(swigCPtr, this, fileName);
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public long size() {
    return WelvavexSsiCommonJNI.FileListContainerProxy_size(swigCPtr, this);
  }

  public FileListContainerProxy() {
    this(WelvavexSsiCommonJNI.new_FileListContainerProxy__SWIG_0(), true);
  }

  public FileListContainerProxy(FileListContainerProxy right) {
    this(WelvavexSsiCommonJNI.new_FileListContainerProxy__SWIG_1(FileListContainerProxy.getCPtr(right), right), true);
  }

}
