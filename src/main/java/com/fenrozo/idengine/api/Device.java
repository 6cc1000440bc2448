package com.fenrozo.idengine.api;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.DeadObjectException;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.fenrozo.idengine.internal.Debug;
import com.fenrozo.idengine.internal.InternalUtilities;
import com.fenrozo.idengine.internal.SettingCache;
import com.fenrozo.idengine.internal.SettingInfoImpl;
import com.fenrozo.idengine.internal.SettingParcel;
import com.fenrozo.idengine.internal.ipc.ObjectHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

/**
 * Represents a device discovered by the ID Engine Service. This class is primarily intended as an interface
 * for internal use in the API, but a few things are also exposed here for the developer.
 */
public class Device {
    private static final String TAG = "API " + Device.class.getSimpleName();

    /**
     * Cache of all settings known for this device.
     */
    private SettingCache allSettings = new SettingCache();

    /**
     * Storing the device info object for things like display name, etc
     */
    private DeviceInfo mDeviceInfo;

    /**
     * The DeviceManager in which this device was created.
     */
    private DeviceManager deviceManager;

    /**
     * Stores the last update time when the new settings were queried.
     */
    private long lastUpdate;

    /**
     * Callback interface, for processing things async
     */
    private DeviceCallback mDeviceCallback = null;

    /**
     * The device's ID
     */
    final long mDeviceId;

    /**
     * The device availability state. We use this to determine if the onDeviceAvailable() callback
     * should be fired.
     */
    private boolean mLastDeviceReadyState = false;

    /**
     * Set to true when close method is called.
     */
    private boolean mClosed;

    /**
     * Mutex used by getChanges() to ensure that only a single thread at a time is querying
     * the service for changes.
     */
    private Object getChangesMutex = new Object();

    /**
     * <b>DO NOT USE - FOR INTERNAL USE ONLY</b>
     */
    protected Device(DeviceManager deviceManager, DeviceInfo deviceInfo) {
        this.deviceManager = deviceManager;
        mDeviceId = deviceInfo.getId();
        mDeviceInfo = deviceInfo;

        // Start from the beginning so the first query returns all settings
        lastUpdate = 0;

        // Make our first call to get any changes, which will fill us up with updates
        getChanges();
    }

    /**
     * Closed is checked first, so a closed device reports ERROR_DEVICE_CLOSED even when the
     * service is also disconnected.
     */
    private void checkDevice() throws DeviceException {
        if (isClosed()) {
            Log.e(TAG, "Device is closed");
            throw new DeviceException(Constants.DeviceErrors.ERROR_DEVICE_CLOSED);
        }
        if (!deviceManager.isConnected()) {
            Log.e(TAG, "Not connected to Device Service");
            throw new DeviceException(Constants.DeviceErrors.ERROR_NOT_CONNECTED);
        }
        if (!isAvailable()) {
            Log.e(TAG, "Device is not available");
            throw new DeviceException(Constants.DeviceErrors.ERROR_NO_DEVICE);
        }
    }

