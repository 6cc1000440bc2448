package com.fenrozo.idengine.device_service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.fenrozo.idengine.api.Customizable;
import com.fenrozo.idengine.api.DeviceInfo;
import com.fenrozo.idengine.internal.Constants;
import com.fenrozo.idengine.internal.CustomizableImpl;
import com.fenrozo.idengine.internal.SettingParcel;
import com.fenrozo.idengine.internal.ipc.IDeviceService;
import com.fenrozo.idengine.internal.ipc.IDeviceServiceCallback;
import com.fenrozo.idengine.internal.ipc.ObjectHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ID Engine Device Service, which on a real handheld is another app that drives
 * the scanner and RFID hardware. It answers the API with what a test gives it: the device list
 * (setDevices), setting values (put, or whatever the client set), and device responses such as
 * scanned barcodes or read tags (deliver). Every set() is kept in order (sets()).
 */
public class DeviceService extends Service {

    private final List<DeviceInfo> devices = new ArrayList<>();
    private final Map<String, Object> values = new HashMap<>();
    private final List<String> sets = Collections.synchronizedList(new ArrayList<>());
    private volatile IDeviceServiceCallback callback;

    private static String key(long deviceId, long groupId, long settingId) {
        return deviceId + "/" + groupId + "/" + settingId;
    }

    private final IDeviceService.Stub binder = new IDeviceService.Stub() {
        @Override
        public ObjectHolder get(long deviceId, long groupId, long settingId) {
            if (deviceId == 0L && groupId == Constants.DEVICE_SERVICE.getId() && settingId == Constants.DEVICES.getId()) {
                synchronized (devices) {
                    return new ObjectHolder(new ArrayList<>(devices));
                }
            }
            return new ObjectHolder(values.get(key(deviceId, groupId, settingId)));
        }

        @Override
        public ObjectHolder set(long deviceId, long groupId, long settingId, ObjectHolder value) {
            if (deviceId == 0L && settingId == Constants.DISCONNECT.getId()) {
                callback = null;
                return new ObjectHolder(Constants.SUCCESS);
            }
            Object v = value != null ? value.getObject() : null;
            values.put(key(deviceId, groupId, settingId), v);
            sets.add(key(deviceId, groupId, settingId) + "=" + v);
            return new ObjectHolder(Constants.SUCCESS);
        }

        @Override
        public ObjectHolder getChangesSince(long timestamp, long deviceId) {
            return new ObjectHolder(new ArrayList<SettingParcel>());
        }

        @Override
        public ObjectHolder getCustomizable(long id) {
            Customizable c = CustomizableImpl.get(id);
            return new ObjectHolder(c);
        }

        @Override
        public void setCallback(IDeviceServiceCallback cb) {
            callback = cb;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The devices the service offers; a connected client is told of the new list. */
    public void setDevices(List<? extends DeviceInfo> list) throws RemoteException {
        synchronized (devices) {
            devices.clear();
            devices.addAll(list);
        }
        IDeviceServiceCallback cb = callback;
        if (cb != null) {
            cb.onDevicesAvailable(new ObjectHolder(new ArrayList<>(list)));
        }
    }

    /** Sends a device's response (a scanned barcode, a read tag, scan stopped...) to the client. */
    public void deliver(long deviceId, Intent response) throws RemoteException {
        IDeviceServiceCallback cb = callback;
        if (cb == null) {
            throw new IllegalStateException("no client callback registered");
        }
        cb.onDeviceResponse(deviceId, response);
    }

    /** The value the client last set for a setting, or null. */
    public Object value(long deviceId, long groupId, long settingId) {
        return values.get(key(deviceId, groupId, settingId));
    }

    /** A value the service reports for a setting. */
    public void put(long deviceId, long groupId, long settingId, Object value) {
        values.put(key(deviceId, groupId, settingId), value);
    }

    public List<String> sets() {
        return new ArrayList<>(sets);
    }
}
