/*
 * Binds the generic form logic of FormManager to an Android form screen held in target, turning
 * its callbacks into view updates, dialogs, event-bus posts and activity launches. Work order
 * actions are laid out as inline buttons plus a popup for the rest. Depending on the session's
 * current classification, a tap goes to RtuWorkflowActions or to the pending-action and
 * work-order-creation paths. Several FormStateListener callbacks drive RTU device workflows
 * through a lazily built TelogService: channel assignment and site install, site uninstall
 * followed by dormant mode, battery replacement dates, templates, and scan or tamper screens.
 * Network results reach TaskResultHandler subclasses that dismiss progress, show dialogs or
 * snackbars and reload the feature detail. rtuActions is created in setFeatureDetail, subscribed
 * again in setFormScreen and unsubscribed in onDetach, and most methods dereference target, so a
 * screen must be bound before they run.
 */
package com.welvavex.unity.forms;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brasario.px.mobile.BrasarioPX;
import com.google.common.collect.Multimap;
import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.unity.R;
import com.welvavex.unity.State;
import com.welvavex.unity.Store;
import com.welvavex.unity.cityworks.common.CommonUtil;
import com.welvavex.unity.cityworks.ui.AssetTemplatePage;
import com.welvavex.unity.data.DomainItemDetail;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FeatureDetailItem;
import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.db.config.ActionData;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.config.UserData;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.db.work.DomainItemUtil;
import com.welvavex.unity.json.formsummary.AttributeValue;
import com.welvavex.unity.json.formsummary.CategorySummary;
import com.welvavex.unity.json.formsummary.Summary;
import com.welvavex.unity.json.work.telog.TelogRecorderAndTemplates;
import com.welvavex.unity.locator.LocatorMessageCaptureActivity;
import com.welvavex.unity.map.MapUtils;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.config.DomainItemTypeMapLayer;
import com.welvavex.unity.script.json.OnAttributeChangedScriptResult;
import com.welvavex.unity.ui.AbstractFormActivity;
import com.welvavex.unity.ui.ActivityLauncher;
import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.unity.ui.DialogArgs;
import com.welvavex.unity.ui.DialogHelper;
import com.welvavex.unity.ui.FeatureDetailScreen;
import com.welvavex.unity.ui.ConfirmDialogEvent;
import com.welvavex.unity.ui.RtuWorkflowActions;
import com.welvavex.unity.ui.WorkOrderEditScreen;
import com.welvavex.unity.ui.WorkOrderTypeDialogFragment;
import com.welvavex.unity.ui.WorkOrderTypeArgs;
import com.welvavex.unity.ui.rtu.scan.BluetoothScanActivity;
import com.welvavex.unity.ui.rtu.site.SiteInstallActivity;
import com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperActivity;
import com.welvavex.unity.ui.rtu.templates.RtuTemplateActivity;
import com.welvavex.unity.ui.sync.DebouncedClickListener;
import com.welvavex.unity.util.DomainItemIdResolver;
import com.welvavex.unity.util.Pair;
import com.welvavex.unity.ws.TaskResultHandler;
import com.welvavex.unity.ws.telog.BatteryReplacementModel;
import com.welvavex.unity.ws.telog.ErrorResponse;
import com.welvavex.unity.ws.telog.RTUChannel;
import com.welvavex.unity.ws.telog.SuccessResponse;
import com.welvavex.unity.ws.telog.TelogService;
import com.welvavex.util.android.ActivityTrackingApplication;
import com.welvavex.util.android.DateFormatter;
import com.welvavex.util.android.JsonMapper;
import com.welvavex.util.android.dialog.DatePickerFragment;
import com.welvavex.util.android.dialog.DateTimeChosenListener;
import com.welvavex.util.android.dialog.DismissableListPickerDialogFragment;
import com.welvavex.util.android.dialog.SerializableListPickerCallback;
import com.welvavex.util.android.dialog.SupportTaskProgressDialogFragment;

import app.events.FieldValueChangedEvent;
import app.events.SelectedUserHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Android implementation of FormManager.
 */
public class AndroidFormManager extends FormManager<AbstractFormActivity> implements ActivityLauncher, FormStateListener, DateTimeChosenListener {
    private static final long serialVersionUID = -3974727524265206759L;
    /**
     * Transient, so it is left out when the manager is serialized; getTelogService builds a new
     * one on first use after that.
     */
    private transient TelogService telogService = null;

    /**
     * Transient and public; it stays null until setFeatureDetail runs with a FeatureDetailScreen
     * target, and the RTU click paths, onStart and the retry confirmation dereference it directly,
     * so they require that call first.
     */
    public transient RtuWorkflowActions rtuActions = null;

    /**
     * List-picker callback for the user assignment dialog. Being a static nested class, it holds
     * no reference to the manager when serialized. A pick is posted as a sticky
     * SelectedUserHolder, so an EventBus subscriber that registers later still receives the last
     * selection.
     */
    private static class UserListDelegate extends SerializableListPickerCallback<UserData> {
        private static final long serialVersionUID = -4524772404528342004L;

