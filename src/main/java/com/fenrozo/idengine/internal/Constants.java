package com.fenrozo.idengine.internal;

import com.fenrozo.idengine.api.Setting;
import com.fenrozo.idengine.api.SettingGroup;

import java.util.List;

/**
 * Ids the API and the device service share for the service itself: the status SUCCESS, and the
 * device list and disconnect settings of the DEVICE_SERVICE group (device id 0).
 */
public final class Constants {

    private Constants() {
    }

    public static final Status SUCCESS = new StatusImpl(0x10000L, "SUCCESS", "Success");

    public static final SettingGroup DEVICE_SERVICE = new SettingGroupImpl(0x20000L, "DEVICE_SERVICE", "Device service");

    public static final Setting DEVICES = new SettingImpl(0x30000L, "DEVICES", "Available devices",
            new SettingImpl.TypeImpl("List", List.class));

    public static final Setting DISCONNECT = new SettingImpl(0x3000FL, "DISCONNECT", "Disconnect a client",
            new SettingImpl.TypeImpl("Callback", Object.class));
}
