package com.welvavex.unity.ui

import com.welvavex.unity.GenericListDialogData
import com.welvavex.unity.PickListDialogController
import com.welvavex.unity.util.PickListItem

/**
 * The pick-list dialog service the screens reach through PickListDialogController.getInstance():
 * each list is shown in a GenericContentDialogFragment on the current activity, a radio list or a
 * text with its buttons, and the chosen item goes to the given callbacks.
 */
class ComposePickListDialogController : PickListDialogController() {
    override fun show(
        data: GenericListDialogData,
        onPositive: ((PickListItem<Any>) -> Unit)?,
        onNegative: ((PickListItem<Any>) -> Unit)?
    ) {
        GenericContentDialogFragment.newInstance().showDialog(data, onPositive, onNegative)
    }
}
