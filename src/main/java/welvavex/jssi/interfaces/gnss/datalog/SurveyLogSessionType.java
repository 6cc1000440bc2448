package welvavex.jssi.interfaces.gnss.datalog;

public enum SurveyLogSessionType {
    Check,
    Continue,
    FastStatic,
    FastStaticOnController,
    ScheduledStaticSingle,
    StaticSingle,
    StaticSingleOnController
}
