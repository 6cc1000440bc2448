/*
 * Abstract key-value settings storage. Subclasses supply typed reads and writes of strings, longs,
 * booleans and doubles, plus key presence and removal, and this class builds conveniences on top
 * of them. Each ...ForId method turns a resource id into the key string through Platform and then
 * delegates to the key-based method. Dates are stored as epoch-millisecond longs, with
 * Long.MIN_VALUE standing for null. Collections of longs are stored as comma-joined strings
 * through TextUtils2. Two static fields hold a default store and an override store, set and read
 * with no selection logic here.
 */
package com.welvavex.common.util;

import com.welvavex.common.Platform;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import text.StringUtils2;

/**
 * Abstraction of storage of configuration settings
 */
public abstract class SettingsStore {

    static boolean enabled;

    public abstract void clearKey(String key);

    public abstract boolean getBoolean(String key, boolean defaultVal);

    public void putLongForId(int resourceKeyId, long value) {
        putLong(Platform.getInstance().getStringById(resourceKeyId), value);
    }

    /**
     * Null elements are skipped, with a fatal log from joinLongs, so [1, null, 2] is stored as
     * "1,2".
     */
    public void putLongCollection(String key, Collection<Long> ids) {
        putString(key, TextUtils2.joinLongs(ids));
    }

    public void putStringForId(int resourceKeyId, String value) {
        putString(Platform.getInstance().getStringById(resourceKeyId), value);
    }

    public boolean getBooleanForId(int resourceKeyId, boolean defaultVal) {
        String key = Platform.getInstance().getStringById(resourceKeyId);
        return getBoolean(key, defaultVal);
    }

    public Date getDateForId(int resourceKeyId) {
        return getDateForIdOrDefault(resourceKeyId, null);
    }

    public Date getDateForIdOrDefault(int resourceKeyId, Date defaultVal) {
        // With a null default and no stored value, getLong returns Long.MIN_VALUE and the result
        // is null. A date actually stored as Long.MIN_VALUE milliseconds also reads back as null.
        long defaultLongVal = defaultVal == null ? Long.MIN_VALUE : defaultVal.getTime();
        long timeInMillis = getLongForId(resourceKeyId, defaultLongVal);
        return timeInMillis == Long.MIN_VALUE ? null : new Date(timeInMillis);
    }

    public Date getDate(String key, Date defaultValue) {
        long defaultLongVal = defaultValue == null ? Long.MIN_VALUE : defaultValue.getTime();
        long timeInMillis = getLong(key, defaultLongVal);
        return timeInMillis == Long.MIN_VALUE ? null : new Date(timeInMillis);
    }

    /**
     * A missing key reads as "", which gives an empty list. Entries that fail to parse are logged
     * and skipped, so "3, x,5" gives [3, 5].
     */
    public List<Long> getLongList(String key) {
        String idList = getString(key, "");
        return TextUtils2.parseLongList(idList);
    }

    public long getLongForId(int resourceKeyId, long defaultVal) {
        String key = Platform.getInstance().getStringById(resourceKeyId);
        return getLong(key, defaultVal);
    }

    public long getLong(String key, long defaultVal) {
        long value = defaultVal;
            // A null from getLongObject means the key is absent, so the caller's default is kept.
            Long intValue = getLongObject(key);
            if (intValue != null) {
                value = intValue;
            }
        return value;
    }

    public abstract Long getLongObject(String key);

    /**
     * Duplicates collapse in the HashSet, so "4,4,7" gives {4, 7}.
     */
    public Set<Long> getLongSet(String key) {
        String idList = getString(key, "");
        return TextUtils2.parseLongsInto(new HashSet<Long>(), idList);
    }

    public String getStringForId(int resourceKeyId) {
        return getStringForIdOrDefault(resourceKeyId, null);
    }

    public String getStringForIdOrDefault(int resourceKeyId, String defaultVal) {
        String key = Platform.getInstance().getStringById(resourceKeyId);
        return getString(key, defaultVal);
    }

    public abstract String getString(String key, String defVal);

    public abstract Double getDouble(String key);

    public abstract boolean containsKey(String key);

    public abstract void putLong(String key, long value);

    public abstract void putString(String key, String value);

    public abstract void removeKey(String key);

    /**
     * @param nonBlank When <code>true</code>, the text is not checked
     * @return <code>false</code> if the text is checked and is null or blank, <code>true</code>
     *         otherwise; {@link AppLog#logError(String)} is called when an error occurs
     */
    public boolean validateNonEmpty(String str, boolean nonBlank) {
        boolean valid = true;
        // Passing true skips the check entirely and always returns true.
        if (!nonBlank) {
            // The value is trimmed first, so whitespace-only text such as "  " counts as empty.
            if (str == null || StringUtils2.isEmpty(str.trim())) {
                AppLog.logError("Empty string value is not allowed");
                valid = false;
            }
        }
        return valid;
    }

    /**
     * @return <code>true</code> if the <code>url</code> parameter is a valid url string;
     *         {@link AppLog#logError(String)} is called when an error occurs
     */
    public boolean isValidUrl(String url) {
        // Passes false so that null or blank URLs are rejected before parsing.
        boolean valid = validateNonEmpty(url, false);

        // only attempt to parse if no errors so far
        if (valid) {
            try {
                new URL(url);
            } catch (MalformedURLException e) {
                AppLog.logError("'" + url + "' is not a valid URL: " + e.getMessage());
                valid = false;
            }
        }
        // no errors so far - check url protocol is http or https
        if (valid && !url.startsWith("http://") && !url.startsWith("https://")) {
            AppLog.logError("'" + url + "' does not start with 'http' or 'https'");
            valid = false;
        }
        return valid;
    }

    public void putDateForId(int resourceKeyId, Date value) {
        // Null is stored as Long.MIN_VALUE so that getDateForId later reads it back as null.
        long longValue = value == null ? Long.MIN_VALUE : value.getTime();
        putLongForId(resourceKeyId, longValue);
    }

    public void putDate(String key, Date value) {
        long longValue = value == null ? Long.MIN_VALUE : value.getTime();
        putLong(key, longValue);
    }

    public void putLongList(String key, Collection<Long> value) {
        putString(key, TextUtils2.joinLongs(value));
    }

    public abstract void putBoolean(String key, boolean value);

    public abstract void putDouble(String key, double value);

    private static SettingsStore overrideStore;

    private static SettingsStore defaultStore;

    /**
     * Replaces the shared static reference without any check, so passing null clears it.
     */
    public static void setOverrideStore(SettingsStore store) {
        overrideStore = store;
    }

    public static SettingsStore getDefaultStore() {
        return defaultStore;
    }

    public static SettingsStore getOverrideStore() {
        return overrideStore;
    }

    public static void setDefaultStore(SettingsStore store) {
        defaultStore = store;
    }
}
