package com.fenrozo.idengine.internal;

import android.content.Intent;

import com.fenrozo.idengine.api.ScanStoppedResponse;

public class ScanStoppedResponseImpl extends DeviceResponseImpl implements ScanStoppedResponse {

    public ScanStoppedResponseImpl(Intent intent) {
        super(intent);
    }
}
