/*
 * Abstract base for ISsiTiltedMeasurement implementations that only adds a public no-argument
 * constructor.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.positioning;

import welvavex.jssi.interfaces.gnss.positioning.ISsiTiltedMeasurement;

public abstract class SsiTiltedMeasurementBase implements ISsiTiltedMeasurement {
	public SsiTiltedMeasurementBase() {
	}
}
