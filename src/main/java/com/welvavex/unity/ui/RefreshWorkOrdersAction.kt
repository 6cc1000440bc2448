/*
 * Closes the navigation drawers, then asks the activity to refresh its work order list.
 */
package com.welvavex.unity.ui

import androidx.drawerlayout.widget.DrawerLayout

class RefreshWorkOrdersAction(
        private val drawerLayout: DrawerLayout,
        private val activity: BaseFragmentActivity
) : () -> Unit {

    override fun invoke() {
        drawerLayout.closeDrawers()
        activity.refreshWorkOrderList()
    }
}
