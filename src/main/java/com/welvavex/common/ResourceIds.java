package com.welvavex.common;

public final class ResourceIds {
    public static final int mainLayoutId;

    static {
        mainLayoutId = R.layout.portrait_activity;
    }
}
