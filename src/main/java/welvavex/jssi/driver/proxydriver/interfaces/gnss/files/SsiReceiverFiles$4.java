package welvavex.jssi.driver.proxydriver.interfaces.gnss.files;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerRegistry;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IFileImportProgressListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiReceiverFilesProxy;
import welvavex.jssi.interfaces.gnss.files.IFileImportProgressListener;

final class SsiReceiverFiles$4 extends ListenerRegistry<IFileImportProgressListener, IFileImportProgressListenerProxy> {

    private SsiReceiverFiles owner;

    SsiReceiverFiles$4(SsiReceiverFiles owner) {
        this.owner = owner;
    }

    @Override
    public final void addListener(IFileImportProgressListenerProxy listener) {
        ((ISsiReceiverFilesProxy) SsiReceiverFiles.wrappedInterfaceOf(owner)).addFileImportProgressListener(listener);
    }

    @Override
    public final void removeListener(IFileImportProgressListenerProxy listener) {
        ((ISsiReceiverFilesProxy) SsiReceiverFiles.wrappedInterfaceOf(owner)).removeFileImportProgressListener(listener);
    }

    @Override
    public final IFileImportProgressListenerProxy createListener(IFileImportProgressListener listener) {
        return new SsiReceiverFiles$4$4(this, listener);
    }
}
