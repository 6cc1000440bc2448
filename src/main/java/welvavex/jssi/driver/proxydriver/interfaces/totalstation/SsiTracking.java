/*
 * Adapts the wrapped tracking proxy (the base class's proxy field) to the public ISsiTracking
 * interface. Enum values cross this boundary through two MappingTables. Start, stop and support
 * queries forward straight to the proxy, and the begin* variants run those same blocking methods
 * inside an AsyncTask built with the caller's callback. Listener registration goes through two
 * ListenerProxyMap subclasses. Each wraps a public listener in an adapter and registers that
 * adapter with the proxy, and the adapters lock on these same map objects while delivering events.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import java.util.ArrayList;
import java.util.Collection;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiTrackingProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITargetProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITrackingObservationsListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITrackingStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TrackingModeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TrackingModeVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TrackingStateProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.observations.ISsiTracking;
import welvavex.jssi.interfaces.totalstation.observations.ITrackingObservationsListener;
import welvavex.jssi.interfaces.totalstation.observations.ITrackingStateChangedListener;
import welvavex.jssi.interfaces.totalstation.observations.TrackingMode;
import welvavex.jssi.interfaces.totalstation.observations.TrackingState;
import welvavex.jssi.interfaces.totalstation.targets.ITarget;

public class SsiTracking extends SsiInterfaceBase<ISsiTrackingProxy> implements
		ISsiTracking {

	/**
	 * Package-private rather than private because TrackingStateListenerAdapter reuses it to turn
	 * incoming proxy states back into TrackingState.
	 */
	static final MappingTable<TrackingState, TrackingStateProxy> trackingStateTable = new MappingTable<TrackingState, TrackingStateProxy>() {
		public final void fill() {
			add(TrackingState.NotTracking, TrackingStateProxy.OTS_NotTracking);
			add(TrackingState.Starting, TrackingStateProxy.OTS_Starting);
			add(TrackingState.Stopping, TrackingStateProxy.OTS_Stopping);
			add(TrackingState.Tracking, TrackingStateProxy.OTS_Tracking);
		}
	};

	/**
	 * Used in both directions: mapKeyToValue for modes passed in by callers, mapValueToKey for
	 * modes reported by the proxy in listSupportedTrackingModes.
	 */
	private static final MappingTable<TrackingMode, TrackingModeProxy> trackingModeTable = new MappingTable<TrackingMode, TrackingModeProxy>() {
		public final void fill() {
			add(TrackingMode.Normal, TrackingModeProxy.TM_Normal);
			add(TrackingMode.TenHz, TrackingModeProxy.TM_TenHz);
			add(TrackingMode.TwentyHz, TrackingModeProxy.TM_TwentyHz);
		}
	};

	/**
	 * Both maps are created in the constructor and also serve as monitors for the adapters, so
	 * deliveries to listeners of one kind are serialized per SsiTracking instance.
	 */
	ListenerProxyMap<ITrackingObservationsListener, ITrackingObservationsListenerProxy> observationsHandler;

	ListenerProxyMap<ITrackingStateChangedListener, ITrackingStateChangedListenerProxy> stateHandler;

	public SsiTracking(SensorBase context) {
		super(context);

		// The handlers keep a reference to this instance and read its proxy only when a listener
		// is attached or detached, so creating them here does not touch the proxy.
		this.observationsHandler = new TrackingObservationsListenerHandler(this);
		this.stateHandler = new TrackingStateListenerHandler(this);
	}

	@Override
	public final void initialize() {
		// nothing to set up
	}

	@Override
	public void addTrackingObservationsListener(ITrackingObservationsListener trackingObservationsListener) {
		observationsHandler.addListener(trackingObservationsListener);
	}

	@Override
	public void addTrackingStateChangedListener(ITrackingStateChangedListener trackingStateChangedListener) {
		stateHandler.addListener(trackingStateChangedListener);
	}

	@Override
	public void beginStartTracking(final AsyncCallback<Void> asyncCallback) {
		final SsiTracking tracking = this;
		// This overload has no input, so the task is built with a null state matching its Void
		// parameter; doWork just runs the blocking startTracking.
		new AsyncTask<Void, Void>(asyncCallback, null) {
			public final Void doWork(Void state) {
				tracking.startTracking();
				return null;
			}
		}.start();
	}

	@Override
	public void beginStartTracking(final TrackingMode trackingMode, final AsyncCallback<Void> asyncCallback) {
		final SsiTracking tracking = this;
		// Here the mode is the task state and arrives as doWork's parameter, which shadows the
		// captured trackingMode with the same value.
		new AsyncTask<TrackingMode, Void>(asyncCallback, trackingMode) {
			public final Void doWork(TrackingMode trackingMode) {
				tracking.startTracking(trackingMode);
				return null;
			}
		}.start();
	}

	@Override
	public void beginStopTracking(final AsyncCallback<Void> asyncCallback) {
		final SsiTracking tracking = this;
		new AsyncTask<Void, Void>(asyncCallback, null) {
			public final Void doWork(Void state) {
				tracking.stopTracking();
				return null;
			}
		}.start();
	}

	@Override
	public TrackingState getTrackingState() {
		// Reads the proxy's current state on every call, with nothing cached, and maps it back to
		// the public enum.
		return trackingStateTable.mapValueToKey(proxy.getTrackingState());
	}

	@Override
	public boolean isTargetSupported(ITarget target) {
		// The cast requires the target to be an ITargetProxy instance; any other ITarget
		// implementation fails with ClassCastException before the proxy is reached.
		return proxy.isTargetSupported((ITargetProxy) target);
	}

	@Override
	public boolean isTargetSupported(ITarget target, TrackingMode trackingMode) {
		// Same cast rule as the one-argument overload; in addition, the mode is translated through
		// trackingModeTable first.
		return proxy.isTargetSupported((ITargetProxy) target, trackingModeTable.mapKeyToValue(trackingMode));
	}

	@Override
	public boolean isTrackingModeSupported(TrackingMode trackingMode) {
		return proxy.isTrackingModeSupported(trackingModeTable.mapKeyToValue(trackingMode));
	}

	@Override
	public Collection<TrackingMode> listSupportedTrackingModes() {
		// Copies the proxy vector by index and keeps its order; for example, a vector of two modes
		// yields a two-element list in the same order, and an empty vector yields an empty list.
		Collection<TrackingMode> list = new ArrayList<>();
		TrackingModeVector vector = proxy.listSupportedTrackingModes();
		for (int i = 0; i < vector.size(); i++) {
			list.add(trackingModeTable.mapValueToKey(vector.get(i)));
		}
		return list;
	}

	@Override
	public void removeTrackingObservationsListener(ITrackingObservationsListener trackingObservationsListener) {
		observationsHandler.removeListener(trackingObservationsListener);
	}

	@Override
	public void removeTrackingStateChangedListener(ITrackingStateChangedListener trackingStateChangedListener) {
		stateHandler.removeListener(trackingStateChangedListener);
	}

	@Override
	public void startTracking() {
		proxy.startTracking();
	}

	@Override
	public void startTracking(TrackingMode trackingMode) {
		// The mode is translated before the proxy sees it, whereas the no-argument overload leaves
		// the choice of mode to the proxy.
		proxy.startTracking(trackingModeTable.mapKeyToValue(trackingMode));
	}

	@Override
	public void stopTracking() {
		proxy.stopTracking();
	}
}
