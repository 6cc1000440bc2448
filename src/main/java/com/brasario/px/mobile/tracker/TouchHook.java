package com.brasario.px.mobile.tracker;

import android.view.KeyEvent;
import android.view.MenuItem;

/**
 * Sees the key events, touches and menu selections of a tracked window (TrackingWindowCallback);
 * hooks with the same key are added once.
 */
public interface TouchHook {

    String getKey();

    /** True consumes the key event. */
    boolean handleKeyEvent(KeyEvent event);

    void handleTouchEvent(TouchEventData event);

    void onMenuItemSelected(int featureId, MenuItem item);
}
