/*
 * Tracks whether Bluetooth and location services are switched on, and exposes each as a read-only
 * StateFlow for the UI. Both flows take their first value from ConnectivityChecks at construction.
 * After that, two broadcast receivers keep them current; init registers these with the application
 * context. The receivers are property initializers declared above init, so they already exist when
 * init registers them. When either service goes off, the open onDisabled hook runs before that
 * flow is set to false.
 */
package com.welvavex.unity.ui.rtu

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import connectivity.ConnectivityChecks
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

open class ConnectivityViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Seeded once from the current system state; after that the Bluetooth receiver below writes
     * it, and since it is public, other code can set it too.
     */
    val bluetoothEnabledMutableStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(ConnectivityChecks.isBluetoothEnabled())
    val bluetoothEnabledStateFlow: StateFlow<Boolean> = bluetoothEnabledMutableStateFlow.asStateFlow()

    val locationEnabledMutableStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(ConnectivityChecks.isLocationEnabled(application))
    val locationEnabledStateFlow: StateFlow<Boolean> = locationEnabledMutableStateFlow.asStateFlow()

    /**
     * Starts false and is never changed in this class; it is Compose state rather than a flow.
     */
    var isBluetoothPermissionGranted: MutableState<Boolean> = mutableStateOf(false)

    /**
     * The receivers registered at construction, kept so that a subclass can unregister them when
     * it is cleared.
     */
    val bluetoothStateReceiver: BroadcastReceiver = createBluetoothReceiver()
    val locationStateReceiver: BroadcastReceiver = createLocationReceiver()

    init {
        registerReceivers(application)

    }

    /**
     * Registers with the application context rather than an activity, so the receivers are tied to
     * the application's lifetime.
     */
    private fun registerReceivers(application: Application) {
        application.registerReceiver(
            bluetoothStateReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
        application.registerReceiver(locationStateReceiver, IntentFilter(LocationManager.MODE_CHANGED_ACTION))
    }

    /**
     * Hook for subclasses, called just before the matching flow is set to false; it does nothing
     * here.
     */
    open fun onDisabled() {

    }

    fun createBluetoothReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // If an extra is missing it reads as STATE_OFF, so such an intent takes the off
                // branch but, with previous also OFF, changes nothing.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
                val previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF)
                // STATE_TURNING_ON has no branch, so the flow keeps its old value until STATE_ON
                // arrives.
                when (state) {
                    BluetoothAdapter.STATE_ON -> bluetoothEnabledMutableStateFlow.value = true
                    BluetoothAdapter.STATE_TURNING_OFF,
                    BluetoothAdapter.STATE_OFF,
                    -> {
                        // Report the switch-off once, not again when it was already turning off or off
                        if (previousState != BluetoothAdapter.STATE_TURNING_OFF && previousState != BluetoothAdapter.STATE_OFF) {
                            onDisabled()
                            bluetoothEnabledMutableStateFlow.value = false
                        }
                    }
                }
            }
        }
    }

    fun createLocationReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The intent's extras are ignored; the current setting is read again from the
                // system.
                val locationEnabled = ConnectivityChecks.isLocationEnabled(context)
                if (locationEnabled) {
                    locationEnabledMutableStateFlow.value = true
                } else if (!locationEnabled) {
                    // Unlike Bluetooth, the earlier value is not checked, so every broadcast that
                    // finds location off calls onDisabled again.
                    onDisabled()
                    locationEnabledMutableStateFlow.value = false
                }
            }
        }
    }
}
