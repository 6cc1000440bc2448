/*
 * Connects the shared child domain item list logic to Android by routing script actions and form
 * launches through the asset list item factory. The factory is given this object as the
 * ActivityLauncher, so screens it starts report their results back to the list's target. Form
 * edits use request code 2, and when no target is set they fall back to the activity the
 * application currently tracks.
 */
package com.welvavex.unity.ui;

import android.content.Intent;
import android.os.Bundle;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.forms.ChildDomainItemListManager;
import com.welvavex.unity.forms.FormActionManager;
import com.welvavex.unity.forms.FormExtras;
import com.welvavex.unity.forms.FormHelper;
import com.welvavex.unity.forms.AssetListItemFactory;
import com.welvavex.unity.forms.FormResultCallback;
import com.welvavex.unity.script.json.scriptchain.Action;
import com.welvavex.util.android.ActivityTrackingApplication;

/**
 * Android implementation of the child domain item list manager.
 *
 */
public class ChildDomainItemListAndroidManager extends ChildDomainItemListManager<ChildDomainItemListFragment> implements ActivityLauncher {

    public ChildDomainItemListAndroidManager(ChildDomainItemListFragment fragment) {
        super(fragment);
    }

    public void onSelectionCleared() {
        // no-op
    }

    /**
     * The field is read once into a local so the null check and the use see the same reference. If
     * post-run parameters are set, their action becomes the pending one before the script is
     * handed to the factory.
     */
    @Override
    protected void runScriptAction(Action action, Bundle bundle) {
        FormActionManager.PostRunScriptChainParams postRunScriptChainParams = this.postRunScriptChainParams;

        if (postRunScriptChainParams != null) {
            setPendingAction(postRunScriptChainParams.getAction());
        }

        AssetListItemFactory.getInstance().handleScriptAction(action, bundle, getTarget().getActivity(), this);
    }

    @Override
    protected void launchForm(
            final long domainItemId,
            final FormDefinitionData formDefinition,
            boolean readOnly,
            boolean isTransparentFormLaunch,
            FormExtras formExtras,
            FormResultCallback callback) {

        // Assumes the factory singleton also implements FormHelper; if it does not, this cast
        // throws ClassCastException.
        FormHelper formHelper = (FormHelper) AssetListItemFactory.getInstance();

        // Launch the form edit intent.
        if (getTarget() != null) {

            Intent intent = formHelper.createFeatureEditIntent(domainItemId, formDefinition, readOnly, true, this, getTarget().getActivity());
            getTarget().startActivityForResult(intent, 2);

        } else {
            // With no target, the error is logged and the form is started from the activity the
            // application currently tracks, so its result goes to that activity rather than to a
            // list target.
            AppLog.logError("Screen for AndroidChildDomainItemListManager is null");

            Intent intent = formHelper.createFeatureEditIntent(domainItemId, formDefinition, readOnly, true, this, ActivityTrackingApplication.getCurrentActivity());
            ActivityTrackingApplication.getCurrentActivity().startActivityForResult(intent, 2);
        }
    }

    /**
     * Closes the screen that hosts the list, when the list is attached to one.
     */
    @Override
    public void closeWorkOrderScreen() {
        if (getTarget() != null && getTarget().getActivity() != null) {
            getTarget().getActivity().finish();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        AppLog.logInfo("Starting activity for result from fragment: " + getTarget());
        // Requires a non-null fragment. Unlike launchForm, there is no fallback here.
        getTarget().startActivityForResult(intent, requestCode);
    }
}
