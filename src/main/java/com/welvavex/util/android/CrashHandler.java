package com.welvavex.util.android;

import android.content.Context;
import android.content.Intent;

import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.R;
import com.welvavex.unity.ui.login.LoginActivity;

import java.util.Date;

/**
 * Logs uncaught exceptions, restarts the app at the login screen (unless it already did so
 * less than 30 seconds ago) and kills the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	Context context;
	
	public CrashHandler(Context context) {
		this.context = context;
	}

	/**
	 * Keeps a crash during startup from relaunching endlessly. A restart within 30 seconds of the
	 * last recorded one is skipped, and the process is killed either way.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		AppLog.logFatalWithException("Uncaught Exception: " + ex.getMessage(), ex);

		// Get the previous crash restart date (if any)
		Intent mStartActivity = new Intent(context, LoginActivity.class);
		// NEW_TASK is required because context need not be an Activity. CLEAR_TASK drops the old
		// back stack so login starts fresh.
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
				.FLAG_ACTIVITY_CLEAR_TASK);
		Date previousCrashRestart = null;
		try {
			// A failure reading the stored date is ignored and counts as no previous restart.
			previousCrashRestart = SettingsStore.getDefaultStore().getDateForId(
					R.string.pk_crash_restart);
		}
		catch (Exception e){}

		//If the previous crash restart is not null and the crash happened in second 30 secs then
		//don't do a relaunch, otherwise perform one (as appropriate).
		if(previousCrashRestart != null &&
				(new Date().getTime() - previousCrashRestart.getTime() < 30000)) {
			AppLog.logError("Not restarting unity as we restarted less than 30" +
					" seconds ago: " + previousCrashRestart);
		}
		else {
			// Stored before starting the activity, so a crash in the relaunched app finds this
			// time.
			SettingsStore.getDefaultStore().putDateForId(
					R.string.pk_crash_restart, new Date());
			AppLog.logFatal("Doing activity restart...");
			context.startActivity(mStartActivity);
		}
		
		AppLog.logFatal("Killing process (pointless surely?)...");
		android.os.Process.killProcess(android.os.Process.myPid());
		
		AppLog.logFatal("Exiting system...");
		System.exit(10);
		AppLog.logFatal("Done.");
	}
	
}
