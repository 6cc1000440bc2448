/*
 * Base for a pick-list dialog controller reached through a nullable static instance, which must be
 * set before use and null-checked when read. It offers ready-made item lists for a scope choice or
 * a single message, and leaves showing GenericListDialogData to the concrete show.
 */
package com.welvavex.unity

import com.welvavex.unity.util.PickListItem
import com.welvavex.unity.util.getString

abstract class PickListDialogController {

    companion object {
        private var instance: PickListDialogController? = null
        @kotlin.jvm.JvmStatic
        fun getInstance(): PickListDialogController? {
            return instance
        }

        @kotlin.jvm.JvmStatic
        fun setInstance(controller: PickListDialogController?) {
            instance = controller
        }
    }

    /**
     * Two unselected items keyed EACH and ALL with localized labels, in that order.
     */
    fun getScopeItems(): List<PickListItem<Any>> {
        return listOf(
            PickListItem(
                "EACH",
                getString(StringResources.scope_each),
                false,
                false
            ),
            PickListItem(
                "ALL",
                getString(StringResources.scope_all),
                false,
                false
            )
        )

    }

    fun createMessageItems(
        dialogMessage: String
    ): List<PickListItem<Any>> {
        // The message becomes one unselected item with an empty key.
        return listOf(PickListItem("", dialogMessage, false, false))
    }

    abstract fun show(
        data: GenericListDialogData,
        onPositive: ((PickListItem<Any>) -> Unit)? = null,
        onNegative: ((PickListItem<Any>) -> Unit)? = null
    )

}
