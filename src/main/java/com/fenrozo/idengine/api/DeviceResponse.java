package com.fenrozo.idengine.api;

import android.content.Intent;

/**
 * One response of a device, carried by the Intent the device service sent.
 */
public interface DeviceResponse {

    DeviceInfo getDeviceInfo();

    Intent getIntent();
}
