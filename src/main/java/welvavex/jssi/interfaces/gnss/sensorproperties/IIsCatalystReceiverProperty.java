package welvavex.jssi.interfaces.gnss.sensorproperties;

import welvavex.jssi.interfaces.sensorproperties.IValuedSensorProperty;

/**
 * Boolean sensor property that tells whether the receiver is a Catalyst receiver.
 */
public interface IIsCatalystReceiverProperty extends IValuedSensorProperty<Boolean> {
	
}
