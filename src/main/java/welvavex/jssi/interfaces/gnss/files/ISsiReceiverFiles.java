package welvavex.jssi.interfaces.gnss.files;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiReceiverFiles extends ISsiInterface {
    void addFileImportProgressListener(IFileImportProgressListener listener);

    void beginCancelImport(AsyncCallback<Void> callback);

    void beginDeleteFile(IReceiverFileInfo info, AsyncCallback<Void> callback);

    void beginImportFile(IReceiverFileInfo info, String fileName, AsyncCallback<Void> callback);

    void beginReadFileList(AsyncCallback<ReceiverFileListContainer> callback);

    void cancelImport();

    void deleteFile(IReceiverFileInfo info);

    void importFile(IReceiverFileInfo info, String fileName);

    ReceiverFileListContainer readFileList();

    void removeFileImportProgressListener(IFileImportProgressListener listener);
}
