package welvavex.jssi.driver.proxydriver.interfaces.totalstation.servofocus;

import welvavex.jssi.drivercommon.interfaces.totalstation.servofocus.SsiServoFocusBase;
import welvavex.jssi.drivercommon.interfaces.SensorBase;

/**
 * SSI interface ISsiServoFocus : Interface to set the focus distance.
 */
public class SsiServoFocus extends SsiServoFocusBase {

	public SsiServoFocus(SensorBase parcel) {
		super(parcel);
	}

    /**
     * Sets the focus distance.
     * @param distance : <param name="distance">The new focus distance. </param>
     */
	@Override
    public void SetFocusDistance(double distance) {
		// The distance is passed on unchanged to the proxy; no range check or conversion happens
		// in this class.
		this.proxy.SetFocusDistance(distance);
	}

}
