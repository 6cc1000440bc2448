package com.fenrozo.idengine.api;

/**
 * Describes one device that the ID Engine service makes available.
 */
public interface DeviceInfo {

    String getDeviceType();

    String getFirmwareVersion();

    int getFlags();

    String getHardwareVersion();

    long getId();

    String getManufacturerName();

    String getModelNumber();

    String getName();

    int getProductId();

    String getProductName();

    String getSerialNumber();

    int getVendorId();
}
