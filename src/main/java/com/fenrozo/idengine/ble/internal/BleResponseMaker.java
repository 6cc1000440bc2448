/*
 * Turns a broadcast Intent into a typed DeviceResponse by matching its action. Beacon reads,
 * scan-stopped and scan-failed each get their own wrapper around the same intent.
 */
package com.fenrozo.idengine.ble.internal;

import android.content.Intent;

import com.fenrozo.idengine.api.DeviceResponse;
import com.fenrozo.idengine.internal.DeviceResponseMaker;
import com.fenrozo.idengine.internal.InternalUtilities;
import com.fenrozo.idengine.internal.ScanFailedResponseImpl;
import com.fenrozo.idengine.internal.ScanStoppedResponseImpl;

public class BleResponseMaker implements DeviceResponseMaker {
	private static final String TAG = "BleResponseMaker";

	@Override
	public DeviceResponse makeDeviceResponse(Intent intent) {
		String action = intent.getAction();
		if (InternalUtilities.eq(action, "com.fenrozo.idengine.ble.intent.action.BLE_BEACON_READ"))
			return new BleBeaconImpl(intent);
		else if (InternalUtilities.eq(action, "com.fenrozo.idengine.intent.action.SCAN_STOPPED"))
			return new ScanStoppedResponseImpl(intent);
		else if (InternalUtilities.eq(action, "com.fenrozo.idengine.intent.action.SCAN_FAILED"))
			return new ScanFailedResponseImpl(intent);
		
		// Any other action throws, so this method never returns null.
		throw new RuntimeException("Unknown BLE response action " + action);
	}
}
