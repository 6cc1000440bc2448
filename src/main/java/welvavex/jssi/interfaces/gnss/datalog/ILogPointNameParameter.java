package welvavex.jssi.interfaces.gnss.datalog;

public interface ILogPointNameParameter extends ILogParameter {
}
