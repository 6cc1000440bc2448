package com.welvavex.unity.ui

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.drawerlayout.widget.DrawerLayout

import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.compose.content.drawer.DrawerContentView
import com.welvavex.unity.compose.content.drawer.DrawerItem
import com.welvavex.unity.db.config.UserData
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.ui.compose.composables.GeodatabaseCacheGenerationStatusView
import com.welvavex.unity.util.getString
import com.welvavex.util.arcgis.CityworksGeodatabaseManager

import tabicons.Apps
import tabicons.LayerIcons
import tabicons.Logout

import java.util.Locale

@Composable
internal fun ReloadDrawerContent(
    showOtherAppsWorkOrderIndicator: Boolean,
    activity: BaseFragmentActivity,
    drawerLayout: DrawerLayout,
    classification: DomainItemClassification?,
) {
    val user =
        UserData.findById(State.session.currentUserId)
    var userName: String = user.displayName
    // Splits on single spaces, so "first second third" gives initials "FS"; only the first two
    // words count.
    val stringArray: Array<String> = userName.split(" ".toRegex()).toTypedArray()
    // initials of the user, shown as the subtitle of the user item
    userName = when {
        // Each word used must be non-empty, and so must a one-word name, since substring(0, 1)
        // needs a character. Locale.ROOT keeps uppercasing independent of the device locale.
        stringArray.size > 1 -> (stringArray[0].substring(0, 1) + stringArray[1].substring(0, 1)).uppercase(
            Locale.ROOT)
        else -> userName.substring(0, 1).uppercase(Locale.ROOT)
    }
    // The active drawable is used only while showOtherAppsWorkOrderIndicator is set.
    val apps: ImageVector =
        if (showOtherAppsWorkOrderIndicator)
            ImageVector.vectorResource(R.drawable.ic_menu_apps_active)
        else
            LayerIcons.Apps

    // List order is display order. The user row sets no icon or action, only the full name and
    // initials.
    val listItemData: List<DrawerItem> = listOf(
        DrawerItem(
            itemName = user.displayName,
            profileInitials = userName
        ),
        DrawerItem(
            icon = apps,
            itemName = getString(R.string.apps),
            onItemSelected = openAppsAction(activity),
            // Unspecified keeps the icon's own colours, so the active-apps indicator shows.
            tint = Color.Unspecified
        ),
        DrawerItem(
            icon = Icons.Filled.Settings,
            itemName = getString(R.string.settings),
            onItemSelected = openSettingsAction(drawerLayout, activity)
        ),
        DrawerItem(
            icon = Icons.Filled.Refresh,
            itemName = getString(R.string.trigger_sync),
            onItemSelected = triggerSyncAction(drawerLayout, activity)
        ),
        DrawerItem(
            icon = LayerIcons.Logout,
            itemName = getString(R.string.logout),
            onItemSelected = logoutAction(activity)
        )
    )
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DrawerContentView(cellItems = listItemData)
        // the geodatabase cache status is only shown for Cityworks classifications
        if (classification?.isCityworksClassification() == true) {
            // The weighted spacer takes the remaining height, pushing the status view to the
            // bottom of the drawer.
            Spacer(modifier = Modifier.weight(1f))
            // Status is the base view model's current value, read during composition.
            val status = activity.baseViewModel.overallGeodatabaseGenerationState.value
            val caches = CityworksGeodatabaseManager.sharedInstance?.refreshGenerationStatuses()
            // The second argument is false when the manager instance is null or returns no caches.
            // its details link lists each geodatabase's status
            GeodatabaseCacheGenerationStatusView(status, !caches.isNullOrEmpty(), OfflineGeodatabaseStatusAction(activity))
        }
    }
}

//region Action Listeners
// Launches the module list (the menu of all apps)
private fun openAppsAction(baseFragmentActivity: BaseFragmentActivity): () -> Unit = {
    baseFragmentActivity.startActivity(
        Intent(
            baseFragmentActivity,
            ModuleListScreen::class.java)).apply {
        // Call this method to set the enter and exit animations for this
        baseFragmentActivity.overridePendingTransition(0, 0)
    }
    baseFragmentActivity.finish()
}

// Closes the drawer and opens the settings
private fun openSettingsAction(
    drawerLayout: DrawerLayout,
    baseFragmentActivity: BaseFragmentActivity,
): () -> Unit = {
    drawerLayout.close()
    baseFragmentActivity.launchSettingsView()
}

// Closes the drawer and requests a work sync
private fun triggerSyncAction(
    drawerLayout: DrawerLayout,
    baseFragmentActivity: BaseFragmentActivity,
): () -> Unit = RefreshWorkOrdersAction(drawerLayout, baseFragmentActivity)

// Triggers the logout action
private fun logoutAction(baseFragmentActivity: BaseFragmentActivity): () -> Unit = { LogoutAction(baseFragmentActivity).invoke() }
//endregion
