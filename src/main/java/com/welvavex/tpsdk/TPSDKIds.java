package com.welvavex.tpsdk;

import com.welvavex.unity.R;

/** The view ids of the receiver screens, under the names the tpsdk code uses. */
public final class TPSDKIds {
    public static final int AVAILABLE_DEVICES = R.id.tpsdk_available_devices;
    public static final int AVAILABLE_ICON = R.id.tpsdk_available_icon;
    public static final int CONNECT_BUTTON = R.id.tpsdk_connect_button;
    public static final int DEVICE_NAME = R.id.tpsdk_device_name;
    public static final int DISCONNECT_BUTTON = R.id.tpsdk_disconnect_button;
    public static final int PAIRED_DEVICES = R.id.tpsdk_paired_devices;
    public static final int ROOT_VIEW = R.id.tpsdk_root_view;
    public static final int SCAN_TOGGLE = R.id.tpsdk_scan_toggle;
    public static final int SETTINGS_BUTTON = R.id.tpsdk_settings_button;
    public static final int STATUS_TEXT = R.id.tpsdk_status_text;
    public static final int battery_percent = R.id.tpsdk_battery_percent;
    public static final int charging = R.id.tpsdk_charging;
    public static final int charging_container = R.id.tpsdk_charging_container;
    public static final int fragment_container = R.id.tpsdk_fragment_container;
    public static final int install_button = R.id.tpsdk_install_button;
    public static final int name = R.id.tpsdk_name;
    public static final int option_code_input = R.id.tpsdk_option_code_input;
    public static final int optional_view = R.id.tpsdk_optional_view;
    public static final int subscription_end = R.id.tpsdk_subscription_end;
    public static final int subscription_option = R.id.tpsdk_subscription_option;
    public static final int subscription_option_title = R.id.tpsdk_subscription_option_title;
    public static final int subscription_start = R.id.tpsdk_subscription_start;
    public static final int subscription_status = R.id.tpsdk_subscription_status;
    public static final int subscription_title = R.id.tpsdk_subscription_title;
    public static final int subscriptions_list = R.id.tpsdk_subscriptions_list;
    public static final int toolbar = R.id.tpsdk_toolbar;
    public static final int toolbar_divider = R.id.tpsdk_toolbar_divider;
    public static final int value = R.id.tpsdk_value;
}
