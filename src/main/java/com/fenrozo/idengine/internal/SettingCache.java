package com.fenrozo.idengine.internal;

import android.util.Log;

import com.fenrozo.idengine.api.Customizable;
import com.fenrozo.idengine.api.Device;
import com.fenrozo.idengine.api.DeviceException;
import com.fenrozo.idengine.api.Setting;
import com.fenrozo.idengine.api.SettingGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Caches one SettingInfoImpl per group/setting pair and records which settings each group holds.
 * The two maps must change together; put and remove keep them in step. Both are plain HashMaps
 * with no locking.
 */
public class SettingCache
{
    private String TAG = SettingCache.class.getSimpleName();

    /**
     * Map the SettingGroup|Setting to the SettingInfo.
     */
    private HashMap<UUID, SettingInfoImpl> settings = 
            new HashMap<UUID, SettingInfoImpl>();

    /**
     * Map the parent to set of children.
     */
    private HashMap<SettingGroup, HashSet<Setting>> children = 
            new HashMap<SettingGroup, HashSet<Setting>>();

    public SettingCache()
    {
    }

    public SettingCache(String tag)
    {
        TAG = tag;
    }

    /**
     * Generate a key based on the group and setting IDs.
     * @param group
     * @param setting
     * @return
     */
    private static UUID key(SettingGroup group, Setting setting)
    {
        // Nothing is ever stored under a null key, because put rejects null groups and settings,
        // so a lookup with a null key finds nothing.
        if (group == null || setting == null)
            return null;
        // The group ID fills the high 64 bits and the setting ID the low 64 bits, so each pair
        // gets its own key. Example: group 0x2 and setting 0x5 give
        // 00000000-0000-0002-0000-000000000005.
        return new UUID(group.getId(), setting.getId());
    }

    /**
     * Remove all cached settings and the group hierarchy.
     */
    public void clear()
    {
        settings.clear();
        children.clear();
    }

    /**
     * Mark this setting as deleted.
     * When importing from JSON, there is no good way to indicate that a setting has been deleted.
     * This is a useful way to tag settings as deleted prior to an import.
     * @param group
     * @param setting
     */
    public void delete(SettingGroup group, Setting setting)
    {
        // Replaces all flags with DELETED (0x10) alone and clears the value, so isDeleted()
        // becomes true. The timestamp is the current time, so getChangesSince reports the change.
        // A pair that is not in the cache is ignored.
        SettingInfoImpl settingInfo = get(group, setting);
        // Kind of a hack to mark the setting as deleted (0x10 is the DELETED flag)
        if (settingInfo!=null)
            settingInfo.updateSetting(null, Integer.valueOf(16), null, null);
    }

    /**
     * Delete all settings. Useful to make sure nothing survives an import.
     */
    public void deleteAllSettings()
    {
        // Each entry ends with a null value and flags of exactly 0x10. The entries stay in both
        // maps, so getAllSettings and getAllChildren still list them.
        for (SettingInfoImpl settingInfo : settings.values())
        {
            settingInfo.updateSetting(null, Integer.valueOf(16), null, null);
        }
    }

