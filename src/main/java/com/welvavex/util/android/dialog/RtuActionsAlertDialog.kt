/*
 * Builds a plain Dialog from the rtu_actions_alert_dialog layout, filled with the title, message,
 * button texts and checkbox flag that newInstance stores in the arguments. Callers register a
 * ButtonCallback with setCallback. Each button calls its callback method and then dismisses the
 * dialog. retainInstance keeps the same fragment across activity recreation, so the callback and
 * checkbox state stay with it.
 */
package com.welvavex.util.android.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.welvavex.unity.R

/**
 * Alert with up to two action buttons, a cancel button and an optional dormant-mode checkbox.
 * Results come back through ButtonCallback, plus isDormantModeChecked.
 */
class RtuActionsAlertDialog : DialogFragment() {
    interface ButtonCallback {
        fun onButton1()
        fun onButton2()
        fun onCancel()
    }

    /**
     * Null until setCallback is called; clicks then still dismiss the dialog but notify no one.
     */
    private var rtuActionsAlertDialogCallback: ButtonCallback? = null

    /**
     * Mirrors the checkbox. It is reset in onCreateDialog and updated by the checkbox listener.
     */
    private var isEnableDormantModeChecked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, with its callback and field, when the activity is recreated.
        // onCreateDialog still runs again and resets the field.
        retainInstance = true

    }

    override fun onDestroyView() {
        val dialog = dialog

        // Clear the dismiss message of the retained dialog before its view is destroyed.
        if (dialog != null && retainInstance) {
            dialog.setDismissMessage(null)
        }
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Keys must match those written in newInstance.
        val title = arguments?.getString("title")
        val message = arguments?.getString("message")
        val dialogButton1Text = arguments?.getString("dialogButton1Text")
        val dialogButton2Text = arguments?.getString("dialogButton2Text")
        val showEnableDormantCheckBox = arguments?.getBoolean("showEnableDormantCheckBox")
        val customDialogView = android.view.View.inflate(context, R.layout.rtu_actions_alert_dialog, null)
        val titleTextView = customDialogView.findViewById<TextView>(R.id.title_text_view)
        val messageTextView = customDialogView.findViewById<TextView>(R.id.message_text_view)
        val enableDormantModeCheckBox = customDialogView.findViewById<CheckBox>(R.id.cb_enable_dormant)
        // The !! throws if the fragment has no arguments, so it must be created through
        // newInstance. If arguments exist but the key is missing, getBoolean yields false.
        if (showEnableDormantCheckBox!!) {
            enableDormantModeCheckBox.visibility = android.view.View.VISIBLE
            // When the box is shown, the field starts as true, so isDormantModeChecked returns
            // true unless the user toggles the box.
            isEnableDormantModeChecked = true
        } else {
            enableDormantModeCheckBox.visibility = android.view.View.GONE
            isEnableDormantModeChecked = false
        }

        // Only toggles after this point update the field; the initial value comes from the branch
        // above.
        enableDormantModeCheckBox.setOnCheckedChangeListener { _: android.widget.CompoundButton, isChecked: Boolean ->
            isEnableDormantModeChecked = isChecked
        }

        titleTextView.text = title
        messageTextView.text = message

        val button1 = customDialogView.findViewById<Button>(R.id.button1)
        // INVISIBLE keeps button1's space in the layout, while button2 below uses GONE and frees
        // its space. Passing "" hides the button.
        if (dialogButton1Text.isNullOrEmpty()) {
            button1.visibility = android.view.View.INVISIBLE
        } else {
            button1.text = dialogButton1Text
        }
        // The callback runs before dismiss, so it can still read isDormantModeChecked while the
        // dialog is showing.
        button1.setOnClickListener {
            rtuActionsAlertDialogCallback?.onButton1()
            dialog?.dismiss()
        }

        val button2 = customDialogView.findViewById<Button>(R.id.button2)
        if (dialogButton2Text.isNullOrEmpty()) {
            button2.visibility = android.view.View.GONE
        } else {
            button2.text = dialogButton2Text
        }
        button2.setOnClickListener {
            rtuActionsAlertDialogCallback?.onButton2()
            dialog?.dismiss()
        }

        // The cancel button has no text check and is always shown.
        val cancelButton = customDialogView.findViewById<Button>(R.id.cancel_button)
        cancelButton.setOnClickListener {
            rtuActionsAlertDialogCallback?.onCancel()
            dialog?.dismiss()
        }
        val newDialog = Dialog(requireActivity())
        // Window features must be requested before setContentView, so this order is required.
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        newDialog.setContentView(customDialogView)
        // Only outside touches are blocked. Other ways of cancelling never reach
        // ButtonCallback.onCancel, which only the cancel button calls.
        newDialog.setCanceledOnTouchOutside(false)
        val window = newDialog.window
        // The transparent window background lets only the custom layout's own background show.
        // window is non-null for a freshly built Dialog.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return newDialog
    }

    /**
     * Reflects the checkbox only after onCreateDialog has run.
     */
    val isDormantModeChecked: Boolean
        get() = isEnableDormantModeChecked

    fun setCallback(callback: ButtonCallback) {
        rtuActionsAlertDialogCallback = callback
    }

    companion object {
        val logTag: String = RtuActionsAlertDialog::class.java.simpleName

        /**
         * @return A new [RtuActionsAlertDialog] object
         */
        fun newInstance(
            title: String,
            message: String,
            dialogButton1Text: String,
            dialogButton2Text: String,
            showEnableDormantCheckBox: Boolean): RtuActionsAlertDialog {
            // All five values go into the arguments Bundle, so they are available again when the
            // dialog is recreated.
            val rtuActionsAlertDialog = RtuActionsAlertDialog()
            val args = Bundle()
            args.putString("title",title)
            args.putString("message", message)
            args.putString("dialogButton1Text", dialogButton1Text)
            args.putString("dialogButton2Text", dialogButton2Text)
            args.putBoolean("showEnableDormantCheckBox", showEnableDormantCheckBox)
            rtuActionsAlertDialog.arguments = args
            return rtuActionsAlertDialog
        }
    }
}
