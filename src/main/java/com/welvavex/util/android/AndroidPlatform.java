/*
 * Supplies the Android implementation of the shared Platform abstraction: file locations, strings
 * and resources, package version text, threading helpers and user messages. The constructor
 * installs the Android implementations of the file, settings, network and date helpers, so it must
 * run before other code relies on them. It also creates a Handler bound to the main looper.
 * Dialogs and toasts are re-posted through that Handler when called off the main thread. The
 * dialog path looks up the foreground Activity from ActivityTrackingApplication and falls back to
 * a toast when none is resumed.
 */
package com.welvavex.util.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.welvavex.common.Platform;
import com.welvavex.common.StringResources;
import com.welvavex.common.util.AndroidNetworkUtils;
import com.welvavex.common.util.BaseNetworkUtils;
import com.welvavex.common.util.DateTimeUtils;
import com.welvavex.common.util.FileUtils;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.ModelPreferenceStore;
import com.welvavex.common.util.PreferenceStore;
import com.welvavex.common.util.SettingsStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;

public class AndroidPlatform extends Platform
{
	private final Context applicationContext;
	private final Handler mainHandler;
	private StringResources baseContext;

	public AndroidPlatform(Context applicationContext)
	{
		// Keeps the application context, not the passed one, so holding it in this long-lived
		// object does not retain an Activity.
		this.applicationContext = applicationContext.getApplicationContext();
		// Set some base implementations:
		FileUtils.setInstance(new StatFsFileUtils());

		SettingsStore.setDefaultStore(new ModelPreferenceStore());
		SettingsStore.setOverrideStore(new PreferenceStore());
		BaseNetworkUtils.setInstance(new AndroidNetworkUtils());
		DateTimeUtils.setInstance(new DateFormatter());
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Casts the shared Platform instance, so it only works when that instance is an
	 * AndroidPlatform; otherwise the cast throws ClassCastException.
	 */
	public static AndroidPlatform getInstance()
	{
		return (AndroidPlatform) Platform.instance;
	}

	/**
	 * Returns null only when the context has no PackageManager; a missing own package is rethrown
	 * as an unchecked RuntimeException.
	 */
	private static PackageInfo getPackageInfo(Context context)
	{
		PackageInfo info;
		PackageManager pm = context.getPackageManager();
		if (pm == null) {
			return null;
		}
		try {
			info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException nameNotFound) {
			throw new RuntimeException("Can't find this package", nameNotFound);
		}
		return info;
	}

	@Override
	public boolean isMainThread() {
		return (Looper.myLooper() == Looper.getMainLooper());
	}

	@Override
	public InputStream openResource(String name) throws IOException
	{
		return getContext().getAssets().open(name);
	}

	@Override
	public List<String> getAdditionalDatabaseFiles() {
		// Every database of the Android application is opened through a DatabaseHelper.
		return new ArrayList<String>();
	}

	@Override
	public void migrateLegacyData()
	{
		AppLog.logInfo("Preference migration");
		// Copies every entry of the default SharedPreferences into the default SettingsStore;
		// Integer values are widened to long, while types other than String, Boolean, Long and
		// Integer, for example Float or string sets, are not copied.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
		Map<String, ?> values = preferences.getAll();
		for (Map.Entry<String, ?> entry : values.entrySet())
		{
			AppLog.logInfo("Key" + entry.getKey() + "value" + entry.getValue().toString());
			if (entry.getValue() instanceof String)
				SettingsStore.getDefaultStore().putString(entry.getKey(), (String) entry.getValue());
			else if (entry.getValue() instanceof Boolean)
				SettingsStore.getDefaultStore().putBoolean(entry.getKey(), (Boolean) entry.getValue());
			else if (entry.getValue() instanceof Long)
				SettingsStore.getDefaultStore().putLong(entry.getKey(), (Long) entry.getValue());
			else if (entry.getValue() instanceof Integer)
				SettingsStore.getDefaultStore().putLong(entry.getKey(), Long.valueOf((Integer) entry.getValue()));
		}
	}

	@Override
	public void storeSetting(final String title, final String message)
	{
		// Shows a title and message to the user: an alert dialog over the current Activity when
		// one is resumed, otherwise a long toast of the message alone.
		AppLog.logError("showError: " + title + " : " + message);
		final Activity activity = ActivityTrackingApplication.getCurrentActivity();
		if (activity != null) {
			AppLog.logError("showError:    Found activity showing dialog: " + activity);
			// Dialogs must be built on the main thread, so a call from another thread re-posts
			// itself and the same checks run again there.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						storeSetting(title, message);
					}
				});
			}
			else {
				new AlertDialog.Builder(activity)
					.setTitle(title)
					.setMessage(message)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
							}

						}).show();
			}
		} else {
			AppLog.logError("showError:    No activity, showing toast instead");
			showToastText(message, Toast.LENGTH_LONG);
		}
	}

	@Override
	public void showToastText(CharSequence toastText, int duration)
	{
		// Toasts are shown on the main thread; other threads post the same call to the main
		// Handler, which then takes the else branch.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					showToastText(toastText, duration);
				}
			});
		} else {
			AppLog.logError("showToast:    Showing toast: " + toastText);
			Toast.makeText(applicationContext, toastText, duration).show();
		}
	}

	@Override
	public void showDialog(CharSequence toastText, int duration, String extra, Integer extraId)
	{
		showToastText(toastText, duration);
	}

	public Context getContext() {
		return applicationContext;
	}

	@Override
	public void runInBackground(final Runnable runnable) {
		// Starts a new thread for each call; exceptions from the runnable are logged as fatal
		// instead of reaching the thread's uncaught handler.
		Thread backgroundThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try {
					runnable.run();
				}
				catch (Exception ex) {
					AppLog.logFatalWithException("Uncaught error on background thread: ", ex);
				}
			}
		});
		backgroundThread.start();
	}

	@Override
	protected void postToUiThread(final Runnable runnable)
	{
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try {
					runnable.run();
				}
				catch (Exception ex) {
					AppLog.logFatalWithException("Uncaught error on foreground thread: ", ex);
				}
			}
		});
	}

	@Override
	public StringResources getStringResources()
	{
		// Created lazily on first use and then reused; lookups go through the application context,
		// and formatString picks a plural form by num.
		if (baseContext == null) {
			baseContext = new StringResources() {
				@Override
				protected String resolveString(int resId)
				{
					return getContext().getString(resId);
				}

				@Override
				protected String resolveFormattedString(int resId, Object... args)
				{
					return getContext().getString(resId, args);
				}

				@Override
				public String formatString(int resId, int num, Object... args)
				{
					return getContext().getResources().getQuantityString(resId, num, args);
				}
			};
		}
		return baseContext;
	}

	@Override
	public int getPlatformConstant(int id)
	{
		// Treats id as a color resource and returns its resolved color value.
		return ContextCompat.getColor(applicationContext, id);
	}

	@Override
	public String getDeviceId() {
		// Returns the "versionName.versionCode" string from getOsVersion.
		return getOsVersion();
	}

	@Override
	public File getCacheDir() {
		// Parent directory of the app's database files
		return applicationContext.getDatabasePath("Nothing").getParentFile();
	}

	@Override
	public File getDataDir()
	{
		return applicationContext.getExternalCacheDir();
	}

	@Override
	public File getExternalDir()
	{
		// From Android 11 the app-specific external files directory is used; older versions return
		// the shared external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11
			return applicationContext.getExternalFilesDir(null);
		} else {
			return Environment.getExternalStorageDirectory();
		}
	}

	@Override
	public String[] listStorageRoots() {
		// Returns the static array from ActivityTrackingApplication, which is null until something
		// assigns it.
		return ActivityTrackingApplication.permissions;
	}

	@Override
	public int getIdentifier(String name, String type, String defPackage) {
		return getContext().getResources().getIdentifier(name, type, defPackage);
	}

	@Override
	public File getTempDir() {
		return applicationContext.getFilesDir();
	}

	@Override
	public String getOsVersion() {
		final PackageInfo info = getPackageInfo(applicationContext);
		// Joins versionName and versionCode with a dot, e.g. versionName 2.1 and versionCode 37
		// give 2.1.37.
		return info != null ? (info.versionName + "." + info.versionCode) : "Package Info null";
	}

	@Override
	public PlatformName getPlatformName()
	{
		return PlatformName.Android;
	}

	@Override
	public File getFilesDir() {
		// isDebuggable is true exactly when a non-emulated, mounted external files root exists, so
		// this branch returns that root, typically removable storage. When the check is false, the
		// general external directory is used.
		if (!isDebuggable()) {
			return getExternalDir();
		}
		for (File root : ContextCompat.getExternalFilesDirs(getContext(), null)) {
			if (root != null && !Environment.isExternalStorageEmulated(root) && Environment.getExternalStorageState(root).equals(Environment.MEDIA_MOUNTED)) {
				return root;
			}
		}
		AppLog.logError("Failed to find removeable storage, falling back to external");
		return getExternalDir();
	}

    @Override
    public String getStringById(int id) {
		return getStringResources().getString(id);
    }

	@Override
	public String getFormattedStringById(int id, Object... args) {
		return getStringResources().getFormattedString(id, args);
	}

	@Override
	public String getAppName() {
		final PackageInfo info = getPackageInfo(applicationContext);
		// Returns the version name only, not an application label.
		return info != null ? info.versionName : "Package Info null";
	}

	@Override
	public String getPackageName() {
		return getContext().getPackageName();
	}

	@Override
	public boolean isDebuggable() {
		// Scans each external files root, skipping null entries for unavailable volumes. It
		// reports true on the first root that is both non-emulated and mounted.
		File[] files = ContextCompat.getExternalFilesDirs(getContext(), null);
		boolean writeable = false;
		for (File root : files) {
			if (root == null) {
				continue;
			}
			if (!Environment.isExternalStorageEmulated(root) && Environment.getExternalStorageState(root).equals(Environment.MEDIA_MOUNTED)) {
				writeable = true;
				break;
			}
		}
		return writeable;
	}
}
