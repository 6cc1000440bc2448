/*
 * Computes the screen width in pixels.
 */
package com.welvavex.util.android;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
	public static int getScreenWidth(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Configuration config = context.getResources().getConfiguration();

		int widthPx;
		int widthDp = config.screenWidthDp;
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Multiplies the configuration's dp width by the display density and rounds up; 360 dp at
		// density 2.75 gives 990 px.
		widthPx = (int)Math.ceil(widthDp * metrics.density);
		return widthPx;
	}
}
