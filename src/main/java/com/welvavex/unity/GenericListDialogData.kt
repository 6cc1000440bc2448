package com.welvavex.unity

import com.welvavex.unity.util.ListContentType
import com.welvavex.unity.util.PickListItem
import com.welvavex.unity.util.getString

/**
 * Data class that describes a list dialog shown by the PickListDialogController.
 */
data class GenericListDialogData(
    val listContentType: ListContentType = ListContentType.TEXT,
    val pickListItems: List<PickListItem<Any>>,
    val dialogTitle: String = "",
    val positiveButtonText: String = getString(StringResources.dialog_positive),
    val negativeButtonText: String = getString(StringResources.dialog_negative),
    val neutralButtonText: String = ""
)
