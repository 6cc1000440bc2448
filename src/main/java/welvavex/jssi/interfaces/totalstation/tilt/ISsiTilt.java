package welvavex.jssi.interfaces.totalstation.tilt;

import java.util.Collection;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiTilt extends ISsiInterface {
    void addTiltChangedListener(ITiltChangedListener tiltChangedListener);

    void addTiltStateChangedListener(ITiltStateChangedListener tiltStateChangedListener);

    void beginGetTilt(AsyncCallback<LevelTilt> callback);

    void beginStartStreamingTiltValues(AsyncCallback< Void > callback);

    void beginStopStreamingTiltValues(AsyncCallback< Void > callback);

    void dispose();

    LevelTilt getTilt();

    boolean isTiltStateSupported(TiltState tiltState);

    Collection<TiltState> listSupportedTiltStates();

    void removeTiltChangedListener(ITiltChangedListener tiltChangedListener);

    void removeTiltStateChangedListener(ITiltStateChangedListener tiltStateChangedListener);

    void startStreamingTiltValues();

    void stopStreamingTiltValues();
}
