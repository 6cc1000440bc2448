/*
 * Shows a password prompt for one user and publishes the typed password as new credentials on the
 * default EventBus. newInstance stores credentials, an extra payload and an event tag in the
 * fragment arguments. onCreate reads them back into fields, and onCreateDialog passes them to
 * buildDialog. The positive button and the password field's editor action both copy the stored
 * credentials with the typed password, post a ServiceEvent carrying the tag and extra, then
 * dismiss the dialog. Credentials and the event tag must both be non-null, because each is
 * force-unwrapped.
 */
package com.welvavex.unity.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.welvavex.unity.R
import com.welvavex.unity.ServiceEvent
import com.welvavex.unity.data.Credentials
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

class CredentialsDialog : DialogFragment() {

    /**
     * Filled only in onCreate from the arguments. It stays null when no arguments were set, and
     * buildDialog then throws at the title line.
     */
    private var credentials: Credentials? = null
    private var extra: Serializable? = null
    private var eventTag: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments

        if (args != null) {

            // These keys must match the ones newInstance writes, or the values come back null.
            credentials = args.getSerializable(BUNDLE_CREDENTIALS_KEY) as Credentials?
            extra = args.getSerializable(BUNDLE_EXTRA_KEY)
            eventTag = args.getString(BUNDLE_EVENT_TAG_KEY)
        }

    }

    /**
     * Runs after onCreate, so the fields already hold the argument values. The fragment must be
     * attached to an activity here.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = getActivity()
        val layoutInflater = activity.layoutInflater
        return buildDialog(activity, layoutInflater, credentials, extra, eventTag)
    }

    companion object {

        /**
         * The constant parameter keys to store the data in the Bundle for this DialogFragment.
         */
        private const val BUNDLE_CREDENTIALS_KEY = "CREDENTIALS"
        private const val BUNDLE_EXTRA_KEY = "EXTRA"
        private const val BUNDLE_EVENT_TAG_KEY = "EVENT_TAG"

        /**
         * Builds the dialog.
         *
         * @param context the context
         * @param layoutInflater The LayoutInflater to use to create the dialog.
         * @return the dialog
         */
        @JvmStatic
        @SuppressLint("CutPasteId")
        public fun buildDialog(
            context: Context,
            layoutInflater: LayoutInflater,
            credentials: Credentials?,
            extra: Serializable?,
            eventTag: String?
        ): Dialog {
            // The title is the please_enter_password string formatted with the username.
            // credentials!! throws if no credentials were passed.
            val alertDialogBuilder = AlertDialog.Builder(context)
            alertDialogBuilder
                .setTitle(context.getString(R.string.please_enter_password, credentials!!.username))

            // Inflated with no parent. Both submit paths later look up R.id.password in this same
            // contentView to read the typed text.
            val contentView = layoutInflater.inflate(R.layout.credentials_dialog, null)
            alertDialogBuilder.setView(contentView)
            alertDialogBuilder.setPositiveButton(
                R.string.prompt_discard_ok
            ) { dialog: DialogInterface, which: Int ->
                submitPassword(
                    contentView, credentials, eventTag, extra, dialog, which
                )
            }
            alertDialogBuilder.setNegativeButton(
                R.string.prompt_discard_cancel
            ) { dialog: DialogInterface, which: Int ->
                dismissDialog(
                    dialog, which
                )
            }

            // The dialog is created before the editor listener is attached, so the listener can
            // capture it and dismiss it after submitting.
            val dialog = alertDialogBuilder.create()
            val password =
                contentView.findViewById<EditText>(R.id.password)

            // Every editor action submits, whatever its actionId or key event. The handler returns
            // true, so the action counts as handled.
            password.setOnEditorActionListener { view: TextView?, actionId: Int, event: KeyEvent? ->
                onPasswordEditorAction(
                    password, credentials, dialog, eventTag, extra, view, actionId, event
                )
            }
            return dialog
        }

        @JvmStatic
        fun newInstance(
            credentials: Credentials?,
            extra: Serializable?,
            eventTag: String?
        ): CredentialsDialog {
            val args = Bundle()
            args.putSerializable(BUNDLE_CREDENTIALS_KEY, credentials)
            args.putSerializable(BUNDLE_EXTRA_KEY, extra)
            // The tag is written with putSerializable but read back in onCreate with getString.
            // Both give the same String value.
            args.putSerializable(BUNDLE_EVENT_TAG_KEY, eventTag)

            val frag = CredentialsDialog()
            frag.arguments = args

            return frag
        }

        /**
         * The `which` parameter is ignored. The result is the same for any positive-button press.
         */
        private fun submitPassword(
            contentView: View,
            credentials: Credentials,
            eventTag: String?,
            extra: Serializable?,
            dialog: DialogInterface,
            which: Int
        ) {
            val password =
                contentView.findViewById<TextView>(R.id.password)
            val passwordText = password.text.toString()
            // Only the password is replaced. Username, tenant, SSO flag, SSO username and support
            // token are copied unchanged.
            val newCredentials = Credentials(
                credentials.username,
                passwordText,
                credentials.tenant,
                credentials.isSsoEnabled,
                credentials.ssoUsername,
                credentials.supportToken
            )
            postCredentialsEvent(dialog, eventTag, newCredentials, extra)
        }

        private fun dismissDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        private fun onPasswordEditorAction(
            userPassword: EditText,
            credentials: Credentials,
            dialog: Dialog,
            eventTag: String?,
            extra: Serializable?,
            view: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            val password = userPassword.text.toString()
            // This builds the same copy as submitPassword, but reads the EditText captured in
            // buildDialog instead of searching the view again.
            val newCredentials = Credentials(
                credentials.username,
                password,
                credentials.tenant,
                credentials.isSsoEnabled,
                credentials.ssoUsername,
                credentials.supportToken
            )
            postCredentialsEvent(dialog, eventTag, newCredentials, extra)
            return true
        }

        private fun postCredentialsEvent(
            dialog: DialogInterface,
            eventTag: String?,
            credentials: Credentials,
            extra: Serializable?
        ) {
            // eventTag!! requires a non-null tag. Subscribers receive the new credentials, a null
            // second argument, the tag and the extra.
            EventBus.getDefault().post(
                ServiceEvent(
                    credentials, null, eventTag!!, extra
                )
            )
            // Dismissal happens only after the post call returns.
            dialog.dismiss()
        }
    }
}
