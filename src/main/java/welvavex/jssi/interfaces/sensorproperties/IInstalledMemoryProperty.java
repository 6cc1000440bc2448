package welvavex.jssi.interfaces.sensorproperties;

public interface IInstalledMemoryProperty {
}
