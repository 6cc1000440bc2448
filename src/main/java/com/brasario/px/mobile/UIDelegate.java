package com.brasario.px.mobile;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;

import org.json.JSONObject;

import java.util.List;

/**
 * Finds and follows the views of one kind of UI (native views, web views) for the in-app guides:
 * the element at a point, an element's frame, the element tree and scrolling, and the user's taps.
 */
interface UIDelegate {

    /** Told of each tap, with the elements under it. */
    interface InteractionReport {
        void onInteractionHappened(String eventType, TreeBuilder elements, int numberOfPointers);
    }

    /** The elements from the tapped one up to its container, built on demand. */
    interface TreeBuilder {
        List<ValueMap> build();

        Rect getFrame();

        String getTopViewClass();
    }

    /** An answer that arrives later. */
    interface Callback<T> {
        void onResponse(T response);

        void onError(Exception exception);
    }

    /** The class name of the container view this delegate handles, such as a WebView. */
    String getContainerViewClass();

    void getViewAtPosition(Point point, Callback<TreeBuilder> callback);

    void getViewPosition(JSONObject element, Callback<Rect> callback);

    void startDomBuilder(Callback<JSONObject> callback);

    void stopDomBuilder();

    void startScrollListener(Callback<Boolean> callback);

    void stopScrollListener();

    void startTrackingUserInteractions(InteractionReport report, Activity activity);
}
