package welvavex.jssi.interfaces.gnss.datalog;

public interface ILogFileParameter extends ILogParameter {
}
