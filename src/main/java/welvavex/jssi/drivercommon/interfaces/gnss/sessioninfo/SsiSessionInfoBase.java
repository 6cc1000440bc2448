/*
 * Adds asynchronous delete and read calls to a session-info interface built on SsiInterfaceBase
 * over an ISsiSessionInfoProxy. Each begin method starts an AsyncTask with the caller's callback.
 * The task's doWork calls the synchronous deleteSession or readSessionList, and the list that is
 * read becomes the task's result.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.sessioninfo;

import java.util.Collection;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiSessionInfoProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.gnss.datalog.ILogSessionName;
import welvavex.jssi.interfaces.gnss.datalog.LogInfoContainer;
import welvavex.jssi.interfaces.gnss.sessioninfo.ISsiSessionInfo;

public abstract class SsiSessionInfoBase extends SsiInterfaceBase<ISsiSessionInfoProxy> implements ISsiSessionInfo {
    
    public SsiSessionInfoBase(SensorBase context) {
        // The sensor context is passed unchanged to SsiInterfaceBase.
        super(context);
    }

    @Override
    public void beginDeleteSession(ILogSessionName sessionName, AsyncCallback<Void> callback) {
        final SsiSessionInfoBase sessionInfo = this;
        // The session name is given to the task as its parameter and reaches deleteSession as
        // param. The task yields null because the callback type is Void.
        new AsyncTask<ILogSessionName, Void>(callback, sessionName) {
            
            @Override
            public final Void doWork(ILogSessionName param) {
                sessionInfo.deleteSession(param);
                return null;
            }
        }.start();
    }

    @Override
    public void beginReadSessionList(AsyncCallback<Collection<LogInfoContainer>> callback) {
        final SsiSessionInfoBase sessionInfo = this;
        new AsyncTask<Void, Collection<LogInfoContainer>>(callback, null) {
            
            @Override
            public final Collection<LogInfoContainer> doWork(Void param) {
                return sessionInfo.readSessionList();
            }
        }.start();
    }

}
