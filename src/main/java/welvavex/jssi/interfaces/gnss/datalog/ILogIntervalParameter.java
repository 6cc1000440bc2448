package welvavex.jssi.interfaces.gnss.datalog;

public interface ILogIntervalParameter extends ILogParameter {
}
