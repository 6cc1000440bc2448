/*
 * Lists stored, bonded and discovered Bluetooth devices, lets the user connect to or disconnect
 * from one, and reflects connection changes in the list. A scan rebuilds an address-keyed map of
 * entries from stored devices, bonded devices and the currently connected device, then starts
 * discovery. Discovery broadcasts, SDK connection-state callbacks and EventBus disconnect events
 * each replace a map entry and refresh its row. Each row is a view tagged with the device address,
 * so updateDevice can find it and move it between the paired and available lists. The instance is
 * retained across recreation, so the map outlives the views, and onCreateView rebuilds every row
 * from it.
 */
package com.welvavex.tpsdk.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welvavex.common.model.location.Device;
import com.welvavex.common.util.AppLog;
import com.welvavex.tpsdk.LayoutRes;
import com.welvavex.tpsdk.StringRes;
import com.welvavex.tpsdk.TPSDKIds;
import com.welvavex.tpsdk.TPSDKManager;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import events.DeviceConnectionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import welvavex.jssi.connection.ConnectionStateChangedEvent;
import welvavex.jssi.connection.IConnectionStateChangedListener;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncResult;

public class BTSelectFragment extends Fragment {
    /**
     * UNKNOWN and NOT_AVAILABLE get no branch in updateViewForDevice, so their rows show only the
     * name.
     */
    private enum DeviceState {
        UNKNOWN, AVAILABLE, NOT_AVAILABLE, CONNECTING, CONNECTED
    }
    /**
     * FINISHED differs from NOT_SCANNING only in the toggle label it sets.
     */
    private enum ScanState {
        NOT_SCANNING, SCANNING, FINISHED
    }

    /**
     * The three view fields are null whenever no view hierarchy exists, and every UI update checks
     * them before touching a view.
     */
    private @Nullable ToggleButton btnScan;
    private @Nullable ViewGroup pairedDevicesView;
    private @Nullable ViewGroup availableDevicesView;
    private BluetoothAdapter adapter;
    /**
     * Keyed by Bluetooth address; a new scan replaces the whole map, and each later change puts a
     * new entry for its address.
     */
    private Map<String, DeviceEntry> bluetoothDeviceMap;
    /**
     * The device whose SDK connection-state changes are shown; the connection listener reads it
     * and clears it on disconnect.
     */
    private BluetoothDevice activeDevice;
    private ScanState scanState;
    /**
     * Set only once, in onAttach, and doubles as the flag that init has already run and the
     * receiver is registered.
     */
    private Context applicationContext;
    private IConnectionStateChangedListener connectionStateChangedListener;

    /**
     * Registered on the application context in init and unregistered in onDestroy, so it stays
     * active across view recreation.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.logInfo("BTSelectFragment.onReceive");
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                AppLog.logInfo("--onReceive found: " + device.getName());
                // Marks the found device as active when the SDK is already connected to it.
                boolean deviceConnected = trySetActiveDevice(device);
                // A connected device counts as paired even when it is not bonded, so its row goes
                // to the paired list.
                DeviceEntry deviceEntry = new DeviceEntry(device, deviceConnected ? DeviceState.CONNECTED : DeviceState.AVAILABLE, deviceConnected || device.getBondState() == BluetoothDevice.BOND_BONDED);
                // This overwrites any stored entry for the same address, and the new entry carries
                // no stored Device.
                bluetoothDeviceMap.put(device.getAddress(), deviceEntry);
                updateDevice(deviceEntry);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                AppLog.logInfo("--onReceive finished.");
                // When the view exists, setScanState unchecks the toggle and sets its finished
                // label.
                setScanState(ScanState.FINISHED);
                if (btnScan != null && btnScan.isChecked()) {
                    btnScan.setChecked(false);
                }
            } else if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                AppLog.logInfo("--onReceive started...");
                setScanState(ScanState.SCANNING);
            }
        }
    };

    /**
     * Holds the fragment weakly so the SDK's listener list does not keep a destroyed fragment
     * alive.
     */
    private static class ConnectionStateListener implements IConnectionStateChangedListener {
        WeakReference<BTSelectFragment> bt;

