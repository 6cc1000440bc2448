/*
 * Builds ProgressListenerProxy wrappers for IProgressListener objects and registers or unregisters
 * them on the owning SsiFirmwareUpdate's proxy.
 */
package welvavex.jssi.driver.proxydriver.interfaces.firmwareupdate;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.IFirmwareUpdateProgressListenerProxy;
import welvavex.jssi.interfaces.firmwareupdate.IProgressListener;

final class ProgressListenerProxyMap extends ListenerProxyMap {
    /** Parent driver reference to the java driver implementation. */
    private SsiFirmwareUpdate owner;

    ProgressListenerProxyMap(final SsiFirmwareUpdate parent) {
        super();
        owner = parent;
    }

    @Override
    public final Object createProxy(final Object listener) {
        // Each call creates a new wrapper; an object that is not an IProgressListener fails here
        // with ClassCastException.
        return new ProgressListenerProxy(this, (IProgressListener) listener);
    }

    @Override
    public final void attachProxy(final Object subscriber) {
        // Only objects that are IFirmwareUpdateProgressListenerProxy instances are accepted;
        // anything else fails the cast.
        owner.proxy.addProgressListener(((IFirmwareUpdateProgressListenerProxy) subscriber));
    }

    @Override
    public final void detachProxy(final Object listener) {
        owner.proxy.removeProgressListener(((IFirmwareUpdateProgressListenerProxy) listener));
    }
}
