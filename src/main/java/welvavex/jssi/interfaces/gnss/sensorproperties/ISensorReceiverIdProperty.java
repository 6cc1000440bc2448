package welvavex.jssi.interfaces.gnss.sensorproperties;

public interface ISensorReceiverIdProperty {
}
