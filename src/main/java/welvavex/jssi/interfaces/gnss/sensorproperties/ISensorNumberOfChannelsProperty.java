package welvavex.jssi.interfaces.gnss.sensorproperties;

public interface ISensorNumberOfChannelsProperty {
}
