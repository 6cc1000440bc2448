package com.fenrozo.idengine.internal;

import com.fenrozo.idengine.api.DeviceInfo;

import java.io.Serializable;

/**
 * Information about an external Plugin AND an internal builtin device.
 */
public class DeviceInfoImpl implements DeviceInfo, Serializable {
	private static final long serialVersionUID = 1L;
	
	protected String name;
	protected long deviceId;
	/**
	 * Public fields are filled in by callers after construction; getters return them as is, null
	 * or 0 when never set.
	 */
	public String deviceType;
	protected int flags;
	
	public String manufacturer;
	public String product;
	public String firmwareVersion;
	public String hardwareVersion;
	public String model;
	public String serial;
	public int idProduct;
	public int idVendor;
	
	/**
	 * Base class for this DeviceInfo.
	 * 
	 * @param name A user-friendly field to display.
	 * @param deviceId A device ID which will be used to run the Plugin associated with that device.
	 * @param deviceType An internal use field designed so that the kernel can specifically address
	 * 				devices for its own purposes, like kernel auto-driver selection.
	 */
	public DeviceInfoImpl(String name, long deviceId, String deviceType) {
		// Flags stay 0 here, so toString adds no bracketed suffix.
		this.name = name;
		this.deviceId = deviceId;
		this.deviceType = deviceType;
	}	
	
	/**
	 * Base class for this DeviceInfo.
	 * 
	 * @param name A user-friendly field to display.
	 * @param deviceId A device ID which will be used to run the Plugin associated with that device.
	 * @param deviceType An internal use field designed so that the kernel can specifically address
	 * 				devices for its own purposes, like kernel auto-driver selection.
	 * @param flags Extra kernel information about the device.
	 */
	public DeviceInfoImpl(String name, long deviceId, String deviceType, int flags) {
		this.name = name;
		this.deviceId = deviceId;
		this.deviceType = deviceType;
		this.flags = flags;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public int getFlags() {
		return flags;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public long getId() {
		return deviceId;
	}

	public String getManufacturerName() {
		return manufacturer;
	}

	public String getModelNumber() {
		return model;
	}

	public String getName() {
		return name;
	}

	public int getProductId() {
		return idProduct;
	}

	public String getProductName() {
		return product;
	}

	public String getSerialNumber() {
		return serial;
	}

	public int getVendorId() {
		return idVendor;
	}

	@Override public String toString() {
		String name = this.name;
		// e.g. "Scanner" with flags 3 gives "Scanner [CAMERA USB]"; flags 4 (no known bit) gives
		// "Scanner []".
		if (flags != 0) {
			name += " [";
			// Bit 0: camera device.
			if ((flags & 1) != 0)
				name += "CAMERA ";
			// Bit 1: USB device.
			if ((flags & 2) != 0)
				name += "USB ";
			// Removes the space left after the last label before the bracket closes, e.g. "Dev
			// [USB " becomes "Dev [USB".
			name = name.trim();
			name += "]";
		}
		return name;
	}
}