    /**
     * Export the cache contents to JSON, optionally restricting the output to a single group or even single setting.
     * @param group optional
     * @param setting optional
     * @return
     * @throws JSONException
     */
    public String exportToJson(Device device, SettingGroup group, Setting setting) throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        JSONArray jsonGroups = new JSONArray();
        // device must be non-null. Its name and ID are written here, but importFromJson ignores
        // them.
        jsonObject.put("deviceName", device.getDeviceInfo().getName());
        jsonObject.put("deviceId", Long.toString(device.getDeviceInfo().getId()));
        jsonObject.put("groups",  jsonGroups);
        // Groups come out in HashMap iteration order, which is not stable.
        for (Map.Entry<SettingGroup, HashSet<Setting>> groupEntry : children.entrySet())
        {
            SettingGroup candidateGroup = groupEntry.getKey();
            // Both filters compare IDs, not object identity. The setting filter applies inside
            // every selected group.
            if (group != null && candidateGroup.getId()!=group.getId()) continue;

            JSONObject jsonGroup = new JSONObject();
            // The group is added before its settings are collected. A group whose settings are all
            // filtered out or blocked still appears, with an empty settings array.
            jsonGroups.put(jsonGroup);
            jsonGroup.put("name", candidateGroup.getName());
            // IDs are written as decimal strings. Import reads them with Long.decode, which also
            // accepts hand-edited 0x-prefixed hex.
            jsonGroup.put("id", Long.toString(candidateGroup.getId()));

            JSONArray jsonSettings = new JSONArray();
            jsonGroup.put("settings", jsonSettings);
            for (Setting candidateSetting : groupEntry.getValue())
            {
                if (setting != null && candidateSetting.getId()!=setting.getId()) continue;
                JSONObject jsonSetting = exportSettingToJson(candidateGroup, candidateSetting);
                if (jsonSetting != null)
                    jsonSettings.put(jsonSetting);
            }
        }
        // Pretty-printed with four-space indentation.
        return jsonObject.toString(4);
    }

    private JSONObject exportSettingToJson(SettingGroup group, Setting setting)
    {
        SettingInfoImpl settingInfo = get(group, setting);
        if (settingInfo == null)
        {
            Log.e(TAG, String.format("exportToJson: Could not get setting info for %s/%s", group, setting));
            return null;
        }

        // Do not export disabled, read-only, deleted or command settings.
        int blockExport = 53;

        // 53 is 0x01|0x04|0x10|0x20 from flagString: DISABLED, READONLY, DELETED, COMMAND. HIDDEN
        // (0x08) is not in the mask, so hidden settings are exported.
        if (settingInfo.hasAnyFlag(blockExport))
        {
            Debug.verbose(TAG, "exportToJson: Ignoring setting because of flags: " + settingInfo);
            return null;
        }

        try
        {
            JSONObject jsonSetting = new JSONObject();
            jsonSetting.put("name", setting.getName());
            jsonSetting.put("id", Long.toString(setting.getId()));
            // Customizable values are written as their ID so that import can look them up with
            // CustomizableImpl.get. The "comment" field is only for people reading the file;
            // import never reads it.
            if (Customizable.class.isAssignableFrom(settingInfo.getType().valueClass()) && settingInfo.getCachedValue() != null)
            {
                jsonSetting.put("value", Long.toString(((Customizable)settingInfo.getCachedValue()).getId()));
                jsonSetting.put("comment", "(" + settingInfo.getCachedValue().toString() + ")");
            }
            else
            {
                // With no cached value the "value" key is left out, and import then passes null to
                // device.setValue.
                if (settingInfo.getCachedValue() != null)
                    jsonSetting.put("value", settingInfo.getCachedValue().toString());
                else
                    Log.w(TAG, String.format("exportToJson: Could not get cached value for %s", settingInfo));
            }
            jsonSetting.toString();
            return jsonSetting;
        }
        catch (JSONException e)
        {
            Log.e(TAG, "exportToJson: Could not create JSON for " + settingInfo, e);
        }
        return null;
    }

    public void importFromJson(Device device, String json) throws DeviceException, JSONException
    {
        // Each entry is applied through device.setValue rather than written into the cache. A
        // missing "groups", "settings" or "id" key throws JSONException, and an unparsable id
        // throws NumberFormatException. Either one, or a DeviceException, ends the loop and leaves
        // earlier settings applied. Non-object entries, unknown groups and unknown settings are
        // skipped.
        JSONObject jsonObject = new JSONObject(json);
        JSONArray jsonGroups = jsonObject.getJSONArray("groups");
        for (int groupIndex=0; groupIndex < jsonGroups.length(); groupIndex++)
        {
            JSONObject jsonGroup = jsonGroups.optJSONObject(groupIndex);
            if (jsonGroup == null) continue;

            // Long.decode accepts decimal, 0x- or #-prefixed hex, and octal with a leading zero.
            long groupId = Long.decode(jsonGroup.getString("id"));
            SettingGroup group = InternalUtilities.getSettingGroup(groupId);
            if (group == null)
            {
                Log.e(TAG, String.format("Could not find SettingGroup %s with ID 0x%X", jsonGroup.getString("name"), groupId));
                continue;
            }
            JSONArray jsonSettings = jsonGroup.getJSONArray("settings");
            for (int settingsIndex=0; settingsIndex < jsonSettings.length(); settingsIndex++)
            {
                JSONObject jsonSetting = jsonSettings.optJSONObject(settingsIndex);
                if (jsonSetting == null) continue;
                long settingId = Long.decode(jsonSetting.getString("id"));
                Setting setting = InternalUtilities.getSetting(settingId);
                if (setting == null)
                {
                    Log.e(TAG, String.format("Could not find Setting %s with ID 0x%X", jsonSetting.getString("name"), settingId));
                    continue;
                }
                Object value = jsonSetting.opt("value");
                importSettingFromJson(device, group, setting, value);
            }
        }
    }

    private void importSettingFromJson(Device device, SettingGroup group, Setting setting, Object value) throws DeviceException
    {
        // Only pairs already in this cache are imported. Anything else is logged and dropped.
        SettingInfoImpl settingInfo = get(group, setting);
        if (settingInfo == null)
        {
            Log.e(TAG, String.format("importFromJson: Could not get setting info for %s/%s", group, setting));
            return;
        }

        // Do not import disabled, read-only, deleted or command settings.
        if (settingInfo.hasAnyFlag(53))
        {
            Debug.verbose(TAG, "importFromJson: Ignoring setting because of flags: " + settingInfo);
            return;
        }

        Class<?> valueClass = settingInfo.getType().valueClass();
        // Export writes every value as a string, so strings are converted back to the setting's
        // value class. Boolean.valueOf gives false for anything but "true" in any letter case.
        // Integer.valueOf and Long.valueOf throw NumberFormatException on bad text. Choice types
        // report Integer, so their index string becomes an Integer. Customizable IDs go through
        // Long.valueOf, which accepts decimal only. Strings for any other class pass through
        // unchanged.
        if (value instanceof String && !String.class.isAssignableFrom(valueClass))
        {
            if (Boolean.class.isAssignableFrom(valueClass))			value = Boolean.valueOf((String)value);
            else if (Integer.class.isAssignableFrom(valueClass))	value = Integer.valueOf((String)value);
            else if (Long.class.isAssignableFrom(valueClass))		value = Long.valueOf((String)value);
            else if (Integer.class.isAssignableFrom(valueClass))	value = Integer.valueOf((String)value);
            else if (Customizable.class.isAssignableFrom(valueClass))
                value = CustomizableImpl.get(Long.valueOf((String)value));
        }
        device.setValue(group, setting, value);
    }

    /**
     * Get the setting info for a specific item.
     * @param group
     * @param setting
     * @return may be null
     */
    public SettingInfoImpl get(SettingGroup group, Setting setting)
    {
        // Returns null for null arguments or for a pair that is not cached.
        if (group == null || setting == null) return null;
        return settings.get(key(group, setting));
    }

    /**
     * Return the set of children for the specified parent.
     * @param group
     * @return
     */
    public Set<Setting> getAllChildren(SettingGroup group)
    {
        // Returns the cache's own set, not a copy. Changing it bypasses put and remove.
        Set<Setting> set = children.get(group);
        return set == null ? Collections.<Setting>emptySet() : set;
    }

    /**
     * Return all of the potential settings, including those that are flagged as inactive or deleted.
     * @return
     */
    public Collection<SettingInfoImpl> getAllSettings()
    {
        // A live view of the map values. It includes entries flagged DELETED.
        return settings.values();
    }

    public boolean getBooleanValue(SettingGroup group, Setting setting, boolean defaultValue)
    {
        try
        {
            // A cached value that is not a Boolean raises ClassCastException here. It is
            // swallowed, and the default is returned.
            return (Boolean) getValue(group, setting, defaultValue);
        }
        catch (Exception e)
        {
        }
        return defaultValue;
    }

    /**
     * Return a list of changed items.
     * @param sinceMillis
     * @return
     */
    public List<SettingParcel> getChangesSince(long sinceMillis) 
    {
        List<SettingParcel> list = new ArrayList<SettingParcel>();
        for (SettingInfoImpl settingInfo : settings.values())
        {
            // The comparison is inclusive: an entry changed exactly at sinceMillis is reported.
            // Deleted entries are included, and the order is unspecified.
            if (settingInfo.lastChange>=sinceMillis)
            {
                list.add(new SettingParcel(settingInfo));
            }
        }
        return list;
    }

    /**
     * Return the flags for the setting if it exists, or NULL if the setting is not found.
     * @param group
     * @param setting
     * @return
     */
    public Integer getFlags(SettingGroup group, Setting setting)
    {
        SettingInfoImpl info = settings.get(key(group, setting));
        return info==null ? null : info.getFlags();
    }

    public int getIntValue(SettingGroup group, Setting setting, Integer defaultValue)
    {
        try
        {
            // A cached value that is not an Integer returns defaultValue.
            return (Integer) getValue(group, setting, defaultValue);
        }
        catch (Exception e)
        {
        }
        return defaultValue;
    }

    /**
     * Return the set of children for the specified parent excluding those that are deleted.
     * @param group
     * @return
     */
    public Set<Setting> getLiveChildren(SettingGroup group)
    {
        HashSet<Setting> set = children.get(group);
        if (set == null)
            return Collections.emptySet();
        // Builds a new set, unlike getAllChildren.
        HashSet<Setting> result = new HashSet<Setting>();
        for (Setting setting : set)
        {
            // A child with no info entry counts as deleted.
            if (!isDeleted(group, setting))
                result.add(setting);
        }
        return result;
    }

    /**
     * Return the settings that actually have a value and flags associated with them.
     * @return
     */
    public Collection<SettingInfoImpl> getLiveSettings()
    {
        Collection<SettingInfoImpl> allSettingInfo = getAllSettings();
        ArrayList<SettingInfoImpl> list = new ArrayList<SettingInfoImpl>();
        for (SettingInfoImpl settingInfo : allSettingInfo)
        {
            // This is a stricter test than isDeleted: an entry that has a value but flags of 0 is
            // dropped here as well.
            if (settingInfo.getCachedValue()==null)
                continue;
            if (settingInfo.getFlags()==0)
                continue;
            list.add(settingInfo);
        }
        return list;
    }

    public Collection<SettingGroup> getSettingGroups()
    {
        // A live key set. A group stays listed after remove has emptied its child set.
        return children.keySet();
    }

    public Object getValue(SettingGroup group, Setting setting)
    {
        SettingInfoImpl info = settings.get(key(group, setting));
        return info==null ? null : info.getCachedValue();
    }

    public Object getValue(SettingGroup group, Setting setting, Object defaultValue)
    {
        Object value = getValue(group, setting);
        // A cached null and a missing entry both return defaultValue.
        return value==null ? defaultValue : value;
    }

    /**
     * Return true if this setting has been deleted.
     * @param group
     * @param setting
     * @return
     */
    public boolean isDeleted(SettingGroup group, Setting setting)
    {
        SettingInfoImpl settingInfo = get(group, setting);
        // An unknown pair counts as deleted.
        return settingInfo==null ? true : settingInfo.isDeleted();
    }

    public boolean isTrue(SettingGroup group, Setting setting)
    {
        return getBooleanValue(group, setting, false);
    }

    /**
     * Add or overwrite the setting info for the specified setting.
     * The entry will be replaced regardless of the timestamp.
     * @param settingInfo
     */
    public void put(SettingInfoImpl settingInfo)
    {
        // Overwrites whatever is stored for the pair, ignoring lastChange, and registers the
        // setting under its group. A group appears in children only once something has been put
        // into it.
        if (settingInfo.group==null)
            throw new RuntimeException("SettingGoup must not be null");
        if (settingInfo.setting==null)
            throw new RuntimeException("Setting must not be null");
        settings.put(key(settingInfo.group, settingInfo.setting), settingInfo);
        HashSet<Setting> set = children.get(settingInfo.group);
        if (set == null)
        {
            set = new HashSet<Setting>();
            children.put(settingInfo.group, set);
        }
        set.add(settingInfo.setting);
    }

    public void remove(SettingGroup group, Setting setting)
    { 
        get(group, setting);
        // The group stays in children even when its set becomes empty.
        HashSet<Setting> set = children.get(group);
        if (set != null)
        {
            set.remove(setting);
        }
        settings.remove(key(group, setting));
    }

    /**
     * If the time stamp is newer, update the Setting. If the timestamp was not
     * specified, it will be set to the current time so it will always update.
     * 
     * @param group
     * @param setting
     * @param value
     * @param newFlags
     * @param type
     * @param timestamp
     * @return false if the update failed for some reason.
     */
    public boolean updateSetting(SettingGroup group, Setting setting, Object value, Integer newFlags, Setting.Type type, Long timestamp) 
    {
        // Returns false for an unknown pair, a timestamp at or before the stored one, or an update
        // that changes nothing. It never inserts an entry; put does that.
        SettingInfoImpl settingInfo = get(group, setting);
        if (settingInfo != null)
        {
            if (settingInfo.updateSetting(value, newFlags, type, timestamp))
            {
                Debug.verbose(TAG, String.format("updateSetting(%s, %s, %s, %s) succeeded", group, setting, value, timestamp));
                return true;
            }
            else
            {
                Debug.verbose(TAG, String.format("updateSetting(%s, %s, %s, %s) failed: timestamp too old or value unchanged", group, setting, value, timestamp));
            }
        }
        else
        {
            Debug.verbose(TAG, String.format("updateSetting(%s, %s, %s, %s) failed: setting not found", group, setting, value, timestamp));
        }
        return false;
    }

}
