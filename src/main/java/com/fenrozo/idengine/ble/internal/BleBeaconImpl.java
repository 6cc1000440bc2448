/*
 * Wraps a BLE beacon read Intent as a device response and exposes its extras: identifiers, beacon
 * type, read time and signal strength. Each getter reads the held intent on every call, with
 * nothing cached.
 */
package com.fenrozo.idengine.ble.internal;

import android.content.Intent;

import com.fenrozo.idengine.ble.api.BleBeacon;
import com.fenrozo.idengine.internal.DeviceResponseImpl;

public class BleBeaconImpl extends DeviceResponseImpl implements BleBeacon {
	public BleBeaconImpl(Intent intent) {
		super(intent);
	}

	@Override public String getDataString() {
		// If the identifiers extra is absent this returns an empty string, whereas getIdentifiers
		// returns null.
		String[] identifiers = intent.getStringArrayExtra("com.fenrozo.idengine.ble.intent.extra.IDENTIFIERS");
		if (identifiers == null)
			return "";
		StringBuilder out = new StringBuilder();
		// Joins the identifiers with single spaces, so {"a","b","c"} gives "a b c".
		for (int i = 0; i < identifiers.length; i++) {
			if (i > 0)
				out.append(' ');
			out.append(identifiers[i]);
		}
		return out.toString();
	}

	@Override public String getDataSubType() {
		return intent.getStringExtra("com.fenrozo.idengine.ble.intent.extra.BEACON_TYPE");
	}

	@Override public String getDataType() {
		return "BLE Beacon";
	}

	public String[] getIdentifiers() {
		return intent.getStringArrayExtra("com.fenrozo.idengine.ble.intent.extra.IDENTIFIERS");
	}

	@Override public long getReadTime() {
		// A missing read-time extra reads as 0, and so does a missing RSSI below.
		return intent.getLongExtra("com.fenrozo.idengine.ble.intent.extra.READ_TIME", 0L);
	}

	@Override public int getRssi() {
		return intent.getIntExtra("com.fenrozo.idengine.ble.intent.extra.RSSI", 0);
	}
}
