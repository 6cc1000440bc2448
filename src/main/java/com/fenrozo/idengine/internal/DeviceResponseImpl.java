package com.fenrozo.idengine.internal;

import android.content.Intent;

import com.fenrozo.idengine.api.DeviceInfo;
import com.fenrozo.idengine.api.DeviceResponse;

/**
 * Parent for responses from all devices.  It does the minimum necessary and preserves the
 * {@link Intent}.
 */
public class DeviceResponseImpl implements DeviceResponse {
	/**
	 * Every accessor here and in subclasses reads from this intent; no values are copied out.
	 */
	protected Intent intent;
	
	protected DeviceResponseImpl(Intent intent) {
		this.intent = intent;
	}
	
	public DeviceInfo getDeviceInfo() {
		return getDeviceInfo(intent);
	}
	
	public Intent getIntent() {
		return intent;
	}
	
	@Override public String toString() {
		return intent.toString();
	}
	
	/**
	 * Retrieve {@link DeviceInfo} from an Intent.  Just to minimize clutter.
	 */
	static DeviceInfo getDeviceInfo(Intent intent) {
		// Null when the extra is absent; a different Serializable type stored under this key makes
		// the cast throw ClassCastException.
		return (DeviceInfo) intent.getSerializableExtra("com.fenrozo.idengine.intent.extra.DEVICE_INFO");
	}	
}
