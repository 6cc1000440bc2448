package welvavex.jssi.interfaces.totalstation.servofocus;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiServoFocus extends ISsiInterface {
    void SetFocusDistance(double distance);

    void beginSetFocusDistance(double distance, AsyncCallback<Void> callback);
}
