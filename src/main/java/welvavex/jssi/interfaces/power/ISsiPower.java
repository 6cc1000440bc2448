package welvavex.jssi.interfaces.power;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiPower extends ISsiInterface {
    void beginGetCurrentPowerSource(AsyncCallback<IPowerSource> callback);

    void addCurrentPowerSourceChangedListener(ICurrentPowerSourceChangedListener listener);

    void beginGetPowerSources(AsyncCallback<Collection<IPowerSource>> callback);

    IPowerSource getCurrentPowerSource();

    Collection<IPowerSource> getPowerSources();

    void removeCurrentPowerSourceChangedListener(ICurrentPowerSourceChangedListener listener);
}
