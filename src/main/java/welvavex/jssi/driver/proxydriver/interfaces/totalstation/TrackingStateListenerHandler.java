/*
 * Keeps the public tracking-state listeners of one SsiTracking and supplies the ListenerProxyMap
 * hooks. createProxy wraps each listener in a TrackingStateListenerAdapter. attachProxy and
 * detachProxy add that adapter to, or remove it from, the owner's proxy, which is read at call
 * time.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITrackingStateChangedListenerProxy;
import welvavex.jssi.interfaces.totalstation.observations.ITrackingStateChangedListener;

final class TrackingStateListenerHandler extends ListenerProxyMap {
	final SsiTracking owner;
	TrackingStateListenerHandler(SsiTracking owner) {

		this.owner = owner;
	}

	@Override
	public final Object createProxy(Object listener) {
		return new TrackingStateListenerAdapter(this, (ITrackingStateChangedListener) listener);
	}

	@Override
	public final void attachProxy(Object listenerAdatper) {
		owner.proxy.addTrackingStateChangedListener((ITrackingStateChangedListenerProxy)listenerAdatper);
	}

	@Override
	public final void detachProxy(Object listenerAdapter) {
		owner.proxy.removeTrackingStateChangedListener((ITrackingStateChangedListenerProxy) listenerAdapter);
	}
}