        @Override
        public void connectionStateChanged(ConnectionStateChangedEvent event) {
            AppLog.logInfo("connectionStateChanged: " + event.getConnectionState());
            // A null result means the fragment has been collected, handled by removing this
            // listener in the else branch.
            final BTSelectFragment frag = bt.get();
            if (frag != null) {
                final BluetoothDevice device = frag.activeDevice;
                // Connection events are ignored unless a device has been made active by a scan, a
                // discovery hit or connectDevice.
                if (device != null) {
                    // States with no case below, if any, keep UNKNOWN.
                    DeviceState deviceState = DeviceState.UNKNOWN;
                    switch (event.getConnectionState()) {
                        case Connecting:
                            deviceState = DeviceState.CONNECTING;
                            break;
                        case Connected:
                            deviceState = DeviceState.CONNECTED;
                            break;
                        case LinkDown:
                        case Disconnected:
                            deviceState = DeviceState.NOT_AVAILABLE;
                            // Clearing the active device means later events are ignored until a
                            // new device is made active, but this event still updates the local
                            // device's row.
                            frag.activeDevice = null;
                            break;
                        case Disconnecting:
                            deviceState = DeviceState.AVAILABLE;
                            break;
                    }
                    DeviceEntry oldDeviceEntry = frag.bluetoothDeviceMap.get(device.getAddress());
                    // The stored Device from the old entry is carried over, and pairing survives
                    // if either the bond or the old entry says so.
                    final DeviceEntry newDeviceEntry = new DeviceEntry(
                        device, oldDeviceEntry != null ? oldDeviceEntry.getDevice() : null,
                        deviceState,
                        device.getBondState() == BluetoothDevice.BOND_BONDED ||
                            (oldDeviceEntry != null && oldDeviceEntry.isPaired()));
                    frag.bluetoothDeviceMap.put(device.getAddress(), newDeviceEntry);
                    Activity activity = frag.getActivity();
                    if (activity != null) {
                        // SDK callbacks may arrive off the main thread, so the row update is
                        // posted to the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.logInfo("connectionStateChanged updating UI");
                                frag.updateDevice(newDeviceEntry);
                            }
                        });
                    }
                }
            } else {
                // The listener unregisters itself once its fragment is gone.
                TPSDKManager.getInstance2().removeConnectionStateListener(this);
            }
        }

        private ConnectionStateListener(BTSelectFragment fragment) {
            this.bt = new WeakReference<>(fragment);
        }
    }

    // convenience class for paired & available lists
    private static class DeviceEntry {
        /**
         * Either field may be null: stored devices have no BluetoothDevice, and discovered or
         * bonded devices have no stored Device.
         */
        private final BluetoothDevice bluetoothDevice;
        private final Device device;
        private final DeviceState deviceState;
        private final boolean paired;

        private DeviceEntry(Device device, DeviceState deviceState, boolean paired) {
            this(null, device, deviceState, paired);
        }

        private DeviceEntry(BluetoothDevice bluetoothDevice, DeviceState deviceState, boolean paired) {
            this(bluetoothDevice, null, deviceState, paired);
        }

        private DeviceEntry(BluetoothDevice bluetoothDevice, Device device, DeviceState deviceState, boolean paired) {
            this.bluetoothDevice = bluetoothDevice;
            this.deviceState = deviceState;
            this.paired = paired;
            this.device = device;
        }

        public String getAddress() {
            // Prefers the Bluetooth address, then the stored device's, then an empty string, which
            // is also the view tag used for lookups.
            return bluetoothDevice != null ? bluetoothDevice.getAddress() : device != null ? device.getAddress() : "";
        }

        public Device getDevice() {
            return device;
        }

        public DeviceState getDeviceState() {
            return deviceState;
        }

        public String getName() {
            // A Bluetooth name is used only when non-empty; otherwise the stored name, otherwise
            // an empty string.
            return bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getName()) ? bluetoothDevice.getName() : device != null ? device.getName() : "";
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DeviceEntry that = (DeviceEntry) o;
            // Equality and hashCode depend only on the BluetoothDevice, not on state or pairing.
            return bluetoothDevice.equals(that.bluetoothDevice);
        }

        public boolean isPaired() {
            return paired;
        }

        @Override
        public int hashCode() {
            return bluetoothDevice.hashCode();
        }
    }

    /**
     * Called once from onAttach, before any view exists, so startNewScan here only fills the map
     * and onCreateView builds the rows.
     */
    private void init(Context context) {
        AppLog.logInfo("BTSelectFragment.init");
        this.scanState = ScanState.NOT_SCANNING;
        // Register the BroadcastReceiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        // The application context is passed in, so registration survives activity recreation and
        // matches the unregister in onDestroy.
        context.registerReceiver(bluetoothReceiver, filter);
        adapter = BluetoothAdapter.getDefaultAdapter();
        startNewScan();
    }

    /**
     * Returns whether the SDK reports a connection to this device and, if so, records it as the
     * active device; a false result leaves activeDevice unchanged.
     */
    private boolean trySetActiveDevice(BluetoothDevice device) {
        boolean connected = TPSDKManager.getInstance2().isConnectedTo(device);
        if (connected) {
            activeDevice = device;
        }
        return connected;
    }

    /**
     * Does nothing when the fragment is detached, so callbacks arriving after detach have no
     * effect.
     */
    private void runOnUi(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * The state is always stored, but the toggle is updated only when a view exists; onCreateView
     * reapplies the stored state.
     */
    private void setScanState(ScanState scanState) {
        this.scanState = scanState;
        if (btnScan != null) {
            switch (scanState) {
                case NOT_SCANNING:
                    btnScan.setChecked(false);
                    btnScan.setText(StringRes.SCAN_START);
                    break;
                case SCANNING:
                    btnScan.setChecked(true);
                    btnScan.setText(StringRes.SCANNING);
                    break;
                case FINISHED:
                    btnScan.setChecked(false);
                    btnScan.setText(StringRes.SCAN_FINISHED);
                    break;
            }
        }
    }

    /**
     * Rebuilds the map in three passes so later passes win: stored devices, then bonded devices
     * not already stored, then the connected device.
     */
    private void startNewScan() {
        AppLog.logInfo("BTSelectFragment.startNewScan");
        // A synchronized LinkedHashMap keeps insertion order, so onCreateView adds rows in stored,
        // bonded, discovered order, and the receiver, SDK callbacks and UI can share it.
        bluetoothDeviceMap = Collections.synchronizedMap(new LinkedHashMap<String, DeviceEntry>());
        if (pairedDevicesView != null) {
            pairedDevicesView.removeAllViews();
        }
        if (availableDevicesView != null) {
            availableDevicesView.removeAllViews();
        }

        LayoutInflater inflater = null;
        if (getActivity() != null) {
            inflater = getActivity().getLayoutInflater();
        }

        // Example: a stored device and a bonded device with the same address produce one entry,
        // the stored one, with UNKNOWN state.
        for (Device device : Device.findAll()) {
            // Stored devices count as paired with UNKNOWN state. A view is added here when the
            // views exist, otherwise in onCreateView.
            DeviceEntry deviceEntry = new DeviceEntry(device, DeviceState.UNKNOWN, true);
            bluetoothDeviceMap.put(device.getAddress(), deviceEntry);
            // Rows are added only when the fragment has its views; during init they are not yet
            // created.
            if (inflater != null && pairedDevicesView != null && availableDevicesView != null) {
                addViewForDevice(inflater, pairedDevicesView, availableDevicesView, deviceEntry);
            }
        }

        // Query paired devices
        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        AppLog.logDebug("--startNewScan paired device count: " + pairedDevices.size());
        // If there are paired devices
        for (BluetoothDevice device : pairedDevices) {
            // Bonded devices already present as stored devices are skipped, so their stored entry
            // and its view remain.
            if (!bluetoothDeviceMap.containsKey(device.getAddress())) {
                AppLog.logDebug("----startNewScan paired device: " + device.getName());
                boolean deviceConnected = trySetActiveDevice(device);
                // Bonded devices are paired; they are marked CONNECTED only if the SDK reports a
                // connection, otherwise UNKNOWN.
                DeviceEntry deviceEntry = new DeviceEntry(device, deviceConnected ? DeviceState.CONNECTED : DeviceState.UNKNOWN, true);
                bluetoothDeviceMap.put(device.getAddress(), deviceEntry);
                if (inflater != null && pairedDevicesView != null && availableDevicesView != null) {
                    addViewForDevice(inflater, pairedDevicesView, availableDevicesView, deviceEntry);
                }
            }
        }
        // Replaces whatever entry exists for the connected address, so a stored or bonded entry
        // becomes CONNECTED.
        final BluetoothDevice connectedBluetoothDevice = TPSDKManager.getInstance2().getConnectedBluetoothDevice();
        if (connectedBluetoothDevice != null) {
            activeDevice = connectedBluetoothDevice;
            DeviceEntry oldEntry = bluetoothDeviceMap.get(connectedBluetoothDevice.getAddress());
            // The connected device overrides its entry as CONNECTED but keeps the old paired flag.
            // Its view is created or updated when the views exist.
            DeviceEntry connectedEntry = new DeviceEntry(connectedBluetoothDevice, DeviceState.CONNECTED, oldEntry != null && oldEntry.isPaired());
            bluetoothDeviceMap.put(connectedBluetoothDevice.getAddress(), connectedEntry);
            // updateDevice adds or moves the row when views exist and is a no-op otherwise.
            updateDevice(connectedEntry);
        }
        // Enable BT if necessary.
        if (!adapter.isEnabled()) {
            AppLog.logDebug("--startNewScan enableBluetooth...");
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 1 is matched in onActivityResult, which starts a new scan once
            // Bluetooth has been turned on.
            startActivityForResult(enableIntent, 1);
        } else {
            AppLog.logDebug("--startNewScan startDiscovery...");
            adapter.startDiscovery();
            // The state is set immediately rather than waiting for the discovery-started
            // broadcast, which sets it again.
            setScanState(ScanState.SCANNING);
        }
    }

    /**
     * Places the row for an entry in the list matching its paired flag, moving it out of the other
     * list, then refreshes it or creates it if missing.
     */
    private void updateDevice(DeviceEntry device) {
        AppLog.logDebug("updateDevice: " + device.getName());
        Activity activity = getActivity();
        // Skipped entirely when detached or the views are gone; the map keeps the latest entry for
        // onCreateView.
        if (activity != null && pairedDevicesView != null && availableDevicesView != null) {
            View view;
            String address = device.getAddress();
            AppLog.logDebug("  updateDevice paired: " + device.isPaired());
            // Example: an entry that becomes paired while its row sits in the available list has
            // that row removed, finds none in the paired list, and gets a fresh row there.
            if (device.isPaired()) {
                // Find this device and move it from passive devices (if it exists) to paired
                // devices.
                view = availableDevicesView.findViewWithTag(address);
                if (view != null) {
                    AppLog.logDebug("  updateDevice removing from available");
                    availableDevicesView.removeView(view);
                }
                view = pairedDevicesView.findViewWithTag(address);
            } else {
                // Find this device and move it from paired devices (if it exists) to passive
                // devices.
                view = pairedDevicesView.findViewWithTag(address);
                if (view != null) {
                    AppLog.logDebug("  updateDevice removing from paired");
                    pairedDevicesView.removeView(view);
                }
                view = availableDevicesView.findViewWithTag(address);
            }
            AppLog.logDebug("  updateDevice view: " + address + " view null: " + (view == null));
            // A null view means no row with this address is in the target list, including a row
            // just removed from the other one.
            if (view == null) {
                addViewForDevice(activity.getLayoutInflater(), pairedDevicesView, availableDevicesView, device);
            } else {
                updateViewForDevice(view, device);
            }
        }
    }

    /**
     * Sets the name text and shows only the widgets that fit the entry's state.
     */
    private void updateViewForDevice(View view, DeviceEntry device) {
        AppLog.logInfo("updateViewForDevice: " + device.getName());
        TextView nameView = (TextView) view.findViewById(TPSDKIds.DEVICE_NAME);
        if (nameView == null) {
            // A row without the name view cannot be displayed, so this fails loudly instead of
            // silently.
            throw new RuntimeException("Couldn't find bluetooth_name view: " + device.getName());
        }
        String name = device.getName();
        // Unnamed devices show their address instead.
        nameView.setText(TextUtils.isEmpty(name) ? device.getAddress() : name);

        View availableView = view.findViewById(TPSDKIds.AVAILABLE_ICON);
        TextView statusView = (TextView) view.findViewById(TPSDKIds.STATUS_TEXT);
        View disconnectBtn = view.findViewById(TPSDKIds.DISCONNECT_BUTTON);
        View settingsBtn = view.findViewById(TPSDKIds.SETTINGS_BUTTON);

        // Defaults for any unknown states
        statusView.setVisibility(View.GONE);
        disconnectBtn.setVisibility(View.GONE);
        settingsBtn.setVisibility(View.GONE);
        // INVISIBLE keeps the icon's space in the row, unlike GONE, so rows stay aligned.
        availableView.setVisibility(View.INVISIBLE);

        switch (device.getDeviceState()) {
            case AVAILABLE:
                availableView.setVisibility(View.VISIBLE);
                break;
            case CONNECTING:
                availableView.setVisibility(View.INVISIBLE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(StringRes.CONNECTING);
                break;
            case CONNECTED:
                availableView.setVisibility(View.INVISIBLE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(StringRes.CONNECTED);
                disconnectBtn.setVisibility(View.VISIBLE);
                settingsBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    // Prepare view (for display) and set up callbacks for Connect, Disconnect buttons
    // This view will be added to and removed from appropriate container views as needed.
    private void addViewForDevice(LayoutInflater inflater, ViewGroup pairedDevicesView, ViewGroup availableDevicesView, final DeviceEntry device) {
        AppLog.logDebug("addViewForDevice: " + device.getName());
        View view;
        // The paired flag chooses the container at creation; updateDevice handles later moves.
        if (device.isPaired()) {
            view = inflater.inflate(LayoutRes.DEVICE_ITEM, pairedDevicesView, false);
            pairedDevicesView.addView(view);
        } else {
            view = inflater.inflate(LayoutRes.DEVICE_ITEM, availableDevicesView, false);
            availableDevicesView.addView(view);
        }
        // The address tag is how updateDevice finds this row later.
        view.setTag(device.getAddress());
        view.findViewById(TPSDKIds.CONNECT_BUTTON).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is captured when the row is created, so connectDevice only uses its
                // address.
                connectDevice(device);
            }
        });
        view.findViewById(TPSDKIds.DISCONNECT_BUTTON).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disconnect goes through the SDK without naming a device; the row itself changes
                // through the connection listener or EventBus events.
                TPSDKManager.getInstance2().disconnect(new AsyncCallback<Void>() {
                    @Override
                    public void onResult(final AsyncResult<Void> asyncResult) {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // getResult throws a RuntimeException on failure, which
                                    // selects the failure toast.
                                    asyncResult.getResult();
                                    AppLog.logInfo("beginDisconnect complete");
                                    Toast.makeText(getContext(), "Disconnect complete.", Toast.LENGTH_SHORT).show();
                                } catch (RuntimeException e) {
                                    AppLog.logErrorWithException("Error disconnecting: " + e.getMessage(), e);
                                    Toast.makeText(getContext(), "Disconnect failed.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        });
        view.findViewById(TPSDKIds.SETTINGS_BUTTON).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings screen is added over the activity content and put on the back
                // stack, so Back returns to this list.
                SubscriptionsFragment settingsFragment = SubscriptionsFragment.newInstance();
                getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, settingsFragment, "TPSDK_SETTINGS_FRAGMENT")
                    .addToBackStack("TPSDK_SETTINGS_FRAGMENT")
                    .commit();
            }
        });

        updateViewForDevice(view, device);
    }

    /**
     * Starts an SDK connection to the selected row's device and, on success, shows it as connected
     * and paired.
     */
    private void connectDevice(DeviceEntry deviceEntry) {
        // Cancel discovery because it's using a lot of resources.
        if (adapter.isDiscovering()) {
            // Discovery is stopped before connecting, and the finished broadcast then updates the
            // toggle.
            adapter.cancelDiscovery();
        }
        // Built from the address, so rows for stored devices that have no BluetoothDevice can
        // still be connected.
        BluetoothDevice device = adapter.getRemoteDevice(deviceEntry.getAddress());
        // Connect to the JSSI service running on the selected device
        activeDevice = device;
        TPSDKManager.getInstance2().connect(false, device, new AsyncCallback<Void>() {
            @Override
            public void onResult(final AsyncResult<Void> asyncResult) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            asyncResult.getResult();
                            AppLog.logInfo("beginConnect complete");
                            // Only the row is updated here; the map is updated by the connection
                            // listener's Connected event.
                            updateDevice(new DeviceEntry(device, DeviceState.CONNECTED, true));
                            Toast.makeText(getContext(), "Connect complete.", Toast.LENGTH_SHORT).show();
                        } catch (RuntimeException e) {
                            AppLog.logErrorWithException("Error connecting: " + e.getMessage(), e);
                            Toast.makeText(getContext(), "Connect failed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the enable-Bluetooth request in startNewScan; a refusal leaves the scan not
        // started.
        if(requestCode == 1) {
            if(resultCode == Activity.RESULT_OK) {
                startNewScan();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        TPSDKManager.getInstance2();
        // With a retained instance onAttach runs again after recreation, and this check keeps init
        // and receiver registration to once per instance.
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
            init(applicationContext);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.logInfo("onCreate");
        super.onCreate(savedInstanceState);
        // Registered after init because onAttach runs before onCreate, so the first scan happens
        // before this listener exists.
        connectionStateChangedListener = new ConnectionStateListener(this);
        try {
            TPSDKManager.getInstance2().addConnectionStateListener(connectionStateChangedListener);
        } catch (NullPointerException e) {
            AppLog.logFatalWithException("TPSDKManager not properly initialized: " + e.getMessage(), e);
        }
        // Retaining the instance keeps the map, adapter and scan state across configuration
        // changes while the views are rebuilt.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.logInfo("onCreateView");
        View view = inflater.inflate(LayoutRes.FRAGMENT_BT_SELECT, container, false);
        // Apply the bottom inset to the root view
        WindowInsetsPadding.applyBottomInset(view);
        pairedDevicesView = (ViewGroup)view.findViewById(TPSDKIds.PAIRED_DEVICES);
        // Any children from the layout are cleared before rows are added from the map.
        pairedDevicesView.removeAllViews();
        availableDevicesView = (ViewGroup)view.findViewById(TPSDKIds.AVAILABLE_DEVICES);
        availableDevicesView.removeAllViews();
        // Add the various devices to respective views
        for (DeviceEntry btDevice : bluetoothDeviceMap.values()) {
            addViewForDevice(inflater, pairedDevicesView, availableDevicesView, btDevice);
        }
        btnScan = (ToggleButton)view.findViewById(TPSDKIds.SCAN_TOGGLE);
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle has already flipped when the click arrives, so checked means the user
                // asked to start.
                boolean checked = ((ToggleButton)view).isChecked();
                if (checked) {
                    if (!adapter.isDiscovering()) {
                        startNewScan();
                    }
                } else {
                    if (adapter.isDiscovering()) {
                        // Cancelling sends the discovery-finished broadcast, which sets the
                        // FINISHED state and label.
                        adapter.cancelDiscovery();
                    }
                }
            }
        });
        // Reapplies the stored state because broadcasts received while the view was absent did not
        // touch the toggle.
        setScanState(scanState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Make sure we're not doing discovery anymore.
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        // Unregister broadcast listeners
        TPSDKManager.getInstance2().removeConnectionStateListener(connectionStateChangedListener);
        if (applicationContext != null) {
            // The null check matches init, which registers only once applicationContext is set.
            applicationContext.unregisterReceiver(bluetoothReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing these lets late broadcasts and callbacks skip UI work while the map still
        // records the changes.
        btnScan = null;
        pairedDevicesView = null;
        availableDevicesView = null;
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread and only between onResume and onPause, so disconnects while
     * paused are not applied here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnectionEvent(DeviceConnectionEvent event) {
        DeviceEntry btDevice;
        // Only DISCONNECTED is handled; other statuses do nothing.
        switch (event.status) {
            case DISCONNECTED:
                if (bluetoothDeviceMap != null && event.device != null) {
                    DeviceEntry oldEntry = bluetoothDeviceMap.get(event.device.getAddress());
                    if (oldEntry != null) {
                        BluetoothDevice bluetoothDevice = oldEntry.bluetoothDevice;
                        // The disconnected device becomes AVAILABLE, keeping its stored Device and
                        // staying paired if bonded or previously paired.
                        btDevice = new DeviceEntry(bluetoothDevice, oldEntry.getDevice(), DeviceState.AVAILABLE, ((bluetoothDevice != null && bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) ||
                            oldEntry.isPaired()));
                        bluetoothDeviceMap.put(event.device.getAddress(), btDevice);
                        AppLog.logInfo("onDeviceConnectionEvent updating UI");
                        updateDevice(btDevice);
                    } else {
                        // Devices outside the current map, for example after a rescan without
                        // them, are only logged.
                        AppLog.logInfo("onDeviceConnectionEvent: can't update UI as it doesn't appear to contain device...");
                    }
                } else {
                    AppLog.logInfo("onDeviceConnectionEvent: can't update UI as we don't know the device address that was disconnected.");
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration mirrors onPause, so each resume registers once and each pause unregisters.
        EventBus.getDefault().register(this);
    }
}
