/*
 * Holds the live-reading session for one Bluetooth device. Construction registers receivers for
 * Bluetooth and location changes, and it starts a connection through LiveReadingsManager when both
 * are already on. onDataReceived folds each batch of channel summaries into per-channel
 * LiveReadingChannel objects and emits the channel map. When asked, it also records a timestamped
 * row of display strings in a 20-slot table and emits a copy of that table. onCleared disconnects
 * the manager and unregisters both receivers.
 */
package com.welvavex.unity.ui.rtu.livereadings.model

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.device.config.ChannelSummary
import com.welvavex.common.util.SettingsStore
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice
import com.welvavex.unity.State
import com.welvavex.util.android.CircularQueue
import connectivity.ConnectivityChecks
import java.util.Date
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The device is what connect hands to the manager; featureId is only stored and exposed here.
 */
class LiveReadingsViewModel(application: Application, val device: DiscoveredBluetoothDevice, val featureId: Long) : AndroidViewModel(application) {

    // Observable Bluetooth and location availability
    val isBluetoothEnabledLiveData = MutableLiveData<Boolean>()
    val isLocationEnabledLiveData = MutableLiveData<Boolean>()

    /**
     * The manager receives this view model and viewModelScope, so any coroutine it starts there is
     * cancelled when the view model is cleared.
     */
    private val liveReadingsManager: LiveReadingsManager = LiveReadingsManager(application, this,
        viewModelScope
    )

    /**
     * Keyed by channel index in first-seen order; the same map instance is emitted on every
     * update, so collectors all hold one shared, changing object.
     */
    var channelDataMap: MutableMap<Int, LiveReadingChannel> = LinkedHashMap()
        private set

    private val channelDataMutableSharedFlow = MutableSharedFlow<Map<Int, LiveReadingChannel>>()
    val channelDataMapSharedFlow = channelDataMutableSharedFlow.asSharedFlow()

    // Data table

    var channelDataTable = CircularQueue<Pair<Date, Map<Int, String>>>(20)
        private set

    private val channelDataTableMutableSharedFlow = MutableSharedFlow<CircularQueue<Pair<Date, Map<Int, String>>>>()
    val channelDataTableMapSharedFlow = channelDataTableMutableSharedFlow.asSharedFlow()

    /**
     * Starts in CONNECTING_BTLE, and connect sets it back to that state on every call.
     */
    val liveReadingsMutableStateFlow = MutableStateFlow(LiveReadingsState.CONNECTING_BTLE)
    val liveReadingsStateFlow = liveReadingsMutableStateFlow.asStateFlow()


    enum class LiveReadingsState() {
        CONNECTING_BTLE,
        CONNECTED_BTLE,

        REQUESTING_CONFIG,
        CONNECTED_TELOG,
        READING_DATA,
        TELOG_PROTOCOL_COMMUNICATION_FAILED,
        CONNECTION_FAILED_BTLE,
        DISCONNECTED_BTLE
    }

    /**
     * Read once at construction, so a later change to this setting takes effect only in a new view
     * model.
     */
    private val invertEventDataChart: Boolean = SettingsStore.getDefaultStore().getBoolean(State.Prefs.pk_telog_invert_event_data_chart.name, false)

