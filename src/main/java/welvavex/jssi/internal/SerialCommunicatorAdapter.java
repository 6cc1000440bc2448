/*
 * Adapts an ISerialCommunicator to the ISerialCommunicatorProxy interface. Control and
 * configuration calls such as connect, port, line signals, serial parameters and pushMessage pass
 * straight through. Event and message listeners are wrapped in anonymous forwarders.
 * Connection-state listeners go through a SerialConnectionListenerMapping, which wraps each proxy
 * in a ConnectionStateChangedForwarder. Those forwarders use stateMap to translate states between
 * the two enum families.
 */
package welvavex.jssi.internal;

import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.connection.IConnectionStateChangedListener;
import welvavex.jssi.connection.IEventReceivedListener;
import welvavex.jssi.connection.IMessageReceivedListener;
import welvavex.jssi.connection.ISerialCommunicator;
import welvavex.jssi.driver.proxydriver.interfaces.ListenerMapping;
import welvavex.jssi.driver.proxydriver.wrapped.ConnectionStateProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IConnectionStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IEventReceivedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IMessageReceivedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ISerialCommunicatorProxy;
import welvavex.jssi.interfaces.MappingTable;

public final class SerialCommunicatorAdapter extends ISerialCommunicatorProxy {
    /**
     * A one-to-one table of the five connection states and their proxy counterparts, built in
     * fill(); it is package-private so that ConnectionStateChangedForwarder can translate each
     * reported state, e.g. LinkDown to CS_LINKDOWN.
     */
    static final MappingTable<ConnectionState, ConnectionStateProxy> stateMap = new MappingTable<ConnectionState, ConnectionStateProxy>() {
        @Override
        public final void fill() {
            add(ConnectionState.Connected, ConnectionStateProxy.CS_CONNECTED);
            add(ConnectionState.Connecting, ConnectionStateProxy.CS_CONNECTING);
            add(ConnectionState.Disconnected, ConnectionStateProxy.CS_DISCONNECTED);
            add(ConnectionState.Disconnecting, ConnectionStateProxy.CS_DISCONNECTING);
            add(ConnectionState.LinkDown, ConnectionStateProxy.CS_LINKDOWN);
        }
    };
    private ListenerMapping<IConnectionStateChangedListenerProxy, IConnectionStateChangedListener> listenerAdapter;
    ISerialCommunicator communicator;

    public SerialCommunicatorAdapter(ISerialCommunicator communicator) {
        // The mapping receives this adapter and reads communicator from it only in attach and
        // detach, so assigning communicator right after creating the mapping works as long as no
        // listener is added before the constructor returns.
        this.listenerAdapter = new SerialConnectionListenerMapping(this);
        this.communicator = communicator;
    }

    @Override
    public final void addConnectionStateChangedListener(IConnectionStateChangedListenerProxy proxy) {
        // Delegates to the mapping, whose subclass wraps proxies in
        // ConnectionStateChangedForwarder and registers or removes them on communicator.
        this.listenerAdapter.addListener(proxy);
    }

    @Override
    public final boolean cancelConnect() {
        return this.communicator.cancelConnect();
    }

    @Override
    public final boolean connect() {
        return this.communicator.connect();
    }

    @Override
    public final boolean disconnect() {
        return this.communicator.disconnect();
    }

    @Override
    public final int getPort() {
        return this.communicator.getPort();
    }

    @Override
    public final void pushMessage(byte[] message) {
        this.communicator.pushMessage(message);
    }

    @Override
    public final void removeConnectionStateChangedListener(IConnectionStateChangedListenerProxy proxy) {
        this.listenerAdapter.removeListener(proxy);
    }

    @Override
    public final void setBreak(boolean enabled) {
        this.communicator.setBreak(enabled);
    }

    @Override
    public final void setDTR(boolean enabled) {
        this.communicator.setDTR(enabled);
    }

    @Override
    public final void setEventReceivedListener(final IEventReceivedListenerProxy proxy) {
        // A fresh anonymous listener is created on each call and handed to the communicator; it
        // passes eventId and eventData to the proxy unchanged.
        IEventReceivedListener listener = new IEventReceivedListener() {
            @Override
            public final void onEventReceived(int eventId, int eventData) {
                proxy.onEventReceived(eventId, eventData);
            }
        };
        this.communicator.setEventReceivedListener(listener);
    }

    @Override
    public final void setMessageReceivedListener(final IMessageReceivedListenerProxy proxy) {
        // Passes the received array and length on as given, without copying, so the proxy sees the
        // same buffer the communicator supplied.
        IMessageReceivedListener listener = new IMessageReceivedListener() {
            @Override
            public final void onMessageReceived(byte[] data, int length) {
                proxy.onMessageReceived(data, length);
            }
        };
        this.communicator.setMessageReceivedListener(listener);
    }

    @Override
    public final void setPort(int port) {
        this.communicator.setPort(port);
    }

    @Override
    public final void setRTS(boolean enabled) {
        this.communicator.setRTS(enabled);
    }

    @Override
    public final void setSerialParameter(int baudRate, int dataBits, int stopBits, char parity) {
        // All four serial settings, including parity as a char, pass through unchanged; no range
        // checks happen at this layer.
        this.communicator.setSerialParameter(baudRate, dataBits, stopBits, parity);
    }
}
