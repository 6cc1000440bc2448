package welvavex.jssi.interfaces.sensorproperties;

public interface ISensorFirmwareProperty extends IValuedSensorProperty<String> {
}
