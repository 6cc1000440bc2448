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
}
