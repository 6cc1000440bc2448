package welvavex.jssi.interfaces.gnss.rtk;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiRTKSurvey extends ISsiInterface {
    SurveyState getSurveyState();

    SurveySettings getSurveySettings();

    void beginStartSurvey(SurveySettings settings, AsyncCallback<Void> callback);

    void beginEndSurvey(AsyncCallback<Void> callback);

    ILinkParameter createLinkParameter(LinkParameterType type);

    ICorrectionDataSource createCorrectionDataSource(CorrectionDataSourceType type);

    IDatumTransformationTimeDependent createDatumTransformation(boolean setRequestClient);

    void addCorrectionDataReceivedListener(ICorrectionDataReceivedListener listener);

    void addRTCMOnlineTransformationListener(IRTCMOnlineTransformationListener listener);

    void addReferenceStationUpdateListener(IReferenceStationUpdateListener listener);

    void addSurveyStateListener(ISurveyStateListener listener);

    void addXFillRTXStateListener(IXFillRTXStateListener listener);

    void addXFillStateListener(IXFillStateListener listener);

    void removeCorrectionDataReceivedListener(ICorrectionDataReceivedListener listener);

    void removeRTCMOnlineTransformationListener(IRTCMOnlineTransformationListener listener);

    void removeReferenceStationUpdateListener(IReferenceStationUpdateListener listener);

    void removeSurveyStateListener(ISurveyStateListener listener);

    void removeXFillRTXStateListener(IXFillRTXStateListener listener);

    void removeXFillStateListener(IXFillStateListener listener);

    XFillRTXState getXFillRTXState();

    XFillState getXFillState();

    void beginCancelStartSurvey(AsyncCallback<Void> callback);
}
