/*
 * Turns proxy listeners into communicator listeners. createListener wraps each proxy in a
 * ConnectionStateListenerAdapter, and attach and detach add or remove that adapter on the
 * wrapper's communicator.
 */
package welvavex.jssi.internal;

import welvavex.jssi.connection.IConnectionStateChangedListener;
import welvavex.jssi.driver.proxydriver.interfaces.ListenerMapping;
import welvavex.jssi.driver.proxydriver.wrapped.IConnectionStateChangedListenerProxy;

final class ListenerBinder extends ListenerMapping<IConnectionStateChangedListenerProxy, IConnectionStateChangedListener> {
	private CommunicatorWrapper wrapper;

	ListenerBinder(CommunicatorWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public final void attach(IConnectionStateChangedListener listener) {
		// Reads wrapper.communicator at call time, so it uses the communicator the wrapper holds
		// then.
		wrapper.communicator.addConnectionStateChangedListener(listener);
	}

	@Override
	public final IConnectionStateChangedListener createListener(IConnectionStateChangedListenerProxy proxy) {
		return new ConnectionStateListenerAdapter(this, proxy);
	}

	@Override
	public final void detach(IConnectionStateChangedListener listener) {
		wrapper.communicator.removeConnectionStateChangedListener(listener);
	}
}
