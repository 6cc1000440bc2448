package com.welvavex.tpsdk;

import com.welvavex.unity.R;

/** The layouts of the receiver screens, under the names the tpsdk code uses. */
public final class LayoutRes {
    public static final int ACTIVITY_BT_SELECT = R.layout.tpsdk_activity_bt_select;
    public static final int DEVICE_ITEM = R.layout.tpsdk_device_item;
    public static final int FRAGMENT_BT_SELECT = R.layout.tpsdk_fragment_bt_select;
    public static final int activity_status = R.layout.tpsdk_activity_status;
    public static final int fragment_status = R.layout.tpsdk_fragment_status;
    public static final int fragment_subscriptions = R.layout.tpsdk_fragment_subscriptions;
    public static final int item_subscription = R.layout.tpsdk_item_subscription;
    public static final int list_item_setting = R.layout.tpsdk_list_item_setting;
    public static final int list_item_static = R.layout.tpsdk_list_item_static;
    public static final int list_item_title = R.layout.tpsdk_list_item_title;
    public static final int list_item_value = R.layout.tpsdk_list_item_value;
    public static final int settings_list_item_title = R.layout.tpsdk_settings_list_item_title;
    public static final int settings_list_item_value = R.layout.tpsdk_settings_list_item_value;
}
