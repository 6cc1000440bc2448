package welvavex.jssi.interfaces.gnss.files;

import welvavex.jssi.driver.proxydriver.wrapped.gnss.IFileImportProgressListenerProxy;

public interface IFileImportProgressListener {
    void addListener(IFileImportProgressListenerProxy listener);

    IFileImportProgressListenerProxy createListener(IFileImportProgressListener listener);

    void removeListener(IFileImportProgressListenerProxy listener);

    void onFileImportProgress(FileImportProgressEvent arg0);
}
