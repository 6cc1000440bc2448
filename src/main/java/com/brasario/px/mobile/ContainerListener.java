package com.brasario.px.mobile;

import android.view.MotionEvent;

import com.brasario.px.mobile.tracker.TouchHook;

/**
 * A touch hook that also receives the raw touches of the layout it wraps, and the messages of the
 * page shown in it.
 */
interface ContainerListener extends TouchHook {

    boolean onTouch(MotionEvent event);

    void postMessage(String message);
}
