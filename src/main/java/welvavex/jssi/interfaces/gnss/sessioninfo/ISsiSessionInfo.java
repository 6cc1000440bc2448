package welvavex.jssi.interfaces.gnss.sessioninfo;

import java.util.Collection;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.gnss.datalog.ILogSessionName;
import welvavex.jssi.interfaces.gnss.datalog.LogInfoContainer;

public interface ISsiSessionInfo extends ISsiInterface {
    void beginDeleteSession(ILogSessionName sessionName, AsyncCallback<Void> callback);

    void beginReadSessionList(AsyncCallback<Collection<LogInfoContainer>> callback);

    void deleteSession(ILogSessionName sessionName);

    Collection<LogInfoContainer> readSessionList();
}
