package com.welvavex.unity.ui.sync;

import android.app.Activity;
import android.view.View;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.ui.OverflowListItemClickListener;
import com.welvavex.unity.ws.SyncInProgressException;
import com.welvavex.unity.ws.SyncStateManager;

/**
 * The abstract class wraps the overflow-menu interface with SyncStateManager protection
 * ( don't run the code while sync is running and prevent sync from running while the
 * code runs). The overflow listener subclasses should extend this class and
 * override handleItemClick() method.
 */
public abstract class SyncSafeOverflowClickListener<T extends Activity> implements OverflowListItemClickListener<T> {

    /**
     * Passed to runCallableSafely on every click and fixed for the listener's lifetime.
     */
    private boolean scheduleAutoUpload;

    /**
     * @param scheduleAutoUpload true if autoupload must be scheduled once running the code
     */
    public SyncSafeOverflowClickListener(boolean scheduleAutoUpload) {
        this.scheduleAutoUpload = scheduleAutoUpload;
    }

    /**
     * Final so that no subclass can skip the sync guard. Subclasses put their work in
     * handleItemClick.
     */
    @Override
    public final void onItemClick(T activity, View view) {
        try {
            // The lambda returns null only because the Callable form needs a return value.
            SyncStateManager.getInstance().runCallableSafely(scheduleAutoUpload, () -> {
                handleItemClick(activity, view);
                return null;
            });
        } catch (SyncInProgressException e) {
            AppLog.logVerboseWithException("Blocked event because sync in progress." + e.getMessage(), e);
        }
    }

    protected abstract void handleItemClick(T activity, View view);
}
