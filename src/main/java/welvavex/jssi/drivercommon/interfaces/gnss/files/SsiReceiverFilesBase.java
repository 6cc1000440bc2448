/*
 * Abstract base for receiver-file drivers. Subclasses implement the blocking operations (cancel
 * import, delete, import and read file list). The base wraps each one in a begin method that
 * starts a new AsyncTask with the caller's callback, and that task's doWork calls the blocking
 * method. Import progress listeners live in one list, and every access to it is synchronized on
 * the list itself. Subclasses call notifyImportProgress to hand a percentage to the registered
 * listeners. The interface type is fixed to SsiReceiverFiles.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.files;

import java.util.ArrayList;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.SsiInterfaceType;
import welvavex.jssi.interfaces.gnss.files.FileImportProgressEvent;
import welvavex.jssi.interfaces.gnss.files.IFileImportProgressListener;
import welvavex.jssi.interfaces.gnss.files.IReceiverFileInfo;
import welvavex.jssi.interfaces.gnss.files.ISsiReceiverFiles;
import welvavex.jssi.interfaces.gnss.files.ReceiverFileListContainer;

/**
 * Base class to ease implementation of ISsiReceiverFiles drivers.
 */
public abstract class SsiReceiverFilesBase implements ISsiReceiverFiles {
  // Method(s):
  protected final void notifyImportProgress(int percentage) {
    // Each listener gets its own event. A copy of the list is iterated, so listeners added or
    // removed meanwhile take effect from the next notification.
    ArrayList<IFileImportProgressListener> snapshot;
    // Locking on the same list as add and remove means the copy is never taken halfway through a
    // change.
    synchronized (progressListeners) {
      snapshot = new ArrayList<IFileImportProgressListener>(progressListeners);
    }
    // Listeners run outside the lock, so a listener that adds or removes listeners does not
    // disturb this loop.
    for (IFileImportProgressListener listener: snapshot)
      listener.onFileImportProgress(new FileImportProgressEvent(this, percentage));
  }

  @Override
  public void addFileImportProgressListener(IFileImportProgressListener listener) {
    // Nothing checks for duplicates, so a listener added twice hears each percentage twice.
    synchronized (progressListeners) { progressListeners.add(listener); }
  }

  @Override
  public abstract void cancelImport();

  @Override
  public void beginCancelImport(AsyncCallback<Void> callback) {
    // The local task class reaches the driver through this final reference; returning null from
    // doWork stands for the Void result.
    final SsiReceiverFilesBase owner = this;
    class CancelImportTask extends AsyncTask {
      CancelImportTask(AsyncCallback<Void> callback, Object parameters) {
        super(callback, parameters);
      }

      @Override
      public Object doWork(Object parameters) {
        owner.cancelImport();
        return null;
      }
    }
    // Each call builds and starts its own task, so repeated calls are not merged.
    new CancelImportTask(callback, null).start();
  }

  @Override
  public abstract void deleteFile(IReceiverFileInfo file);

  @Override
  public void beginDeleteFile(IReceiverFileInfo file, AsyncCallback<Void> callback) {
    final SsiReceiverFilesBase owner = this;
    class DeleteFileTask extends AsyncTask {
      DeleteFileTask(AsyncCallback<Void> callback, Object parameters) {
        super(callback, parameters);
      }

      @Override
      public Object doWork(Object parameters) {
        // The file handed to the task constructor as its parameters object is cast back here.
        owner.deleteFile((IReceiverFileInfo) parameters);
        return null;
      }
    }
    new DeleteFileTask(callback, file).start();
  }

  @Override
  public abstract void importFile(IReceiverFileInfo file, String destinationPath);

  @Override
  public void beginImportFile(IReceiverFileInfo file, String destinationPath, AsyncCallback<Void> callback) {
    final SsiReceiverFilesBase owner = this;
    class ImportFileTask extends AsyncTask {
      ImportFileTask(AsyncCallback<Void> callback, Object parameters) {
        super(callback, parameters);
      }

      @Override
      public Object doWork(Object parameters) {
        // Because the task carries a single parameters object, the file and destination path
        // travel together in an ImportRequest.
        ImportRequest request = (ImportRequest) parameters;
        owner.importFile(request.file, request.path);
        return null;
      }
    }
    new ImportFileTask(callback, new ImportRequest(file, destinationPath)).start();
  }

  @Override
  public abstract ReceiverFileListContainer readFileList();

  @Override
  public void beginReadFileList(AsyncCallback<ReceiverFileListContainer> callback) {
    final SsiReceiverFilesBase owner = this;
    class ReadFileListTask extends AsyncTask {
      ReadFileListTask(AsyncCallback<ReceiverFileListContainer> callback, Object parameters) {
        super(callback, parameters);
      }

      @Override
      public Object doWork(Object parameters) {
        // The container from readFileList is returned as doWork's result, matching the callback's
        // ReceiverFileListContainer type.
        return owner.readFileList();
      }
    }
    new ReadFileListTask(callback, null).start();
  }

  @Override
  public void removeFileImportProgressListener(IFileImportProgressListener listener) {
    // ArrayList.remove drops only the first matching entry, so a listener added twice needs two
    // removals.
    synchronized (progressListeners) { progressListeners.remove(listener); }
  }

  @Override
  public SsiInterfaceType getInterfaceType() {
    // This value is constant and does not depend on the subclass.
    return SsiInterfaceType.SsiReceiverFiles;
  }

  // Inner class(es):
  final class ImportRequest {
    private SsiReceiverFilesBase owner = SsiReceiverFilesBase.this;

    public ImportRequest(IReceiverFileInfo file, String path) {
      this.file = file;
      this.path = path;
    }

    IReceiverFileInfo file;
    String path;
  }

  // Field(s):
  private ArrayList<IFileImportProgressListener> progressListeners = new ArrayList<IFileImportProgressListener>();
}
