package welvavex.jssi.interfaces.gnss.datalog;

public interface ILogDurationParameter extends ILogParameter {
}
