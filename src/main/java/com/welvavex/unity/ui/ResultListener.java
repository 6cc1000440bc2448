package com.welvavex.unity.ui;

import android.os.Bundle;

/**
 * T is the type of the success value, and the request key distinguishes results when several
 * children report to one listener.
 */
public interface ResultListener<T> {

    /**
     * Callback for the result from this fragment.
     *
     * @param requestKey if multiple children are requesting results, you may specify a key to
     *                   distinguish between them.
     * @param success true if action was successful (dependent on the action)
     * @param data extra result data to be returned with the result
     */
    void onResult(String requestKey, T success, Bundle data);
}
