/*
 * Wraps each debounced click so that its action runs through SyncStateManager.runCallableSafely,
 * passing the scheduleAutoUpload flag given at construction. Subclasses put the action in
 * onAllowedClick. When the manager throws SyncInProgressException, the exception is caught,
 * setEnabledWithAlpha(view, true) is called and the block is logged rather than propagated.
 */
package com.welvavex.unity.ui.sync

import android.view.View
import com.welvavex.common.util.AppLog
import com.welvavex.unity.ws.SyncInProgressException
import com.welvavex.unity.ws.SyncStateManager
import java.util.concurrent.Callable

abstract class AutoUploadClickGuard : DebouncedClickListener {

    private var scheduleAutoUpload: Boolean

    /**
     * Passes a debounce time of 0 to the base, so the re-enable that onClick posts runs without
     * delay.
     */
    constructor(scheduleAutoUpload: Boolean) : super(0) {
        this.scheduleAutoUpload = scheduleAutoUpload
    }

    constructor(scheduleAutoUpload: Boolean, debounceTime: Long) : super(debounceTime) {
        this.scheduleAutoUpload = scheduleAutoUpload
    }

    /**
     * runs the click action through the sync state manager
     */
    @Throws(SyncInProgressException::class)
    private fun uploadThenRun(view: View) {
        SyncStateManager.getInstance().runCallableSafely(scheduleAutoUpload, Callable<Void?> {
            onAllowedClick(view)
            null
        })
    }

    override fun onDebouncedClick(view: View) {
        try {
            uploadThenRun(view)
        } catch (e: SyncInProgressException) {
            setEnabledWithAlpha(view,true)
            AppLog.logVerboseWithException("Blocked event because sync in progress." + e.message, e)
        }
    }

    /**
     * action to run for a click the sync state manager lets through
     */
    protected abstract fun onAllowedClick(v: View)

}