    /**
     * Make a single call to the device service for a change of settings
     */
    private void getChangesLocked() {
        // Without a service there is nothing to query yet
        if (DeviceManager.sDeviceService == null)
            return;

        // An unavailable device is not queried, and lastUpdate stays where it was, so the next
        // successful call still asks for everything changed since the last stored time.
        if (!isAvailable()) {
            return;
        }

        try {
            // Get timestamp for when we query the service
            long getUpdateTime = System.currentTimeMillis();

            ArrayList<SettingParcel> changedSettings =
                    (ArrayList<SettingParcel>)DeviceManager.sDeviceService
                            .getChangesSince(lastUpdate, mDeviceId).getObject();

            // lastUpdate only moves forward when something came back. An empty or null list, or an
            // exception below, leaves it unchanged, so the same window is asked for again on the
            // next call.
            if ((changedSettings != null) && (changedSettings.size() > 0)) {
                // Update our internal setting tracker
                updateSettings(changedSettings);

                // Store the new update time for the next call
                lastUpdate = getUpdateTime;
            } else if (changedSettings == null) {
                // The service returned null, which is unexpected
                Log.e(TAG, "Null settings for device " + mDeviceInfo);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed because getChanges runs from the constructor and
            // must not abort creating the Device.
            Log.e(TAG, "Error:", e);
        }
    }

    /**
     * Load a setting value from the cache or connected device.
     */
    private Object getValueInternal(SettingGroup group, Setting setting) throws DeviceException {
        // This sits outside the try, so its DeviceException reaches the caller directly. Service
        // failures below are returned as DeviceError values instead, and getValue turns those into
        // exceptions.
        checkDevice();
        try {
            // try to get the value from the cache
            Object value = allSettings.getValue(group, setting);
            // A null cached value is treated as a cache miss and always costs a service call.
            if (value != null)
                return value;

            // if the cached value is null, query the service
            ObjectHolder result = DeviceManager.sDeviceService.get(mDeviceId, group.getId(),
                    setting.getId());
            if (result == null) {
                Log.e(TAG, "sDeviceService.get() returned null ObjectHolder!");
                return Constants.DeviceErrors.ERROR_GENERIC;
            }

            // process the result the service returned
            value = result.getObject();
            // Errors from the service are returned without touching the cache.
            if (value instanceof DeviceError)
                return (DeviceError)value;
            updateCachedValue(group, setting, value);
            return value;
        } catch (DeadObjectException e) {
            Log.e(TAG, "DeadObjectException in get()", e);
            return Constants.DeviceErrors.ERROR_NOT_CONNECTED;
        } catch (Exception e) {
            Log.e(TAG, "Exception in get()", e);
            return Constants.DeviceErrors.ERROR_GENERIC;
        }
    }

    /**
     * Internal function to update a single cached setting
     */
    private void updateCachedValue(SettingGroup group, Setting setting, Object value) {
        // Only settings already in the cache are updated. An unknown group/setting pair is logged
        // and dropped, never added.
        SettingInfoImpl info = allSettings.get(group, setting);
        if (info != null)
            info.updateSetting(value);
        else
            Debug.verbose(TAG, String.format("updateCachedValue(%s, %s, ...): setting not found", group, setting));
    }

    /**
     * Closes and destroys the device. The Device instance will be fully closed and cannot be
     * reopened again or used at any time after close is called. Attempting to use the device after
     * close is called will result in an exception.
     * <p/>
     * Before closing, this removes the device from the device manager.
     */
    public void close() {
        // The device leaves the manager before its state is wiped. mClosed is set last, and after
        // it isAvailable() returns false and checkDevice() throws.
        deviceManager.removeDevice(this);

        // wipe anything depending on a connection to the service
        allSettings.clear();
        mDeviceCallback = null;
        mClosed = true;
    }

    /**
     * Get the settings from the device and package them in a JSON string. Only used for development.
     *
     * @return A string containing the JSON object
     * @throws JSONException if a JSON serialization error occurs
     * @throws DeviceException if device has disconnected
     */
    public String exportSettingGroupToJson(SettingGroup group)
            throws JSONException, DeviceException {
        checkDevice();
        return allSettings.exportToJson(this, group, null);
    }

    /**
     * Get the settings from the device and package them in a JSON string. Only used for development.
     *
     * @return A string containing the JSON object
     * @throws JSONException if a JSON serialization error occurs
     * @throws DeviceException if device has disconnected
     */
    public String exportSettingsToJson() throws JSONException, DeviceException {
        checkDevice();
        return allSettings.exportToJson(this, null, null);
    }

    /**
     * Get the changes to settings between the last request and now.
     */
    void getChanges() {
        // lastUpdate is read and written only while holding this mutex. onSettingsChanged runs
        // inside it, so another thread calling getChanges waits until that callback returns.
        synchronized (getChangesMutex) {
            getChangesLocked();
        }
    }

    /**
     * The info for this device
     * @return The device info
     */
    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    /**
     * Gets the set of setting groups supported by the device.
     *
     * @return A List of SettingGroup objects
     */
    public List<SettingGroup> getSettingGroups() {
        ArrayList<SettingGroup> group =  new ArrayList<>();

        // add the parent groups as well
        HashSet<SettingGroup> uniqueGroups = new HashSet<>();
        // Each group's direct parent is added as well. The set removes duplicates when a parent
        // also has its own settings. Only one level of parent is added.
        for (SettingGroup sg : allSettings.getSettingGroups()) {
            uniqueGroups.add(sg);
            SettingGroup parent = InternalUtilities.getParentGroup(sg);
            if (parent != null)
                uniqueGroups.add(parent);
        }
        // The list order follows the HashSet and is not stable between calls.
        for (SettingGroup sg : uniqueGroups)
            group.add(sg);

        Debug.debug(TAG, "getSettingGroups() returns " + group.size() + " groups");
        return group;
    }

    /**
     * Gets the setting info corresponding to the passed setting, or null if not found
     */
    public SettingInfo getSettingInfo(SettingGroup group, Setting setting) {
        SettingInfoImpl impl = allSettings.get(group, setting);
        return impl != null ? impl.getSettingInfo() : null;
    }

    /**
     * Get a list of settings for a group.
     *
     * @param settingGroup The setting group
     * @return List of settings for the device
     */
    public List<Setting> getSettings(SettingGroup settingGroup) {
        // The list of settings to return
        ArrayList<Setting> settings =  new ArrayList<>();

        for (Setting setting : allSettings.getLiveChildren(settingGroup))
            settings.add(setting);

        Debug.verbose(TAG, "getSettings(" + settingGroup + ") returns list of size " + settings.size());
        return settings;
    }

    /**
     * Get a setting value for a particular group and setting combo.
     *
     * @param group The setting group
     * @param setting The setting in the group
     * @param defaultValue What to return on error
     * @return The value of the setting. If there is an error, the provided default value is used
     * instead
     */
    public Object getValue(SettingGroup group, Setting setting, Object defaultValue) {
        // get value for the setting
        try {
            // Only DeviceException maps to defaultValue, which includes a closed, disconnected or
            // unavailable device.
            return getValue(group, setting);
        } catch (DeviceException ex) {
            return defaultValue;
        }
    }

    /**
     * Push settings from the JSON object to the device. Only used for development.
     *
     * @param json JSON object containing the settings
     * @throws JSONException if a JSON parsing error occurs
     * @throws DeviceException if device has disconnected
     */
    public void importSettingsFromJson(String json) throws JSONException, DeviceException {
        allSettings.importFromJson(this, json);
    }

    /**
     * Tests for whether or not the underlying device is currently available in the system.
     *
     * @return True if the device is available and ready.
     */
    public boolean isAvailable() {
        if (isClosed())
            return false;
        return DeviceManager.isDeviceAvailable(mDeviceInfo);
    }

    /**
     * <b>DO NOT USE - FOR INTERNAL USE ONLY</b>
     * <p/>
     * Returns whether or not this device has been closed. Once a Device is closed it cannot be
     * reused in any way and should be discarded.
     *
     * @return True if this device has been closed and is no longer usable
     */
    public boolean isClosed() {
        return mClosed;
    }

    /**
     * <b>DO NOT USE - FOR INTERNAL USE ONLY</b>
     *
     * Pass device availability to any callbacks held by this device
     *
     * @param available The device's availability state
     * @param force Whether to force callback to be sent, that is, allow for duplicate callback
     */
    void sendDeviceAvailable(boolean available, boolean force) {
        // The callback is read once into a local, so a concurrent setCallback(null) cannot null it
        // between the check and the call.
        DeviceCallback callback = mDeviceCallback;
        if (callback == null) return;
        // With force false, a repeated state is suppressed. For example, true followed by true
        // fires only once, while true, false, true fires three times.
        if (!force && mLastDeviceReadyState == available) {
            // Prevent duplicate onDeviceAvailable calls with the same value
            Debug.debug(TAG, "Skipping duplicate onDeviceAvailable(" + available + ") callback for "
                    + this);
            return;
        }

        Debug.debug(TAG, "Calling " + callback + ".onDeviceAvailable(" + available
                + ") for " + this);
        callback.onDeviceAvailable(available);
        // The state is recorded only after the callback returns. If the callback throws, the same
        // value is delivered again next time.
        mLastDeviceReadyState = available;
    }

    /**
     * <b>DO NOT USE - FOR INTERNAL USE ONLY</b>
     *
     * Message every active callback for this device that a response was received
     *
     * @param responseIntent The broadcast intent
     */
    void sendDeviceResponse(Intent responseIntent) {
        DeviceCallback callback = mDeviceCallback;
        if (callback == null) return;
        DeviceResponse deviceResponse = InternalUtilities.makeDeviceResponse(responseIntent);
        Debug.verbose(TAG, "Calling " + callback + ".onDeviceResponse(" + deviceResponse + ")"
                + " for device " + this);
        try {
            // A throwing callback is logged, not propagated, so one bad listener cannot break
            // delivery of the response.
            callback.onDeviceResponse(deviceResponse);
        } catch (Exception e) {
            Log.e(TAG, "Error calling " + callback + ".onDeviceResponse("
                    + deviceResponse + "): " + e);
        }
    }

    /**
     * Sets or clears a callback for asynchronous receipt of out-of-band messages. Only one callback
     * can be attached to a device at any one time.
     *
     * @param callback Asynchronous device callback class
     */
    public void setCallback(DeviceCallback callback) {
        Debug.debug(TAG, "setCallback(" + callback + " for " + this + ")");
        // Passing null detaches the callback and sends nothing. A non-null callback is always told
        // the current state, even if it matches the last one sent.
        mDeviceCallback = callback;
        if (callback == null) return;

        // Send a data ready message
        sendDeviceAvailable(isAvailable(),  true);
    }

    /**
     * Set a setting value for a particular group and setting combo.
     *
     * @param group The setting group
     * @param setting The setting in question
     * @param value The new value of the setting. For list values, pass it as an integer, which is the
     * current index of the list.
     * @throws DeviceException
     */
    public void setValue(SettingGroup group, Setting setting, Object value) throws DeviceException {
        String methodStr = String.format("setValue(%s, %s, %s)", group, setting, value);
        Debug.debug(TAG, methodStr + " for " + this);

        try {
            // query the service to set the value
            checkDevice();
            ObjectHolder result = DeviceManager.sDeviceService.set(mDeviceId, group.getId(),
                    setting.getId(), new ObjectHolder(value));
            if (result == null) {
                Log.e(TAG, "sDeviceService.set() returned null!");
                throw new DeviceException(Constants.DeviceErrors.ERROR_GENERIC);
            }

            // process the result the service returned
            Object resultObj = result.getObject();
            if (resultObj instanceof DeviceError)
                throw new DeviceException((DeviceError)resultObj);
            if (!InternalUtilities.eq(resultObj, com.fenrozo.idengine.internal.Constants.SUCCESS))  {
                Log.e(TAG, "sDeviceService.set() returned illegal status: " + resultObj);
                throw new DeviceException(Constants.DeviceErrors.ERROR_GENERIC);
            }

            // The cache takes the value that was sent, and only after the service returns SUCCESS.
            updateCachedValue(group, setting, value);
        } catch (DeadObjectException e) {
            Log.e(TAG, "DeadObjectException in " + methodStr + ":", e);
            throw new DeviceException(Constants.DeviceErrors.ERROR_NOT_CONNECTED);
        } catch (DeviceException e) {
            // This also catches the DeviceException thrown by checkDevice and by the checks above.
            // It is rethrown unchanged rather than rewrapped as ERROR_GENERIC.
            Log.w(TAG, String.format("DeviceException in %s: %s", methodStr, e.getMessage()));
            throw e;
        } catch (Exception e) {
            Log.e(TAG, "Exception in " + methodStr + ":", e);
            throw new DeviceException(Constants.DeviceErrors.ERROR_GENERIC);
        }
    }

    /**
     * <b>DO NOT USE - FOR INTERNAL USE ONLY</b>
     * <p/>
     * Start device configuration settings. If starting the activity from the device manager's context
     * fails, it is retried as a new task.
     */
    public void startDeviceSettingsActivity() throws ActivityNotFoundException {
        // A closed device returns silently instead of throwing.
        if (isClosed())
            return;

        // Build an intent and go
        Intent deviceSettingsIntent = InternalUtilities.getDeviceSettingsIntent(deviceManager.mContext);

        // Add the device specific ID to the intent
        deviceSettingsIntent.putExtra("com.fenrozo.idengine.intent.extra.DEVICE_ID", getDeviceInfo().getId());

        try {
            // Starting an activity from a non-Activity Context without FLAG_ACTIVITY_NEW_TASK
            // throws AndroidRuntimeException. The retry below adds that flag, and a second failure
            // propagates to the caller.
            deviceManager.mContext.startActivity(deviceSettingsIntent);
        } catch (AndroidRuntimeException e) {
            // Activity was probably started from a wrong Context.
            // Add some parameters that usually makes things work.
            deviceSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            deviceSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            deviceManager.mContext.startActivity(deviceSettingsIntent);
        }
    }

    @Override
    public String toString() {
        // mDeviceInfo is kept after close, so this stays usable on a closed device.
        if (!isClosed()) {
            return mDeviceInfo.toString();
        } else {
            return mDeviceInfo.toString() + " [closed]";
        }
    }

    /**
     * Settings import function.
     *
     * @param settings
     */
    void updateSettings(ArrayList<SettingParcel> settings) {
        // A null or empty list does nothing and fires no callback.
        if (settings == null || settings.size() == 0)
            return;

        Debug.verbose(TAG, String.format("Got %d new settings for %s", settings.size(), mDeviceInfo));
        ArrayList<SettingInfo> changed = new ArrayList<SettingInfo>();

        // go through the changed settings, adding any we don't know about and removing any
        // that the service has deleted
        for (SettingParcel parc : settings) {
            // make sure we have loaded the group and setting referenced by the parcels
            if (InternalUtilities.getSettingGroup(parc.groupId) == null)
                deviceManager.getCustomizable(parc.groupId);
            // The group and setting definitions are loaded before SettingInfoImpl is built from
            // the parcel ids. If they still cannot be resolved, the parcel is skipped below.
            if (InternalUtilities.getSetting(parc.settingId) == null)
                deviceManager.getCustomizable(parc.settingId);

            SettingInfoImpl info = new SettingInfoImpl(parc);
            if (info.group == null) {
                Log.e(TAG, "Null SettingGroup for id " + parc.groupId);
                continue;
            }
            if (info.setting == null) {
                Log.e(TAG, "Null Setting for id " + parc.settingId);
                continue;
            }

            Debug.verbose(TAG, "Processing setting " + info + " for " + this);
            SettingInfoImpl oldInfo = allSettings.get(info.group, info.setting);
            Debug.verbose(TAG, "Old value = " + oldInfo);

            // For a known setting, the cache is updated first. The parcel goes on to delete or
            // store only when updateSetting reports a change.
            if (oldInfo != null) {
                // if we have the setting info already, update it and check for changes
                if (!allSettings.updateSetting(info.group, info.setting,
                        info.getCachedValue(), info.getFlags(), info.getType(), null)) {
                    // the value hasn't changed, so we'll ignore it
                    Debug.verbose(TAG, "Setting " + info + " hasn't changed!");
                    // An unchanged setting is not added to the changed list, so a batch of only
                    // unchanged settings fires no onSettingsChanged.
                    continue;
                }
                if (info.isDeleted()) {
                    // the service removed this setting, so we do too
                    Debug.verbose(TAG, "Removing setting " + info);
                    allSettings.remove(info.group, info.setting);
                    // Deleted settings are reported to the listener too, carrying their deleted
                    // flag.
                    changed.add(info);
                } else {
                    // store the updated setting info
                    Debug.verbose(TAG, "Updating setting " + info);
                    allSettings.put(info);
                    changed.add(info);
                }
            } else {
                // A deletion for a setting this cache never had is dropped and not reported.
                if (info.isDeleted()) {
                    // if it's already been deleted, ignore it
                    Debug.verbose(TAG, "Ignoring new deleted setting " + info);
                } else {
                    // add the received settings to the current list
                    Debug.verbose(TAG, "Adding new setting " + info);
                    allSettings.put(info);
                    changed.add(info);
                }
            }
        }
        // if any settings we're tracking have changed, notify any listeners
        if (changed.size() > 0) {
            // The callback is read once into a local for the same reason as in
            // sendDeviceAvailable. With no callback, the cache is still updated and the change
            // list is discarded.
            DeviceCallback callback = mDeviceCallback;
            if (callback == null) return;
            Debug.debug(TAG, String.format("Calling " + callback + ".onSettingsChanged()"));
            try {
                callback.onSettingsChanged(changed);
            } catch (Exception e) {
                // Listener exceptions are swallowed so cache updates already made are kept and
                // getChanges still completes.
                Log.e(TAG, "Error calling " + callback + ".onSettingsChanged()");
            }
        }
    }

    /**
     * Get a setting value for a particular group and setting combo.
     *
     * @param group The setting group
     * @param setting The setting in question
     * @return The value of the setting. For list values, the returned value is an integer, which is the
     * current index of the list.
     * @throws DeviceException
     */
    public Object getValue(SettingGroup group, Setting setting) throws DeviceException {
        // get value for the setting
        Object value = getValueInternal(group, setting);
        // The returned value may be a DeviceError. It is logged before being converted, so errors
        // show up in the trace too.
        Debug.verbose(TAG, String.format("getValue(%s, %s) returns %s for %s", group, setting, value, this));

        // if the value retrieved is an error code, throw exception
        if (value instanceof DeviceError)
            throw new DeviceException((DeviceError)value);

        return value;
    }
}
