package welvavex.jssi.interfaces.gnss.nmeaoutput;

import java.util.Collection;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiNmeaOutput extends ISsiInterface {
    void addNmeaOutputListener(INmeaOutputListener listener);

    void beginConfigureNmeaOutput(INmeaOutputSettings settings, AsyncCallback<Void> callback);

    void configureNmeaOutput(INmeaOutputSettings settings);

    INmeaOutputSettings createNmeaOutputSettings(NmeaDevicePort port);

    boolean isSupported(NmeaDevicePort port);

    Collection<NmeaDevicePort> listSupportedNmeaDevicePort();

    void removeNmeaOutputListener(INmeaOutputListener listener);
}
