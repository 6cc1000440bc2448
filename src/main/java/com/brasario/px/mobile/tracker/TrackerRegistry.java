package com.brasario.px.mobile.tracker;

import android.app.Activity;
import android.view.Window;

import java.util.List;

/**
 * Puts a TrackingWindowCallback in front of an activity window's callback, so that touch hooks
 * see what the window receives, and takes it away again.
 */
public final class TrackerRegistry {

    private TrackerRegistry() {
    }

    private static TrackingWindowCallback tracking(Activity activity, boolean create, boolean shouldTrack) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        Window window = activity.getWindow();
        Window.Callback current = window.getCallback();
        if (current instanceof TrackingWindowCallback) {
            return (TrackingWindowCallback) current;
        }
        if (!create) {
            return null;
        }
        TrackingWindowCallback callback = new TrackingWindowCallback(activity, shouldTrack);
        window.setCallback(callback);
        return callback;
    }

    public static void register(Activity activity, List<? extends TouchHook> hooks, boolean shouldTrack) {
        TrackingWindowCallback callback = tracking(activity, true, shouldTrack);
        if (callback != null) {
            for (TouchHook hook : hooks) {
                callback.addListener(hook);
            }
        }
    }

    public static void unregister(Activity activity, TouchHook hook) {
        TrackingWindowCallback callback = tracking(activity, false, false);
        if (callback != null) {
            callback.removeListener(hook);
        }
    }

    /** Gives the window its own callback back. */
    public static void release(Activity activity) {
        TrackingWindowCallback callback = tracking(activity, false, false);
        if (callback != null) {
            activity.getWindow().setCallback(callback.getDelegate());
            callback.release();
        }
    }
}
