/*
 * Keeps the public observation listeners of one SsiTracking and supplies the ListenerProxyMap
 * hooks. Each listener is wrapped in a TrackingObservationsListenerAdapter, and that adapter is
 * added to or removed from the owner's proxy. The owner field also gives adapters the monitor they
 * lock on.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITrackingObservationsListenerProxy;
import welvavex.jssi.interfaces.totalstation.observations.ITrackingObservationsListener;

final class TrackingObservationsListenerHandler extends ListenerProxyMap {
	final SsiTracking owner;
	TrackingObservationsListenerHandler(SsiTracking owner) {

		this.owner = owner;
	}

	@Override
	public final Object createProxy(Object listener) {
		// The cast throws ClassCastException for anything that is not an
		// ITrackingObservationsListener.
		return new TrackingObservationsListenerAdapter(this, (ITrackingObservationsListener) listener);
	}

	@Override
	public final void attachProxy(Object listenerAdapter) {
		owner.proxy.addTrackingObservationsListener((ITrackingObservationsListenerProxy) listenerAdapter);
	}

	@Override
	public final void detachProxy(Object listenerAdapter) {
		owner.proxy.removeTrackingObservationsListener((ITrackingObservationsListenerProxy) listenerAdapter);
	}
}
