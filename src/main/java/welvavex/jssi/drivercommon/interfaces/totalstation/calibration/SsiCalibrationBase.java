/*
 * Calibration base whose calibration type field starts as None.
 */
package welvavex.jssi.drivercommon.interfaces.totalstation.calibration;

import welvavex.jssi.interfaces.calibration.CalibrationType;
import welvavex.jssi.interfaces.calibration.ISsiCalibration;

public abstract class SsiCalibrationBase implements ISsiCalibration
{
	private CalibrationType _calibrationType = CalibrationType.None;

	/**
	 * Package-private, so only classes in this package can subclass it.
	 */
	SsiCalibrationBase()
	{
	}
}
