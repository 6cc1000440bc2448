/*
 * Three helpers each install a window-insets listener that sets a view's top and/or bottom padding
 * to the system bar insets while leaving the other sides' padding as is. Null views are ignored.
 * Each listener returns the insets unchanged so child views still receive them. A view holds one
 * such listener, so calling two helpers on it leaves only the last in effect.
 */
package com.welvavex.tpsdk.ui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Applies insets (padding) to views where needed due to edge-to-edge display.
 */
public class WindowInsetsPadding {

	public static void applyBottomInset(View view) {
		if (view != null) {
			ViewCompat.setOnApplyWindowInsetsListener(view, WindowInsetsPadding::onBottomInsetChanged);
		}
	}

	public static void applyVerticalInsets(View view) {
		if (view != null) {
			ViewCompat.setOnApplyWindowInsetsListener(view, WindowInsetsPadding::onVerticalInsetsChanged);
		}
	}

	public static void applyTopInset(View view) {
		if (view != null) {
			ViewCompat.setOnApplyWindowInsetsListener(view, WindowInsetsPadding::onTopInsetChanged);
		}
	}

	private static WindowInsetsCompat onBottomInsetChanged(View view, WindowInsetsCompat insets) {
		Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

		// The inset replaces the bottom padding rather than adding to it. For example, a 48 px
		// navigation bar gives exactly 48 px of bottom padding, whatever the layout set.
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), systemBars.bottom);

		return insets;
	}

	private static WindowInsetsCompat onVerticalInsetsChanged(View view, WindowInsetsCompat insets) {
		Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

		// Top and bottom are both replaced by the system bar insets; left and right keep their
		// current values.
		view.setPadding(view.getPaddingLeft(), systemBars.top, view.getPaddingRight(), systemBars.bottom);

		return insets;
	}

	private static WindowInsetsCompat onTopInsetChanged(View view, WindowInsetsCompat insets) {
		Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

		view.setPadding(view.getPaddingLeft(), systemBars.top, view.getPaddingRight(), view.getPaddingBottom());

		return insets;
	}
}
