package welvavex.jssi.interfaces.gnss.datalog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The log information items of one logging session. */
public class LogInfoContainer {
    private final List<Object> logInfos;

    public LogInfoContainer(Collection<?> logInfos) {
        this.logInfos = new ArrayList<Object>(logInfos);
    }

    public List<Object> getLogInfos() {
        return logInfos;
    }
}
