package welvavex.jssi.internal;

import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.connection.ICommunicator;
import welvavex.jssi.connection.IConnectionStateChangedListener;
import welvavex.jssi.connection.IMessageReceivedListener;
import welvavex.jssi.driver.proxydriver.wrapped.ConnectionStateProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ICommunicatorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IConnectionStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IMessageReceivedListenerProxy;
import welvavex.jssi.interfaces.MappingTable;

/**
 * This class is used to wrap custom communication device.
 */
public final class CommunicatorWrapper extends ICommunicatorProxy {
	/**
	 * Shared static table. ConnectionStateListenerAdapter translates every state event through it,
	 * so each new ConnectionState value needs an entry here.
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

	/**
	 * The binder keeps this wrapper and reads its communicator only when attaching or detaching.
	 * That is why it can be created before the constructor assigns the communicator field.
	 */
	private welvavex.jssi.driver.proxydriver.interfaces.ListenerMapping<IConnectionStateChangedListenerProxy, IConnectionStateChangedListener> listenerBinder = new ListenerBinder(this);
	/**
	 * Initializes new instance of <see cref="CommunicatorWrapper"/>.
	 */
	public CommunicatorWrapper(ICommunicator communicator) {
		// No null check is made here. A null communicator surfaces as a NullPointerException on
		// the first forwarded call.
		this.communicator = communicator;
	}

	//region Communicator implementation

	ICommunicator communicator;

	/**
	 * Adds a new connection state changed listener to Device connection.
	 * @param connectionStateProxyChangedListener The connection state changed listener to add.
	 */
	@Override
	public final void addConnectionStateChangedListener(IConnectionStateChangedListenerProxy connectionStateProxyChangedListener) {
		// The proxy listener is handed to the binder, which creates the matching public listener
		// through createListener.
		listenerBinder.addListener(connectionStateProxyChangedListener);
	}

	/**
	 * Cancels a pending connect of the wrapped communicator.
	 * @return The result reported by the wrapped communicator.
	 */
	@Override
	public final boolean cancelConnect() {
		return communicator.cancelConnect();
	}

	/**
	 * Connects the wrapped communicator.
	 * @return {@code true} if successful otherwise {@code false}
	 */
	@Override
	public final boolean connect() {
		return communicator.connect();
	}

	/**
	 * Disconnects the wrapped communicator.
	 * @return {@code true} if successful otherwise {@code false}
	 */
	@Override
	public final boolean disconnect() {
		return communicator.disconnect();
	}

	/**
	 * Forwards the message to the wrapped communicator.
	 * @param message The message to be sent.
	 */
	@Override
	public final void pushMessage(byte[] message) {
		communicator.pushMessage(message);
	}

	/**
	 * Removes a previously added connection state changed listener from Device connection.
	 * @param connectionStateProxyChangedListener The connection state changed listener to remove.
	 */
	@Override
	public final void removeConnectionStateChangedListener(IConnectionStateChangedListenerProxy connectionStateProxyChangedListener) {
		listenerBinder.removeListener(connectionStateProxyChangedListener);
	}

	/**
	 * Sets a new message received listener to the Device connection.  This event provide a way to receive messages.
	 * @param listener The message received listener to add.
	 */
	@Override
	public final void setMessageReceivedListener (final IMessageReceivedListenerProxy listener) {
		// Each call installs a new adapter on the communicator. The proxy listener is captured and
		// receives reply and length unchanged, so length, not reply.length, bounds the valid
		// bytes.
		communicator.setMessageReceivedListener(new IMessageReceivedListener() {
			@Override
			public final void onMessageReceived(byte[] reply, int length) {
				listener.onMessageReceived(reply, length);
			}
		});
	}

	//endregion
}
