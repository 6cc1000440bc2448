package com.fenrozo.idengine.api;

import com.fenrozo.idengine.internal.DeviceErrorImpl;
import com.fenrozo.idengine.internal.SettingGroupImpl;
import com.fenrozo.idengine.internal.SettingImpl;

/**
 * The errors, value types, setting groups and settings that every device shares. Ids are unique
 * over all Customizable objects.
 */
public final class Constants {

    private Constants() {
    }

    public static final class DeviceErrors {
        public static final DeviceError ERROR_GENERIC = new DeviceErrorImpl(0x10001L, "ERROR_GENERIC", "Device error");
        public static final DeviceError ERROR_NOT_CONNECTED = new DeviceErrorImpl(0x10002L, "ERROR_NOT_CONNECTED", "Not connected to the device service");
        public static final DeviceError ERROR_NO_DEVICE = new DeviceErrorImpl(0x10003L, "ERROR_NO_DEVICE", "The device is not available");
        public static final DeviceError ERROR_NO_SERVICE = new DeviceErrorImpl(0x10004L, "ERROR_NO_SERVICE", "The device service is not installed");
        public static final DeviceError ERROR_CONNECT_FAILED = new DeviceErrorImpl(0x10005L, "ERROR_CONNECT_FAILED", "Could not connect to the device service");
        public static final DeviceError ERROR_DEVICE_CLOSED = new DeviceErrorImpl(0x10006L, "ERROR_DEVICE_CLOSED", "The device is closed");
        public static final DeviceError ERROR_NOT_SUPPORTED = new DeviceErrorImpl(0x10007L, "ERROR_NOT_SUPPORTED", "Not supported by this device");
        public static final DeviceError ERROR_ILLEGAL_VALUE = new DeviceErrorImpl(0x10008L, "ERROR_ILLEGAL_VALUE", "Illegal value");
        public static final DeviceError ERROR_ILLEGAL_VALUE_TYPE = new DeviceErrorImpl(0x10009L, "ERROR_ILLEGAL_VALUE_TYPE", "Illegal value type");

        private DeviceErrors() {
        }
    }

    public static final class Types {
        public static final Setting.Type BOOLEAN = new SettingImpl.TypeImpl("Boolean", Boolean.class);
        public static final Setting.Type INTEGER = new SettingImpl.TypeImpl("Integer", Integer.class);
        public static final Setting.Type STRING = new SettingImpl.TypeImpl("String", String.class);

        private Types() {
        }
    }

    public static final class SettingGroups {
        public static final SettingGroup DEVICE = new SettingGroupImpl(0x20001L, "DEVICE", "Device");
        public static final SettingGroup BEEP_SUCCESS = new SettingGroupImpl(0x20002L, "BEEP_SUCCESS", "Success beep");
        public static final SettingGroup BEEP_FAIL = new SettingGroupImpl(0x20003L, "BEEP_FAIL", "Failure beep");

        private SettingGroups() {
        }
    }

    public static final class Settings {
        public static final Setting ENABLE = new SettingImpl(0x30001L, "ENABLE", "Enabled", Types.BOOLEAN);
        public static final Setting URI = new SettingImpl(0x30002L, "URI", "Sound", Types.STRING);
        public static final Setting START_SCAN = new SettingImpl(0x30003L, "START_SCAN", "Scanning", Types.BOOLEAN);
        public static final Setting SCAN_TIMEOUT = new SettingImpl(0x30004L, "SCAN_TIMEOUT", "Scan time-out", Types.INTEGER);
        public static final Setting BATCH_MODE = new SettingImpl(0x30005L, "BATCH_MODE", "Batch mode", Types.BOOLEAN);
        public static final Setting USE_HARDWARE_BEEP = new SettingImpl(0x30006L, "USE_HARDWARE_BEEP", "Hardware beep", Types.BOOLEAN);

        private Settings() {
        }
    }

    public static final class KeyboardWedgeConstants {
        public static final SettingGroup KBD_WEDGE = new SettingGroupImpl(0x20004L, "KBD_WEDGE", "Keyboard wedge");
        public static final Setting PREFIX = new SettingImpl(0x30007L, "PREFIX", "Prefix", Types.STRING);
        public static final Setting SUFFIX = new SettingImpl(0x30008L, "SUFFIX", "Suffix", Types.STRING);

        private KeyboardWedgeConstants() {
        }
    }
}
