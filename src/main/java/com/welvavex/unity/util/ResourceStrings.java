package com.welvavex.unity.util;

import com.welvavex.common.Platform;

/**
 * Reads the application's string resources for composables that have no context at hand.
 */
public final class ResourceStrings {

    private ResourceStrings() {
    }

    public static String getString(int resId) {
        return Platform.getInstance().getStringById(resId);
    }
}
