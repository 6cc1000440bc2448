/*
 * On an allowed click, RTU classifications open the serial-number screen. Every other case,
 * including a null classification, clears the child items stored under a fixed parent id and then
 * starts a new work order with no initial value.
 */
package com.welvavex.unity.ui

import android.content.Intent
import android.view.View
import com.welvavex.unity.State
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.ui.rtu.SerialNumberActivity
import com.welvavex.unity.ui.sync.AutoUploadClickGuard

internal class NewWorkOrderClickListener(private val screen: DomainItemListScreen) :
    AutoUploadClickGuard(false) {
    override fun onAllowedClick(v: View) {
        val classification = DomainItemClassification.get(State.getInstance().currentClassificationId)
        if (classification != null && classification.isTelogRTUClassification) {
            screen.startActivity(Intent(screen, SerialNumberActivity::class.java))
        } else {
            DomainItem.deleteChildrenByParent(-9223372036854775688L)
            screen.createWorkOrder(null)
        }
    }
}
