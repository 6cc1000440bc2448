package welvavex.jssi.interfaces.sensorproperties;

public interface ISensorFirmwareExpireDateProperty {
}
