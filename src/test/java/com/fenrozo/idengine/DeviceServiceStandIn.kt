package com.fenrozo.idengine

import android.app.Application
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import com.fenrozo.idengine.api.DeviceInfo
import com.fenrozo.idengine.api.DeviceManager
import com.fenrozo.idengine.device_service.DeviceService
import com.fenrozo.idengine.internal.InternalUtilities
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Installs the device-service stand-in as the handheld's service app and connects a DeviceManager to it. */
object DeviceServiceStandIn {
    private val component = ComponentName("com.fenrozo.idengine.core", "com.fenrozo.idengine.device_service.DeviceService")

    fun install(app: Application, devices: List<DeviceInfo>): DeviceService {
        val pm = shadowOf(app.packageManager)
        val appInfo = ApplicationInfo().apply { packageName = component.packageName }
        pm.installPackage(PackageInfo().apply { packageName = component.packageName; applicationInfo = appInfo })
        pm.addOrUpdateService(ServiceInfo().apply {
            packageName = component.packageName; name = component.className; applicationInfo = appInfo
            metaData = Bundle().apply { putInt("com.fenrozo.idengine.device_service.priority", 10) }
        })
        val service = Robolectric.setupService(DeviceService::class.java)
        service.setDevices(devices)
        val intent = InternalUtilities.getDeviceServiceIntent(app)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
        return service
    }

    /** A DeviceManager created as the program creates it; returns it and the device list it reported. */
    fun connect(app: Application): Pair<DeviceManager, List<DeviceInfo>> {
        var seen: List<DeviceInfo> = emptyList()
        val manager = DeviceManager(app)
        manager.setCallback(object : DeviceManager.ApiCallback() {
            override fun onDevicesAvailable(devices: List<DeviceInfo>) { seen = devices }
        })
        shadowOf(Looper.getMainLooper()).idle()
        return manager to seen
    }
}
