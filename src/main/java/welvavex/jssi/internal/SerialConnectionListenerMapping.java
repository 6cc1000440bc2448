/*
 * Bridges proxy listeners to the serial communicator for SerialCommunicatorAdapter. createListener
 * wraps a proxy in a ConnectionStateChangedForwarder, while attach and detach add or remove such a
 * listener on the owner's communicator, which is read from the owner at each call. Each cast
 * assumes the expected type and throws ClassCastException for any other object.
 */
package welvavex.jssi.internal;

import welvavex.jssi.connection.IConnectionStateChangedListener;
import welvavex.jssi.driver.proxydriver.interfaces.ListenerMapping;
import welvavex.jssi.driver.proxydriver.wrapped.IConnectionStateChangedListenerProxy;

final class SerialConnectionListenerMapping extends ListenerMapping {
    private SerialCommunicatorAdapter owner;

    SerialConnectionListenerMapping(SerialCommunicatorAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void attach(Object listenerObject) {
        IConnectionStateChangedListener listener = (IConnectionStateChangedListener) listenerObject;
        this.owner.communicator.addConnectionStateChangedListener(listener);
    }

    @Override
    public final Object createListener(Object proxyObject) {
        IConnectionStateChangedListenerProxy proxy = (IConnectionStateChangedListenerProxy) proxyObject;
        return new ConnectionStateChangedForwarder(this, proxy);
    }

    @Override
    public final void detach(Object listenerObject) {
        IConnectionStateChangedListener listener = (IConnectionStateChangedListener) listenerObject;
        this.owner.communicator.removeConnectionStateChangedListener(listener);
    }
}
