package welvavex.jssi.interfaces.sensorproperties;

/**
 * Represents a property for the NeedsConfiguration setting of a sensor.
 */
public interface ISensorNeedsConfigurationProperty  extends IValuedSensorProperty<Boolean>{
}
