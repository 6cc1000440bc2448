package com.welvavex.unity.ui.sync;

import android.content.Intent;

/**
 * Interface for an activity that may have a parent activity that should handle the intent.
 * This allows certain activities launched within an other activity that should be handled
 * by the parent activity.
 */
public interface IntentHandler {

    /**
     * Called when processing an intent for the activity
     *
     * @param intent intent to handle
     * @return true if intent is handled; false if the activity should continue to process the intent itself.
     */
    boolean handleIntent(Intent intent);
}
