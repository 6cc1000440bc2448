package welvavex.jssi.driver.proxydriver.interfaces.gnss.datalog;

/**
 * A log parameter that hands out its native parameter, which {@link SsiDataLogSurvey#startSurvey}
 * adds to the log settings.
 */
public interface ApplicationId1 {
    Object ApplicationId();
}
