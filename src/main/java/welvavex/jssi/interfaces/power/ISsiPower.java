package welvavex.jssi.interfaces.power;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiPower extends ISsiInterface {
    void beginGetCurrentPowerSource(AsyncCallback<IPowerSource> callback);

    void addCurrentPowerSourceChangedListener(ICurrentPowerSourceChangedListener listener);
}
