/*
 * Immutable event reporting the end of a sync for one user: the task result, the sync summary and
 * whether the sync ran in the background. All four values are fixed in the constructor.
 */
package com.welvavex.unity;

import com.welvavex.unity.db.SyncSummary;
import com.welvavex.util.android.task.SimpleTaskResult;

import events.BaseEvent;

public class SyncCompleteEvent extends BaseEvent {

    private final long userId;
    private final SimpleTaskResult syncResult;
    private final SyncSummary syncSummary;
    private final boolean background;

    public SyncCompleteEvent(long userId, SimpleTaskResult result, SyncSummary summary, boolean background) {
        this.userId = userId;
        this.syncResult = result;
        this.syncSummary = summary;
        this.background = background;
    }

    public SimpleTaskResult getSyncResult() {
        return syncResult;
    }

    public SyncSummary getSyncSummary() {
        return syncSummary;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isBackground() {
        return background;
    }
}
