package com.fenrozo.idengine.internal;

import android.content.Intent;

import com.fenrozo.idengine.api.ScanFailedResponse;

public class ScanFailedResponseImpl extends DeviceResponseImpl implements ScanFailedResponse {

    public ScanFailedResponseImpl(Intent intent) {
        super(intent);
    }
}
