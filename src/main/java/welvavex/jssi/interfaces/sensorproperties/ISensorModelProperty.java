package welvavex.jssi.interfaces.sensorproperties;

public interface ISensorModelProperty extends IValuedSensorProperty<String> {
}
