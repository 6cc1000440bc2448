package welvavex.jssi.interfaces.sensorproperties;

public interface ISensorSerialNumberProperty {
}
