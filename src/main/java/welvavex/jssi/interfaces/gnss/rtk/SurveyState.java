package welvavex.jssi.interfaces.gnss.rtk;

public enum SurveyState {
    Ending,
    NotRunning,
    Running,
    Starting
}