        @Override
        public String formatItem(UserData item) {
            // Each row of the picker shows the user's display name.
            return item.getDisplayName();
        }

        @Override
        public void onItemSelected(UserData item) {
            EventBus.getDefault().postSticky(new SelectedUserHolder(item));
        }

    }

    @Override
    protected void onAttributeScriptResultApplied(OnAttributeChangedScriptResult res) {
        // Results whose result string is "callback", or that carry no attribute, leave the screen
        // untouched and keep scriptRunningAttribute set; any other result is applied and the
        // inherited running-attribute marker is cleared.
        if (!res.getResult().equals("callback")
                && res.getAttribute() != null) {
            target.onAttributeChangedScript(res);
            scriptRunningAttribute = null;
        }
    }

    @Override
    public void setCreate(boolean isCreate) {
        super.setCreate(isCreate);

        // Mirrors the flag onto the screen's launching intent under EXTRA_IS_CREATE, so that
        // intent reflects the current create mode.
        target.getIntent().putExtra("EXTRA_IS_CREATE", isCreate);
    }

    /**
     * Undoes what setFormScreen and setFeatureDetail attach: manager event subscriptions are
     * dropped and clearTarget is called before rtuActions unsubscribes. Methods that use target
     * must not run again until setFormScreen binds a new screen.
     */
    public void onDetach() {
        unsubscribeEvents();
        clearTarget();

        //Unsubscribe from events
        if (rtuActions != null) {
            rtuActions.unsubscribe();
        }
    }

