/*
 * Keeps one process-wide binding to the device service, shared by every DeviceManager instance,
 * and hands out Device objects opened through it. The constructor registers the instance and binds
 * through StickyBinder only if no bind is done or under way; serviceConnection then sets the
 * static service proxy and state, and notifyConnected tells each registered manager and refreshes
 * the device maps. The single service callback routes responses and settings by device id through
 * sDeviceMap to every open Device in every manager, and device-list reports refresh the maps
 * before each manager is notified. Each instance polls its open devices once a second on its own
 * timer, and disconnect closes this manager's devices but tears down the binding only when no
 * other manager remains.
 */
package com.fenrozo.idengine.api;

import static com.fenrozo.idengine.api.Constants.DeviceErrors.ERROR_CONNECT_FAILED;
import static com.fenrozo.idengine.api.Constants.DeviceErrors.ERROR_NOT_CONNECTED;
import static com.fenrozo.idengine.api.Constants.DeviceErrors.ERROR_NO_DEVICE;
import static com.fenrozo.idengine.api.Constants.DeviceErrors.ERROR_NO_SERVICE;
import static com.fenrozo.idengine.internal.Constants.DEVICES;
import static com.fenrozo.idengine.internal.Constants.DEVICE_SERVICE;
import static com.fenrozo.idengine.internal.Constants.DISCONNECT;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fenrozo.idengine.barcode.api.BarcodeScanner;
import com.fenrozo.idengine.internal.CustomizableImpl;
import com.fenrozo.idengine.internal.Debug;
import com.fenrozo.idengine.internal.InternalUtilities;
import com.fenrozo.idengine.internal.Status;
import com.fenrozo.idengine.internal.StickyBinder;
import com.fenrozo.idengine.internal.ipc.IDeviceService;
import com.fenrozo.idengine.internal.ipc.IDeviceServiceCallback;
import com.fenrozo.idengine.internal.ipc.ObjectHolder;
import com.fenrozo.idengine.rfid.api.RfidConstants;
import com.fenrozo.idengine.rfid.api.RfidReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Allows your app to connect to the ID Engine service.
 */
