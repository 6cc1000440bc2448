/*
 * Holds the main layout resource id, set once at class initialization.
 */
package com.welvavex.common;

import com.welvavex.unity.R;

public final class ResourceIds {
    public static final int mainLayoutId;

    static {
        mainLayoutId = R.layout.portrait_activity;
    }
}