    /**
     * Opens a single-choice picker over the given users, preselecting the session's current user.
     * The set is copied into an array so that the picker and selectedIndex share one iteration
     * order. The picked user is not returned here; UserListDelegate posts it as a sticky event.
     */
    public void assignActionToUser(Set<UserData> assignedUsers, UserData selectedUser, UserData highlightedUser) {
        UserListDelegate d = new UserListDelegate();

        UserData [] usersToAssign = new UserData[assignedUsers.size()];
        assignedUsers.toArray(usersToAssign);

        long currentUserId = State.getSession().getCurrentUserId();
        // Stays -1 when the current user is not in the set.
        int selectedIndex = -1;

        // Stops at the first id equal to the session user id. Example: users [A with id 7, B with
        // id 3] and current id 3 give selectedIndex 1.
        for (int i = 0; i < usersToAssign.length; i++) {
            if (usersToAssign[i].getId() == currentUserId) {
                selectedIndex = i;
                break;
            }
        }

        DismissableListPickerDialogFragment newFragment = DismissableListPickerDialogFragment.create(Platform.getInstance().getStringById(R.string.assign_action_to_a_user),
                usersToAssign, true, selectedIndex, d);

        // The dialog goes on the foreground activity, not on target. If that activity is not a
        // FragmentActivity, the picker is not shown and a fatal log entry is written instead.
        Activity act =  ActivityTrackingApplication.getCurrentActivity();

        if(act instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) ActivityTrackingApplication.getCurrentActivity();
            DialogHelper.showDialogIfNotFinishing(fragmentActivity, fragmentActivity.getSupportFragmentManager(),
                    newFragment, "USER_PICKER_DIALOG_TAG");
        } else {
            AppLog.logFatal("Unable to show form picker, current activity is not a FragmentActivity: " + act);
        }
    }

    @Override
    protected void applyValueChange(boolean b) {
        // The base class's value-change flag becomes the enabled state of the screen's navigation
        // tick.
        target.setNavTickEnabled(b);
    }

    @Override
    protected void onScriptStarted() {
        // No op
    }

    @Override
    protected void onSummaryApplied(Summary s) {
        // The whole form summary is handed to the screen to render.
        target.showSummary(s);
    }

    @Override
    protected void onPageSummaryApplied(int pageNum, boolean showProgress, String completed,boolean showScore, String score, CategorySummary ragCategory) {
        // Per-page progress, score and RAG category go to the screen for the given page number.
        target.showCategory(pageNum, showProgress, completed, showScore, score, ragCategory);
    }

    @Override
    protected void onAttributeUpdated(AttributeValue val, CustomFieldData attrValue) {
        // Passes both the summary attribute value and the field data, so the screen can update the
        // matching control.
        target.onAttributeValueChanged(val, attrValue);
    }

    @Override
    public void showFormDetail(FeatureDetail fd, boolean hasUnresolvedValues) {
        target.updateFeature(fd, hasUnresolvedValues);
    }

    /**
     * Handles the uninstall-from-site request started by setEditableState. It dismisses the
     * progress dialog it was given on both outcomes. On success it chains straight into the
     * dormant mode request with fromSiteUninstallFlow set, passing the response's site name so the
     * snackbar can name the site.
     */
    private class UnInstallRtuRequestResultListener extends TaskResultHandler<SuccessResponse,ErrorResponse> {
        private SupportTaskProgressDialogFragment progressDialogFragment;
        private boolean enableDormantMode;

        UnInstallRtuRequestResultListener(SupportTaskProgressDialogFragment fragment,boolean enableDormantMode){
            this.progressDialogFragment = fragment;
            this.enableDormantMode = enableDormantMode;
        }

        @Override
        public void onSuccess(SuccessResponse result) {
            super.onSuccess(result);
            this.progressDialogFragment.dismiss();
            // The dormant flag chosen when the uninstall started decides whether the follow-up
            // request enables or disables dormant mode.
            enableDormantModeForRtu(this.enableDormantMode, true, result.getSiteName());
        }

        @Override
        public void onError(ErrorResponse result) {
            this.progressDialogFragment.dismiss();
            DialogArgs args = new DialogArgs<>(result.getErrorTitle(), result.getErrorMessage());

            // When the server allows a retry, the dialog gets retry and cancel buttons and the tag
            // that onConfirmGenericDialog matches to restart the uninstall through rtuActions;
            // otherwise the dialog shows a single OK button.
            if(result.getShowRetry()) {
                args.setOkButtonText(Platform.getInstance().getStringById(R.string.er_retry));
                args.setTag("DIALOG_TAG_RETRY_SITE_UNINSTALL_RTU");
                args.setCancelable(true);
                args.setCancelButtonText(Platform.getInstance().getStringById(R.string.cancel));
            } else {
                args.setShowOkButton(true);
                args.setOkButtonText(Platform.getInstance().getStringById(R.string.ok));
            }

            AppUiHelper.getInstance().showDialog(args);
        }

        @Override
        public void showErrorMessage(String errorMessage) {
            //Not required
        }
    }

    /**
     * Built lazily because the field is transient and null after deserialization; later calls
     * reuse the same instance.
     */
    private TelogService getTelogService() {
        if(this.telogService == null) {
            this.telogService = new TelogService();
        }
        return this.telogService;
    }

    /**
     * Rebuilds the action bar from scratch: up to two inline buttons in portrait and three
     * otherwise, with any remaining actions behind the overflow button. The bar is hidden when
     * there are no actions, or when the resolved owner id is missing or differs from the session
     * user id. Example in landscape with five actions: items 0 to 2 get buttons and items 3 and 4
     * go to the popup.
     */
    @Override
    public void showOverflowItems(final List<BaseOverFlowTextItem> overflow, long anchorDomainItemId) {
        ViewGroup container = target.findViewById(R.id.work_order_actions);
        View containerParent = target.findViewById(R.id.work_order_actions_container);

        if(container == null) {
            AppLog.logFatal("Couldn't find actions view to place overflow work order actions");
            return;
        }

        // Cleared before anything is added, so repeated calls do not stack buttons.
        container.removeAllViews();

        View overflowButton = target.findViewById(R.id.work_order_actions_overflow);

        if(overflowButton == null) {
            AppLog.logFatal("Couldn't find overflow view to place overflow work order actions");
            return;
        }

        Object activity = target;

        // Orientation decides the inline count; if target is null, the foreground activity's
        // configuration is read instead.
        int maxButtons = ((activity == null ? ActivityTrackingApplication.getCurrentActivity().getResources().getConfiguration() :
                ((AbstractFormActivity) activity).getResources().getConfiguration()).orientation == Configuration.ORIENTATION_PORTRAIT) ? 2 : 3;

        // Because this id is compared with the session user id below, the actions appear only for
        // the user it resolves to.
        Long assignedUserParentDomainItemId = DomainItemIdResolver.resolveFeatureItemId(featureDetail);

        if(overflow == null || overflow.isEmpty()
                || assignedUserParentDomainItemId == null
                || State.getSession().getCurrentUserId() !=  assignedUserParentDomainItemId) {
            container.setVisibility(View.GONE);
            overflowButton.setVisibility(View.GONE);
            if(containerParent != null) {
                containerParent.setVisibility(View.GONE);
            }
        } else {
            View actionButton;
            for (int i = 0; i < maxButtons && i < overflow.size(); i++) {
                final BaseOverFlowTextItem action =  overflow.get(i);

                actionButton = target.getLayoutInflater().inflate(R.layout.work_order_action_button, container, false);

                ((TextView)actionButton).setText(action.getText());

                // The classification is read when the button is clicked, not when the bar is
                // built. RTU classifications send the action to rtuActions; otherwise inspection
                // or work order actions open the type chooser anchored on the button, and any
                // other action is applied as the pending action.
                actionButton.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View view) {
                        DomainItemClassification classification = DomainItemClassification.get(State.getSession().getCurrentClassificationId());

                        if (classification != null && classification.isTelogRTUClassification()) {
                            rtuActions.dispatchAction(action.action);
                        } else {
                            ActionData ad = action.action;
                            if(CommonUtil.isInspectionOrWorkOrderAction(ad)) {
                                showActionChooser(view, ad);
                            } else {
                                applyPendingActionData(action.action);
                            }
                        }
                    }
                });

                container.addView(actionButton);
            }

            // With a single action, an invisible placeholder is added so the row still holds two
            // button slots.
            if(overflow.size() == 1){
                //fill the remaining space with an invisible button
                actionButton = target.getLayoutInflater().inflate(R.layout.work_order_action_button, container, false);
                actionButton.setVisibility(View.INVISIBLE);
                container.addView(actionButton);
            }

            if (overflow.size() > maxButtons) {
                // subList is a view backed by the list passed in; it holds the items from index
                // maxButtons onward, the ones without an inline button.
                final List<BaseOverFlowTextItem> overflowItems = overflow.subList(maxButtons, overflow.size());
                overflowButton.setVisibility(View.VISIBLE);
                overflowButton.setOnClickListener(view -> showOverflowPopup(view, overflowItems));
            } else {
                overflowButton.setVisibility(View.GONE);
            }

            container.setVisibility(View.VISIBLE);
            if(containerParent != null) {
                containerParent.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Shows the remaining actions in a popup menu anchored to the overflow button.
     */
    private void showOverflowPopup(final View anchor, final List<BaseOverFlowTextItem> overflow) {
        // Menu item ids are positions in the overflow list, so onMenuItemClick maps a pick back
        // with overflow.get(itemId); for example, the third entry gets id 2. The anchor's arrow is
        // flipped when the popup opens and flipped back in the dismiss listener, which also runs
        // after a pick.
        if (anchor instanceof Button) {
            toggleOverflowIndicator((Button) anchor);
        }

        PopupMenu popupMenu = new PopupMenu(target, anchor);
        int i = 0;
        for (BaseOverFlowTextItem item : overflow) {
            popupMenu.getMenu().add(0, i, i, item.getText());
            i++;
        }
        popupMenu.show();

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                BaseOverFlowTextItem selected = overflow.get(menuItem.getItemId());
                DomainItemClassification classification = DomainItemClassification.get(State.getSession().getCurrentClassificationId());

                if (classification != null && classification.isTelogRTUClassification()) {
                    rtuActions.dispatchAction(selected.action);
                } else {
                    applyPendingActionData(selected.action);
                }
                // Returns false, reporting the click as not consumed by this listener.
                return false;
            }
        });

        popupMenu.setOnDismissListener(menu -> {
            if (anchor instanceof Button) {
                toggleOverflowIndicator((Button) anchor);
            }
        });
    }

    /**
     * Rotates the end drawable of the overflow button between its two states.
     */
    private void toggleOverflowIndicator(Button button) {
        // Index 2 of the relative compound drawables is the end drawable, and it must be a
        // RotateDrawable. Its level runs from 0 to 10000 across its rotation range, so switching
        // between 0 and 5000 moves it between the start angle and the midpoint of that range.
        Drawable[] compoundDrawables = button.getCompoundDrawablesRelative();
        if (compoundDrawables.length > 0) {
            Drawable drawable = (RotateDrawable) compoundDrawables[2];
            if (drawable.getLevel() == 0) {
                drawable.setLevel(5000);
            } else {
                drawable.setLevel(0);
            }
        }
    }

    /**
     * Builds a one-item list from the work order behind the current feature and passes it to
     * CommonUtil with two callbacks. The first shows the work order type dialog for the units it
     * receives. The second receives a type id with items, builds form extras for a child of that
     * work order and opens the create screen; nothing is launched when buildFormExtras returns
     * null.
     */
    private void showActionChooser(final View anchor, ActionData pa) {
        DomainItem parentDomainItem = DomainItemRepository.findWorkOrderById(featureDetail.getId());

        List<FeatureListItem> ti = Collections.<FeatureListItem>singletonList(
                AssetListItemFactory.getAssetListItem(parentDomainItem,
                        State.getSession().getCurrentModuleId()));

        CommonUtil.createActivityByAssetWorkorderType(pa, null, ti,
                unitList -> {
                    showWorkOrderTypeDialog(anchor, unitList);
                    return null;
                }, pair -> {
                    Long workOrderTypeId = pair.getFirst();
                    FormExtras workOrderExtras = DomainItemUtil.buildFormExtras((List) pair.getSecond(), workOrderTypeId,
                            parentDomainItem.getId());

                    if (workOrderExtras != null) {
                        target.launchDomainItemCreateScreen(workOrderTypeId,
                                State.getSession().getCurrentUserId(),
                                State.getSession().getCurrentModuleId(),
                                workOrderExtras);
                    }
                    return null;
                });
    }

    /**
     * Lets the user pick a work order type; the selection is posted as an event.
     */
    private void showWorkOrderTypeDialog(View anchor, List unitList) {
        // The selection is not returned to the caller. It is posted as a
        // WorkOrderTypeArgs for subscribers to handle.
        WorkOrderTypeDialogFragment.newInstance((ArrayList) unitList, AssetTemplatePage.FILTERED_TEMPLATE)
                .showDialog(anchor.getContext(), item -> {
                    // The chosen item's value is unboxed as a Long work order type id.
                    EventBus.getDefault().post(new WorkOrderTypeArgs(((Long) item.getValue()).longValue()));
                    return null;
                });
    }

    @Override
    protected void launchViewWithBundle(Bundle savedState) {
        // The bundle is expected to hold the screen's intent under EXTRA_TARGET_INTENT; if the
        // entry is missing or is not an Intent, the current screen is closed instead.
        Parcelable p = savedState.getParcelable("EXTRA_TARGET_INTENT");

        if (!(p instanceof Intent)) {
            closeWorkOrderScreen();
            return;
        }

        Intent i = (Intent)p;
        target.startActivity(i);
    }

    private void reloadFeatureDetail() {
        // Re-reads the feature from storage by id and current module. setFeatureDetail runs before
        // the reloads, so the form redraws from the new detail; rtuActions is not rebuilt, since
        // setFeatureDetail creates it only when it is null.
        FeatureDetail fd = loadFeatureDetailFromItem(new FeatureDetailItem(featureDetail.getId()),
                State.getSession().getCurrentModuleId());

        setFeatureDetail(fd);

        refreshPage();
        target.reloadForm();
    }

    @Override
    public void onStart() {
        // 8 hours since the last sync
        if(System.currentTimeMillis() - State.getSession().getLastSyncDateMillis() > 28800000L){
            rtuActions.showSyncRecommendedDialog();
        } else {
            rtuActions.launchBluetoothScan();
        }
    }


    /**
     * A field being edited hands its text to the form when it loses focus, so the focus is taken
     * from it.
     */
    @Override
    protected void flushPendingChanges() {
        // With no target or no focused view, there is nothing to flush.
        android.view.View focused = target == null ? null : target.getCurrentFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    @Override
    public void refreshPage () {
        target.reloadForm();
    }

    private void updateCustomField(CustomFieldData customFieldData) {
        // Forwards a changed top-level field to the screen; onFieldValueChangedEvent is the
        // caller.
        target.onCustomFieldSelected(customFieldData);
    }


    /**
     * Loads the RTU channels and opens site install, or opens the TMO form when completed.
     */
    @Override
    public void setVisibleState(boolean completed) {
        if (!completed) {
            // featureDetail must be a DomainItemDetail; its external id names the RTU for the
            // channel request.
            getTelogService().launchAssignChannelsForRTU(((DomainItemDetail)featureDetail).getExternalDomainItemId(),
                    new TaskResultHandler<ArrayList<RTUChannel>, ErrorResponse>() {

                @Override
                public void showErrorMessage(String message) {
                    // Messages from the running request go to the app-wide task indicator.
                    AppUiHelper.getInstance().startTask(message, -1, false);
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    AppLog.logInfo("Getting channels for RTU domain item " + featureDetail.getId() + " failed");
                    // The error path refreshes the app UI helper before showing the server's title
                    // and message.
                    AppUiHelper.getInstance().refresh();
                    DialogArgs args = new DialogArgs<>(errorResponse.getErrorTitle(), errorResponse.getErrorMessage());
                    AppUiHelper.getInstance().showDialog(args);
                }

                @Override
                public void onSuccess(ArrayList<RTUChannel> channels) {
                    AppUiHelper.getInstance().refresh();
                    AppLog.logInfo("Channels " + channels.size() + " for rtu domain item " + featureDetail.getId());
                    // Site install is started from the foreground activity, which may differ from
                    // target, so the result with request code 4 is delivered to that activity.
                    Activity activity = ActivityTrackingApplication.getCurrentActivity();
                    Intent intent = new Intent(activity, SiteInstallActivity.class);
                    intent.putExtra("EXTRA_FEATURE_DETAIL", featureDetail);
                    intent.putExtra("EXTRA_CHANNELS", channels);
                    activity.startActivityForResult(intent, 4);
                }
            });
        } else {
            // The completed case looks up the form definition of the TMO classification by its
            // short code and opens the form editor for this feature, with this manager as the last
            // argument.
            FormDefinitionData formDefinition = FormDefinitionStore.getFormDefinition(DomainItemClassification.findByShortCode(false,
                    DomainItemClassification.ShortCodes.TMO.getShortCode()).getFormDefinition());
            AssetListItemFactory.getInstance().launchFormEditor(featureDetail.getId(),
                    formDefinition,
                    true, true, null, this);
        }
    }

    /**
     * Uninstalls the RTU from its site.
     */
    @Override
    public void setEditableState(boolean enableDormantMode) {
        // Reuses a progress dialog already shown under PROGRESS_DIALOG_TAG, so a second one is not
        // stacked; otherwise it creates an indeterminate one naming the RTU's external id.
        SupportTaskProgressDialogFragment progressDialogFragment = ((SupportTaskProgressDialogFragment)
                target.getSupportFragmentManager().findFragmentByTag("PROGRESS_DIALOG_TAG"));

        if (progressDialogFragment == null) {
            progressDialogFragment = SupportTaskProgressDialogFragment.createIndeterminate(
                    Platform.getInstance().getFormattedStringById(R.string.rtu_uninstalling,
                            ((DomainItemDetail)featureDetail).getExternalDomainItemId())
            );
            progressDialogFragment.show(target.getSupportFragmentManager(), "PROGRESS_DIALOG_TAG");
        }
        final SupportTaskProgressDialogFragment finalDialogFragment = progressDialogFragment;

        // The listener gets the dialog to dismiss and the dormant flag for the follow-up request
        // that runs after a successful uninstall.
        getTelogService().launchUninstallRTUFromSite(((DomainItemDetail)featureDetail).getExternalDomainItemId(),
                new UnInstallRtuRequestResultListener(finalDialogFragment,enableDormantMode));
    }

    /**
     * Enable/Disable Dormant mode handler
     */
    @Override
    public void setRequiredState(boolean enableDormantMode) {
        // Toggles dormant mode directly, outside the uninstall flow, so the site name passed on is
        // empty.
        enableDormantModeForRtu(enableDormantMode, false, "");
    }

    /**
     * Enable/disable dormant mode for rtu.
     * @param enableDormantMode indicates the need for enabling dormant mode. if false, the request is for disabling dormant mode
     * @param fromSiteUninstallFlow indicates whether this request is coming from site uninstall flow.
     * @param siteName the name of the site from where the rtu is uninstalled.
     */
    private void enableDormantModeForRtu(final boolean enableDormantMode, final boolean fromSiteUninstallFlow, final String siteName) {
        // The flag is the last argument of the request, so one call both enables and disables.
        // Both outcomes hand their work to Platform.post, and the private helpers run from there;
        // their parameters shadow the outer ones with the same values.
        getTelogService().launchEnableDormantMode(((DomainItemDetail)featureDetail).getExternalDomainItemId(),
                new TaskResultHandler<SuccessResponse, ErrorResponse>() {
            private void handleDormantFailure(boolean enableDormantMode, boolean fromSiteUninstallFlow, String siteName) {
                // Failure reloads the feature detail before showing the message. Success shows the
                // message first, so it reads the isDormant value from before the change.
                reloadFeatureDetail();
                showDormantResultMessage(enableDormantMode, fromSiteUninstallFlow, siteName, false);
            }

            private void handleDormantSuccess(boolean enableDormantMode, boolean fromSiteUninstallFlow, String siteName) {
                showDormantResultMessage(enableDormantMode, fromSiteUninstallFlow, siteName, true);
                reloadFeatureDetail();
            }

            @Override
            public void showErrorMessage(String message) {
                AppUiHelper.getInstance().startTask(message, -1, false);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // Runs the base error handling first, then posts the failure path.
                super.onError(errorResponse);
                Platform.getInstance().post(()-> this.handleDormantFailure(enableDormantMode, fromSiteUninstallFlow, siteName));
            }

            @Override
            public void onSuccess(SuccessResponse successResponse) {
                super.onSuccess(successResponse);
                Platform.getInstance().post(()-> this.handleDormantSuccess(enableDormantMode, fromSiteUninstallFlow, siteName));
            }
        }, enableDormantMode);
    }

    /**
     * Shows dormant mode results messages in snackbar
     */
    private void showDormantResultMessage(boolean enableDormantMode, boolean fromSiteUninstallFlow, String siteName, boolean result) {
        // Chooses the snackbar text from the isDormant value currently in the feature detail, the
        // requested flag, the flow and the result. When the RTU is not yet dormant and enabling
        // was requested, the uninstall flow reports uninstalled and dormant, or uninstalled but
        // dormant failed, naming the site; the direct flow reports dormant success or failure.
        // Every other case reports a successful site uninstall with the site name. Example:
        // isDormant false, enable true, uninstall flow, result false gives the
        // uninstalled-but-failed text. isDormant must be a Boolean in the values map.
        final View rootView = this.target.getWindow().getDecorView().getRootView();
        DialogHelper.showSuccessSnackbar(rootView.findViewById(R.id.feature_detail_coordinator_view),
                !((Boolean) ((DomainItemDetail)featureDetail).getValues().get("isDormant")).booleanValue() && enableDormantMode?
                fromSiteUninstallFlow ?
                        result ?
                Platform.getInstance().getFormattedStringById(R.string.rtu_uninstalled_and_put_to_dormant_mode, siteName) :
                        Platform.getInstance().getFormattedStringById(R.string.rtu_uninstalled_but_failed_to_put_to_dormant_mode, siteName):
                        result?
                                Platform.getInstance().getStringById(R.string.rtu_success_alert_dormant_mode):
                                Platform.getInstance().getStringById(R.string.rtu_failed_alert_dormant_mode): Platform.getInstance().getFormattedStringById(R.string.rtu_uninstalled_successfully, siteName));
    }

    @Subscribe
    @Override
    public void onConfirmGenericDialog(ConfirmDialogEvent res) {
        // Dispatches by dialog tag. The uninstall retry dialog restarts through rtuActions. The
        // discard-invalid-features dialog is consumed here: cancelEventDelivery stops
        // lower-priority subscribers, and its Pair argument creates a work order on a background
        // thread. Any other tag goes to the base class.
        if(res.getTag().equals("DIALOG_TAG_RETRY_SITE_UNINSTALL_RTU")) {
            rtuActions.onUninstall();
        } else  if("CONFIRM_DISCARD_INVALID_FEATURES".equals(res.getTag())) {
            EventBus.getDefault().cancelEventDelivery(res);
            final Pair pair = (Pair)res.getArg();
            Platform.getInstance().runInBackground(()->
                createWorkOrderFromPair(pair));
        } else  {
            super.onConfirmGenericDialog(res);
        }
    }

    /**
     * Creates a workorder from a pair item
     */
    private void createWorkOrderFromPair(Pair pair) {
        // pair.a is the work order type id and pair.b the items grouped by map layer; both casts
        // are unchecked.
        createWorkOrder((Long)pair.a, (Multimap<DomainItemTypeMapLayer, FeatureListItem>)pair.b);
    }

    /**
     * Submits the given child items and opens the work order create screen for the given type.
     */
    public void createWorkOrder(long orderId, Multimap<DomainItemTypeMapLayer, FeatureListItem> items) {
        // Clears stored work order extras, then submits the child items. The create screen opens
        // only when the submit returns OK; otherwise nothing is launched. When reached from the
        // discard dialog this runs on a background thread, so only the activity launch is posted
        // back through Platform.post.
        Store.getInstance().put(Store.Key.WORK_ORDER_EXTRAS, null);
        if(ChildDomainItemListManager.submitChildDomainItems(-9223372036854775688L,
                null, items, false, null, -9223372036854775688L) == ChildDomainItemListManager.SubmitChildDomainItemsResult.OK) {
            Map<String, Object> customMap = new HashMap<>();
            customMap.put("WorkorderTypeId", orderId);
            // Records a custom event named Create Workorder carrying the type id.
            BrasarioPX.with().custom("Create Workorder", customMap);
            Intent i = new Intent(target, WorkOrderEditScreen.class);
            i.putExtra("EXTRA_CURRENT_USER_ID", State.getSession().getCurrentUserId());
            i.putExtra("EXTRA_CURRENT_MODULE_ID", State.getSession().getCurrentModuleId());
            i.putExtra("EXTRA_IS_CREATE", true);
            i.putExtra("EXTRA_WORK_ORDER_TYPE_ID", orderId);
            Platform.getInstance().post(()->
                    launchActivity(i));
        }
    }

    /**
     * Launch the activity with given intent
     * @param intent
     */
    private void launchActivity(Intent intent) {
        // Starts from target, so a screen must still be bound when the posted launch runs.
        this.target.startActivity(intent);
    }

    @Override
    public void onFieldValueChangedEvent(FieldValueChangedEvent e) {
        // Base handling runs first. Fields whose attribute definition has a parent stop there;
        // only top-level fields reach the screen.
        super.onFieldValueChangedEvent(e);

        //If the field is a child, nothing to do
        if(e.getFieldValue().getAttributeDefinition().getParent() != null) {
            return;
        }

        this.updateCustomField(e.getFieldValue());
    }

    @Override
    public void presentLocatorMessageCapture() {
        Intent homeIntent = new Intent(target, LocatorMessageCaptureActivity.class);
        // Goes through this manager's startActivityForResult, so the result arrives at target
        // under request code 101.
        startActivityForResult(homeIntent, 101);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Logs the launching screen before delegating to target.
        AppLog.logInfo("Starting activity for result from activity: " + target);
        target.startActivityForResult(intent, requestCode);
    }

    @Override
    public void closeWorkOrderScreen() {
        target.finish();
    }

    @Override
    public MapGeometry toPointGeometry(MapGeometry geometry) {
        // MapUtils.normalizeGeometry produces the geometry that this method returns.
        return MapUtils.normalizeGeometry(geometry);
    }

    @Override
    public void onDateTimeChosen(String tag, int year, int month, int day, int hour, int minute) {
        // Builds the chosen date and time with seconds set to 0; the tag is not consulted.
        Date dateTime = DateFormatter.createDate(year,month,day,hour,minute,0);
        AppLog.logInfo("Selected date and time is " + dateTime.toString());
        // The battery replacement is posted for the feature's device, identified by serial number,
        // as a single-item list.
        DomainItem item = DomainItem.findById(getFeatureDetail().getId());
        String SerialNumber = item.getSerialNumber();
        BatteryReplacementModel batteryReplacementModel = new BatteryReplacementModel(SerialNumber, 0, JsonMapper.formatDate(dateTime), "");
        List<BatteryReplacementModel> batteryReplacementModels = Collections.singletonList(batteryReplacementModel);
        TelogService telogService = new TelogService();
        telogService.launchPostBatteryReplacementTimeInfo(batteryReplacementModels, new TaskResultHandler<SuccessResponse, ErrorResponse>() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                DialogArgs args = new DialogArgs<>(errorResponse.getErrorTitle(), errorResponse.getErrorMessage());
                AppUiHelper.getInstance().showDialog(args);
            }

            @Override
            public void onSuccess(SuccessResponse successResponse) {
                super.onSuccess(successResponse);
                // When the server returns an update time, it is saved into the item's
                // replacementDate custom value; a failed save is only logged.
                if (successResponse.getUpdateTime() != null) {
                    item.getCustomValues().put("replacementDate", successResponse.getUpdateTime());
                    try {
                        DomainItem.saveAll(Collections.singletonList(item));
                    } catch (DataStoreException e) {
                        AppLog.logErrorWithException("Failed to save the battery replacement date of " + item, e);
                    }
                }
                // The form's replacementDate field is set from the response even when the update
                // time is null, so that field must exist in getCustomFields; a success dialog
                // follows.
                AndroidFormManager.this.getCustomFields().get("replacementDate").setValue(successResponse.getUpdateTime());
                DialogArgs args = new DialogArgs<>(null, Platform.getInstance().
                        getStringById(R.string.battery_replacement_success));
                AppUiHelper.getInstance().showDialog(args);
            }
        });
    }

    @Override
    public void onStop() {
        // Opens a date picker tagged UpdateBatteryReplacementDate on the screen; onDateTimeChosen
        // is this manager's handler for chosen dates.
        DatePickerFragment dateTimeFragment = DatePickerFragment.newInstance("UpdateBatteryReplacementDate",
                null,Boolean.FALSE, Boolean.FALSE);
        dateTimeFragment.show(target.getSupportFragmentManager(),"DateChooserDialog");
    }

    @Override
    public void onReset() {
        // Fetches the recorder and its templates, then opens the template screen.
        getTelogService().launchGetRecorderAndTemplates(featureDetail, new TaskResultHandler<TelogRecorderAndTemplates, ErrorResponse>() {

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                DialogArgs args = new DialogArgs<>(errorResponse.getErrorTitle(), errorResponse.getErrorMessage());
                AppUiHelper.getInstance().showDialog(args);
            }

            @Override
            public void onSuccess(TelogRecorderAndTemplates recorderAndTemplates) {
                super.onSuccess(recorderAndTemplates);
                // Started from the foreground activity with request code 5. The templates list is
                // cast to ArrayList for the extra, so getTemplates must return one.
                Activity activity = ActivityTrackingApplication.getCurrentActivity();
                Intent intent = new Intent(activity, RtuTemplateActivity.class);
                intent.putExtra("EXTRA_RECORDER", recorderAndTemplates.getRecorder());
                intent.putExtra("EXTRA_RECORDER_TEMPLATES", (ArrayList)recorderAndTemplates.getTemplates());
                intent.putExtra("EXTRA_IS_LEGACY_TEMPLATE_API",recorderAndTemplates.isLegacyTemplateApi());
                intent.putExtra("rtuDomainItemId", ((DomainItemDetail)featureDetail).getExternalDomainItemId());
                activity.startActivityForResult(intent, 5);
            }
        });

    }

    @Override
    public void setEnabledState(boolean enableSeal) {
        // Both recType and serialNumber attributes must be present with non-null values.
        // enableSeal chooses the Bluetooth scan screen when true and manual tamper entry
        // otherwise, and either screen is flagged as not being the add workflow.
        String recType = featureDetail.getAttributes().get("recType").getValue().toString();
        String deviceName = featureDetail.getAttributes().get("serialNumber").getValue().toString();
        Intent intent = new Intent(this.target, enableSeal ? BluetoothScanActivity.class : ManualTamperActivity.class);
        intent.putExtra("EXTRA_RECORDER_TYPE", recType);
        intent.putExtra("EXTRA_RECORDER_SERIAL_NUMBER", deviceName);
        intent.putExtra("EXTRA_IS_BLUETOOTH_MODE", enableSeal);
        intent.putExtra("EXTRA_IS_ADD_WORKFLOW", false);
        this.target.startActivity(intent);
    }

    @Override
    public FormManager setFeatureDetail(FeatureDetail featureDetail) {
        // After the base stores the detail, rtuActions is created and subscribed on the first call
        // with a FeatureDetailScreen target; later calls do not rebuild it.
        super.setFeatureDetail(featureDetail);

        if (this.target instanceof FeatureDetailScreen && this.rtuActions == null) {
            this.rtuActions = new RtuWorkflowActions(featureDetail, this);
            this.rtuActions.subscribe(this);
        }

        return this;
    }

    /**
     * Sets the screen.
     *
     * @param activity
     */
    public void setFormScreen(AbstractFormActivity activity) {
        // bind runs before the resubscribe, so rtuActions attaches while the new screen is already
        // the target.
        bind(activity);

        // Re-attaches to the new screen (the manager's events too). onDetach unsubscribes, so each
        // screen change needs this call.
        if (this.rtuActions != null) {
            this.rtuActions.subscribe(this);
        }
    }
}
