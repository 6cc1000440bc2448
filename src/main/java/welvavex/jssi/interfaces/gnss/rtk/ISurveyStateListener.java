package welvavex.jssi.interfaces.gnss.rtk;

public interface ISurveyStateListener {

    void onSurveyStateChanged(SurveyStateChangedEvent arg0);
}
