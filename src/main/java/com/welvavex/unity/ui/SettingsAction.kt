/*
 * Closes the navigation drawers, then opens the activity's settings view when invoked.
 */
package com.welvavex.unity.ui

import androidx.drawerlayout.widget.DrawerLayout

class SettingsAction(
        private val drawerLayout: DrawerLayout,
        private val activity: BaseFragmentActivity
) : () -> Unit {

    override fun invoke() {
        drawerLayout.closeDrawers()
        activity.launchSettingsView()
    }
}
