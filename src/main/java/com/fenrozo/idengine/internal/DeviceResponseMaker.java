package com.fenrozo.idengine.internal;

import android.content.Intent;

import com.fenrozo.idengine.api.DeviceResponse;

/** Turns the Intent a device type sends into its DeviceResponse. */
public interface DeviceResponseMaker {

    DeviceResponse makeDeviceResponse(Intent intent);
}
