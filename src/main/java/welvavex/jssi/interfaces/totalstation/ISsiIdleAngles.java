package welvavex.jssi.interfaces.totalstation;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.SphericalAngles;

public interface ISsiIdleAngles extends ISsiInterface {
    void addIdleAnglesChangedListener(IIdleAnglesChangedListener listener);

    void beginGetIdleAngles(AsyncCallback<SphericalAngles> callback);

    void beginStartStreamingIdleAngles(AsyncCallback<Void> callback);

    void beginStopStreamingIdleAngles(AsyncCallback<Void> callback);

    SphericalAngles getIdleAngles();

    void removeIdleAnglesChangedListener(IIdleAnglesChangedListener listener);

    void startStreamingIdleAngles();

    void stopStreamingIdleAngles();
}