    private fun createBluetoothStateReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Missing extras default to STATE_OFF.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
                val previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF)
                when (state) {
                    BluetoothAdapter.STATE_ON -> {
                        isBluetoothEnabledLiveData.postValue(true)
                    }

                    BluetoothAdapter.STATE_OFF,
                    BluetoothAdapter.STATE_TURNING_OFF -> {
                        // False is posted only when leaving an on or turning-on state: ON to
                        // TURNING_OFF posts false, but TURNING_OFF to OFF posts nothing, which
                        // avoids a second false.
                        if (previousState != BluetoothAdapter.STATE_TURNING_OFF &&
                            previousState != BluetoothAdapter.STATE_OFF
                        ) {
                            isBluetoothEnabledLiveData.postValue(false)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    private fun createLocationModeReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The current location state is queried again instead of being read from the
                // intent.
                isLocationEnabledLiveData.postValue(ConnectivityChecks.isLocationEnabled(context))
            }
        }
    }

    private val bluetoothStateReceiver: BroadcastReceiver = createBluetoothStateReceiver()
    private val locationModeReceiver: BroadcastReceiver = createLocationModeReceiver()

    private fun registerReceivers(application: Application) {
        application.registerReceiver(
            bluetoothStateReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
        application.registerReceiver(
            locationModeReceiver,
            IntentFilter("android.location.MODE_CHANGED")
        )
    }

    /**
     * The manager is disconnected before the receivers are removed, and super runs last.
     */
    override fun onCleared() {
        liveReadingsManager.disconnect()
        getApplication<Application>().unregisterReceiver(bluetoothStateReceiver)
        getApplication<Application>().unregisterReceiver(locationModeReceiver)
        super.onCleared()
    }

    /**
     * This block must stay below the receiver properties: initializers run in declaration order,
     * and registerReceivers needs both receivers to exist.
     */
    init {
        registerReceivers(application)
        // If either service is off, no connection starts and the LiveData stays unset until a
        // receiver fires or connect is called.
        if (ConnectivityChecks.isBluetoothEnabled() && ConnectivityChecks.isLocationEnabled(getApplication())) {
            connect()
        }

    }
    fun connect() {
        liveReadingsMutableStateFlow.value = LiveReadingsState.CONNECTING_BTLE
        // Both values are posted before the early return below, so observers can see which
        // requirement is missing.
        isBluetoothEnabledLiveData.postValue(ConnectivityChecks.isBluetoothEnabled())
        isLocationEnabledLiveData.postValue(ConnectivityChecks.isLocationEnabled(getApplication()))
        if (!ConnectivityChecks.isBluetoothEnabled() || !ConnectivityChecks.isLocationEnabled(getApplication())) {
            return
        }
        liveReadingsManager.onDeviceSelected(device)
    }

    suspend fun onDataReceived(
        newData: Map<Int, ChannelSummary>,
        updateDataTable: Boolean

    ) {
        // An empty batch emits nothing. A non-empty one always sets timestamp in its first loop
        // pass, which the !! below relies on.
        if (newData.isEmpty()) {
            return
        }

        val channelDataTableMap = LinkedHashMap<Int, String>()
        var timestamp: Date? = null


        for ((channelIndex, channelSummary) in newData.entries) {
            // A channel seen for the first time gets an id from its config, or else index + 1
            // (index 0 gives 1), with fallback chains for name and unit; later batches reuse the
            // stored object.
            val unitsChannel: LiveReadingChannel = channelDataMap[channelIndex] ?: run {
                channelSummary.displayReading
                val channelId = channelSummary.telogChannelConfig?.channelId ?: (channelIndex + 1)
                val name = channelSummary.measurement?.name ?: channelSummary.telogSensorChannel?.channelName ?: ""
                val unit = channelSummary.measurementUnit?.shortName ?: channelSummary.channelScaling.userUnits
                LiveReadingChannel(
                    channelId,
                    name,
                    unit,
                    channelSummary.isCustomChannel
                ).also { channelDataMap[channelIndex] = it }
            }
            // For custom channels with the invert setting on, a cookedReading of exactly 0.0 plots
            // as 1.0 and any other value plots as 0.0.
            val reading = if(channelSummary.isCustomChannel && invertEventDataChart){
                (( channelSummary.cookedReading == 0.0 ).let { if (it) 1.0 else 0.0 })
            }else{
                channelSummary.scaledReading
            }
            unitsChannel.addReading(
               reading,
                channelSummary.displayReading?.first ?: ""
            )

            channelDataMap[channelIndex] = unitsChannel


            // The row timestamp comes from the first channel in the batch, or from the current
            // time if that channel has no lastReadingTimestamp.
            if(timestamp == null){
                timestamp = channelSummary.lastReadingTimestamp?.let {
                    Date(it)
                }?: Date()
            }
            channelDataTableMap[channelIndex] = channelSummary.displayReading?.first ?: ""
        }

        channelDataMutableSharedFlow.emit(channelDataMap)

        if (updateDataTable) {
            channelDataTable.add(Pair(timestamp!!, channelDataTableMap))
            // Collectors get a freshly built queue filled in reverse of the stored order, not the
            // stored table itself.
            channelDataTableMutableSharedFlow.emit(CircularQueue<Pair<Date, Map<Int, String>>>(20).apply {
                addAll(channelDataTable.reversed())
            })
        }
    }

    companion object
}
