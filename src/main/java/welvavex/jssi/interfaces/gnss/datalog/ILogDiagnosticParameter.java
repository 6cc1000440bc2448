package welvavex.jssi.interfaces.gnss.datalog;

public interface ILogDiagnosticParameter extends ILogParameter {
}
