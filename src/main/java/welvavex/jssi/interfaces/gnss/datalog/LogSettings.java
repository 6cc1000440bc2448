package welvavex.jssi.interfaces.gnss.datalog;

import java.util.ArrayList;
import java.util.Collection;

/** The session type and the parameters of a receiver data-logging session. */
public class LogSettings {
    private final SurveyLogSessionType logSessionType;
    private final Collection<ILogParameter> logParameters;

    public LogSettings(SurveyLogSessionType logSessionType, Collection<ILogParameter> logParameters) {
        this.logSessionType = logSessionType;
        this.logParameters = new ArrayList<>(logParameters);
    }

    public SurveyLogSessionType getLogSessionType() {
        return logSessionType;
    }

    public Collection<ILogParameter> getLogParameters() {
        return logParameters;
    }
}
