/*
 * Wraps the drawer content in the app's Compose theme, passing every argument through unchanged so
 * the drawer is styled by UnityAppTheme.
 */
package com.welvavex.unity.ui

import androidx.compose.runtime.Composable
import androidx.drawerlayout.widget.DrawerLayout

import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.ui.compose.theme.UnityAppTheme

@Composable
internal fun ReloadDrawerTheme(
    showOtherAppsWorkOrderIndicator: Boolean,
    activity: BaseFragmentActivity,
    drawerLayout: DrawerLayout,
    classification: DomainItemClassification?,
) {
    UnityAppTheme {
        ReloadDrawerContent(showOtherAppsWorkOrderIndicator, activity, drawerLayout, classification)
    }
}
