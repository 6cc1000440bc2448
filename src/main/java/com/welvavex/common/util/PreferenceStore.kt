/*
 * Backs SettingsStore with Preference records, storing each value as its string form under its key
 * and parsing it back on read. Writes build a new Preference and save it. Reads look the key up
 * and fall back to a default or null when no record is found.
 */
package com.welvavex.common.util

import com.welvavex.unity.model.work.Preference

class PreferenceStore() : SettingsStore() {

    override fun putLong(key: String?, value: Long) {
        Preference(key, value.toString()).save(true)
    }

    override fun putString(key: String?, value: String?) {
        Preference(key, value).save(true)
    }

    override fun containsKey(key: String?): Boolean {
        return Preference.findByKey(key, enabled) != null
    }

    /**
     * parseBoolean yields true only for "true" in any case, so a stored null or other text reads
     * as false rather than as the default.
     */
    override fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        val pref: Preference? = Preference.findByKey(key, true)
        return if (pref != null) java.lang.Boolean.parseBoolean(pref.value) else defaultValue
    }

    /**
     * A stored value that is not a number makes valueOf throw instead of returning null.
     */
    override fun getDouble(key: String?): Double? {
        val pref: Preference? = Preference.findByKey(key)
        return if (pref != null && pref.value != null) java.lang.Double.valueOf(pref.value) else null
    }

    override fun getLongObject(key: String?): Long? {
        val pref = Preference.findByKey(key, true)
        // A non-numeric stored value makes valueOf throw NumberFormatException rather than
        // return null.
        return if (pref != null && pref.value != null) java.lang.Long.valueOf(pref.value) else null
    }

    /**
     * A record that exists but holds a null value returns null, not defaultValue; the default
     * applies only when no record is found.
     */
    override fun getString(key: String?, defaultValue: String?): String? {
        val pref: Preference? = Preference.findByKey(key, true)
        return if (pref != null) pref.value else defaultValue
    }

    override fun removeKey(key: String?){
        Preference.delete(key, true)
    }

    override fun clearKey(key: String?) {
        Preference.deletePrefix(key, enabled)
    }

    override fun putBoolean(key: String?, value: Boolean) {
        Preference(key, value.toString()).save(true)
    }

    override fun putDouble(key: String?, value: Double) {
        Preference(key, value.toString()).save()
    }
}
