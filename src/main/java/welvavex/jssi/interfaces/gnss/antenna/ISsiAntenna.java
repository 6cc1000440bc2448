package welvavex.jssi.interfaces.gnss.antenna;

import welvavex.jssi.interfaces.AsyncCallback;

import java.util.Collection;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiAntenna extends ISsiInterface {
    Collection<AntennaType> listSupportedAntennaTypes();

    IAntenna getAntenna(AntennaType antennaType);

    void setAntenna(IAntenna antenna);

    void beginGetAntenna(AntennaType antennaType, AsyncCallback<IAntenna> asyncCallback);

    void beginSetAntenna(IAntenna antenna, AsyncCallback<Void> asyncCallback);

    boolean isSupported(AntennaType antennaType);
}
