package com.brasario.px.mobile.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.brasario.px.mobile.ValueMap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Helpers of the analytics client: checks, preferences, streams and files, JSON, views. */
public final class InternalUtils {

    private InternalUtils() {
    }

    /** One background thread for the client's tasks. */
    public static class TaskExecutor extends ThreadPoolExecutor {
        public TaskExecutor() {
            super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory());
        }
    }

    /** Background threads named "brasario-px-N". */
    public static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "brasario-px-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " == null");
        }
        return value;
    }

    public static <T> T checkNotNull(T value) {
        return checkNotNull(value, "value");
    }

    public static <T> T requireNonNull(T value, String name) {
        return checkNotNull(value, name);
    }

    public static String requireNotBlank(String text, String name) {
        if (isBlank(text)) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
        return text;
    }

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }

    /** The time-out in milliseconds, kept between min and max. */
    public static long clampTimeout(long timeout, TimeUnit unit, long min, TimeUnit minUnit, long max, TimeUnit maxUnit) {
        return clamp(unit.toMillis(timeout), minUnit.toMillis(min), maxUnit.toMillis(max));
    }

    /** ISO 8601 in UTC with milliseconds, such as 2024-05-01T12:00:00.000Z. */
    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    public static SharedPreferences getPreferences(Context context, String tag) {
        return context.getSharedPreferences("brasario-px-android-" + tag, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(Context context, String tag) {
        return getPreferences(context, tag);
    }

    public static void copyPreferences(SharedPreferences from, SharedPreferences to) {
        SharedPreferences.Editor editor = to.edit();
        for (Map.Entry<String, ?> entry : from.getAll().entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Set) {
                @SuppressWarnings("unchecked")
                Set<String> set = (Set<String>) value;
                editor.putStringSet(key, set);
            }
        }
        editor.apply();
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (!hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /** Whether an activity of this app handles links of the scheme. */
    public static boolean isSchemeRegistered(Context context, String scheme) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://"));
        intent.setPackage(context.getPackageName());
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** The device part of the context: model and maker, and an id kept per installation when asked for. */
    public static Map<String, Object> resolveDeviceInfo(Context context, boolean collectDeviceId, SharedPreferences preferences) {
        Map<String, Object> device = new LinkedHashMap<>();
        device.put("manufacturer", Build.MANUFACTURER);
        device.put("model", Build.MODEL);
        device.put("name", Build.DEVICE);
        if (collectDeviceId) {
            String id = preferences.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.edit().putString("device_id", id).apply();
            }
            device.put("id", id);
        }
        return device;
    }

    /** The merged settings: the cached ones, overwritten by the downloaded ones. */
    public static Map<String, Object> mergeSettings(Map<String, Object> downloaded, Map<String, Object> cached) {
        Map<String, Object> merged = new LinkedHashMap<>(cached);
        merged.putAll(downloaded);
        return merged;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static void closeConnection(Closeable connection) {
        closeQuietly(connection);
    }

    public static String readStreamAsString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** A response body as it is to be parsed (null becomes empty). */
    public static String readBody(String body) {
        return body == null ? "" : body;
    }

    /** The file's text, or null when it is missing or cannot be read. */
    public static String readFileAsString(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readStreamAsString(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeStreamToFile(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Copies a file, or a folder with everything in it. */
    public static void copyFile(String from, String to) throws IOException {
        File source = new File(from);
        File target = new File(to);
        if (source.isDirectory()) {
            if (!target.exists() && !target.mkdirs()) {
                throw new IOException("Could not create " + target);
            }
            String[] names = source.list();
            if (names != null) {
                for (String name : names) {
                    copyFile(new File(source, name).getPath(), new File(target, name).getPath());
                }
            }
        } else {
            try (InputStream in = new FileInputStream(source)) {
                writeStreamToFile(in, target);
            }
        }
    }

    public static String optString(JSONObject json, String key) {
        return optString(json, key, null);
    }

    /** The string at key, or the fallback when the key is missing or null. */
    public static String optString(JSONObject json, String key, String fallback) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return fallback;
        }
        return json.optString(key, fallback);
    }

    public static String optStringWithDefault(JSONObject json, String key, String fallback) {
        return optString(json, key, fallback);
    }

    public static ValueMap toValueMap(JSONObject json) {
        ValueMap map = new ValueMap();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(json.opt(key)));
        }
        return map;
    }

    private static Object fromJson(Object value) {
        if (value instanceof JSONObject) {
            return toValueMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            java.util.List<Object> list = new java.util.ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /** A handler on the thread of the view (the main thread when it has none yet). */
    public static Handler viewHandler(View view) {
        Handler handler = view != null ? view.getHandler() : null;
        return handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    public static Handler getViewHandler(WebView view) {
        return viewHandler(view);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * The deepest view under the screen point (x, y), searching at most maxDepth levels; hidden
     * views count only with includeHidden.
     */
    public static View findViewAt(View root, int x, int y, int maxDepth, boolean includeHidden) {
        if (root == null || maxDepth < 0 || (!includeHidden && root.getVisibility() != View.VISIBLE)) {
            return null;
        }
        int[] location = new int[2];
        root.getLocationOnScreen(location);
        Rect bounds = new Rect(location[0], location[1], location[0] + root.getWidth(), location[1] + root.getHeight());
        if (!bounds.contains(x, y)) {
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findViewAt(group.getChildAt(i), x, y, maxDepth - 1, includeHidden);
                if (found != null) {
                    return found;
                }
            }
        }
        return root;
    }
}
