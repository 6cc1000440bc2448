/*
 * Updates the map screen's status: RTU classifications get a site-count toolbar title, and others
 * show the work order count.
 */
package com.welvavex.unity.ui

import com.welvavex.unity.State
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.ui.compose.composables.TickState

fun BaseMapActivity.updateMapStatus(count: Int, priorityCount: Int, priorityColour: Int, siteCount: Int) {
    val classification = DomainItemClassification.get(State.session.currentClassificationId)
    // For example, alias "X" with siteCount 4 gives the title "X (4)", and the action items are
    // set to checked.
    if(classification != null && classification.isTelogRTUClassification()) {
        val searchLabel = classification.classificationAliasName.plus(" ")
            .plus("(${siteCount})")
        viewModel.setActionItems(TickState.CheckedState)
        baseViewModel.setToolBarTitle(searchLabel)
    } else {
        // A count of zero or less clears the badge text instead of showing "0".
        if (count > 0) {
            viewModel.workOrderCount.value = "$count"
        } else {
            viewModel.workOrderCount.value = ""
        }
    }
}
