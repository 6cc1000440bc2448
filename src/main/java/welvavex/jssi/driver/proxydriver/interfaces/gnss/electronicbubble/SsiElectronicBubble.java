package welvavex.jssi.driver.proxydriver.interfaces.gnss.electronicbubble;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiElectronicBubbleProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;

/**
 * Proxy-driver electronic bubble over its native interface: the members its listener registrars and
 * tasks use.
 */
public class SsiElectronicBubble extends SsiInterfaceBase<ISsiElectronicBubbleProxy> {
    /** Held while a streaming-state listener is called. */
    final Object lock = new Object();

    public SsiElectronicBubble(SensorBase sensor) {
        super(sensor);
    }

    public void setCalibrationAgeLimit(int calibrationAgeLimitMin) {
        this.proxy.setCalibrationAgeLimit(calibrationAgeLimitMin);
    }
}
