package welvavex.jssi.interfaces.sensorproperties;

/**
 * Represents a property for the licensed setting of a sensor.
 */
public interface ISensorLicensedProperty  extends IValuedSensorProperty<Boolean> {
}