@SuppressLint({"DefaultLocale", "UseSparseArrays"})
public class DeviceManager {
    /**
     * Override this class to receive callbacks containing information about the
     * state of the ID Engine service and about available devices.
     */
    public static class ApiCallback {
        /**
         * Listens for changes in the connection between the app and the ID
         * Engine service. The app must register a callback to determine whether
         * the DeviceManager has connected to the device service. No devices
         * can be opened until the connection is made.
         *
         * @param connected Whether the app and the device service are connected
         */
        public void onConnected(boolean connected) {}
        /**
         * Tells the app which devices the ID Engine service currently makes
         * available.
         *
         * @param devices a List of available devices
         */
        public void onDevicesAvailable(List<DeviceInfo> devices) {}
        /**
         * Informs the app when a DeviceManager instance has detected an error
         * while connecting to the ID Engine service.
         *
         * @param error an instance of DeviceError describing the problem
         */
        public void onError(DeviceError error) {}
    }
    // Private subclass through which openBarcodeScanner creates scanners tied to this manager.
    private static class MyBarcodeScanner extends BarcodeScanner {
        MyBarcodeScanner(DeviceManager manager, DeviceInfo info) {
            super(manager, info);
        }
    }
    // Private subclass through which openRfidReader creates readers tied to this manager.
    private static class MyRfidReader extends RfidReader {
        MyRfidReader(DeviceManager manager, DeviceInfo info) {
            super(manager, info);
        }
    }
    // Constant order matters: the constructor tests compareTo(BINDING) >= 0, so both BINDING and
    // CONNECTED mean a bind is already under way or done, and reordering the constants would
    // change that test.
    private enum ConnectionState {
        DISCONNECTED,
        BINDING,
        CONNECTED
    }
    private static final String TAG = "DeviceManager";
    // Outcome of the latest bind attempt, shared by all instances. The constructor resets it to
    // null on each attempt and sets ERROR_NO_SERVICE or ERROR_CONNECT_FAILED when bindWithRetry
    // returns false; setCallback reports it through onError.
    private static DeviceError mConnectionError;
    // Application context from the most recently constructed manager; the service intent getter
    // and the callback's log message use it.
    private static Context sAppContext;
    // Binder proxy for the service; it is non-null only from onServiceConnected until a lost
    // connection or the last disconnect, and staticIsConnected requires it.
    protected static IDeviceService sDeviceService;
    // Created on the first bind and kept until the last disconnect unbinds and nulls it, so later
    // constructors reuse it.
    private static StickyBinder stickyBinder;
    // Written under sConnectionLock by the constructor and disconnect, and also by the
    // ServiceConnection callbacks.
    private static ConnectionState sConnectionState = ConnectionState.DISCONNECTED;
    // Serializes the constructor's bind decision with disconnect's teardown, so a manager being
    // created cannot see a half-finished unbind.
    private static final Object sConnectionLock = new Object();
    // Device id to every open Device with that id across all managers, so one service callback
    // reaches them all. Synchronizing on this map also guards each manager's mDevices in
    // addDevice, removeDevice and notifyOpenDevices.
    private static HashMap<Long, Set<Device>> sDeviceMap =
            new HashMap<Long, Set<Device>>();
    // Every DeviceInfo ever reported, keyed by id; updateDeviceMaps only adds or replaces entries
    // and never removes any.
    private static ConcurrentHashMap<Long, DeviceInfo> sDeviceInfoMap =
            new ConcurrentHashMap<Long, DeviceInfo>();
    // Only the devices in the latest report; each updateDeviceMaps clears and refills it. Example:
    // a report of A and B followed by one of B leaves only B here, while sDeviceInfoMap still
    // holds A and B.
    private static ConcurrentHashMap<Long, DeviceInfo> sDeviceReadyMap =
            new ConcurrentHashMap<Long, DeviceInfo>();
    // All live managers; disconnect unbinds from the service only once this set is empty.
    private static HashSet<DeviceManager> sDeviceManagerSet =
            new HashSet<DeviceManager>();
    // One callback object for the whole process; it is registered on connect and passed again with
    // DISCONNECT so the service can drop it.
    private static IDeviceServiceCallback sDeviceCallback =
            new IDeviceServiceCallback.Stub() {
            @Override
            public void onDeviceResponse(long deviceId, Intent response) {
                Debug.verbose(TAG, "onDeviceResponse(" + hex(deviceId) +
                        ", " + response + ")");
                // Responses that arrive before onServiceConnected has set the state, or after a
                // disconnect, are dropped rather than delivered.
                if (!staticIsConnected()) {
                    Debug.verbose(TAG, sAppContext.getPackageName() +
                            " dropping device response while disconnected");
                    return;
                }
                // getMatchingDevices returns a copy, so a device removed during sendDeviceResponse
                // does not alter this loop.
                for (Device dev : getMatchingDevices(deviceId)) {
                    Debug.verbose(TAG, "Callback.sendDeviceResponse(" + dev +
                            ", " + response + ")");
                    dev.sendDeviceResponse(response);
                }
            }
            @Override
            @SuppressWarnings("unchecked")
            public void onDevicesAvailable(ObjectHolder holder) {
                if (!staticIsConnected()) {
                    Log.e(TAG, "Ignoring onDevicesAvailable() callback while disconnected");
                    return;
                }
                // The list is sorted in place before the maps are updated, so each manager's
                // ApiCallback receives it ordered by name; null entries reach the callback but are
                // skipped in the maps.
                List<DeviceInfo> devices = (List<DeviceInfo>) holder.getObject();
                sortDeviceList(devices);
                Debug.debug(TAG, "onDevicesAvailable(" + devices + ")");
                updateDeviceMaps(devices);
                // Each manager first tells its open devices their availability, then passes the
                // list to its ApiCallback, which drops a list whose ids match the last one sent.
                for (DeviceManager manager : getOpenDeviceManagers()) {
                    manager.notifyOpenDevices();
                    manager.onDevicesAvailable(devices);
                }
            }
            @Override
            public void onSettingsChanged(long deviceId, ObjectHolder holder)
                    throws RemoteException {
                // Any failure, including an object that is not a list, is logged here rather than
                // thrown back to the service.
                try {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    ArrayList settings = (ArrayList) holder.getObject();
                    if (settings != null) {
                        for (Device device : getMatchingDevices(deviceId)) {
                            device.updateSettings(settings);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onSettingsChanged:", e);
                }
            }
        };
    // Orders by name; null entries and entries without a name come first and count as equal.
    // Example: names b, null and a sort to null, a, b.
    private static Comparator<DeviceInfo> deviceComparator = new Comparator<DeviceInfo>() {
            @Override
            public int compare(DeviceInfo left, DeviceInfo right) {
                if (left == null || left.getName() == null) {
                    return (right == null || right.getName() == null) ? 0 : -1;
                }
                if (right == null || right.getName() == null) {
                    return 1;
                }
                return left.getName().compareTo(right.getName());
            }
        };
    // Binding callbacks shared by all managers, since only one binding exists per process.
    private static ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.i(TAG, "Connected to Device Service");
                // State is set before notifying, so staticIsConnected is true inside app callbacks
                // and notifyConnected can fetch the device list through sDeviceService.
                sDeviceService = IDeviceService.Stub.asInterface(service);
                sConnectionState = ConnectionState.CONNECTED;
                try {
                    Debug.debug(TAG, "sDeviceService.setCallback(sDeviceCallback)");
                    // Every manager is notified, with its own synchronous device-list fetch,
                    // before sDeviceCallback is registered with the service.
                    notifyConnected(true);
                    sDeviceService.setCallback(sDeviceCallback);
                } catch (Exception e) {
                    Log.e(TAG, "Exception in onServiceConnected:", e);
                }
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.i(TAG, "Lost connection to Device Service");
                // Clearing both first makes staticIsConnected false during notifyConnected(false),
                // which then empties the ready map and reports no devices.
                sDeviceService = null;
                sConnectionState = ConnectionState.DISCONNECTED;
                notifyConnected(false);
            }
        };
    // Devices opened by this manager; the same objects sit in sDeviceMap, and removeDevice drops
    // them from both.
    private HashSet<Device> mDevices = new HashSet<Device>();
    // One timer thread per manager; disconnect cancels it.
    private Timer getChangesTimer = new Timer("Cache update timer");
    // Runs every second after a one-second delay; a tick that finds mClosed set cancels itself
    // instead of polling.
    private TimerTask getChangesTask = new TimerTask() {
            public void run() {
                if (mClosed) {
                    cancel();
                } else {
                    getChanges();
                }
            };
        };
    // Maps a callback name to the last argument sent under that name, so repeats are skipped;
    // setCallback clears it so a new callback receives the current state.
    private HashMap<String, Object> lastApiCallback = new HashMap<String, Object>();
    private ApiCallback callback;
    // Set only by disconnect; nothing re-adds the manager to sDeviceManagerSet afterwards.
    private boolean mClosed;
    protected Context mContext;
    /**
     * Creates an object that connects to the ID Engine service.
     *
     * @param context the Context from your Activity
     */
    public DeviceManager(Context context) throws SecurityException {
        if (context == null) {
            throw new RuntimeException("Context must not be null");
        }
        mContext = context;
        // Polling starts at once whether or not the service is connected; until a device is opened
        // it has nothing to iterate.
        getChangesTimer.schedule(getChangesTask, 1000, 1000);
        synchronized (sConnectionLock) {
            // Registered before the state check so a pending or later onServiceConnected reaches
            // this instance too.
            addDeviceManager(this);
            sAppContext = mContext.getApplicationContext();
            // A later manager in an already connected process returns here and learns of the
            // connection when setCallback calls notifyConnected.
            if (staticIsConnected()) {
                Debug.debug(TAG, "Already connected to Device Service");
                return;
            }
            // While BINDING, the pending onServiceConnected will reach this manager through
            // sDeviceManagerSet, so no second bind is started.
            if (sConnectionState.compareTo(ConnectionState.BINDING) >= 0) {
                Debug.debug(TAG, "Still connecting to Device Service");
                return;
            }
            Debug.debug(TAG, "Binding to service " +
                    InternalUtilities.getDeviceServiceIntent(context));
            sConnectionState = ConnectionState.BINDING;
            if (stickyBinder == null) {
                stickyBinder = new StickyBinder(TAG, sAppContext,
                        serviceConnection, new StickyBinder.IntentGetter() {
                            @Override
                            public Intent getIntent() {
                                return InternalUtilities.getDeviceServiceIntent(sAppContext);
                            }
                        });
            }
            // No callback can be set during construction, so a failure is stored and reported
            // later by setCallback: ERROR_NO_SERVICE when the service intent does not resolve,
            // ERROR_CONNECT_FAILED when it resolves but binding fails.
            boolean connected = stickyBinder.bindWithRetry();
            mConnectionError = null;
            if (!connected) {
                if (!isDeviceServiceInstalled(mContext)) {
                    mConnectionError = ERROR_NO_SERVICE;
                } else {
                    mConnectionError = ERROR_CONNECT_FAILED;
                }
            }
        }
    }
    // Several Device objects can share an id, from several managers or repeated opens, and each is
    // added to the id's set so every one gets responses.
    private void addDevice(Device dev) {
        synchronized (sDeviceMap) {
            Set<Device> deviceSet = sDeviceMap.get(dev.mDeviceId);
            if (deviceSet == null) {
                sDeviceMap.put(dev.mDeviceId, deviceSet = new HashSet<Device>());
            }
            deviceSet.add(dev);
            mDevices.add(dev);
        }
    }
    private static void addDeviceManager(DeviceManager mgr) {
        synchronized (sDeviceManagerSet) {
            sDeviceManagerSet.add(mgr);
        }
    }
    // Builds the dedup key from ids only. Example: ids 1 and 255 with a null between give "1 null
    // 255", so two lists with the same ids in the same order count as identical.
    private static String deviceListToString(List<DeviceInfo> devices) {
        String s = "";
        for (DeviceInfo dev : devices) {
            s += (dev == null ? "null" : String.valueOf(dev.getId())) + " ";
        }
        return s.trim();
    }
    // The map value read first (newOne) is the previous one and lastOne is the incoming one;
    // lastOne is stored and the result is whether the two differ by InternalUtilities.eq. A name's
    // first call has no stored value, so it reports a change unless lastOne is null.
    private boolean differentApiCallback(String name, Object lastOne) {
        Object newOne = lastApiCallback.get(name);
        Debug.verbose(TAG, String.format(
                "Last callback [%s] vs new callback [%s]", newOne, lastOne));
        lastApiCallback.put(name, lastOne);
        return !InternalUtilities.eq(newOne, lastOne);
    }
    private static Collection<DeviceInfo> getKnownDevices() {
        return sDeviceInfoMap.values();
    }
    // Copies under the lock so callers iterate without holding it; an unknown id yields an empty
    // set.
    private static Collection<Device> getMatchingDevices(long deviceId) {
        synchronized (sDeviceMap) {
            Collection<Device> devices = sDeviceMap.get(deviceId);
            if (devices != null) {
                return new ArrayList<Device>(devices);
            }
            return Collections.emptySet();
        }
    }
    // Returns a copy so managers can be notified without holding the set's lock.
    private static Collection<DeviceManager> getOpenDeviceManagers() {
        synchronized (sDeviceManagerSet) {
            if (sDeviceManagerSet != null) {
                return new ArrayList<DeviceManager>(sDeviceManagerSet);
            }
            return Collections.emptySet();
        }
    }
    // Example: 255 becomes "0xFF".
    private static String hex(long deviceId) {
        return String.format("0x%X", deviceId);
    }
    // Available means connected and present in the latest report; the lookup is by id, so any
    // DeviceInfo with that id qualifies.
    protected static boolean isDeviceAvailable(DeviceInfo device) {
        return (device != null && staticIsConnected() &&
                sDeviceReadyMap.get(device.getId()) != null);
    }
    // True when the service intent resolves to an installed service.
    private static boolean isDeviceServiceInstalled(Context ctx) {
        Intent service = InternalUtilities.getDeviceServiceIntent(ctx);
        return InternalUtilities.resolveService(ctx, service) != null;
    }
    private static void notifyConnected(boolean connected) {
        for (DeviceManager manager : getOpenDeviceManagers()) {
            if (manager != null) {
                notifyConnected(manager, connected);
            }
        }
    }
    // Order for one manager: its ApiCallback's onConnected, then a map refresh (the list fetched
    // from the service on connect, an empty list on disconnect), then availability to open
    // devices, then the list to the app. Called once per manager, so the fetch repeats for each
    // one.
    private static void notifyConnected(DeviceManager manager, boolean connected) {
        if (manager.callback != null) {
            Debug.debug(TAG, String.format(manager.callback + ".onConnected(" + connected + ")"));
            manager.callback.onConnected(connected);
        }
        if (connected) {
            try {
                @SuppressWarnings("unchecked")
                List<DeviceInfo> devices = (List<DeviceInfo>) sDeviceService.get(0L,
                            DEVICE_SERVICE.getId(), DEVICES.getId()).getObject();
                updateDeviceMaps(devices);
            } catch (Exception e) {
                Log.e(TAG, "notifyConnected():", e);
            }
        } else {
            updateDeviceMaps(Collections.<DeviceInfo>emptyList());
        }
        manager.notifyOpenDevices();
        List<DeviceInfo> availableDevices = manager.getAvailableDevices();
        // Right after connecting, an empty list is held back; on disconnect the empty list is
        // sent, subject to the duplicate check.
        if (connected && availableDevices.size() <= 0) {
            Debug.debug(TAG, "Not sending empty device list because we just connected");
        } else {
            manager.onDevicesAvailable(availableDevices);
        }
    }
    // Snapshot taken under the sDeviceMap lock; a failing device is logged so the rest are still
    // told.
    private void notifyOpenDevices() {
        List<Device> devices;
        synchronized (sDeviceMap) {
            devices = new ArrayList<Device>(mDevices);
        }
        for (Device device : devices) {
            boolean available = device.isAvailable();
            Debug.verbose(TAG, "Device " + device + " available? " + available + ")");
            try {
                device.sendDeviceAvailable(available, false);
            } catch (Exception e) {
                Log.e(TAG, "Error calling " + device + ".sendDeviceAvailable(" + available + ")");
            }
        }
    }
    private void onDevicesAvailable(List<DeviceInfo> devices) {
        // Read once into a local so a concurrent setCallback(null) between the check and the call
        // cannot leave a null callback.
        ApiCallback callback = this.callback;
        if (callback == null) {
            return;
        }
        if (differentApiCallback("onDevicesAvailable", deviceListToString(devices))) {
            Debug.debug(TAG, "Calling " + callback + ".onDevicesAvailable(" + devices + ")");
            callback.onDevicesAvailable(devices);
        } else {
            Debug.debug(TAG, "Skipping duplicate onDevicesAvailable() callback");
        }
    }
    private static void removeDeviceManager(DeviceManager mgr) {
        synchronized (sDeviceManagerSet) {
            sDeviceManagerSet.remove(mgr);
        }
    }
    /**
     * Sort the devices by name.
     *
     * @param devices a List of DeviceInfo designators
     */
    private static void sortDeviceList(List<DeviceInfo> devices) {
        Collections.sort(devices, deviceComparator);
    }
    // CONNECTED is set only by onServiceConnected, and both conditions must hold.
    private static boolean staticIsConnected() {
        return (sConnectionState == ConnectionState.CONNECTED &&
                sDeviceService != null);
    }
    // The ready map is cleared and refilled from this list, while the info map only grows; null
    // entries are skipped and any exception is logged.
    private static void updateDeviceMaps(List<DeviceInfo> devices) {
        try {
            sDeviceReadyMap.clear();
            for (DeviceInfo deviceInfo : devices) {
                if (deviceInfo == null) {
                    Log.e(TAG, "updateDeviceMaps(): ignoring null DeviceInfo object");
                    continue;
                }
                sDeviceInfoMap.put(deviceInfo.getId(), deviceInfo);
                sDeviceReadyMap.put(deviceInfo.getId(), deviceInfo);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in updateDeviceMaps()", e);
        }
    }
    /**
     * Close the DeviceManager object. When an app is finished using the API,
     * it should call disconnect() to free up the callback resources.
     */
    public void disconnect() {
        // The whole teardown runs under the lock so a manager constructed meanwhile does not bind
        // while this one unbinds.
        synchronized (sConnectionLock) {
            Debug.debug(TAG, "disconnect()");
            mClosed = true;
            getChangesTimer.cancel();
            // Removed before the count below, so openCount counts only other managers.
            removeDeviceManager(this);
            // Each open Device is closed, and mDevices is cleared afterwards in any case.
            for (Device device : getOpenDevices().toArray(new Device[0])) {
                device.close();
            }
            mDevices.clear();
            int openCount = sDeviceManagerSet.size();
            if (openCount > 0) {
                Debug.debug(TAG, openCount + " DeviceManager objects are still open;" +
                        " not disconnecting yet");
                return;
            }
            Debug.debug(TAG, "Disconnecting from Device Service");
            try {
                // Asks the service to drop this process's callback before unbinding; if the call
                // fails, including when sDeviceService is null, the exception is logged and
                // unbinding still proceeds.
                Status status = (Status) sDeviceService.set(0,
                        DEVICE_SERVICE.getId(), DISCONNECT.getId(),
                        new ObjectHolder(sDeviceCallback)).getObject();
                Debug.debug(TAG, "disconnect(): " + status);
            } catch (Exception e) {
                Log.e(TAG, "disconnect():", e);
            }
            try {
                if (stickyBinder != null) {
                    stickyBinder.unbind();
                }
                stickyBinder = null;
            } catch (Exception e) {
                Log.e(TAG, "disconnect() error:", e);
            }
            // State is reset here so the next constructor starts a fresh bind.
            sConnectionState = ConnectionState.DISCONNECTED;
            sDeviceService = null;
        }
    }
    /**
     * Retrieves a list of available devices, sorted by name.
     *
     * @return a List of available devices
     */
    public List<DeviceInfo> getAvailableDevices() {
        // Builds a new list on each call, empty while disconnected, with nulls skipped and entries
        // sorted by name.
        List<DeviceInfo> result = new ArrayList<DeviceInfo>();
        if (!staticIsConnected()) {
            return result;
        }
        for (DeviceInfo deviceInfo : sDeviceReadyMap.values()) {
            if (deviceInfo == null) {
                Log.e(TAG, "getAvailableDevices(): ignoring null DeviceInfo");
                continue;
            }
            result.add(deviceInfo);
        }
        sortDeviceList(result);
        return result;
    }
    /** Calls the getChanges() method on each device that this manager has opened. */
    void getChanges() {
        // Runs on this manager's timer thread, so each Device.getChanges is called off the
        // caller's thread.
        for (Device device : getOpenDevices()) {
            device.getChanges();
        }
    }
    Customizable getCustomizable(long deviceId) {
        // Fetches the device's settings object from the service and registers it with
        // CustomizableImpl; returns null when not connected or when the remote call fails.
        Debug.verbose(TAG, String.format("getCustomizable(0x%x)", deviceId));
        if (sDeviceService == null) {
            Log.e(TAG, "getCustomizable(): not connected to device service");
            return null;
        }
        try {
            Customizable settingsMap = (Customizable) sDeviceService.getCustomizable(deviceId).getObject();
            if (settingsMap != null && CustomizableImpl.add(settingsMap)) {
                Debug.verbose(TAG, "Adding new Customizable object " + settingsMap);
            }
            return settingsMap;
        } catch (RemoteException e) {
            Log.e(TAG, String.format("Error in getCustomizable(0x%X):", deviceId), e);
            return null;
        }
    }
    /**
     * Retrieves a List of the devices that have been opened by
     * this manager object.
     * @return A List of the devices that have been opened
     */
    public List<Device> getOpenDevices() {
        // Returns a copy, so callers may close devices while iterating the result.
        synchronized (mDevices) {
            if (mDevices != null) {
                return new ArrayList<Device>(mDevices);
            }
            return Collections.emptyList();
        }
    }
    /**
     * Indicates whether the app is connected to the ID Engine service.
     * @return true if the app is connected
     */
    public boolean isConnected() {
        return staticIsConnected();
    }
    /**
     * Connects to a barcode-scanning device. When you no
     * longer need the device, call close().
     *
     * @param deviceInfo the barcode scanner to open
     * @return a barcode scanner object used to read barcodes from the device
     * @throws DeviceException if the barcode scanner is not available
     */
    public BarcodeScanner openBarcodeScanner(DeviceInfo deviceInfo)
            throws DeviceException {
        Debug.debug(TAG, String.format("openBarcodeScanner(%s)", deviceInfo));
        // The checks run in order: not connected, then unavailable, and only then a wrong type,
        // which throws RuntimeException rather than DeviceException.
        if (!isConnected()) {
            throw new DeviceException(ERROR_NOT_CONNECTED);
        }
        if (deviceInfo == null || !isDeviceAvailable(deviceInfo)) {
            throw new DeviceException(ERROR_NO_DEVICE);
        }
        // The type is matched by exact string.
        if (!"Barcode Scanner".equals(deviceInfo.getDeviceType())) {
            throw new RuntimeException(
                    "DeviceInfo parameter must have device type BARCODE_SCANNER");
        }
        BarcodeScanner newDevice = new MyBarcodeScanner(this, deviceInfo);
        addDevice(newDevice);
        return newDevice;
    }
    /**
     * Opens a generic device.
     *
     * @param deviceInfo the device descriptor
     * @return An object to be used to access the device
     * @throws DeviceException if the device is not connected and available
     */
    public Device openDevice(DeviceInfo deviceInfo) throws DeviceException {
        Debug.debug(TAG, String.format("openDevice(%s)", deviceInfo));
        if (!isConnected()) {
            throw new DeviceException(ERROR_NOT_CONNECTED);
        }
        if (deviceInfo == null || !isDeviceAvailable(deviceInfo)) {
            throw new DeviceException(ERROR_NO_DEVICE);
        }
        // Any available device type is accepted here; no type check is made.
        Device newDevice = new Device(this, deviceInfo);
        addDevice(newDevice);
        return newDevice;
    }
    /**
     * Connects to an RFID-equipped device.
     * <p>
     * This method throws an exception if the service is not connected, the
     * device is not available or the device is not an RFID reader.
     *
     * @param deviceInfo the device to open
     * @return an open device object used to read tags
     * @throws DeviceException if the specified RFID device is not available
     */
    public RfidReader openRfidReader(DeviceInfo deviceInfo)
            throws DeviceException {
        Debug.debug(TAG, String.format("openRfidReader(%s)", deviceInfo));
        if (!isConnected()) {
            throw new DeviceException(ERROR_NOT_CONNECTED);
        }
        if (deviceInfo == null || !isDeviceAvailable(deviceInfo)) {
            throw new DeviceException(ERROR_NO_DEVICE);
        }
        // Unlike openBarcodeScanner, a wrong type here throws DeviceException.
        if (!"RFID Reader".equals(deviceInfo.getDeviceType())) {
            throw new DeviceException(RfidConstants.RfidErrors.ERROR_NOT_AN_RFID_READER);
        }
        RfidReader newDevice = new MyRfidReader(this, deviceInfo);
        addDevice(newDevice);
        return newDevice;
    }
    // Mirror of addDevice; a device that is not registered leaves both collections unchanged.
    protected void removeDevice(Device dev) {
        synchronized (sDeviceMap) {
            Set<Device> deviceSet = sDeviceMap.get(dev.mDeviceId);
            if (deviceSet != null) {
                deviceSet.remove(dev);
            }
            mDevices.remove(dev);
        }
    }
    /**
     * Your app must assign an ApiCallback object to the DeviceManager before
     * using the API. The callback listens for changes in the connection to the
     * device service and notifies your app when available devices become known.
     *
     * @param callback an ApiCallback object that implements the {@code
     * onConnected()}, {@code onDevicesAvailable()}, and {@code onError()}
     * methods
     */
    public void setCallback(final ApiCallback callback) {
        this.callback = callback; // May be null
        // Clearing the history lets the new callback receive the current device list even if it
        // matches the last one sent.
        lastApiCallback.clear();
        if (callback == null) {
            return;
        }
        // When connected, the connect flow is replayed for this manager only; otherwise a stored
        // bind error is reported, and with neither the callback waits for onServiceConnected.
        if (isConnected()) {
            Debug.debug(TAG, "setCallback: Already connected to DeviceService");
            notifyConnected(this, true);
        } else if (mConnectionError != null) {
            callback.onError(mConnectionError);
        }
    }
}
