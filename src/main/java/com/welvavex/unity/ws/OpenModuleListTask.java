package com.welvavex.unity.ws;

import android.content.Intent;

import com.welvavex.unity.ui.ModuleListScreen;
import com.welvavex.util.android.AndroidPlatform;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.SyncTaskResult;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.task.TaskIdProvider;
import com.welvavex.util.android.task.TaskResultStore;

/**
 * Application versions task that opens the module list screen once it completes.
 * Extends ApplicationVersionsTask and overrides applyUserChanges so as to start the home screen once the task completes.
 *
 *
 * @see ModuleListScreen
 * 
 */
public class OpenModuleListTask extends ApplicationVersionsTask{


    public OpenModuleListTask(String id,
    		TaskIdProvider taskIdProvider,
    		TaskResultStore<SimpleTaskResult> resultStore, 
    		long userId) throws TaskCreateException{
        super(id, taskIdProvider,resultStore, userId);
    }

    @Override
    protected void applyUserChanges(SyncTaskResult result, long userId) {
        // open the home screen and pass the user id
        Intent homeScreenIntent = new Intent(AndroidPlatform.getInstance().getContext(), ModuleListScreen.class);
        homeScreenIntent.putExtra("EXTRA_CURRENT_USER_ID", userId);
        // CLEAR_TOP makes an existing ModuleListScreen in the back stack come to the front, with
        // the activities above it finished, instead of a second copy being stacked.
        homeScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The screen is not started here. The intent is stored on the result as an intent-scheme
        // URI, which carries the component and the user id extra so it can be rebuilt later.
        result.setIntentUri(homeScreenIntent.toUri(Intent.URI_INTENT_SCHEME));
    }

}
