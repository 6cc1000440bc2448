package welvavex.jssi.interfaces.totalstation.observations;

import java.util.Collection;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.totalstation.targets.ITarget;

public interface ISsiTracking extends ISsiInterface {
    void addTrackingObservationsListener(ITrackingObservationsListener trackingObservationsListener);

    void addTrackingStateChangedListener(ITrackingStateChangedListener trackingStateChangedListener);

    void beginStartTracking(AsyncCallback<Void> asyncCallback);

    void beginStartTracking(TrackingMode trackingMode, AsyncCallback<Void> asyncCallback);

    void beginStopTracking(AsyncCallback<Void> asyncCallback);

    TrackingState getTrackingState();

    void initialize();

    boolean isTargetSupported(ITarget target);

    boolean isTargetSupported(ITarget target, TrackingMode trackingMode);

    boolean isTrackingModeSupported(TrackingMode trackingMode);

    Collection<TrackingMode> listSupportedTrackingModes();

    void removeTrackingObservationsListener(ITrackingObservationsListener trackingObservationsListener);

    void removeTrackingStateChangedListener(ITrackingStateChangedListener trackingStateChangedListener);

    void startTracking();

    void startTracking(TrackingMode trackingMode);

    void stopTracking();
}
