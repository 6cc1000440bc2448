/*
 * Overflow click listener that ends the screen's current action mode. A null screen or no active
 * mode does nothing.
 */
package com.welvavex.unity.ui

import android.view.ActionMode
import android.view.View

import com.welvavex.unity.ui.sync.SyncSafeOverflowClickListener

class FinishActionModeOverflowListener :
    SyncSafeOverflowClickListener<DomainItemListScreen>(false) {

    override fun handleItemClick(screen: DomainItemListScreen?, item: View?) {
        screen?.actionMode?.finish()
    }
}
