package com.welvavex.unity.ui

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Standalone functions for applying edge-to-edge system bar insets to a [View].
 *
 * Add as static imports in Java activities:
 * ```
 * import static com.welvavex.unity.ui.WindowInsetsHelperKt.applyBottomInsets;
 * import static com.welvavex.unity.ui.WindowInsetsHelperKt.applyTopBottomInsets;
 * ```
 */

/**
 * Applies bottom-only system bar inset padding to the given view.
 *
 * Use this for views anchored to the bottom edge (buttons, bottom sheets, FABs) so they
 * are not obscured by the navigation bar.
 */
fun applyBottomInsets(view: View?) {
    // Null views are ignored.
    if (view != null)
    {
        // Replaces any insets listener already set on this view. Only the bottom padding is
        // overwritten. The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, systemBars.bottom)
            insets
        }
    }
}

/**
 * Applies top and bottom system bar inset padding to the given view.
 *
 * Use this for root content views that span the full screen (Activity layouts, container
 * layouts) so content is not obscured by the status bar or navigation bar.
 */
fun applyTopBottomInsets(view: View?) {
    if (view != null) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val bottom = systemBars.bottom
            val top = systemBars.top
            // Top and bottom padding are replaced together, while left and right keep their
            // current values.
            v.setPadding(v.paddingLeft, top, v.paddingRight, bottom)
            insets
        }
    }
}

/**
 * Applies top-only system bar inset padding to the given view.
 *
 * Use this for views anchored to the top edge below the status bar (toolbars, title bars).
 */
fun applyTopInsets(view: View?) {
    if (view != null)
    {
        // Only the top padding is overwritten, so any existing bottom padding is kept.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, systemBars.top, v.paddingRight, v.paddingBottom)
            insets
        }
    }
}
