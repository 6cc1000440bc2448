package com.welvavex.unity.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.welvavex.unity.R
import com.welvavex.unity.model.common.AssetSummary
import java.io.Serializable

class DeleteAssetConfirmDialogFragment<T: Serializable> : DialogFragment() {
    // region CONST & DATA VARIABLES
    private var arg: T? = null
    private var confirmListener: OnConfirmDialogListener? = null
    // endregion

    // region SAVE Parameters
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The key must match the one newInstance writes.
            arg = requireArguments().getSerializable("ARG_ATTACHMENT") as T
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so onCreateDialog can restore it after recreation, which is why the listener
        // interface extends Serializable.
        outState.putSerializable("ARG_LISTENER", confirmListener)
    }

    // endregion
    // region DIALOG OPERATION WHEN DELETING
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(  activity )
        builder.setTitle(requireContext().getString(R.string.prompt_discard_asset_title))
        // Only newInstance stores ARG_ATTACHMENT, and always as an AssetSummary; a dialog built
        // without those arguments leaves arg null and this cast throws.
        val assetToDelete = arg as AssetSummary
        builder.setMessage(requireContext().getString(R.string.prompt_discard_asset, assetToDelete.displayName))
        if (savedInstanceState != null) {
            val savedListener = savedInstanceState.getSerializable("ARG_LISTENER")
            if (savedListener != null) {
                confirmListener = savedListener as OnConfirmDialogListener
            }
        }
        // The following action happens when the delete confirms the intention
        builder.setPositiveButton(R.string.prompt_discard_ok) { di: DialogInterface, _: Int -> onPositiveClicked(di) }
        // Cancel only dismisses; the listener is not told.
        builder.setNegativeButton(R.string.prompt_discard_cancel) { dialog: DialogInterface, id: Int -> dialog.dismiss() }
        return builder.create()
    }

    private fun onPositiveClicked(di: DialogInterface?) {
        // Hand the attachment to the listener, if one is set
        if (arg != null) {
            // The listener receives the AssetSummary from the arguments, typed as Any.
            confirmListener?.onConfirm(arg!!)
        }
        // And then dismiss the dialog
        di!!.dismiss()
    }
    // endregion
    // region INTERFACE & CHANNELS to get completion of the process
    interface OnConfirmDialogListener : Serializable {
        fun onConfirm(item: Any)
    }
    // endregion

    companion object {
        // region CONST & DATA VARIABLES
        // endregion

        // region SETTING LISTENER
        fun <T: Serializable> newInstance(assetSummary: AssetSummary, onConfirmDeleteListener: OnConfirmDialogListener?): DeleteAssetConfirmDialogFragment<T> {
            val fragment = DeleteAssetConfirmDialogFragment<T>()
            val args = Bundle()
            args.putSerializable("ARG_ATTACHMENT", assetSummary)
            // The listener belongs to this dialog instance only.
            fragment.confirmListener = onConfirmDeleteListener
            fragment.arguments = args
            return fragment
        }
        // endregion

    }
}
