/*
 * Turns an incoming scanner intent into the matching DeviceResponse by comparing its action with
 * three known strings: a scanned barcode gives BarcodeDataImpl, while scan stopped and scan failed
 * give their own response types.
 */
package com.fenrozo.idengine.barcode.internal;

import android.content.Intent;

import com.fenrozo.idengine.api.DeviceResponse;
import com.fenrozo.idengine.internal.DeviceResponseMaker;
import com.fenrozo.idengine.internal.InternalUtilities;
import com.fenrozo.idengine.internal.ScanFailedResponseImpl;
import com.fenrozo.idengine.internal.ScanStoppedResponseImpl;

public class ScanResponseMaker implements DeviceResponseMaker {
	private static final String TAG = "ScanResponseMaker";
	@Override
	public DeviceResponse makeDeviceResponse(Intent i) {
		final String action = i.getAction();
		if (InternalUtilities.eq(action,"com.fenrozo.idengine.scanning.intent.action.BARCODE_SCANNED")) {
			return new BarcodeDataImpl(i);
		}
		if (InternalUtilities.eq(action,"com.fenrozo.idengine.intent.action.SCAN_STOPPED")) {
			return new ScanStoppedResponseImpl(i);
		}
		if (InternalUtilities.eq(action,"com.fenrozo.idengine.intent.action.SCAN_FAILED")) {
			return new ScanFailedResponseImpl(i);
		}
		// Any other action, including the image actions ImageDataImpl accepts, ends here with a
		// RuntimeException.
		throw new RuntimeException("Unknown barcode scanner response action "+action);
	}

}
