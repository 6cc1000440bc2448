package welvavex.jssi.interfaces.gnss.datalog;

public interface ILogStartTimeParameter extends ILogParameter {
}
