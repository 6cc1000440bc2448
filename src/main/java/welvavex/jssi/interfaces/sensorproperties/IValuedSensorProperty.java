package welvavex.jssi.interfaces.sensorproperties;

public interface IValuedSensorProperty<T> extends ISensorProperty {
    T getValue();
}
