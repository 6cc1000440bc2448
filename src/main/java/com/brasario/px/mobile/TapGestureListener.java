/*
 * Turns raw touch events into tap reports. handleTouchEvent stores the event as the current target
 * and feeds its MotionEvent to a GestureDetector built by the factory. The detector's
 * single-tap-up and long-press callbacks report a TAP for the target's view through TapCallback;
 * key events and other gestures are ignored.
 */
package com.brasario.px.mobile;

import android.content.Context;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.brasario.px.mobile.tracker.TouchEventData;
import com.brasario.px.mobile.tracker.TouchHook;

import java.lang.ref.WeakReference;

class TapGestureListener implements TouchHook, GestureDetector.OnGestureListener {

  private final GestureDetector gestureDetector;
  private final TapCallback tapCallback;
  /**
   * Set only while handleTouchEvent runs, so detector callbacks raised during that call can reach the
   * touched view.
   */
  private WeakReference<TouchEventData> target;

  TapGestureListener(GestureDetectorFactory gestureDetectorFactory,
                     TapGestureListener.TapCallback tapCallback) {
    this.gestureDetector = gestureDetectorFactory.createDetector(this);
    this.tapCallback = tapCallback;
  }

  @Override
  public String getKey() {
    // The key is the simple class name, so every instance has the same key.
    return getClass().getSimpleName();
  }

  @Override public boolean handleKeyEvent(KeyEvent event) {
    return false;
  }

  @Override public void handleTouchEvent(TouchEventData event) {
    target = new WeakReference<>(event);
    // With no callback the detector is not fed, so no gesture is tracked.
    if (tapCallback != null) {
      gestureDetector.onTouchEvent(event.getEvent());
    }
    // Callbacks the detector raises later, outside handleTouchEvent, see a null target and report
    // nothing.
    target = null;
  }

  @Override public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }

  @Override public void onLongPress(MotionEvent e) {
    if (target != null
        && target.get() != null
        && tapCallback != null) {
      View targetView = target.get().getTargetView();
      if (targetView != null) {
        // A long press is reported as TAP, like a single tap, and the count passed is the event's
        // pointer count.
        tapCallback.onTap(EventPayload.EventType.TAP, targetView, e.getPointerCount());
      }
    }
  }

  @Override public void onMenuItemSelected(int featureId, MenuItem item) {

  }

  @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }

  @Override public void onShowPress(MotionEvent e) {

  }

  @Override public boolean onSingleTapUp(MotionEvent e) {
    if (target != null
        && target.get() != null
        && tapCallback != null) {
      View targetView = target.get().getTargetView();
      if (targetView != null) {
        tapCallback.onTap(EventPayload.EventType.TAP, targetView, e.getPointerCount());
      }
    }
    // handleTouchEvent discards what the detector returns, so this value has no effect there.
    return false;
  }


  static class GestureDetectorFactory {

    private Context context;

    /**
     * The context is kept for building detectors; each createDetector call makes a new one.
     */
    GestureDetectorFactory(Context context) {
      this.context = context;
    }

    public GestureDetector createDetector(GestureDetector.OnGestureListener listener) {
      return new GestureDetector(context, listener);
    }

  }

  interface TapCallback {
     /**
      * Both callers pass the event's pointer count as tapCount.
      */
     void onTap(EventPayload.EventType eventType, View view, int tapCount);
  }
}
