/*
 * Opens ModuleListScreen for a user id and finishes the current activity. onLongClick triggers
 * this with the activity and user id given to the constructor, and startModuleList can also be
 * called directly.
 */
package com.welvavex.unity.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class ModuleListLongClickListener implements View.OnLongClickListener {

	private Activity activity;
	private long userId;

	public ModuleListLongClickListener() {
	}

	public ModuleListLongClickListener(final Activity activity, final long userId) {
		this.activity = activity;
		this.userId = userId;
	}
	 
	public static void startModuleList(final Activity activity,
                                       final long userId) {
		 // CLEAR_TOP together with SINGLE_TOP reuses an existing ModuleListScreen in the task and
		 // drops the activities above it, rather than stacking a new one.
		 Intent intent = new Intent(activity, ModuleListScreen.class);
		 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	     intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		 intent.putExtra("EXTRA_CURRENT_USER_ID", userId);
		 activity.startActivity(intent);
		 activity.finish();
	 }
	 
	 @Override
	 public boolean onLongClick(View v) {
		 startModuleList(activity, userId);
		 // Returning true consumes the long click, so no regular click follows.
		 return true;
	 }
	
}
