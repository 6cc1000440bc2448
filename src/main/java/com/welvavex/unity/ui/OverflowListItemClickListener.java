/*
 * Serializable overflow-entry click callback that receives the activity as an argument.
 */
package com.welvavex.unity.ui;

import android.app.Activity;
import android.view.View;

import java.io.Serializable;

public interface OverflowListItemClickListener<T extends Activity> extends
		Serializable {

	void onItemClick(T activity, View view);

}
