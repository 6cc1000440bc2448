package com.welvavex.unity.ui;

import android.content.Intent;

/**
 * Starts an activity whose result returns to the implementer's host.
 */
public interface ActivityLauncher {

    /**
     * Launch an activity to get a result.
     *
     * @param intent the activity to launch
     * @param requestCode identifier when the launched activity returns
     */
    void startActivityForResult(Intent intent, int requestCode);
}
