/*
 * Checks whether a service class appears among the running services reported by ActivityManager.
 */
package com.welvavex.util.android;

import android.app.ActivityManager;
import android.content.ComponentName;

import java.util.List;

public class ServiceUtils
{

	public static boolean isServiceRunning(ActivityManager manager, Class serviceClazz)
	{
		// Integer.MAX_VALUE asks for all running services, with no practical limit on the count.
		List<ActivityManager.RunningServiceInfo> runningServiceInfoList = manager.getRunningServices(Integer.MAX_VALUE);
		if (runningServiceInfoList != null) {
			String classString = serviceClazz.getName();
			for (ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfoList) {
				ComponentName serviceName = serviceInfo.service;
				String serviceClass = serviceName.getClassName();
				// Matches on the fully qualified class name; a null service list yields false.
				if (classString.equals(serviceClass)) {
					return true;
				}
			}
		}
		return false;
	}
}
