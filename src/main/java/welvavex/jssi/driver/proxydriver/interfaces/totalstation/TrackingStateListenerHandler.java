package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerHandler;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiTrackingProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITrackingStateChangedListenerProxy;
import welvavex.jssi.interfaces.totalstation.observations.ITrackingStateChangedListener;

final class TrackingStateListenerHandler extends ListenerHandler {
	final SsiTracking owner;
	TrackingStateListenerHandler(SsiTracking owner) {

		this.owner = owner;
	}

	@Override
	public final Object wrapListener(Object listener) {
		return new TrackingStateListenerAdapter(this, (ITrackingStateChangedListener) listener);
	}

	@Override
	public final void addToProxy(Object listenerAdatper) {
		((ISsiTrackingProxy)owner.proxy).addTrackingStateChangedListener((ITrackingStateChangedListenerProxy)listenerAdatper);
	}

	@Override
	public final void removeFromProxy(Object listenerAdapter) {
		((ISsiTrackingProxy)owner.proxy).removeTrackingStateChangedListener((ITrackingStateChangedListenerProxy) listenerAdapter);
	}
}
