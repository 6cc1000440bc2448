/*
 * Window callback that sits in front of an activity window's existing callback. It forwards each
 * callback to that delegate and lets registered TouchHook listeners see key events, touch events
 * and menu selections first. The delegate is taken from the window when the object is built. The
 * activity is held weakly, so the decor view is looked up again on every touch. Only the key path
 * lets a listener consume an event. After release, listeners are gone and every callback returns
 * false or null without forwarding.
 */
package com.brasario.px.mobile.tracker;

import android.app.Activity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TrackingWindowCallback implements Window.Callback {

    /**
     * Stays null if the activity or its window was null at construction, in which case callbacks
     * return false or null.
     */
    private Window.Callback delegate = null;
    private final WeakReference<Activity> activityRef;

    private final List<TouchHook> listeners;
    /**
     * Passed to each TouchEventData as its includeHidden flag.
     */
    private boolean shouldTrack;

    TrackingWindowCallback(Activity activity, boolean shouldTrack) {
        //noinspection ConstantConditions
        if (activity != null && activity.getWindow() != null) {
            // Captures the window's callback as it is at this moment, and later changes to the
            // window's callback are not seen.
            delegate = activity.getWindow().getCallback();
        }
        this.activityRef = new WeakReference<>(activity);
        this.shouldTrack = shouldTrack;
        listeners = new ArrayList<TouchHook>();
    }

    Window.Callback getDelegate() {
        return delegate;
    }

    /**
     * Listeners are unique by key, compared with equals. A second listener with an equal key is
     * dropped and the first one kept.
     */
    void addListener(TouchHook listener) {
        if (listener == null) {
            return;
        }
        for (TouchHook current : listeners) {
            if (current.getKey().equals(listener.getKey())) {
                return;
            }
        }
        listeners.add(listener);
    }

    /**
     * Returns the removed listener, or null when it was not registered.
     */
    TouchHook removeListener(TouchHook listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
            return listener;
        }
        return null;
    }

    void release() {
        listeners.clear();
        delegate = null;
    }

    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (delegate != null) {
            return delegate.dispatchGenericMotionEvent(event);
        }
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {

        // With no delegate, the result is false unless a listener consumed the event.
        boolean res = false;

        for (TouchHook hook : listeners) {
            // A listener that throws is ignored, so the remaining listeners and the delegate still
            // receive the event.
            try {
                if (hook != null) {
                    res = hook.handleKeyEvent(event);
                    // The first listener returning true consumes the event, and later listeners
                    // and the delegate are not called.
                    if (res == true) {
                        return res;
                    }
                } else {
                    removeListener(hook);
                }
            } catch (Throwable e) {
            }
        }

        if (delegate != null) {
            res = delegate.dispatchKeyEvent(event);
        }

        // swallows or propagates
        return res;
    }

    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        if (delegate != null) {
            return delegate.dispatchKeyShortcutEvent(event);
        }
        return false;
    }

    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (delegate != null) {
            return delegate.dispatchPopulateAccessibilityEvent(event);
        }
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {

        // Null when the activity has been collected or has no window, and TouchEventData is built
        // anyway.
        View rootView = null;

        if (activityRef != null && activityRef.get() != null) {
            Window wn = this.activityRef.get().getWindow();
            if (wn != null) {
                rootView = wn.getDecorView();
            }
        }

        // One instance is shared by all listeners, so the target view lookup happens at most once
        // per event while the view stays reachable.
        TouchEventData data = new TouchEventData(event, rootView, shouldTrack);
        for (TouchHook hook : listeners) {
            try {
                if (hook != null) {
                    hook.handleTouchEvent(data);
                } else {
                    removeListener(hook);
                }
            } catch (Throwable e) {
            }
        }
        // The return value comes only from the delegate, so listeners cannot consume touch events.
        if (delegate != null) {
            //else it is ignored
            return delegate.dispatchTouchEvent(event);
        }
        return false;
    }

    public boolean dispatchTrackballEvent(MotionEvent event) {
        if (delegate != null) {
            return delegate.dispatchTrackballEvent(event);
        }
        return false;
    }

    public void onActionModeFinished(ActionMode mode) {
        if (delegate != null) {
            delegate.onActionModeFinished(mode);
        }

    }

    public void onActionModeStarted(ActionMode mode) {
        if (delegate != null) {
            delegate.onActionModeStarted(mode);
        }

    }

    public void onAttachedToWindow() {
        if (delegate != null) {
            delegate.onAttachedToWindow();
        }

    }

    public void onContentChanged() {
        if (delegate != null) {
            delegate.onContentChanged();
        }

    }

    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        if (delegate != null) {
            return delegate.onCreatePanelMenu(featureId, menu);
        }
        return false;
    }

    public View onCreatePanelView(int featureId) {
        if (delegate != null) {
            return delegate.onCreatePanelView(featureId);
        }
        return null;
    }

    public void onDetachedFromWindow() {
        if (delegate != null) {
            delegate.onDetachedFromWindow();
        }

    }

    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        for (TouchHook hook : listeners) {
            try {
                if (hook != null) {
                    // The listener's return value is not used, and the delegate alone decides
                    // whether the selection was handled.
                    hook.onMenuItemSelected(featureId, item);
                } else {
                    removeListener(hook);
                }
            } catch (Throwable e) {
            }
        }
        if (delegate != null) {
            //else it is ignored
            return delegate.onMenuItemSelected(featureId, item);
        }
        return false;
    }

    public boolean onMenuOpened(int featureId, Menu menu) {
        if (delegate != null) {
            return delegate.onMenuOpened(featureId, menu);
        }
        return false;
    }

    public void onPanelClosed(int featureId, Menu menu) {
        if (delegate != null) {
            delegate.onPanelClosed(featureId, menu);
        }

    }

    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if (delegate != null) {
            return delegate.onPreparePanel(featureId, view, menu);
        }
        return false;
    }

    public boolean onSearchRequested() {
        if (delegate != null) {
            return delegate.onSearchRequested();
        }
        return false;
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (delegate != null) {
            delegate.onWindowAttributesChanged(attrs);
        }

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (delegate != null) {
            delegate.onWindowFocusChanged(hasFocus);
        }

    }

    public ActionMode onWindowStartingActionMode(ActionMode.Callback mode) {
        if (delegate != null) {
            return delegate.onWindowStartingActionMode(mode);
        }
        return null;
    }

    public boolean onSearchRequested(SearchEvent searchEvent) {
        if (delegate != null) {
            return delegate.onSearchRequested(searchEvent);
        }
        return false;
    }

    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        if (delegate != null) {
            return delegate.onWindowStartingActionMode(callback, type);
        }
        return null;
    }
}
