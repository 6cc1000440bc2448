/*
 * A SettingsStore backed by Preference model records, one per key, holding every value as a
 * string. Puts convert the value with String.valueOf or Boolean.toString and save a new
 * Preference; gets look the key up with findByKey and parse the text back.
 */
package com.welvavex.common.util;

import com.welvavex.unity.model.work.Preference;

public class ModelPreferenceStore extends SettingsStore
{
    @Override
    public void putLong(String keyName, long newValue)
    {
        new Preference(keyName, String.valueOf(newValue)).save();
    }

    @Override
    public void putString(String keyName, String newValue)
    {
        new Preference(keyName, newValue).save();
    }

    @Override
    public boolean containsKey(String keyName)
    {
        return Preference.findByKey(keyName) != null;
    }

    @Override
    public boolean getBoolean(String keyName, boolean defaultValue)
    {
        Preference pref = Preference.findByKey(keyName);
        // Any stored text other than "true", ignoring case, reads as false; a present key whose
        // value is null also gives false, not the default.
        return (pref != null) ? Boolean.parseBoolean(pref.getValue()) : defaultValue;
    }

    @Override
    public Double getDouble(String keyName)
    {
        Preference pref = Preference.findByKey(keyName);
        return (pref == null || pref.getValue() == null) ? null : Double.valueOf(pref.getValue());
    }

    @Override
    public long getLong(String keyName, long defaultVal)
    {
        Long settingPreference = getLongObject(keyName);
        return settingPreference != null ? settingPreference : defaultVal;
    }

    @Override
    public Long getLongObject(String keyName)
    {
        Preference pref = Preference.findByKey(keyName);
        // A missing key or null value gives null; stored text that isn't a whole number throws
        // NumberFormatException. getLong falls back to its default only in the null case.
        return (pref == null || pref.getValue() == null) ? null : Long.valueOf(pref.getValue());
    }

    @Override
    public String getString(String keyName, String defaultVal)
    {
        Preference pref = Preference.findByKey(keyName);
        // A key that exists with a null value returns null, not defaultVal.
        return (pref == null) ? defaultVal : pref.getValue();
    }

    @Override
    public void removeKey(String key)
    {
        Preference.delete(key);
    }

    @Override
    public void clearKey(String keyName)
    {
        Preference.deletePrefix(keyName);
    }

    @Override
    public void putBoolean(String keyName, boolean newValue)
    {
        new Preference(keyName, Boolean.toString(newValue)).save();
    }

    @Override
    public void putDouble(String keyName, double newValue)
    {
        new Preference(keyName, String.valueOf(newValue)).save();
    }
}
