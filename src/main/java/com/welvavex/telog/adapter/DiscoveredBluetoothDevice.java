/*
 * Wraps one scanned Bluetooth device with its latest scan result, advertised name, current and
 * previous signal strength and the strongest signal seen so far, plus a type and serial number
 * fixed at construction. Both the constructor and later scans go through update, so each new
 * result refreshes the name and RSSI while keeping the peak. Two wrappers are equal when their
 * hardware addresses match, and isSameDevice applies the same address test to a raw scan result.
 * The object is Parcelable, so writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.welvavex.telog.adapter;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * Class for holding onto a Bluetooth device.
 */
public class DiscoveredBluetoothDevice implements Parcelable
{
    public static final Creator<DiscoveredBluetoothDevice> CREATOR = new Creator<DiscoveredBluetoothDevice>()
    {
        @Override
        public DiscoveredBluetoothDevice createFromParcel(Parcel source)
        {
            return new DiscoveredBluetoothDevice(source);
        }

        @Override
        public DiscoveredBluetoothDevice[] newArray(int size)
        {
            return new DiscoveredBluetoothDevice[size];
        }
    };
    /**
     * Starts at the lowest signed-byte value, so the first update raises it to the first reading;
     * a first reading of -128 leaves it unchanged.
     */
    private int highestRssi = -128;
    private final BluetoothDevice device;
    private ScanResult lastScanResult;
    private String name;
    private int rssi;
    /**
     * Holds the reading from before the latest update; after the constructor's update it is 0,
     * because rssi still has its default then.
     */
    private int previousRssi;
    private String rtuType;
    private String serialNumber;

    public String getAddress() {
        return device.getAddress();
    }

    public BluetoothDevice getDevice()
    {
        return device;
    }

    public int getHighestRssi()
    {
        return highestRssi;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getRtuType()
    {
        return rtuType;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof DiscoveredBluetoothDevice)
        {
            DiscoveredBluetoothDevice that = (DiscoveredBluetoothDevice) o;
            // Only addresses are compared, so two wrappers for the same device are equal even when
            // their RSSI or name differ.
            return device.getAddress().equals(that.device.getAddress());
        }
        return super.equals(o);
    }

    public ScanResult getLastScanResult()
    {
        return lastScanResult;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    @Override
    public int hashCode()
    {
        return device.hashCode();
    }

    public boolean isSameDevice(ScanResult result)
    {
        // Lets a caller match a fresh scan result to this entry by address without building a new
        // wrapper.
        return device.getAddress().equals(result.getDevice().getAddress());
    }

    public void update(ScanResult device)
    {
        lastScanResult = device;
        // Overwritten on every update, so a later result without a scan record clears a name set
        // earlier.
        name = device.getScanRecord() != null ? device.getScanRecord().getDeviceName() : null;
        // Example: with rssi -70 and peak -70, an update of -60 gives previous -70, rssi -60 and
        // peak -60; a following -80 gives previous -60 and rssi -80, and the peak stays -60.
        previousRssi = rssi;
        rssi = device.getRssi();
        if (highestRssi < rssi)
        {
            highestRssi = rssi;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here must match the read order in the Parcel constructor, or fields are
        // restored into the wrong slots.
        dest.writeParcelable(device, flags);
        dest.writeParcelable(lastScanResult, flags);
        dest.writeString(name);
        dest.writeInt(rssi);
        dest.writeInt(previousRssi);
        dest.writeInt(highestRssi);
        dest.writeString(rtuType);
        dest.writeString(serialNumber);
    }

    public DiscoveredBluetoothDevice(ScanResult device, String rtuType, String serialNumber)
    {
        // The device is set before update runs; rtuType and serialNumber are only set here and are
        // never changed by update.
        this.device = device.getDevice();
        this.rtuType = rtuType;
        this.serialNumber = serialNumber;
        update(device);
    }

    private DiscoveredBluetoothDevice(Parcel in)
    {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        lastScanResult = in.readParcelable(ScanResult.class.getClassLoader());
        name = in.readString();
        rssi = in.readInt();
        previousRssi = in.readInt();
        highestRssi = in.readInt();
        rtuType = in.readString();
        serialNumber = in.readString();
    }
}
