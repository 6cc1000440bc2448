/*
 * Empty abstract base that observation-settings classes extend to implement
 * ISsiObservationSettings.
 */
package welvavex.jssi.drivercommon.interfaces.ObservationSettings;

import welvavex.jssi.interfaces.ObservationSettings.ISsiObservationSettings;

public abstract class SsiObservationSettingsBase implements
		ISsiObservationSettings {

}
