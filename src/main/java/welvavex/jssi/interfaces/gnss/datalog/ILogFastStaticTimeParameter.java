package welvavex.jssi.interfaces.gnss.datalog;

public interface ILogFastStaticTimeParameter extends ILogParameter {
}
