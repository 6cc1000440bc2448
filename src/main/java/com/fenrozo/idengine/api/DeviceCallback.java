package com.fenrozo.idengine.api;

import java.util.List;

/**
 * Receives what an open device reports: its responses (scanned data, scan stopped or failed), its
 * availability and changed settings. Only responses must be handled.
 */
public interface DeviceCallback {

    void onDeviceResponse(DeviceResponse response);

    default void onDeviceAvailable(boolean available) {
    }

    default void onSettingsChanged(List<SettingInfo> changedSettings) {
    }
}
