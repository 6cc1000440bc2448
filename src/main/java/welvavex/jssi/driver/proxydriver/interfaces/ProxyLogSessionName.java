package welvavex.jssi.driver.proxydriver.interfaces;

import welvavex.jssi.driver.proxydriver.wrapped.gnss.ILogInfoProxy;
import welvavex.jssi.interfaces.gnss.datalog.ILogSessionName;

/**
 * A log session name read from the receiver, holding the driver's log info it came from;
 * SsiSessionInfo deletes a session through that log info.
 */
public class ProxyLogSessionName implements ILogSessionName {
    private final ILogInfoProxy logInfo;

    public ProxyLogSessionName(ILogInfoProxy logInfo) {
        this.logInfo = logInfo;
    }

    public Object getLogInfo() {
        return this.logInfo;
    }
}
