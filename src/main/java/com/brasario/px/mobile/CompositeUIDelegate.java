/*
 * Fans UIDelegate calls out to a list of child delegates and merges their asynchronous answers
 * into one reply to the caller. The interaction report and the DOM and scroll callbacks are stored
 * when started, so a delegate added later is started with the same listeners, provided the
 * ScreenTracker state holds an activity. Query methods count outstanding replies and answer the
 * caller once every delegate has responded. Children report interactions to this object, which
 * drops events whose top view belongs to a registered delegate before forwarding the rest.
 */
package com.brasario.px.mobile;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

class CompositeUIDelegate implements UIDelegate, UIDelegate.InteractionReport {
    private final ScreenTracker activityProvider;
    private List<UIDelegate> delegates = new LinkedList<>();
    private UIDelegate.InteractionReport interactionReport;
    private UIDelegate.Callback<JSONObject> domCallback;
    private UIDelegate.Callback<Boolean> scrollCallback;

    CompositeUIDelegate(ScreenTracker activityProvider) {
        this.activityProvider = activityProvider;
    }

    /**
     * True when any registered delegate reports this container class; null gives false, so
     * delegates whose class is null are never treated as duplicates.
     */
    private boolean containsDelegateFor(String viewClass) {
        boolean found = false;
        if (viewClass != null) {
            for (UIDelegate delegate : delegates) {
                found = found
                    || viewClass.equals(delegate.getContainerViewClass());
            }
        }
        return found;
    }

    /**
     * A delegate whose container class is already registered is ignored; otherwise any listener
     * already started here is started on it too, and only while the tracker state has an activity.
     */
    public void addDelegate(UIDelegate delegate) {
        if (delegate != null
            && !containsDelegateFor(delegate.getContainerViewClass())) {
            delegates.add(delegate);
            if (interactionReport != null
                && activityProvider.getState().getActivity() != null) {
                // Passes this object rather than the stored report, so the new delegate's events
                // also go through the filter in onInteractionHappened.
                delegate.startTrackingUserInteractions(this, activityProvider.getState().getActivity());
            }
            if (domCallback != null && activityProvider.getState().getActivity() != null) {
                delegate.startDomBuilder(domCallback);
            }
            if (scrollCallback != null && activityProvider.getState().getActivity() != null) {
                delegate.startScrollListener(scrollCallback);
            }
        }
    }

    public void removeDelegate(UIDelegate delegate) {
        if (delegate != null) {
            // Removes the first delegate equal to the argument.
            delegates.remove(delegate);
        }
    }

    public String getContainerViewClass() {
        return "wrapper";
    }

    public void getViewAtPosition(Point position,
        final Callback<TreeBuilder> callback) {
        // pending is fixed at the delegate count when the call is made; with no delegates, or when
        // every reply is null without an error, the caller is never answered.
        Callback<TreeBuilder> intermediate = new Callback<TreeBuilder>() {
            private TreeBuilder result = null;
            private Exception error = null;
            private int pending = delegates.size();

            // Answers the caller once every delegate has responded.
            private void finish() {
                pending--;
                if (pending == 0) {
                    // Any collected tree wins over errors; otherwise the last error reported is
                    // passed on.
                    if (result != null) {
                        callback.onResponse(result);
                    } else if (error != null) {
                        callback.onError(error);
                    }
                }
            }

            // A later non-null tree replaces an earlier one only if its top view class is not a
            // registered container class, e.g. a first reply topped by a registered container
            // yields to a second reply topped by another class.
            public void onResponse(TreeBuilder response) {
                if (response != null && (result == null
                    || !containsDelegateFor(response.getTopViewClass()))) {
                    result = response;
                }
                finish();
            }

            public void onError(Exception exception) {
                this.error = exception;
                finish();
            }
        };

        for (UIDelegate delegate : delegates) {
            delegate.getViewAtPosition(position, intermediate);
        }
    }

    public void getViewPosition(JSONObject view, Callback<Rect> callback) {
        Callback<Rect> intermediate = new Callback<Rect>() {
            private Rect rect = null;
            private Exception error;
            private int pending = delegates.size();

            private void finish() {
                pending--;
                if (pending == 0) {
                    if (rect != null) {
                        callback.onResponse(rect);
                    } else if (error != null) {
                        callback.onError(error);
                    }
                }
            }

            public void onResponse(Rect response) {
                // Null or empty rects, with zero or negative width or height, are skipped; among
                // non-empty rects the last reply wins.
                if (response != null && !response.isEmpty()) {
                    rect = response;
                }
                finish();
            }

            public void onError(Exception exception) {
                this.error = exception;
                finish();
            }
        };

        for (UIDelegate delegate : delegates) {
            delegate.getViewPosition(view, intermediate);
        }
    }

    public void onInteractionHappened(String eventType, TreeBuilder view, int xy) {
        // view must be non-null; events whose top view class is a registered container class are
        // dropped, and the rest are forwarded with eventType and xy unchanged.
        if (containsDelegateFor(view.getTopViewClass())) {
            return;
        }

        if (interactionReport != null) {
            interactionReport.onInteractionHappened(eventType, view, xy);
        }
    }

    public void startDomBuilder(Callback<JSONObject> callback) {
        // Kept so addDelegate can start delegates registered later; stopDomBuilder clears it.
        this.domCallback = callback;
        for (UIDelegate delegate : delegates) {
            delegate.startDomBuilder(callback);
        }
    }

    public void startScrollListener(Callback<Boolean> callback) {
        // Kept for delegates added later, as with the DOM callback.
        this.scrollCallback = callback;
        for (UIDelegate delegate : delegates) {
            delegate.startScrollListener(callback);
        }
    }

    public void startTrackingUserInteractions(InteractionReport report,
        Activity activity) {
        // Children receive this object, not report, so filtering happens before report sees an
        // event.
        this.interactionReport = report;
        for (UIDelegate delegate : delegates) {
            delegate.startTrackingUserInteractions(this, activity);
        }
    }

    public void stopDomBuilder() {
        // With the callback cleared, delegates added afterwards are not started on the DOM
        // builder.
        this.domCallback = null;
        for (UIDelegate delegate : delegates) {
            delegate.stopDomBuilder();
        }
    }

    public void stopScrollListener() {
        // Clearing the callback keeps later delegates from starting a scroll listener.
        this.scrollCallback = null;
        for (UIDelegate delegate : delegates) {
            delegate.stopScrollListener();
        }
    }
}
