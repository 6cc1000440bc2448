/*
 * Handles results from screens started by a feature detail view, after the base class has seen
 * them. Request code 3 runs an action returned by a form in the background, 4 swaps in a child
 * feature detail sent back for the matching domain item, and 5 shows a pending configuration
 * snackbar. Any other code, and any result that arrives while a pending intent exists, is left to
 * the base class alone.
 */
package com.welvavex.unity.ui;

import android.content.Intent;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.R;
import com.welvavex.unity.data.DomainItemDetail;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FeatureDetailItem;
import com.welvavex.unity.db.config.ActionData;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.forms.FormManager;
import com.welvavex.unity.ws.SyncInProgressException;

import java.util.List;

// Feature detail screen that handles the results of the activities it launches.
public class ChildFeatureDetailScreen extends FeatureDetailScreen {

    /**
     * Only SyncInProgressException is swallowed, logged at verbose level because the user was
     * already told. Any other exception from performAction still propagates out of the background
     * task.
     */
    private void runActionSafely(ActionData action,List<FormDefinitionData>definitions,long workOrderId,long toStatusId,long fromStatusId){
        try {
            performAction(action, definitions, workOrderId, toStatusId, fromStatusId);
        } catch (SyncInProgressException e) {
            AppLog.logVerboseWithException(
                    "Ignoring SyncInProgressException, nothing to do, user already notified.",
                    e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // While an intent is still pending, none of the request codes below are acted on.
        if (getPendingIntent() != null) {
            return;
        }

        switch (requestCode) {
            case 3: {
                if (resultCode != RESULT_OK) {
                    return;
                }

                boolean resumeWorkOrder = data.getBooleanExtra("EXTRA_RETURN_TO_CHILD_WORK_ORDERS_SCREEN", false);

                if (resumeWorkOrder) {
                    // Jumps back to the first key in the map's iteration order; with an empty map
                    // the current page is kept.
                    if(!relatedDomainItemPageIndex.isEmpty()) {
                        // Re-open the 1st page.
                        currentPageIndex = relatedDomainItemPageIndex.keySet().iterator().next();
                    }
                }

                ActionData action = (ActionData) data.getSerializableExtra(FormManager.ScriptKeys.ACTION.toString());

                @SuppressWarnings("unchecked")
                List<FormDefinitionData> definitions = (List<FormDefinitionData>) data.getSerializableExtra(FormManager.ScriptKeys.FORM_DEFINITIONS.toString());

                // Missing ids come back as Long.MIN_VALUE rather than zero, so an absent work
                // order id reaches performAction as -9223372036854775808.
                long workOrderId = data.getLongExtra(FormManager.ScriptKeys.WORK_ORDER_ID.toString(), Long.MIN_VALUE);

                long assetId = data.getLongExtra(FormManager.ScriptKeys.ASSET_ID.toString(), Long.MIN_VALUE);

                long toStatusId = data.getLongExtra(FormManager.ScriptKeys.TO_STATUS_ID.toString(), Long.MIN_VALUE);

                // Run the returned action in the background.
                Platform.getInstance().runInBackground(() -> runActionSafely(action,definitions,workOrderId,toStatusId,assetId));

            }
            break;
            case 4: {
                if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
                    return;
                }

                String externalReferenceId = data.getExtras().getString("rtuDomainItemId");
                String siteName = data.getExtras().getString("EXTRA_SITE_NAME");

                FeatureDetailItem childFeatureDetailItem = (FeatureDetailItem) data.getExtras().get("EXTRA_FEATURE_DETAIL");

                // Both the feature detail item and the external id are required. The id is
                // compared below with the shown detail's external domain item id, so a result
                // meant for another item is dropped.
                if (childFeatureDetailItem == null || externalReferenceId == null) {
                    return;
                }

                // Only apply the result to the matching domain item.
                if (!((DomainItemDetail) formController.getFeatureDetail()).getExternalDomainItemId().equals(externalReferenceId)) {
                    return;
                }

                // The detail is rebuilt for the current module and replaces the shown one before
                // the message appears. The message gets the site name even when that extra was
                // absent and is null.
                FeatureDetail detail = formController.loadFeatureDetailFromItem(childFeatureDetailItem, moduleId);

                withFeatureDetail(detail);

                // Show the created message when finished.
                showSiteCreatedMessage(siteName);
            }
            break;
            case 5:

                // Show the pending configuration message.
                if (resultCode == RESULT_OK) {
                    DialogHelper.showSuccessSnackbar(findViewById(R.id.feature_detail_coordinator_view), getResources().getString(R.string.pending_configuration_description));
                }
                break;

        }


    }
}
