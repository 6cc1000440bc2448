package com.welvavex.unity.util;

import com.welvavex.common.Platform;

/**
 * Reads the application's string resources outside a view.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static String getString(int resId) {
        return Platform.getInstance().getStringById(resId);
    }
}
