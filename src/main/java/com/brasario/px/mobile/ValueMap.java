package com.brasario.px.mobile;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A String-keyed map of event and settings values (strings, numbers, booleans, nested maps and
 * lists) with typed getters. It wraps the map it is given, so an unmodifiable map stays
 * unmodifiable.
 */
public class ValueMap implements Map<String, Object> {

    private final Map<String, Object> delegate;

    public ValueMap() {
        this.delegate = new LinkedHashMap<>();
    }

    public ValueMap(Map<String, Object> map) {
        if (map == null) {
            throw new IllegalArgumentException("Map must not be null.");
        }
        this.delegate = map;
    }

    public ValueMap putValue(String key, Object value) {
        delegate.put(key, value);
        return this;
    }

    public String getString(String key) {
        Object value = get(key);
        if (value instanceof String) {
            return (String) value;
        }
        return value != null ? String.valueOf(value) : null;
    }

    public int getInt(String key, int defaultValue) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return defaultValue;
    }

    /** The nested map under key, or null when there is none. */
    public ValueMap getValueMap(String key) {
        Object value = get(key);
        if (value instanceof ValueMap) {
            return (ValueMap) value;
        }
        if (value instanceof Map) {
            //noinspection unchecked
            return new ValueMap((Map<String, Object>) value);
        }
        return null;
    }

    /** The nested map under key as a T (a ValueMap subclass with a Map constructor), or null. */
    public <T extends ValueMap> T getValueMap(String key, Class<T> clazz) {
        Object value = get(key);
        if (clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        if (value instanceof Map) {
            //noinspection unchecked
            return convert((Map<String, Object>) value, clazz);
        }
        return null;
    }

    /** The string at key inner of the map at key outer, or null. */
    public String getNestedString(String outer, String inner) {
        ValueMap map = getValueMap(outer);
        return map != null ? map.getString(inner) : null;
    }

    /** The map at key; with create, an empty map when there is none. */
    public static ValueMap getNestedMap(ValueMap map, String key, boolean create) {
        ValueMap nested = map.getValueMap(key);
        if (nested == null && create) {
            nested = new ValueMap();
        }
        return nested;
    }

    /** The map at key as a T; with create, an empty T when there is none. */
    public static <T extends ValueMap> T getObject(ValueMap map, String key, boolean create, Class<T> clazz) {
        T value = map.getValueMap(key, clazz);
        if (value == null && create) {
            value = convert(new LinkedHashMap<String, Object>(), clazz);
        }
        return value;
    }

    /** Wraps map in a T through T's (Map) constructor. */
    public static <T extends ValueMap> T convert(Map<String, Object> map, Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor(Map.class);
            constructor.setAccessible(true);
            return constructor.newInstance(map);
        } catch (Exception e) {
            throw new AssertionError("Could not create instance of " + clazz.getCanonicalName() + ".\n" + e);
        }
    }

    public JSONObject toJsonObject() {
        return toJson(this);
    }

    static JSONObject toJson(Map<?, ?> map) {
        JSONObject json = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            try {
                json.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
            } catch (JSONException ignored) {
            }
        }
        return json;
    }

    static Object wrap(Object value) {
        if (value instanceof Map) {
            return toJson((Map<?, ?>) value);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(wrap(item));
            }
            return array;
        }
        if (value != null && value.getClass().isArray() && value instanceof Object[]) {
            JSONArray array = new JSONArray();
            for (Object item : (Object[]) value) {
                array.put(wrap(item));
            }
            return array;
        }
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String) {
            return value;
        }
        return String.valueOf(value);
    }

    @Override public int size() { return delegate.size(); }
    @Override public boolean isEmpty() { return delegate.isEmpty(); }
    @Override public boolean containsKey(Object key) { return delegate.containsKey(key); }
    @Override public boolean containsValue(Object value) { return delegate.containsValue(value); }
    @Override public Object get(Object key) { return delegate.get(key); }
    @Override public Object put(String key, Object value) { return delegate.put(key, value); }
    @Override public Object remove(Object key) { return delegate.remove(key); }
    @Override public void putAll(Map<? extends String, ?> map) { delegate.putAll(map); }
    @Override public void clear() { delegate.clear(); }
    @Override public Set<String> keySet() { return delegate.keySet(); }
    @Override public Collection<Object> values() { return delegate.values(); }
    @Override public Set<Entry<String, Object>> entrySet() { return delegate.entrySet(); }
    @Override public boolean equals(Object o) { return o == this || delegate.equals(o); }
    @Override public int hashCode() { return delegate.hashCode(); }
    @Override public String toString() { return delegate.toString(); }

    /**
     * A ValueMap kept as JSON in the shared preferences, under a name per project.
     */
    public abstract static class Cache<T extends ValueMap> {
        private final SharedPreferences preferences;
        private final JsonMapper jsonMapper;
        private final String key;
        private T value;

        Cache(Context context, JsonMapper jsonMapper, String key, String tag, Class<T> clazz) {
            this.preferences = context.getSharedPreferences("brasario-px-android-" + tag, Context.MODE_PRIVATE);
            this.jsonMapper = jsonMapper;
            this.key = key;
        }

        public abstract T createSettings(Map<String, Object> map);

        /** The stored value, or null when none is stored or it cannot be read. */
        public T load() {
            if (value == null) {
                String json = preferences.getString(key, null);
                if (json == null || json.isEmpty()) {
                    return null;
                }
                try {
                    value = createSettings(jsonMapper.parseMap(json));
                } catch (IOException e) {
                    return null;
                }
            }
            return value;
        }

        public void save(T newValue) {
            value = newValue;
            preferences.edit().putString(key, jsonMapper.serialize(newValue)).apply();
        }

        boolean isSet() {
            return preferences.contains(key);
        }

        void delete() {
            value = null;
            preferences.edit().remove(key).apply();
        }
    }
}
