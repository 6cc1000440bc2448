/*
 * Keeps a weakly held reference to the foreground Activity by listening to activity lifecycle
 * callbacks, and counts started activities. Static accessors expose the tracker held in a static
 * field, so callers such as platform code can reach the current Activity without a Context. The
 * reference is set on create and resume and dropped on pause, so it is null while no activity is
 * resumed.
 */
package com.welvavex.util.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ActivityTrackingApplication extends Application
{

	protected static ActivityLifecycleTracker activityTracker;
	protected static Application application;
	public static String[] permissions;


	/**
	 * Gets the current Activity
	 *
	 * @return the current Activity
	 */
	public static Activity getCurrentActivity()
	{
		Activity selectedActivity = null;
		// Returns null, rather than failing, when no tracker has been assigned yet.
		if (activityTracker != null) {
			selectedActivity = activityTracker.getCurrentActivity();
		}
		return selectedActivity;
	}

	public static void setCurrentActivity(Activity activity)
	{
		activityTracker.setCurrentActivity(activity);
	}

	public static class ActivityLifecycleTracker implements ActivityLifecycleCallbacks
	{

		/**
		 * Weak so a tracked Activity can still be garbage collected after it is destroyed; get()
		 * then yields null.
		 */
		private WeakReference<Activity> currentActivity;
		public int startedActivityCount = 0;

		protected ActivityLifecycleTracker()
		{
		}

		/**
		 * Gets the current Activity.
		 */
		public Activity getCurrentActivity()
		{
			if (this.currentActivity != null) {
				return this.currentActivity.get();
			}
			return null;
		}

		/**
		 * Sets the current Activity that we are tracking as the currently running Activity.
		 */
		public void setCurrentActivity(Activity currentActivity)
		{
			this.currentActivity = new WeakReference<Activity>(currentActivity);
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState)
		{
			this.currentActivity = new WeakReference<Activity>(activity);
		}

		@Override
		public void onActivityDestroyed(Activity activity)
		{
		}

		@Override
		public void onActivityPaused(Activity activity)
		{
			this.currentActivity = null;
		}

		@Override
		public void onActivityResumed(Activity activity)
		{
			this.currentActivity = new WeakReference<Activity>(activity);
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState)
		{
		}

		@Override
		public synchronized void onActivityStarted(Activity activity)
		{
			startedActivityCount++;
		}

		@Override
		public synchronized void onActivityStopped(Activity activity)
		{
			// Floors the count at zero, so an unmatched stop never makes it negative.
			if (startedActivityCount == 0) {
				return;
			}
			startedActivityCount--;
		}
	}

}
