package welvavex.jssi.interfaces.gnss.datalog;

public interface ILogPointCodeParameter extends ILogParameter {
}
