package welvavex.jssi.interfaces.gnss.datalog;

public interface ILogPostProcessingAssessmentParameter extends ILogParameter {
}
