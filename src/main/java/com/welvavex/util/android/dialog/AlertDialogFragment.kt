/*
 * Shows a modal alert in a dialog fragment, built from a title, a message, an optional confirm
 * button label and an optional checkbox, and reports the user's choice through a callback.
 * newInstance stores every setting in the fragment arguments, and onCreateDialog reads them back
 * to build the content view and wire both buttons. Each button tells the callback (if one was set
 * with setCallback) and then dismisses the dialog. The instance is retained, and onDestroyView
 * clears the dismiss message so that tearing down the view does not dismiss the dialog.
 */
package com.welvavex.util.android.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.welvavex.unity.R

/**
 * Dialog window for displaying alerts. This dialog has a title section and text body.
 * It has two buttons for user to confirm or cancel. User can have a possibility to configure
 * additional checkbox for their own purposes.
 * This alert dialog can have only one button.
 */
class AlertDialogFragment : DialogFragment() {
    /**
     * Null until setCallback is called, and in that case a button press only dismisses the dialog.
     * It is not stored in the arguments; it lives only in this instance, which retainInstance
     * keeps.
     */
    private var callback: DialogCallback? = null

    /**
     * Interface for dialog button events
     */
    interface DialogCallback {
        /**
         * Confirm Event Callback Method
         */
        fun onConfirm(checkboxData: Boolean)

        /**
         * Cancel Event Callback Method
         */
        fun onCancel()
    }

    companion object {
        val TAG: String = AlertDialogFragment::class.java.simpleName

        /**
         * The settings go into the arguments Bundle under fixed keys, and onCreateDialog must read
         * them back under the same keys. checkBoxText defaults to an empty string, which leaves
         * the checkbox unlabelled.
         */
        fun newInstance(
            title: String,
            message: String,
            dialogButton1Text: String,
            showCheckBox: Boolean,
            checkBoxText: String = ""
        ): AlertDialogFragment {
            val alertDialogFragment = AlertDialogFragment()
            alertDialogFragment.arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
                putString("dialogButton1Text", dialogButton1Text)
                putBoolean("showCheckBox", showCheckBox)
                putString("checkBoxText", checkBoxText)
            }

            return alertDialogFragment
        }
    }

    /**
     * Set a callback for this fragment
     *
     * @param callback dialog callback
     */
    fun setCallback(callback: DialogCallback) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment object, and so the callback field, when the activity is recreated.
        retainInstance = true
    }

    override fun onDestroyView() {
        // Clearing the dismiss message means destroying the view of a retained instance sends no
        // dismiss message for the dialog.
        if (dialog != null && retainInstance) dialog!!.setDismissMessage(null)
        super.onDestroyView()
    }

    @SuppressLint("ResourceAsColor")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = arguments?.getString("title")
        val message = arguments?.getString("message")
        val dialogButton1Text = arguments?.getString("dialogButton1Text")
        val showCheckBox = arguments?.getBoolean("showCheckBox")
        val checkBoxText = arguments?.getString("checkBoxText")
        val view = View.inflate(context, R.layout.rtu_actions_alert_dialog, null)

        val titleTextView: TextView = view.findViewById(R.id.title_text_view)
        val messageTextView: TextView = view.findViewById(R.id.message_text_view)
        val cbEnableDormant: CheckBox = view.findViewById(R.id.cb_enable_dormant)
        // This visibility matters later: onConfirmClicked reports the checkbox as ticked only
        // while it is VISIBLE.
        cbEnableDormant.visibility = if (showCheckBox!!) View.VISIBLE else View.GONE
        cbEnableDormant.text = checkBoxText

        titleTextView.text = title
        messageTextView.text = message

        val dialogButtonPositive: Button = view.findViewById(R.id.button2)
        // A null or empty label hides the confirm button with INVISIBLE rather than GONE, so it
        // still takes up its space in the layout. Its click listener is still attached.
        if (dialogButton1Text.isNullOrEmpty()) {
            dialogButtonPositive.visibility = View.INVISIBLE
        } else {
            dialogButtonPositive.text = dialogButton1Text
        }
        dialogButtonPositive.setOnClickListener {
            onConfirmClicked(cbEnableDormant, it)
        }

        val cancelButton: Button = view.findViewById(R.id.cancel_button)
        cancelButton.setOnClickListener {
            onCancelClicked(it)
        }

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        // Touches outside the dialog do not close it, so the user has to press one of the buttons.
        dialog.setCanceledOnTouchOutside(false)
        // The transparent window background lets the inflated layout draw its own background.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    private fun onConfirmClicked(cbEnableDormant: CheckBox, view: View) {
        // Reports true only when the checkbox is both shown and ticked. For example, with
        // showCheckBox false the callback gets false even if the box was checked earlier.
        this.callback?.onConfirm(cbEnableDormant.visibility == View.VISIBLE && cbEnableDormant.isChecked)
        dialog?.dismiss()
    }

    private fun onCancelClicked(view: View) {
        callback?.onCancel()
        dialog?.dismiss()
    }
}
