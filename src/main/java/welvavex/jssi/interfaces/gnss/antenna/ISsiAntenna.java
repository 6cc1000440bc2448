package welvavex.jssi.interfaces.gnss.antenna;

import java.util.Collection;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiAntenna extends ISsiInterface {
    Collection<AntennaType> listSupportedAntennaTypes();

    IAntenna getAntenna(AntennaType antennaType);

    void setAntenna(IAntenna antenna);
}
