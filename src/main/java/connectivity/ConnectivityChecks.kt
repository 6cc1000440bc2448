package connectivity

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

/**
 * The current Bluetooth and location settings, as the RTU scan and connection screens read them
 * before listening to their change broadcasts.
 */
object ConnectivityChecks {

    /**
     * True while the device's Bluetooth adapter is switched on; false without an adapter.
     */
    @JvmStatic
    fun isBluetoothEnabled(): Boolean {
        @Suppress("DEPRECATION")
        return BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
    }

    /**
     * True while the device's location setting is on.
     */
    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }
}
