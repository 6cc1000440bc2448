/*
 * Shows the end-user licence agreement in a WebView inside an alert dialog and records acceptance
 * with the server. Creating the fragment starts a task that downloads the EULA list from the
 * session server. Its result either loads the first entry's HTML into the WebView and keeps that
 * entry, or posts a no-access message and closes the dialog. Agreeing runs an accept task only
 * once a EULA has been kept, and on success it notifies a host activity that implements
 * EulaAcceptedListener.
 */
package com.welvavex.unity.ui.login

import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.Eula
import com.welvavex.unity.ui.ButtonDialogFragment
import com.welvavex.unity.ui.LoginManager
import com.welvavex.util.android.task.FragmentTask
import com.welvavex.util.android.task.GenericTaskResult
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.ws.WebServiceException
import com.welvavex.util.android.ws.WebServiceRequest
import org.greenrobot.eventbus.EventBus
import java.util.Date

class EulaDialogFragment : ButtonDialogFragment() {

    private var webView: WebView? = null
    private var eula: Eula? = null

    companion object {
        fun newInstance(): EulaDialogFragment {
            val dialogFragment = EulaDialogFragment()
            // Retaining keeps the eula and webView fields across activity recreation, and onCreate
            // is not called again then, so the download runs once per fragment instance.
            dialogFragment.retainInstance = true
            return dialogFragment

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appContext = requireActivity().application
        // The download starts before the dialog exists; its onResult writes into webView, which
        // onCreateDialog creates.
        createDownloadTask(appContext, "AcceptEula").execute()
    }

    override fun onSaveInstanceState(state: Bundle) {
        // The WebView's page state goes into the fragment's bundle and is restored in
        // onCreateDialog.
        webView!!.saveState(state)
        super.onSaveInstanceState(state)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val alertDialogBuilder = AlertDialog.Builder(activity)

        alertDialogBuilder.setTitle(R.string.eula_header)

        // A fresh WebView is built for every dialog, so after recreation the page returns only
        // through restoreState.
        webView = WebView(requireActivity())
        webView!!.settings.defaultTextEncodingName = "UTF-8"

        if (savedInstanceState != null) {
            webView!!.restoreState(savedInstanceState)
        }
        alertDialogBuilder.setView(webView)

        // Disagree just dismisses the dialog and posts no event.
        alertDialogBuilder.setNegativeButton(R.string.eula_disagree) { dialog, which -> dismissDialog(dialog) }
        // Agree routes to onAcceptClicked, which does nothing until a EULA has been downloaded.
        addDialogButton(alertDialogBuilder, DialogInterface.BUTTON_POSITIVE, R.string.eula_agree) { v -> onAcceptClicked(v) }

        // Create the AlertDialog object and return it
        val dialog = alertDialogBuilder.create()

        return dialog
    }

    private fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }

    private fun onAcceptClicked(view: View) {
        // eula is set only by a successful, non-empty download, so tapping Agree earlier has no
        // effect.
        eula?.run {
            val appContext = requireActivity().application
            createAcceptTask(appContext, "AcceptEula").execute()
        }
    }

    private fun createAcceptTask(appContext: Application, tag: String): FragmentTask<SimpleTaskResult> {
        return object : FragmentTask<SimpleTaskResult>(this, tag, R.string.eula_accept_progress) {
            override fun doWork(): SimpleTaskResult {
                var errorStatus: WebServiceException.ErrorStatus
                try {
                    val serviceAddress = State.getSession().serverUrl
                    WebServiceRequest.createDefaultTemplate().put(serviceAddress + "useraccounts/eula", Eula.EulaList::class.java, 3L)
                    // Success here means only that the PUT returned without throwing; its response
                    // is not read.
                    errorStatus = WebServiceException.ErrorStatus.SUCCESS
                } catch (e: Exception) {
                    // Any request error becomes FAILURE.
                    AppLog.logFatalWithException("Unexpected error from $tag task: ${e.message}", e)
                    errorStatus = WebServiceException.ErrorStatus.FAILURE
                }
                AppLog.logInfo("Accept task complete")
                // onResult reads isFailed from this status to choose between notifying the
                // activity and posting the no-access message.
                return SimpleTaskResult(Date(), errorStatus)
            }

            /**
             * The activity is notified only when acceptance succeeded; otherwise the no-access
             * message is posted. The dialog is dismissed either way.
             */
            override fun onResult(result: SimpleTaskResult) {
                val context = activity
                if (result.isFailed) {
                    EventBus.getDefault()
                        .post(LoginManager.MessageEvent(Platform.getInstance<Platform>().getStringById(R.string.er_no_access)))
                } else if (context is EulaAcceptedListener) {
                    context.onEulaAccepted()
                }
                dismiss()
            }
        }
    }

    fun createDownloadTask(application: Application, taskName: String): FragmentTask<GenericTaskResult<ArrayList<Eula>?>> {
        return object : FragmentTask<GenericTaskResult<ArrayList<Eula>?>>(this, taskName, R.string.eula_download_progress) {
            override fun doWork(): GenericTaskResult<ArrayList<Eula>?> {
                var errorStatus: WebServiceException.ErrorStatus
                var eulaList: ArrayList<Eula>? = null

                try {
                    val url = State.getSession().serverUrl
                    // The URL is the session server URL with "eulas" appended directly; a null
                    // list returned here is later treated like an error.
                    eulaList = WebServiceRequest.createDefaultTemplate().getForObject(url + "eulas",
                        Eula.EulaList::class.java, 3L)
                    errorStatus = WebServiceException.ErrorStatus.SUCCESS
                } catch (e: Exception) {
                    AppLog.logFatalWithException("Unexpected error from $taskName task $id: ${e.message}", e)
                    errorStatus = WebServiceException.ErrorStatus.UNKNOWN
                }
                // A cancelled task reports CANCELLED even if the request succeeded, while still
                // carrying whatever list was downloaded.
                val resultStatus = if (isCancelled) {
                    WebServiceException.ErrorStatus.CANCELLED
                } else {
                    errorStatus
                }
                return GenericTaskResult(Date(), resultStatus, eulaList, null, null)
            }

            override fun onResult(result: GenericTaskResult<ArrayList<Eula>?>) {
                // A null list, as left by any download error, or an empty list posts the
                // no-access message and closes the dialog.
                result.result?.takeIf { it.isNotEmpty() }?.run {
                    AppLog.logInfo("Result from Eula request is not null.")
                    // Only the first EULA is shown and later accepted. Its description is loaded
                    // as HTML with an explicit UTF-8 charset, matching the WebView default
                    // encoding set in onCreateDialog.
                    val eula = this[0] as Eula
                    val alertDialog = dialog as AlertDialog
                    webView!!.loadData(eula.description, "text/html; charset=utf-8", "UTF-8")
                    // Keeping the EULA is what enables the accept path in onAcceptClicked.
                    this@EulaDialogFragment.eula = eula

                } ?: run {
                    EventBus.getDefault()
                        .post(LoginManager.MessageEvent(Platform.getInstance<Platform>().getStringById(R.string.er_no_access)))
                    dismiss()
                }

            }
        }
    }

    /**
     * Implemented by the host activity to learn of a successful acceptance; a host without it gets
     * no callback, though the dialog still closes.
     */
    interface EulaAcceptedListener {
        fun onEulaAccepted()
    }
}
