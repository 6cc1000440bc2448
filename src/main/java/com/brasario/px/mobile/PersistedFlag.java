package com.brasario.px.mobile;

import android.content.SharedPreferences;

/** A boolean kept in the shared preferences under a key, with a default. */
class PersistedFlag {

    private final SharedPreferences preferences;
    private final String key;
    private final boolean defaultValue;

    PersistedFlag(SharedPreferences preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    boolean get() {
        return preferences.getBoolean(key, defaultValue);
    }

    void set(boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
