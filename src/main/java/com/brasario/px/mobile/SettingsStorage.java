package com.brasario.px.mobile;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.brasario.px.mobile.internal.InternalUtils;
import com.brasario.px.mobile.tracker.TrackerRegistry;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The UI delegate of the app's own (native) views: the view under a point, with its parents up
 * to the window, and taps reported through a tap listener on the activity's window.
 */
class SettingsStorage implements UIDelegate {

    private final ScreenTracker screenTracker;
    private final boolean trackTapInAllLayouts;

    SettingsStorage(ScreenTracker screenTracker, boolean trackTapInAllLayouts) {
        this.screenTracker = screenTracker;
        this.trackTapInAllLayouts = trackTapInAllLayouts;
    }

    @Override
    public String getContainerViewClass() {
        return "native";
    }

    @Override
    public void getViewAtPosition(Point point, Callback<TreeBuilder> callback) {
        Activity activity = screenTracker.getState().getActivity();
        View root = activity != null && activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        View view = InternalUtils.findViewAt(root, point.x, point.y, 100, false);
        if (view == null) {
            callback.onError(new IllegalStateException("No view at " + point));
        } else {
            callback.onResponse(new ViewTreeBuilder(view));
        }
    }

    @Override
    public void getViewPosition(JSONObject element, Callback<Rect> callback) {
        callback.onError(new UnsupportedOperationException("Native views are found by position only"));
    }

    @Override
    public void startDomBuilder(Callback<JSONObject> callback) {
    }

    @Override
    public void stopDomBuilder() {
    }

    @Override
    public void startScrollListener(Callback<Boolean> callback) {
    }

    @Override
    public void stopScrollListener() {
    }

    @Override
    public void startTrackingUserInteractions(final InteractionReport report, Activity activity) {
        TapGestureListener listener = new TapGestureListener(new TapGestureListener.GestureDetectorFactory(activity),
                new TapGestureListener.TapCallback() {
                    @Override
                    public void onTap(EventPayload.EventType eventType, View view, int tapCount) {
                        report.onInteractionHappened(eventType.name(), new ViewTreeBuilder(view), tapCount);
                    }
                });
        TrackerRegistry.register(activity, Collections.singletonList(listener), trackTapInAllLayouts);
    }

    /** The tapped view and its parents, innermost first. */
    static class ViewTreeBuilder implements TreeBuilder {
        private final View view;

        ViewTreeBuilder(View view) {
            this.view = view;
        }

        @Override
        public List<ValueMap> build() {
            List<ValueMap> list = new ArrayList<>();
            Object current = view;
            while (current instanceof View) {
                View v = (View) current;
                ValueMap element = new ValueMap().putValue("class", v.getClass().getName());
                if (v.getId() != View.NO_ID) {
                    try {
                        element.putValue("id", v.getResources().getResourceEntryName(v.getId()));
                    } catch (RuntimeException ignored) {
                    }
                }
                if (v.getContentDescription() != null) {
                    element.putValue("contentDescription", v.getContentDescription().toString());
                }
                list.add(element);
                current = v.getParent();
            }
            return list;
        }

        @Override
        public Rect getFrame() {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        }

        @Override
        public String getTopViewClass() {
            return view.getRootView().getClass().getName();
        }
    }
}
