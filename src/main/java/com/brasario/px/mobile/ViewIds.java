package com.brasario.px.mobile;

import android.view.View;

/** Ids of the views the client adds to an activity. */
final class ViewIds {

    static final int TOUCH_FORWARDING_LAYOUT = View.generateViewId();

    private ViewIds() {
    }
}
