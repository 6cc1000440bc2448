package com.fenrozo.idengine.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

/**
 * Implementation of the debug log system used by the ID Engine.
 */
public class Debug {
	/**
	 * The primary log tag used by most of the IdEngine code.
	 */
	private static final String ID_ENGINE_META_TAG = "idengine";
	
	private static final String TAG = "Debug";
	
	/**
	 * Keep track of whether debugging has been disabled.
	 */
	private static boolean enabled = true;

	/**
	 * Send a debug-level message.  Same as {@link android.util.Log#d(String, String)}.
	 */
	public static void debug(String tag, String message) {
		if (isLoggable(tag, Log.DEBUG))
			Log.d(tag, message);
	}
	
	/**
	 * @return The ID Engine debug level in the range (from high to low) 2-7.
	 */
	public static int getDebugLevel() {
		return getDebugLevel(ID_ENGINE_META_TAG);
	}
	
	/**
	 * @return A log level string for display in a UI.
	 */
	public static String getDebugLevelString() {
		return getDebugLevelString(ID_ENGINE_META_TAG);
	}
	
	public static boolean isLoggable(String tag, int level) {
		// A message passes if either its own tag or the "idengine" tag allows the level, so
		// raising "idengine" enables every tag.
		return enabled && (isTagLoggable(tag, level) || isTagLoggable(ID_ENGINE_META_TAG, level));
	}
	
	private static boolean isTagLoggable(String tag, int level) {
		if (tag == null)
			return false;
		
		// Log.isLoggable can reject tags longer than 23 characters, so the lookup uses the first
		// 23.
		if (tag.length() > 23)
			tag = tag.substring(0, 23);
		
		try {
			return Log.isLoggable(tag, level);
		} catch (Exception e) {
			// Treat a failed lookup as not loggable.
			return false;
		}
	}
	
	/**
	 * This function should set the debug level to the default value for the product.
	 *
	 * @param context The application context.
	 * @deprecated This does nothing.
	 */
	public static void setDefaultDebugLevel(Context context) {
		Log.w(TAG, "setDefaultDebugLevel(Context) is deprecated and does nothing.");
	}
	
	/**
	 * @param enabled Whether debugging is enabled.
	 */
	public static void setEnabled(boolean enabled) {
		Debug.enabled = enabled;
	}	
	
	/**
	 * Send a verbose-level message at debug priority, if verbose logging is enabled.
	 */
	@SuppressLint("LogTagMismatch")
	public static void verbose(String tag, String message) {
		// Verbose messages are gated by the VERBOSE level but written at debug priority.
		if (isLoggable(tag, Log.VERBOSE))
			Log.d(tag, message);
	}
	
	/**
	 * Send a debug-level message with throwable.  Same as {@link android.util.Log#d(String, String, Throwable)}.
	 */
	public static void debug(String tag, String message, Throwable throwable) {
		if (isLoggable(tag, Log.DEBUG))
			Log.d(tag, message, throwable);
	}
	
	/**
	 * Send a verbose-level message with throwable at debug priority, if verbose logging is enabled.
	 */
	@SuppressLint("LogTagMismatch")
	public static void verbose(String tag, String message, Throwable throwable) {
		if (isLoggable(tag, Log.VERBOSE))
			Log.d(tag, message, throwable);
	}
	
	/**
	 * Probes from most to least verbose and returns the first level that passes. INFO is returned
	 * when none pass, including while logging is disabled.
	 */
	public static int getDebugLevel(String tag) {
		if (isLoggable(tag, Log.VERBOSE))
			return Log.VERBOSE;
		if (isLoggable(tag, Log.DEBUG))
			return Log.DEBUG;
		if (isLoggable(tag, Log.INFO))
			return Log.INFO;
		if (isLoggable(tag, Log.WARN))
			return Log.WARN;
		if (isLoggable(tag, Log.ERROR))
			return Log.ERROR;
		if (isLoggable(tag, Log.ASSERT))
			return Log.ASSERT;
		return Log.INFO;
	}
	
	public static String getDebugLevelString(String tag) {
		int i = getDebugLevel(tag);
		if (i == Log.VERBOSE)
			return "VERBOSE";
		if (i == Log.DEBUG)
			return "DEBUG";
		if (i == Log.INFO)
			return "INFO";
		if (i == Log.WARN)
			return "WARN";
		if (i == Log.ERROR)
			return "ERROR";
		if (i == Log.ASSERT)
			return "ASSERT";
		return "UNKNOWN";
	}
}
