package utils

import android.content.Context
import android.os.Build
import androidx.preference.PreferenceManager
import connectivity.ConnectivityChecks

/**
 * Whether a Bluetooth scan needs the location setting on. Before Android 12 it does, until scan
 * results arrive while location is off: then the device is marked as not needing it, and the
 * mark is kept in the default shared preferences.
 */
object Utils {
    private const val PREFS_LOCATION_NOT_REQUIRED = "location_not_required"

    @JvmStatic
    fun isLocationRequired(context: Context): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        return preferences.getBoolean(PREFS_LOCATION_NOT_REQUIRED, Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
    }

    @JvmStatic
    fun markLocationNotRequired(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(PREFS_LOCATION_NOT_REQUIRED, false).apply()
    }

    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean = ConnectivityChecks.isLocationEnabled(context)
}
