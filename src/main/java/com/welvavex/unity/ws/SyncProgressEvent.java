/*
 * Immutable sync status event holding a task result, a display message, a progress value, the user
 * id, a run-silently flag and a sync summary, all set once in the constructor and read through
 * getters.
 */
package com.welvavex.unity.ws;

import com.welvavex.unity.db.SyncSummary;
import com.welvavex.util.android.task.SimpleTaskResult;

import java.io.Serializable;

import events.BaseEvent;

public class SyncProgressEvent extends BaseEvent implements Serializable
{

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the class stays
     * compatible.
     */
    private static final long serialVersionUID = -7035813890893857812L;
    private String message;
    private int progress;
    private boolean runSilently;
    private SimpleTaskResult result;
    private long userId;
    private SyncSummary syncSummary;

    public SyncProgressEvent(SimpleTaskResult result, String message, int progress, long userId, boolean runSilently, SyncSummary summary)
    {
        this.result = result;
        this.message = message;
        this.progress = progress;
        this.userId = userId;
        this.runSilently = runSilently;
        this.syncSummary = summary;
    }

    public String getMessage()
    {
        return message;
    }

    public int getProgress()
    {
        return progress;
    }

    public SimpleTaskResult getResult()
    {
        return result;
    }

    public SyncSummary getSyncSummary()
    {
        return syncSummary;
    }

    public long getUserId()
    {
        return userId;
    }

    public boolean isRunSilently()
    {
        return runSilently;
    }
}
