/*
 * Wraps one touch event together with a weakly held root view and finds, on demand, the view under
 * the touch point. The lookup runs again only when no result is cached or the cached view has been
 * collected. Several consumers of the same instance therefore share one lookup.
 */
package com.brasario.px.mobile.tracker;

import android.view.MotionEvent;
import android.view.View;

import com.brasario.px.mobile.internal.InternalUtils;

import java.lang.ref.WeakReference;

public class TouchEventData {

    private final MotionEvent event;
    private final WeakReference<View> rootView;
    private WeakReference<View> cachedTargetView;
    private boolean includeHidden;


    TouchEventData(MotionEvent event, View rootView, boolean includeHidden) {
        this.event = event;
        this.includeHidden = includeHidden;
        this.rootView = new WeakReference<>(rootView);
    }

    public MotionEvent getEvent() {
        return event;
    }

    /**
     * Finds the view under the touch point; the result is cached while it is still referenced.
     */
    public View getTargetView() {
        // A null lookup result is cached as an empty reference, so it is retried on the next call.
        if (cachedTargetView == null || cachedTargetView.get() == null) {
            // Raw coordinates are screen-relative and truncated toward zero when cast, so 120.7
            // becomes 120.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();

            View targetView = InternalUtils.findViewAt(rootView.get(), x, y, 100, includeHidden);
            cachedTargetView = new WeakReference<>(targetView);
        }
        return cachedTargetView.get();
    }
}
