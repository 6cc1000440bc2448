package com.welvavex.unity;

import com.welvavex.common.util.AppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * A short-lived cache of useful objects that interested parties can access.  Generally, a 'put' can
 * be followed by a sequence of 'get's and ending with 'remove', when all the interested parties are
 * done.
 */
public class Store {
    private final Map<Key, Object> store;

    private Store() {
        AppLog.logInfo("Store Constructor...");
        this.store = new HashMap<>();
    }

    private static final Store instance;
    static {
        AppLog.logInfo("Initializing Store...");
        instance = new Store();
    }

    public static Store getInstance() {
        return instance;
    }

    public Object get(final Key key) {
        AppLog.logError("Store.get called for key, possible memory hog (won't get automatically removed unless you call remove or put same key again: " + key);
        return store.get(key);
    }

    public void put(final Key key, final Object value) {
        AppLog.logInfo("Store.put: " + key + (value == null ? null : value));
        store.put(key, value);
    }

    public Object remove(final Key key) {
        final Object removedObject = store.remove(key);
        AppLog.logInfo("Store.remove: " + key + " : " + removedObject);
        return removedObject;
    }

    public enum Key {
        ASSETS_SUMMARY,
        ASSETS_SUMMARY_NEW,
        FORM_LIST,
        WORK_ORDER_EXTRAS,
        FORM_LIST_SORT_ORDER,
        INCLUDE_TMP_ASSETS,
        DRAWING_POINTS
    }
}
