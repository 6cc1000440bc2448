/*
 * Pairs each client IFileImportProgressListener with a FileImportProgressListenerProxy, using
 * ListenerProxyMap. It registers or unregisters those proxies on the owner's wrapped
 * receiver-files interface, which it reaches through SsiReceiverFiles.wrappedInterfaceOf.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.files;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IFileImportProgressListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiReceiverFilesProxy;
import welvavex.jssi.interfaces.gnss.files.IFileImportProgressListener;

final class FileImportProgressListenerProxyMap extends ListenerProxyMap<IFileImportProgressListener, IFileImportProgressListenerProxy> {

    private SsiReceiverFiles owner;

    FileImportProgressListenerProxyMap(SsiReceiverFiles owner) {
        this.owner = owner;
    }

    /**
     * Registers the proxy with the wrapped interface, so that interface starts delivering progress
     * updates to it.
     */
    @Override
    public final void attachProxy(IFileImportProgressListenerProxy listener) {
        ((ISsiReceiverFilesProxy) SsiReceiverFiles.wrappedInterfaceOf(owner)).addFileImportProgressListener(listener);
    }

    @Override
    public final void detachProxy(IFileImportProgressListenerProxy listener) {
        ((ISsiReceiverFilesProxy) SsiReceiverFiles.wrappedInterfaceOf(owner)).removeFileImportProgressListener(listener);
    }

    @Override
    public final IFileImportProgressListenerProxy createProxy(IFileImportProgressListener listener) {
        // Each proxy keeps this map as its owner and wraps exactly one client listener.
        return new FileImportProgressListenerProxy(this, listener);
    }
}
