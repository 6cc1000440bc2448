package com.brasario.px.mobile;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

/**
 * What every event tells about the app and the device: app name and version, device, OS, screen,
 * locale, time zone and the library.
 */
class DeviceContext extends ValueMap {

    DeviceContext(Map<String, Object> map) {
        super(map);
    }

    static DeviceContext create(Context context, Map<String, Object> deviceInfo, String bridge) {
        Map<String, Object> map = new LinkedHashMap<>();
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("namespace", context.getPackageName());
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            app.put("version", info.versionName);
            app.put("build", String.valueOf(info.versionCode));
        } catch (Exception ignored) {
        }
        map.put("app", app);
        map.put("device", deviceInfo);
        Map<String, Object> os = new LinkedHashMap<>();
        os.put("name", "Android");
        os.put("version", Build.VERSION.RELEASE);
        map.put("os", os);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Map<String, Object> screen = new LinkedHashMap<>();
        screen.put("density", metrics.density);
        screen.put("width", metrics.widthPixels);
        screen.put("height", metrics.heightPixels);
        map.put("screen", screen);
        map.put("locale", Locale.getDefault().toString());
        map.put("timezone", TimeZone.getDefault().getID());
        Map<String, Object> library = new LinkedHashMap<>();
        library.put("name", "brasario-px-android");
        if (bridge != null) {
            library.put("bridge", bridge);
        }
        map.put("libraryInfo", library);
        return new DeviceContext(Collections.synchronizedMap(map));
    }

    /** A copy that later changes of this context do not reach. */
    DeviceContext snapshot() {
        return new DeviceContext(Collections.unmodifiableMap(new LinkedHashMap<>(this)));
    }

    /**
     * No advertising id is collected: the latch is released at once so events are not held back.
     */
    void loadAdvertisingId(Application application, CountDownLatch latch, Logger logger) {
        latch.countDown();
    }
}
