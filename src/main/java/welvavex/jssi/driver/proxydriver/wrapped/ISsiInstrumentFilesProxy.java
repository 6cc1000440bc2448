/*
 * Works a file system on an instrument through a native interface object: browsing folders,
 * reading file lists, copying, renaming, deleting, uploading and downloading files, with cancel
 * calls for several of these. Each operation passes this wrapper's address together with the
 * addresses of any file or folder proxies. getCPtr turns a null proxy into zero. Progress and
 * change listeners are registered and removed separately for each operation kind.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ISsiInstrumentFilesProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiInstrumentFilesProxy(long cPtr, boolean cMemoryOwn) {
    // The base keeps the converted address and the shared ownership flag; this field keeps the
    // original address used by every call below.
    super(WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiInstrumentFilesProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings({"deprecation", "unused"})
  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared here first, so super.delete only zeroes the base address and
   * never frees the object again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ISsiInstrumentFilesProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    // Only proxies of this subclass can match here; a plain interface proxy around the same object
    // compares false.
    if (obj instanceof ISsiInstrumentFilesProxy) {
      equal = (((ISsiInstrumentFilesProxy) obj).swigCPtr == this.swigCPtr);
    }
    return equal;
  }

  public int hashCode() {
    return ((int) swigCPtr);
  }

  public void CancelCopy() {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_CancelCopy(swigCPtr, this);
  }

  public void CancelDeleteAllFiles() {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_CancelDeleteAllFiles(swigCPtr, this);
  }

  /**
   * The only cancel call that takes an argument: the file proxy, passed as both address and
   * reference.
   */
  public void CancelDownload(IFileInfoProxy file) {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_CancelDownload(swigCPtr, this, IFileInfoProxy.getCPtr(file), file);
  }

  public void CancelUpload() {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_CancelUpload(swigCPtr, this);
  }

  public void CopyFile(IFileInfoProxy src, IFileInfoProxy dst) {
    // Both source and target are file proxies; a null one is passed as address zero along with the
    // null reference.
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_CopyFile(swigCPtr, this, IFileInfoProxy.getCPtr(src), src, IFileInfoProxy.getCPtr(dst), dst);
  }

  public IFolderInfoProxy CurrentFolder() {
    // Unlike the static lookup below, this makes no zero test and always returns a wrapper, which
    // is borrowed and never freed from Java.
    return new IFolderInfoProxy(WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_CurrentFolder(swigCPtr, this), false);
  }

  public void DeleteAllFiles() {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_DeleteAllFiles(swigCPtr, this);
  }

  public void DeleteFile(IFileInfoProxy file) {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_DeleteFile(swigCPtr, this, IFileInfoProxy.getCPtr(file), file);
  }

  public void DownloadFile(IFileInfoProxy src, String dst) {
    // The source is an instrument file proxy and the destination a plain string; the Base64
    // variant below takes the same arguments.
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_DownloadFile(swigCPtr, this, IFileInfoProxy.getCPtr(src), src, dst);
  }

  public void DownloadFileBase64(IFileInfoProxy src, String dst) {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_DownloadFileBase64(swigCPtr, this, IFileInfoProxy.getCPtr(src), src, dst);
  }

  public FileListContainerProxy ReadFileList() {
    // The returned container is owned and freed when deleted or collected, unlike the borrowed
    // folder and file system information proxies.
    return new FileListContainerProxy(WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_ReadFileList(swigCPtr, this), true);
  }

  public void Rename(IFileInfoProxy src, String dst) {
    // Rename and RenameBase64 share this shape: the file proxy to rename and the new name as a
    // string.
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_Rename(swigCPtr, this, IFileInfoProxy.getCPtr(src), src, dst);
  }

  public void RenameBase64(IFileInfoProxy src, String dst) {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_RenameBase64(swigCPtr, this, IFileInfoProxy.getCPtr(src), src, dst);
  }

  public void StepBack() {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_StepBack(swigCPtr, this);
  }

  public void StepInto(IFolderInfoProxy folder) {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_StepInto(swigCPtr, this, IFolderInfoProxy.getCPtr(folder), folder);
  }

  public void UploadFile(String localFile, IFileInfoProxy remoteFile) {
    // The argument order is the reverse of DownloadFile: the local path comes first and the remote
    // file proxy second.
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_UploadFile(swigCPtr, this, localFile, IFileInfoProxy.getCPtr(remoteFile), remoteFile);
  }

  public void addDeleteFilesProgressListener(IFileProgressListenerProxy listener) {
    // Each listener kind has its own add and remove pair; the native call receives both the
    // listener's address and the Java object.
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_addDeleteFilesProgressListener(swigCPtr, this, IFileProgressListenerProxy.getCPtr(listener), listener);
  }

  public void addFileCopyProgressListener(IFileProgressListenerProxy listener) {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_addFileCopyProgressListener(swigCPtr, this, IFileProgressListenerProxy.getCPtr(listener), listener);
  }

  public void addFileDownloadProgressListener(IFileProgressListenerProxy listener) {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_addFileDownloadProgressListener(swigCPtr, this, IFileProgressListenerProxy.getCPtr(listener), listener);
  }

  public void addFileSystemChangedListener(IFileSystemChangedListenerProxy listener) {
    // This change listener uses a different listener type from the progress listeners around it.
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_addFileSystemChangedListener(swigCPtr, this, IFileSystemChangedListenerProxy.getCPtr(listener), listener);
  }

  public void addFileUploadProgressListener(IFileProgressListenerProxy listener) {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_addFileUploadProgressListener(swigCPtr, this, IFileProgressListenerProxy.getCPtr(listener), listener);
  }

  public void addReadFileListProgressListener(IFileProgressListenerProxy listener) {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_addReadFileListProgressListener(swigCPtr, this, IFileProgressListenerProxy.getCPtr(listener), listener);
  }

  public FileSystemInformationProxy getFileSystemInformation() {
    // Wrapped as borrowed without a zero test, like CurrentFolder.
    return new FileSystemInformationProxy(WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_getFileSystemInformation(swigCPtr, this), false);
  }

  public void removeDeleteFilesProgressListener(IFileProgressListenerProxy listener) {
    // Removal goes through the kind-specific entry point that matches the add call for the same
    // kind.
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_removeDeleteFilesProgressListener(swigCPtr, this, IFileProgressListenerProxy.getCPtr(listener), listener);
  }

  public void removeFileCopyProgressListener(IFileProgressListenerProxy listener) {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_removeFileCopyProgressListener(swigCPtr, this, IFileProgressListenerProxy.getCPtr(listener), listener);
  }

  public void removeFileDownloadProgressListener(IFileProgressListenerProxy listener) {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_removeFileDownloadProgressListener(swigCPtr, this, IFileProgressListenerProxy.getCPtr(listener), listener);
  }

  public void removeFileSystemChangedListener(IFileSystemChangedListenerProxy listener) {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_removeFileSystemChangedListener(swigCPtr, this, IFileSystemChangedListenerProxy.getCPtr(listener), listener);
  }

  public void removeFileUploadProgressListener(IFileProgressListenerProxy listener) {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_removeFileUploadProgressListener(swigCPtr, this, IFileProgressListenerProxy.getCPtr(listener), listener);
  }

  public void removeReadFileListProgressListener(IFileProgressListenerProxy listener) {
    WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_removeReadFileListProgressListener(swigCPtr, this, IFileProgressListenerProxy.getCPtr(listener), listener);
  }

  public static ISsiInstrumentFilesProxy getSsiInstrumentFiles(ISsiInterfaceProxy self) {
    // Static lookup from any interface proxy; a zero result becomes null, and a found interface is
    // borrowed.
    long cPtr = WelvavexSsiCommonJNI.ISsiInstrumentFilesProxy_getSsiInstrumentFiles(ISsiInterfaceProxy.getCPtr(self), self);
    return (cPtr == 0) ? null : new ISsiInstrumentFilesProxy(cPtr, false);
  }

}
