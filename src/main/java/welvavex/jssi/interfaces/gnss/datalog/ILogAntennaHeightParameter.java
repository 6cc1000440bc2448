package welvavex.jssi.interfaces.gnss.datalog;

public interface ILogAntennaHeightParameter extends ILogParameter {
}
