package com.welvavex.util.android

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.welvavex.unity.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The receiver screens' Bluetooth permissions (GpsPrefsFragment asks before opening the picker):
 * the first ask goes to the system prompt; once the user has denied it for good, the next ask
 * shows the snackbar that leads to the app settings instead of prompting again; granted, the
 * picker may open.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {

    @Test fun askThenPermanentDenialLeadsToSettingsThenGrantedPasses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val app = shadowOf(activity.application)
        val permissions = PermissionHelper.bluetoothPermissions

        assertFalse(PermissionHelper.requestBluetoothPermissions(activity))
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(permissions, request.requestedPermissions)

        // denied, and the system will not ask again (no rationale to show)
        val denied = IntArray(permissions.size) { PackageManager.PERMISSION_DENIED }
        assertFalse(PermissionHelper.handlePermissionResult(activity, request.requestCode, permissions, denied,
            R.string.bluetooth_permissions_denied, Snackbar.LENGTH_INDEFINITE, null))
        assertFalse(PermissionHelper.requestBluetoothPermissions(activity))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(activity.window.decorView).contains(activity.getString(R.string.permissions_denied_permanent)))
        assertSame("no second system prompt", request, shadowOf(activity).lastRequestedPermission)

        app.grantPermissions(*permissions)
        assertTrue(PermissionHelper.requestBluetoothPermissions(activity))
        assertTrue(permissions.contains(Manifest.permission.BLUETOOTH_CONNECT))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
