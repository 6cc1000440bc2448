package welvavex.jssi.interfaces.gnss.rtxquickstart;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.gnss.Coordinates;

public interface ISsiRTXQuickStart extends ISsiInterface {
    void addRTXInitializationStateListener(IRTXInitializationStateListener listener);

    void beginCompleteInitialization(AsyncCallback<Void> callback);

    void beginInitRTXReferencePosition(Coordinates referenceLocation, AsyncCallback<Void> callback);

    void completeInitialization();

    RTXInitializationState getCurrentState();

    void initRTXReferencePosition(Coordinates referenceLocation);

    void removeRTXInitializationStateListener(IRTXInitializationStateListener listener);
}
