package app.ui.tamper

import android.content.DialogInterface
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.ui.DialogHelper
import com.welvavex.unity.util.getString2
import com.welvavex.unity.ws.SyncInProgressException
import com.welvavex.unity.ws.SyncStateManager
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * Open base for tamper screens. It registers with EventBus only between onResume and onPause.
 */
open class TamperActivity : ComponentActivity() {
    /**
     * Shows a dialog asking the user to confirm cancelling tamper.
     */
    protected fun showCancelDialog() {
        // The negative button has no listener, so it only dismisses the dialog. Only the positive
        // button leaves the screen.
        AlertDialog.Builder(this)
            .setTitle(getString2(R.string.rtu_tamper_cancel_dialog_title))
            .setMessage(getString2(R.string.rtu_tamper_cancel_dialog_message))
            .setPositiveButton(R.string.rtu_tamper_cancel_dialog_yes) { dialog, which -> goBack(dialog, which) }
            .setNegativeButton(R.string.cancel, null).create().show()
    }

    /**
     * Back out of Tamper.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun goBack(dialog: DialogInterface, which: Int) {
        // Goes through normal back handling, so any registered back callbacks still run.
        onBackPressed()
    }

    /**
     * Request an online sync.
     *
     */
    protected fun requestOnlineSync() {
        AppLog.logInfo("Online sync requested by user " + State.getInstance().getCurrentUser() + " from work order list at " + Date())

        // Make sure we have a connection.
        if (!DialogHelper.requireNetworkAlertDefault(this)) {
            AppLog.logInfo("  Network offline, not syncing.")
        } else {
            try {
                // A sync already running is not an error here, so the exception is ignored.
                SyncStateManager.getInstance().requestTelogSync()
            } catch (e: SyncInProgressException) {
                // A sync is already running; nothing more to do.
            }
        }
    }

    /**
     * Standard lifecycle callback.
     */
    override fun onPause() {
        AppLog.logInfo("TamperActivity: ${this.javaClass.simpleName}.onPause")

        // unregister to event bus
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    /**
     * Standard lifecycle callback.
     */
    override fun onResume() {
        AppLog.logInfo("TamperActivity: ${this.javaClass.simpleName}.onResume")

        // register to event bus
        EventBus.getDefault().register(this)
        super.onResume()
    }
}
