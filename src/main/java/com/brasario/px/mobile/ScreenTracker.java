/*
 * Holds the current screen-tracking settings as a ScreenState value that each setter swaps for an
 * updated copy, and tells registered listeners when the foreground activity changes. Listeners and
 * the activity are held through weak references, so the tracker does not keep them alive, and
 * collected ones are skipped when notifying. Every with* copy carries the editing flag forward
 * through keepEditing, so only setEditing changes it.
 */
package com.brasario.px.mobile;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class ScreenTracker {
  /**
   * Starts disabled with no screen data or activity, taps and scrolls off and gestures on.
   */
  private ScreenState state = new ScreenState(false, null, null, false, false, true);
  private final ArrayList<WeakReference<ActivityListener>> listeners = new ArrayList<>();

  ScreenTracker() { }

  public ScreenState getState() {
    return state;
  }

  ScreenTracker updateActivity(Activity activity) {
    // The state is replaced before listeners run, so a listener that calls getState already sees
    // the new activity.
    state = state.withActivity(activity);
    // Entries whose listener has been collected are skipped here but stay in the list.
    for (WeakReference<ActivityListener> listener : listeners) {
      if (listener != null && listener.get() != null) {
        listener.get().onActivityChanged(activity);
      }
    }
    return this;
  }

  ScreenTracker setScreenEventData(ScreenEventData screenEventData) {
    state = state.withScreenEventData(screenEventData);
    return this;
  }

  ScreenTracker setCaptureTaps(boolean enabled) {
    state = state.withCaptureTaps(enabled);
    return this;
  }

  ScreenTracker setEnabled(boolean enabled) {
    state = state.withEnabled(enabled);
    return this;
  }

  ScreenTracker setCaptureScrolls(boolean enabled) {
    state = state.withCaptureScrolls(enabled);
    return this;
  }

  ScreenTracker setEditing(boolean editing) {
    state = state.withEditing(editing);
    return this;
  }

  public ScreenTracker setCaptureGestures(boolean captureGestures) {
    state = state.withCaptureGestures(captureGestures);
    return this;
  }

  public void addListener(ActivityListener listener) {
    // Adding the same listener twice creates two entries, and it is then notified twice per
    // change.
    listeners.add(new WeakReference<>(listener));
  }

  public void removeListener(ActivityListener listener) {
    Iterator<WeakReference<ActivityListener>> iterator = listeners.iterator();
    while (iterator.hasNext()) {
      WeakReference<ActivityListener> activityListenerWeakReference = iterator.next();
      // Compares by identity and removes every entry for that listener; a null argument matches
      // the entries whose listener was already collected.
      if (activityListenerWeakReference.get() == listener) {
        iterator.remove();
      }
    }
  }

  public static class ScreenState {
    private final boolean enabled;
    private final boolean captureTaps;
    private final boolean captureScrolls;
    private final boolean captureGestures;
    private final ScreenEventData screenEventData;
    private final WeakReference<Activity> activity;
    /** In editing mode (opened by a brasario.px.* link); kept by every with* copy. */
    private boolean editing;

    private ScreenState(boolean enabled,
                       ScreenEventData screenEventData,
                       Activity activity,
                       boolean captureTaps,
                       boolean captureScrolls,
                       boolean captureGestures) {
      this.enabled = enabled;
      this.screenEventData = screenEventData;
      // Even a null activity is wrapped, so getActivity returns null rather than failing.
      this.activity = new WeakReference<>(activity);
      this.captureTaps = captureTaps;
      this.captureScrolls = captureScrolls;
      this.captureGestures = captureGestures;
    }

    private ScreenState withActivity(Activity activity) {
      return new ScreenState(this.enabled, this.screenEventData, activity, captureTaps, captureScrolls, captureGestures).keepEditing(editing);
    }

    private ScreenState withScreenEventData(ScreenEventData screenEventData) {
      // Copies read the activity through getActivity, so a copy made after the activity was
      // collected holds null.
      return new ScreenState(this.enabled, screenEventData, this.getActivity(), captureTaps, captureScrolls, captureGestures).keepEditing(editing);
    }

    private ScreenState withCaptureTaps(boolean enabled) {
      return new ScreenState(this.enabled, this.screenEventData, this.getActivity(), enabled, captureScrolls, captureGestures).keepEditing(editing);
    }

    private ScreenState withEnabled(boolean enabled) {
      return new ScreenState(enabled, this.screenEventData, this.getActivity(), captureTaps, captureScrolls, captureGestures).keepEditing(editing);
    }

    private ScreenState withCaptureScrolls(boolean enabled) {
      return new ScreenState(this.enabled, this.screenEventData, this.getActivity(), captureTaps, enabled, captureGestures).keepEditing(editing);
    }

    public Activity getActivity() {
      return activity.get();
    }

    /**
     * Sets the flag on a freshly built copy before it is handed out; this is the only place
     * editing is written.
     */
    private ScreenState keepEditing(boolean editing) {
      this.editing = editing;
      return this;
    }

    private ScreenState withEditing(boolean editing) {
      // Keeps every other field and changes only the editing flag.
      return new ScreenState(this.enabled, this.screenEventData, this.getActivity(), captureTaps, captureScrolls, captureGestures).keepEditing(editing);
    }

    public boolean isEditing() {
      return editing;
    }

    public ScreenState withCaptureGestures(boolean enabled) {
      return new ScreenState(this.enabled, this.screenEventData, this.getActivity(), captureTaps, captureScrolls, enabled).keepEditing(editing);
    }

    public ScreenEventData getScreenEventData() {
      return this.screenEventData;
    }

    public boolean isCaptureTaps() {
      return captureTaps;
    }


    public boolean isEnabled() {
      return enabled;
    }

    public boolean isCaptureScrolls() {
      return captureScrolls;
    }

    public boolean isCaptureGestures() {
      return captureGestures;
    }
  }

  /**
   * Called synchronously from updateActivity, on the thread that called it.
   */
  interface ActivityListener {
    public void onActivityChanged(Activity activity);
  }

}
