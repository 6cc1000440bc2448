package com.welvavex.unity.forms;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.WorkOrderHolder;
import com.welvavex.unity.WorkOrderPair;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.cityworks.common.ActivitySyncStatus;
import com.welvavex.unity.cityworks.common.CommonUtil;
import com.welvavex.unity.cityworks.workorders.CityworksWorkOrderSync;
import com.welvavex.unity.data.AssetDetail;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.DomainItemDetail;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FeatureDetailItem;
import com.welvavex.unity.data.FormDefinitionListItem;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.db.config.ActionData;
import com.welvavex.unity.db.config.ActionGroupData;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.config.GlobalParameterData;
import com.welvavex.unity.db.config.UserData;
import com.welvavex.unity.db.config.WorkOrderStatusGroupData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.db.work.DomainItemRelationship;
import com.welvavex.unity.json.config.UserGroup;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.config.Script;
import com.welvavex.unity.model.config.ScriptChain;
import com.welvavex.unity.script.json.OnAttributeChangedScriptResult;
import com.welvavex.unity.script.json.scriptchain.Action;
import com.welvavex.unity.script.json.scriptchain.Prompt;
import com.welvavex.unity.script.json.scriptchain.Result;
import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.unity.ui.DialogArgs;
import com.welvavex.unity.ui.DialogEvent;
import com.welvavex.unity.ui.FeatureActionHandler;
import com.welvavex.unity.ui.GenericDialogCancelEvent;
import com.welvavex.unity.ui.ConfirmDialogEvent;
import com.welvavex.unity.ui.NeutralDialogEvent;
import com.welvavex.unity.util.DomainItemIdResolver;
import com.welvavex.unity.ws.SyncInProgressException;
import com.welvavex.unity.ws.SyncStateManager;

import app.events.SelectedUserHolder;
import text.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Manages triggering workflow actions for given work order statuses.
 */
public abstract class FormActionManager<T> extends ScriptFormManager<T> implements FormResultCallback {

	/** Set once a status update of a child work order has succeeded on this screen. */
	private boolean workOrderCompleted;

	public boolean isWorkOrderCompleted() {
		return workOrderCompleted;
	}


	/**
	 *  Flag indicating whether work order screen should be closed if there are no more actions available
	 *  for the current work order status.
	 *  It is reset once the workflow menu items have been loaded.
	 */
	public boolean closeIfNoActions;
	/**
	 * A type's position in the list is its sort rank for Telog RTU actions.
	 */
	private final ArrayList<String> RTUInstalledActions = new ArrayList<>(Arrays.asList("TAMPER A CALL", "UNINSTALL", "ENABLE DORMANT MODE", "UPDATE BATTERY REPLACEMENT DATE", "LIVE RTU READINGS"));
	private final ArrayList<String> RTUAvailableActions = new ArrayList<>(Arrays.asList("INSTALL", "TAMPER A CALL", "ENABLE DORMANT MODE", "UPDATE BATTERY REPLACEMENT DATE", "LIVE RTU READINGS"));

	/**
	 * Data needed to update a work order after an action's script chain has run.
	 */
	public static class PostRunScriptChainParams implements Serializable {

		/**
		 * Action being run.
		 */
		private ActionData action;

		/**
		 * Form definitions for the action being run
		 */
		private List<FormDefinitionData> formDefinitions;

		/**
		 * Id of the work order associated with action being run.
		 * Required when running action at the work order level.
		 */
		private long workOrderId;

		/**
		 * Id of the target status when the action completes successfully.
		 */
		private long toStatusId;

		/**
		 * Id of current asset associated with action being run.
		 * Required when running action at the asset level.
		 */
		private long childWorkOrderId;

		/**
		 * Feature the action is being run against
		 * (will be the work order or asset, depending on whether action is
		 * being run at the work order or asset level)
		 */
		private FeatureDetail featureDetail;

		/**
		 * User id to assign the work order to after the action has run.
		 */
		private Long assignedToUserId;

		private FormExtras extras;

		/**
		 * assignedToUserId starts null, meaning no reassignment; extras may be null.
		 */
		public PostRunScriptChainParams(ActionData a, List<FormDefinitionData> formDefinitions, long woId,
				long toStatusId, long childWorkOrderId, FeatureDetail fd, FormExtras extras) {
			this.action = a;
			this.formDefinitions = formDefinitions;
			this.workOrderId = woId;
			this.toStatusId = toStatusId;
			this.childWorkOrderId = childWorkOrderId;
			this.featureDetail = fd;
			assignedToUserId = null;
			this.extras = extras;
		}

		/**
		 * @return the action
		 */
		public ActionData getAction() {
			return action;
		}

		/**
		 * @return the assignedToUserId
		 */
		public Long getAssignedToUserId() {
			return assignedToUserId;
		}

		/**
		 * @return the childWorkOrderId
		 */
		/**
		 * The feature the action runs on; the form list shown for the action is posted back with
		 * this id.
		 */
		public long getTargetId() {
			return featureDetail.getId();
		}

		public long getChildWorkOrderId() {
			return childWorkOrderId;
		}

		public FormExtras getExtras() {
			return extras;
		}

		/**
		 * @return the featureDetail
		 */
		public FeatureDetail getFeatureDetail() {
			return featureDetail;
		}

		/** @return the formDefinitions */
		public List<FormDefinitionData> getFormDefinitions() {
			return formDefinitions;
		}

		/**
		 * @return the toStatusId
		 */
		public long getToStatusId() {
			return toStatusId;
		}

		/**
		 * @return the workOrderId
		 */
		public long getWorkOrderId() {
			return workOrderId;
		}

		/**
		 * @param assignedToUserId the assignedToUserId to set
		 */
		public void setAssignedToUserId(Long assignedToUserId) {
			this.assignedToUserId = assignedToUserId;
		}

	}


	/**
	 * Current work order action, used by onFormResult(...) when no new status id is given.
	 */
	protected ActionData pendingAction;

	/** Data needed to disambiguate before running an action. */
	protected PostRunScriptChainParams postRunScriptChainParams;

	/** Users that we can choose from to assign out. */
	private Set<UserData> assignableUsers;

	private UserData currentAssignedUser;

	/**
	 * Builds the manager with a null owner.
	 */
	public FormActionManager() {
		this(null);
	}

	/**
	 * The rank is the action type's position in the array. Types not in the array get -1 and so
	 * sort before every listed type. For example, with RTUInstalledActions, "UNINSTALL" (1)
	 * against "TAMPER A CALL" (0) gives 1, so tamper comes first. The indices are small, so the
	 * subtraction cannot overflow.
	 */
	private static int compareByActionOrder(ArrayList array, BaseOverFlowTextItem action1, BaseOverFlowTextItem action2) {

		int index1 = array.indexOf(action1.action.getActionType());
		int index2 = array.indexOf(action2.action.getActionType());
		return (index1 - index2);
	}

	/**
	 * Do whatever needs to be done with the selected user.
	 */
	private void applySelectedUser(SelectedUserHolder event) {
		UserData selectedUser = event.getSelectedUser();

		// A new user id is recorded only when a user was chosen and it differs from the current
		// one. Otherwise the id set by continueWorkflowAction stays, which may be null, meaning no
		// reassignment.
		if (null != selectedUser && !selectedUser.equals(currentAssignedUser)) {
			postRunScriptChainParams.assignedToUserId = selectedUser.getId();

		} else if (null == selectedUser && currentAssignedUser != null && assignableUsers.contains(currentAssignedUser)) {
			// The assigned user remains the same
		}

		// Go into state update chain.
		runPostActionChain(
				postRunScriptChainParams.getAction(),
				postRunScriptChainParams.getFormDefinitions(),
				postRunScriptChainParams.getWorkOrderId(),
				postRunScriptChainParams.getToStatusId(),
				postRunScriptChainParams.getChildWorkOrderId(),
				postRunScriptChainParams.getFeatureDetail(),
				postRunScriptChainParams.getAssignedToUserId(),
				postRunScriptChainParams.getExtras());
	}

	/**
	 * Only the first form is opened; the caller calls this only when the list has exactly one
	 * form.
	 */
	private void openFirstForm(List<FormDefinitionData> forms, boolean singleFormOnly, FeatureDetail featureDetail,
			FormExtras extras) {
		// Only one form - launch it without displaying a picker list
		FormDefinitionData formDefinition = forms.get(0);
		openForm(formDefinition, singleFormOnly, featureDetail.getId(), extras);
	}

	private static void showFormListDialog(String title, FormDefinitionListItem[] formDefinitionList, FeatureDetail featureDetail) {
		// Launch forms editor with multiple forms to choose from
		AssetListItemFactory.getInstance().showFormList(title, formDefinitionList, featureDetail.getId());
	}

	/**
	 * Returns Void so it can run as a Callable under SyncStateManager. The pending action is set
	 * first, so onFormResult can fall back to its toStatusId. Both UI steps are posted through
	 * Platform.
	 */
	private Void launchFormsForAction(ActionData action, List<FormDefinitionData> forms, FeatureDetail featureDetail,
			FormExtras extras)
					throws Exception {
		setPendingAction(action);
		boolean singleFormOnly = action.isSingleFormOnly();

		if (forms.size() == 1) {

			Platform.getInstance().post(() -> openFirstForm(forms, singleFormOnly, featureDetail, extras));
		} else {
			String title = Platform.getInstance().getStringById(StringResources.FORM_LIST_TITLE);
			List<FormDefinitionListItem> formDefinitionList = new ArrayList<FormDefinitionListItem>();

			for (FormDefinitionData formDefinition : forms) {
				formDefinitionList.add(new FormDefinitionListItem(formDefinition, singleFormOnly));
			}

			Collections.sort(formDefinitionList);

			FormDefinitionListItem[] list = formDefinitionList.toArray(new FormDefinitionListItem[formDefinitionList.size()]);

			Platform.getInstance().post(() -> showFormListDialog(title, list, featureDetail));
		}
		return null;
	}

	/**
	 * Launch associated forms (if any) as part of post action processing chain.
	 */
	private void postRunScriptChain
			(final List<FormDefinitionData> forms, final long toStatusId, final FeatureDetail featureDetail,
					final long childWorkOrderId, final long workOrderId, final Long assignedToUserId,
					final ActionData action, final FormExtras extras) {
		// With forms, the status is not changed here; it changes only when a form is saved as
		// complete (onFormResult). postRunScriptChainParams is kept so that handler can still read
		// the assigned user. Long.MIN_VALUE as toStatusId means no status update; it is the
		// default when the script bundle lacks the key.
		if (forms != null && !forms.isEmpty()) {
			SyncStateManager.getInstance().runCallableQuietly(true, () -> launchFormsForAction(action, forms, featureDetail, extras));
		} else {

			// Update state (if required)
			if (toStatusId != Long.MIN_VALUE && toStatusId != -1) {
				try {
					// AssetDetail features update the child work order; all others update the work
					// order with the assigned user.
					if (featureDetail instanceof AssetDetail) {
						AppLog.logInfo("Now updating child work order state.");
						updateChildStatus(childWorkOrderId, workOrderId, toStatusId, false);
					} else {
						AppLog.logInfo("Now updating work order state.");
						updateWorkOrderStatus(workOrderId, toStatusId, assignedToUserId);
					}
				} catch (SyncInProgressException e) {
					AppLog.logFatalWithException(
							"FormActionManager.postRunScriptChain(): SyncInProgressException thrown", e);
				}
			}

			// Cleared once the status step is reached, so later user selections are ignored.
			postRunScriptChainParams = null;
		}
	}

	/**
	 * A failed child status update throws. Failed timestamp updates on the parent or child are
	 * only logged. Both get lastUpdated so both show as modified locally.
	 */
	private Void updateAssetStatus(long childWorkOrderId, long toStatusId, long workOrderId, boolean closeIfNoActions)
			throws Exception {

		if (!DomainItemRepository.setWorkOrderStatus(childWorkOrderId, toStatusId)) {
			throw new Exception("Error updating asset status");
		}

		if (!DomainItemRepository.updateLastUpdated(workOrderId, new Date(), State.getSession().getCurrentUserId())) {
			AppLog.logFatal("Error updating parent work order after successful asset status update");
		}

		// marks asset as modified locally
		if (!DomainItemRepository.updateLastUpdated(childWorkOrderId, new Date(), State.getSession().getCurrentUserId())) {
			AppLog.logFatal("Error updating asset after successful status update");
		}
		if (CommonUtil.isCityworksClassificationSelected()) {
			CityworksWorkOrderSync.markWorkCompleted(childWorkOrderId, toStatusId, workOrderId);
		} else {
			State.getSession().addModifiedRelatedWorkOrderId(childWorkOrderId);
			State.getSession().addModifiedWorkOrderId(workOrderId);
		}
		workOrderCompleted = true;
		// Stored on the field; loadWorkflowMenuItems resets it to false.
		this.closeIfNoActions = closeIfNoActions;

		EventBus.getDefault().post(new WorkOrderPair(workOrderId, childWorkOrderId));

		return null;
	}

	/**
	 * Update work order status on background thread.
	 *
	 * @return always null, throws exception on failure
	 */
	private static Void updateWorkOrderStatusTask(final long workOrderId, final long statusId, final Long parentWorkOrderId)
			throws Exception {

		DomainItem item = DomainItem.findById(workOrderId);

		// For Cityworks activities the given status id is ignored. Only SYNC_STATUS is reset to
		// UNSYNCED and the activity id is recorded as modified.
		if ((item != null) && (FormDefinitionStore.getDomainItemSource(item.getWorkOrderTypeId())
				== BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY)) {

			// only the activity sync status is updated in this case
			item.setAttribute("SYNC_STATUS",
					ActivitySyncStatus.UNSYNCED.name());
			DomainItemRepository.updateWorkOrder(item);
			State.getSession().addModifiedDomainItemId(item.getId());
		} else {
			boolean success = DomainItemRepository.updateWorkOrderStatus(workOrderId, statusId, new Date(),
					State.getSession().getCurrentUserId());

			if (parentWorkOrderId != null) {
				// Because of short-circuit evaluation, setAssignedUser is not attempted when the
				// status update failed. A null parentWorkOrderId skips assignment entirely;
				// callers pass the id of the user to assign here. Either failure throws below.
				success = (success && DomainItemRepository.setAssignedUser(workOrderId, parentWorkOrderId));

				if (!success) {
					AppLog.logFatal("Error updating parent work order after successful asset status update");
				}
			}

			if (!success) {
				throw new Exception("Error updating work order status");
			}
			State.getSession().addModifiedWorkOrderId(workOrderId);
		}
		// Notify any listeners that new data is available
		EventBus.getDefault().post(new WorkOrderHolder(workOrderId));

		return null;
	}

	/**
	 * Add all users for the given user group and its descendants.
	 */
	private void addUsersRecursively(long userGroupId, Set<UserData> usersList) {
		usersList.addAll(UserData.findByUserGroupId(userGroupId));

		// Add all users for descendants.
		Collection<UserGroup> userChildList
				= UserGroup.findChildUserGroups(userGroupId);
		for (UserGroup userGroupItem : userChildList) {
			addUsersRecursively(userGroupItem.getId(), usersList);
		}
	}

	private static Comparator<BaseOverFlowTextItem> actionOrderComparator(ArrayList<String> array) {
		return (BaseOverFlowTextItem o1, BaseOverFlowTextItem o2) -> compareByActionOrder(array, o1, o2);
	}

	/**
	 * The union of users from every group linked to the action, including descendant groups. It is
	 * empty when no group is linked.
	 */
	private Set<UserData> getAssignableUsers(long actionId) {
		// Get associated users (if any)
		Set<UserGroup> userGroups
				= UserGroup.findUserGroupsForAction(actionId);

		Set<UserData> usersList = new HashSet<UserData>();
		for (UserGroup userGroup : userGroups) {
			addUsersRecursively(userGroup.getId(), usersList);
		}

		return usersList;
	}

	/** Is the given event for a feature handled by this manager? */
	private boolean shouldProcessEvent(DialogEvent event) {
		Bundle extras = event.getExtras();
		boolean shouldProcessEvent = false;

		// Events without feature details are not handled
		if (extras != null) {
			FeatureDetail featureDetail = (FeatureDetail) event.getExtras().get("EVENT_FEATURE_DETAIL");
			if (featureDetail != null && isFeatureHandled(featureDetail.getId())) {
				shouldProcessEvent = true;
			}
		}

		AppLog.logInfo("FormActionManager.shouldProcessEvent: " + shouldProcessEvent + " event: " + event + " this: " + this);
		return shouldProcessEvent;
	}

	private void updateWorkOrderStatus(final long workOrderId, final long statusId, final Long parentWorkOrderId)
			throws SyncInProgressException {
		AppLog.logInfo("Updating work order " + workOrderId + " status to " + statusId);
		SyncStateManager.getInstance().runCallableSafely(true, () -> updateWorkOrderStatusTask(workOrderId, statusId, parentWorkOrderId));
	}

	private void runWorkflowAction(ActionData action, FeatureDetail featureDetail) {
		long workOrderId;
		long childWorkOrderId;

		// At work order level childWorkOrderId is 0. At asset level the parent is resolved through
		// the relationship, and a missing parent aborts the action.
		if (featureDetail instanceof DomainItemDetail) {
			// Running workflow at work order level
			workOrderId = featureDetail.getId();
			childWorkOrderId = 0;
			if (DomainItemRepository.findWorkOrderById(workOrderId) == null) {
				// The work order does not exist in database, abort action
				return;
			}
		} else if (featureDetail instanceof AssetDetail) {
			childWorkOrderId = featureDetail.getId();
			Long parentWoId = DomainItemRelationship.getParentId(childWorkOrderId);
			if (parentWoId != null) {
				workOrderId = parentWoId;
			} else {
				AppLog.logFatal("Failed to find parent domain item for child: " + childWorkOrderId);
				return;
			}
		} else {
			String message = "Feature type " + featureDetail + " does not have a workflow";
			if (AppLog.isLoggable(Log.DEBUG)) {
				AppLog.logDebug(message);
			}
			// Ignore feature types which don't have associated workflows
			return;
		}

		// Cleared here; launchFormsForAction and runScriptAction set it again when forms or script
		// actions follow.
		setPendingAction(null);

		// Successfully fetched associated asset or work order
		// Check for scripts and run them
		ScriptChain scriptChain = action.getScriptChain();

		// Load the full chain so its scripts can be counted below.
		if ((scriptChain != null) && scriptChain.isShallow()) {
			scriptChain = ScriptChain.deepLoad(scriptChain.getId());
		}

		// Only scripts flagged to execute before count. With none, the chain is not run here and
		// the action continues directly.
		int numScriptsToExecuteBefore = 0;
		if (scriptChain != null) {
			for (Script item : scriptChain.getScripts()) {
				if (item.isExecuteBefore()) {
					numScriptsToExecuteBefore++;
				}
			}
		}

		// Grab existing form definitions for action if it exists
		List<FormDefinitionData> formDefinitions
				= FormDefinitionStore.actionFormDefinitions.get(action.getId());

		if (numScriptsToExecuteBefore > 0) {
			AppLog.logInfo("Found scripts to execute: action:  "
					+ action.getDescription() + " script count: " + numScriptsToExecuteBefore);

			// Saved so prompt and user-selection handlers can resume the action later; extras are
			// null on this path.
			postRunScriptChainParams = new PostRunScriptChainParams(action, formDefinitions, workOrderId,
					action.getToStatusId(), childWorkOrderId, featureDetail, null);

			AssetListItemFactory.getInstance().runScriptChain(workOrderId, childWorkOrderId,
					formDefinitions,
					action, scriptChain, featureDetail, this);
		} else {
			// Action has no scripts to execute before, continue...
			postRunScriptChainParams = null;

			try {
				continueWorkflowAction(action, formDefinitions, workOrderId,
						action.getToStatusId(), childWorkOrderId, featureDetail, null);
			} catch (SyncInProgressException nothingTodoException) {
				AppLog.logVerboseWithException(
						"Ignoring SyncInProgressException, nothing to do, user already notified.",
						nothingTodoException);
			}
		}
	}

	private void adjustTelogActions(List<BaseOverFlowTextItem> actionItems, Long workOrderTypeId, Long assetId) {
		if (assetId != null) {
			// Remove Enable Dormancy Mode if already enabled
			DomainItem assetItem = DomainItem.findById(assetId);
			int itemIndex = -1;
			if (assetItem != null) {
				boolean isDormant = false;
				// Attribute values are cast to boolean; a missing attribute counts as false.
				if (assetItem.getAttributes().get("isDormant") != null) {
					isDormant = (boolean) assetItem.getAttributes().get("isDormant");
				}
				boolean enableDormantMode = false;
				if (assetItem.getAttributes().get("enableDormantMode") != null) {
					enableDormantMode = (boolean) assetItem.getAttributes().get("enableDormantMode");
				}
				boolean removeEnableDormant = (isDormant || enableDormantMode);
				if (removeEnableDormant) {
					for (BaseOverFlowTextItem locationItem : actionItems) {
						if (locationItem.action.getActionType().equals(FeatureActionHandler.getEnableDormantAction())) {
							// The index is taken inside the loop and removal happens after the
							// loop has exited. This avoids modifying the list while the for-each
							// iterator is still walking it. Only the first matching item is
							// removed.
							itemIndex = actionItems.indexOf(locationItem);
							break;
						}
					}
					if (itemIndex != -1) {
						actionItems.remove(itemIndex);
					}
				}
			}
		}

		GlobalParameterData enableDormantMode = FormDefinitionStore.getGlobalParameterCached(false, null, "ENABLE_ACTION_ORDERING");

		// Sorting happens only when ENABLE_ACTION_ORDERING is missing, has no value, or does not
		// parse as "true" (case-insensitive). Collections.sort is stable, so items with equal rank
		// keep their loaded order.
		if (enableDormantMode == null || enableDormantMode.getVal() == null || !Boolean.parseBoolean(enableDormantMode.getVal().toLowerCase())) {
			// 75 and 76 are the installed and available RTU statuses
			if (workOrderTypeId.longValue() == 75L) {
				Collections.sort(actionItems, actionOrderComparator(RTUInstalledActions));
			} else if (workOrderTypeId.longValue() == 76L) {
				Collections.sort(actionItems, actionOrderComparator(RTUAvailableActions));
			}
		}
	}

	/** Gets the list of actions on a given status */
	private List<BaseOverFlowTextItem> loadActionItems(long workOrderTypeId, long statusId, Long assetId) {
		// For Telog RTU types, users who are not RTU managers get no actions. A current user
		// missing from usersById still gets the filtered list.
		boolean isTelogRTU = FormDefinitionStore.getDomainItemSource(workOrderTypeId).equals(BaseDomainItem.DomainItemSource.TELOG_RTU);
		if (isTelogRTU) {
			UserData user = FormDefinitionStore.usersById.get(State.getSession().getCurrentUserId());
			if (user != null) {
				if (!user.isRTUManager()) {
					return new ArrayList<>();
				}
			}
		}

		List<BaseOverFlowTextItem> actionItems = new LinkedList<BaseOverFlowTextItem>();
		List<ActionData> actionList
				= FormDefinitionStore.getActionsForStatusTransition(workOrderTypeId, statusId);

		if (AppLog.isLoggable(Log.DEBUG)) {
			AppLog.logDebug("Loading " + actionList.size() + " workflow action(s) for status " + statusId);
		}

		for (ActionData action : actionList) {
			long actionId = action.getId();
			String description = action.getDescription();
			if (StringUtils2.isEmpty(description)) {
				AppLog.logFatal("Ignoring action " + action + " with no description");
			} else {
				long actionToStatusId = action.getToStatusId();

				DomainItemClassification currentClassification = DomainItemClassification.domainItemClassificationCache.get(State.getSession()
						.getCurrentClassificationId());
				boolean isCityworksInspectionClassification = (currentClassification != null && currentClassification.isCityworksInspectionClassification());
				// Actions without a target status are allowed for these sources
				boolean rejectActionEnabled = isTelogRTU || isCityworksInspectionClassification;

				// A toStatusId of -1 means the action has no target status. Such actions are kept
				// only for Telog RTU types or Cityworks inspection classifications.
				if ((actionToStatusId == -1) && !rejectActionEnabled) {
					AppLog.logFatal("Ignoring action " + action + " with no toStatus");
				} else {
					// Check that action in group with ID 2 (field mobile executable)
					List<ActionGroupData> actionGroupList = FormDefinitionStore.actionGroupsByAction.get(actionId);

					// Attempt to determine if this is a field relevant action
					Set<Long> actionGroupIds = new HashSet<Long>();
					for (ActionGroupData actionGroup : actionGroupList) {
						actionGroupIds.add(actionGroup.getGroupId());
					}

					boolean isFieldActionGroup = actionGroupIds.contains(2L);

					// If not field relevant ignore it
					if (!isFieldActionGroup) {
						if (AppLog.isLoggable(Log.DEBUG)) {
							AppLog.logDebug("Ignoring action " + action + " which is not field relevant");
						}
					} else {
						// Add item to new list
						BaseOverFlowTextItem item = new BaseOverFlowTextItem();
						item.action = action;
						item.setText(description);
						actionItems.add(item);
					}
				}
			}
		}
		// Dormant-mode removal and ordering run only after all other filters have been applied.
		if (isTelogRTU) {
			adjustTelogActions(actionItems, statusId, assetId);
		}

		return actionItems;
	}

	/**
	 * Run script action, either a prompt or a function.
	 *
	 * @param action the action to run
	 * @param data bundle to pass to action
	 */
	protected void runScriptAction(Action action, Bundle data) {

		// Restores the pending action from the chain data, so a later form result uses its target
		// status.
		if (postRunScriptChainParams != null) {
			setPendingAction(postRunScriptChainParams.getAction());
		}

		AssetListItemFactory.getInstance().handleScriptAction(action, data, target, this);
	}

	/**
	 * Load workflow menu items
	 *
	 * @param featureId the feature to use
	 * @param featureType the type of feature to use
	 * @return workflow menu items if any
	 */
	public List<BaseOverFlowTextItem> loadWorkflowMenuItems(
			long featureId, FeatureDetailItem.FeatureDetailType featureType, boolean closeIfNoActions, boolean attr) {
		AppLog.logDebug("loadWorkflowMenuItems");
		long workOrderTypeId;
		long statusId;
		List<BaseOverFlowTextItem> actionItems = new ArrayList<BaseOverFlowTextItem>();

		// A screen opened for a single form only (attr is the caller's isSingleFormMode) offers no
		// workflow actions; the list is empty and the closeIfNoActions field is left unchanged, as
		// the other early returns also leave it.
		if (attr) {
			return actionItems;
		}

		if (featureType == FeatureDetailItem.FeatureDetailType.WORK_ORDER) {
			DomainItem item = DomainItemRepository.findWorkOrderById(featureId);
			if (item == null) {
				return actionItems;
			}
			workOrderTypeId = item.getWorkOrderTypeId();
			statusId = item.getStatusId();
		} else if (featureType == FeatureDetailItem.FeatureDetailType.ASSET) {
			DomainItem item = DomainItemRepository.findWorkOrderByLocalId(featureId);
			if (item == null) {
				return actionItems;
			}
			workOrderTypeId = item.getWorkOrderTypeId();
			statusId = item.getStatusId();
		} else {
			if (AppLog.isLoggable(Log.DEBUG)) {
				AppLog.logDebug("Unknown feature type");
			}
			return actionItems;
		}

		// featureId is passed as the asset id for both feature types.
		actionItems = loadActionItems(workOrderTypeId, statusId, featureId);

		AppLog.logDebug("Checking if we should close child work order screen: actions.isEmpty() " + actionItems.isEmpty()
				+ " closeIfNoActions: " + closeIfNoActions);
		if (actionItems.isEmpty() && closeIfNoActions) {
			AppLog.logInfo("Closing work order screen as there are no more actions and 'closeIfNoActions' flag is set");
			closeWorkOrderScreen();
		}

		//reset flag
		this.closeIfNoActions = false;
		return actionItems;
	}

	/**
	 * Run the action for a work order, if the work order has asset it can be run at
	 * at the asset-level, otherwise can it can be run at the work order level.
	 *
	 * Workflow of actions:
	 *  1. Run any associated scripts.
	 *  2. Launch associated form(s).
	 *  3. Update work order state.
	 *
	 *  Actions may assign a user to the work order, or use the same user assigned
	 *  to the work order.
	 */
	public void performWorkflowAction(ActionData action, FeatureDetail featureDetail) {
		if (featureDetail instanceof DomainItemDetail) {
			List<ActionGroupData> requiredActionGroups
					= FormDefinitionStore.actionRequiredChildStatusGroups.get(action.getId());
			// Check if this action has an associated group, if so check if the assets for this
			// work order have a status in the same group
			if (requiredActionGroups != null && !requiredActionGroups.isEmpty()) {
				List<DomainItem> assets
						= DomainItem.findChildren(featureDetail.getId());
				if (!assets.isEmpty()) {
					// This starts true and turns false as soon as one asset fails. Statuses that
					// already passed are remembered, so assets sharing a status are checked only
					// once.
					boolean atLeastOneAssetInRequiredGroup = true;
					Set<Long> statusesAlreadyChecked = new HashSet<>();
					// Check each asset for associated status
					assetCheck:
					for (DomainItem asset : assets) {
						long assetStatus = asset.getStatusId();
						// Skip ahead if the status has already been checked for groups

						boolean isCityworksInspectionClassification = (asset.getItemType().contains("Classification"));
						if (statusesAlreadyChecked.contains(assetStatus)
								|| (isCityworksInspectionClassification && !DomainItemRepository.hasMatchingAsset(asset))
								) {
							continue;
						}

						// Get status groups for this asset
						Map<WorkOrderStatusGroupData.Name, WorkOrderStatusGroupData> assetStatusGroups
								= FormDefinitionStore.workOrderStatusGroupsByStatus.get(assetStatus);

						// Check if at least one action group (associated with this action) matches
						// the current status groups for this asset
						boolean requiredStatusGroupMatches = false;
						for (ActionGroupData actionGroup : requiredActionGroups) {
							// Check if asset is in a required status group for this action
							// - Status groups and action groups use different IDs, so check by name
							requiredStatusGroupMatches
									= assetStatusGroups.containsKey(
									WorkOrderStatusGroupData.Name.fromId(
											(int) actionGroup.getGroupId()));
							if (requiredStatusGroupMatches) {
								break;
							}
						}

						if (requiredStatusGroupMatches) {
							statusesAlreadyChecked.add(assetStatus);
						} else {
							// No matching status group - set flag and break out of outer loop
							// immediately, there's no need to check any further
							atLeastOneAssetInRequiredGroup = false;
							// A single asset outside every required group is enough to block the
							// action. The remaining assets are not examined.
							break assetCheck;
						}
					}

					if (!atLeastOneAssetInRequiredGroup) {
						AppLog.logError("At least one of " + assets.size()
								+ " asset(s) is not in the required status group "
								+ " for work order action " + action);
						String title = Platform.getInstance().getStringById(
								StringResources.ASSET_STATUS_TITLE);
						String message = Platform.getInstance().getStringById(
								StringResources.ASSET_STATUS_MESSAGE);
						AppUiHelper.getInstance().showDialog(
								new DialogArgs<Object>(title, message).setError(true));

						return;
					}

					AppLog.logInfo("Verified " + assets.size()
							+ " asset(s) are in the required status groups "
							+ " for work order action " + action);
				} else {
					AppLog.logInfo("Work order has no assets, ignoring required status groups "
							+ "for work order action " + action);
				}
			} else {
				if (AppLog.isLoggable(Log.DEBUG)) {
					AppLog.logDebug("No asset verification required for work order action " + action);
				}
			}

			// Draft record, ask user for confirmation of what to do
			if ((DomainItemRepository.findWorkOrder(featureDetail.getId(),
					null, BaseDomainItem.Status.DRAFT) != null)) {

				WorkOrderTypeData workOrderType
						= FormDefinitionStore.getWorkOrderType(
						((DomainItemDetail) featureDetail).getWorkOrderTypeId());

				DialogArgs<Void> dialogArgs = new DialogArgs<Void>()
						.setTitleResource(StringResources.DRAFT_EXISTS_TITLE)
						.setMessage(Platform.getInstance().getFormattedStringById(
								StringResources.DRAFT_EXISTS_MESSAGE,
								workOrderType.getDescription(),
								action.getDescription()))
						.setOkButtonTextResource(StringResources.DRAFT_EXISTS_OK)
						.setMiddleButtonTextResource(StringResources.DRAFT_EXISTS_MIDDLE_BUTTON)
						.setCancelable(true)
						.setTag("WORKFLOW_ACTION_DRAFT_EXISTS")
						.setExtras(new Bundle());

				// The feature detail goes into the extras so shouldProcessEvent accepts the
				// dialog's events and the handlers can read it.
				dialogArgs.getExtras().putSerializable(
						"EVENT_FEATURE_DETAIL", featureDetail);
				// the action the dialog's "create new" runs (onNeutralGenericDialog)
				this.pendingAction = action;

				AppUiHelper.getInstance().showDialog(dialogArgs);

				return;
			}
		}

		this.pendingAction = action;
		runWorkflowAction(action, featureDetail);
	}

	/**
	 * Continue running the action for a work order, if the work order has asset it can be run at
	 * at the asset-level, otherwise can it can be run at the work order level.
	 *
	 * @throws SyncInProgressException if a sync is already in progress
	 */
	public void continueWorkflowAction(final ActionData action, List<FormDefinitionData> formDefinitions,
			final long workOrderId, final long actionToStatusId, final long childWorkOrderId,
			FeatureDetail featureDetail, FormExtras extras)
					throws SyncInProgressException {
		postRunScriptChainParams = new PostRunScriptChainParams(action, formDefinitions, workOrderId,
				actionToStatusId, childWorkOrderId, featureDetail, extras);

		UserData currentUser
				= UserData.findById(State.getSession().getCurrentUserId());

		if (featureDetail instanceof DomainItemDetail) {
			assignableUsers = getAssignableUsers(action.getId());

			// The resolved id is looked up as a user; if it resolves to null, no one counts as
			// currently assigned.
			Long selectedUserId
					= DomainItemIdResolver.resolveFeatureItemId(featureDetail);
			currentAssignedUser
					= selectedUserId != null ? UserData.findById(selectedUserId) : null;

			// With no assignable users, assignedToUserId stays null and no reassignment happens.
			// With one user, reassignment happens only if someone is currently assigned and that
			// person is outside the group.
			if (assignableUsers.size() == 0) {
				// No users to choose from, leave as it is
			} else if (assignableUsers.size() == 1) {
				// One user to choose from
				if (currentAssignedUser != null && !assignableUsers.contains(currentAssignedUser)) {
					// Assign to the only user in the available group
					UserData newAssignedUser = assignableUsers.iterator().next();
					postRunScriptChainParams.setAssignedToUserId(newAssignedUser.getId());
				}
			} else if (assignableUsers.size() >= 2) {
				// More than one possible user
				continueWithUserSelection(
						assignableUsers, currentAssignedUser, currentUser);
				// Return here so the chain does not run twice. The selection path resumes it
				// through continueWithUserSelection or, after a user event, through
				// applySelectedUser.
				return;
			}
		}

		// Continue process with either
		// 1) No users to choose from
		// 2) Only one user to choose from, use that user
		runPostActionChain(
				postRunScriptChainParams.getAction(),
				postRunScriptChainParams.getFormDefinitions(),
				postRunScriptChainParams.getWorkOrderId(),
				postRunScriptChainParams.getToStatusId(),
				postRunScriptChainParams.getChildWorkOrderId(),
				postRunScriptChainParams.getFeatureDetail(),
				postRunScriptChainParams.getAssignedToUserId(),
				postRunScriptChainParams.getExtras());
	}

	/**
	 * Continue running the chain of actions required to complete a work order (run forms, updating status, etc).
	 *
	 * @param action the action being run
	 * @param formDefinitions the form definitions to run, may be null or empty
	 * @param workOrderId the parent work order id
	 * @param toStatusId the status to update to (i.e. the status given by the previous action)
	 * @param childWorkOrderId the child work order id (i.e. reported asset), may be 0
	 * @param featureDetail the feature detail the chain is being run on
	 * @param assignedToUserId the assigned user id
	 */
	public void runPostActionChain(
			final ActionData action,
			final List<FormDefinitionData> formDefinitions,
			final long workOrderId,
			final long toStatusId,
			final long childWorkOrderId,
			final FeatureDetail featureDetail,
			final Long assignedToUserId,
			final FormExtras extras) {
		// Posted through Platform instead of run inline.
		Platform.getInstance().post(
				() -> postRunScriptChain(formDefinitions, toStatusId, featureDetail, childWorkOrderId,
						workOrderId, assignedToUserId, action, extras));
	}

	/**
	 * Set the pending action.
	 *
	 * @param action the action we are currently running
	 */
	public void setPendingAction(ActionData action) {
		this.pendingAction = action;
	}

	/**
	 * Subclasses narrow this to limit which events and results they react to.
	 */
	protected boolean isFeatureHandled(long featureId) {
		// Default always handle the feature
		return true;
	}

	/**
	 * The default continues without a prompt; subclasses can override this to let the user choose.
	 */
	public void continueWithUserSelection(Set<UserData> users, UserData currentAssignedUser, UserData currentUser)
			throws SyncInProgressException {
		// No user selection here - continue with the current parameters
		runPostActionChain(
				postRunScriptChainParams.getAction(),
				postRunScriptChainParams.getFormDefinitions(),
				postRunScriptChainParams.getWorkOrderId(),
				postRunScriptChainParams.getToStatusId(),
				postRunScriptChainParams.getChildWorkOrderId(),
				postRunScriptChainParams.getFeatureDetail(),
				postRunScriptChainParams.getAssignedToUserId(),
				postRunScriptChainParams.getExtras());
	}

	/**
	 * Update the child work order status.
	 */
	public void updateChildStatus(final long childStatusId, final long parentStatusId,
			final long toStatusId, final boolean closeIfNoActions)
			throws SyncInProgressException {
		AppLog.logInfo("Updating asset " + childStatusId + " status to " + toStatusId);
		// Arguments are reordered for updateAssetStatus: the child id, the target status, then the
		// parent id. The parameter names childStatusId and parentStatusId carry the child and
		// parent work order ids.
		SyncStateManager.getInstance().runCallableQuietly(true, () -> updateAssetStatus(childStatusId, toStatusId, parentStatusId, closeIfNoActions));
	}

	/**
	 * Uses the chain's assigned user while a chain is active; otherwise no assignment is made.
	 */
	public void updateWorkOrderStatusWithAssignee(long workOrderId, long statusId)
			throws SyncInProgressException {
		updateWorkOrderStatus(workOrderId, statusId,
				postRunScriptChainParams != null ? postRunScriptChainParams.assignedToUserId : null);
	}

	@Override
	public void onDismissed() {
		// Dismissing drops the chain data; pendingAction is kept.
		postRunScriptChainParams = null;
	}

	@Override
	public void onFormResult(boolean saved, long scriptNewWorkOrderStatusId, BaseDomainItem.Status formStatus) {
		// Only a saved form with COMPLETE status moves the workflow on; any other result leaves
		// the status unchanged and keeps the pending state. A script status of -1 means none was
		// given, so the pending action's target is used instead. For example, a script result of
		// -1 and a pending toStatusId of 12 updates to 12. If both are -1, no update is made.
		if (saved && (formStatus == BaseDomainItem.Status.COMPLETE)) {
			AppLog.logInfo("onSaved, scriptNewWorkOrderStatusId: " + scriptNewWorkOrderStatusId);
			long sid = scriptNewWorkOrderStatusId;

			if (sid == -1 && getPendingAction() != null) {
				sid = getPendingAction().getToStatusId();
				AppLog.logInfo("onSaved, pending action: " + getPendingAction());
			}

			if (sid != -1) {
				try {
					if (isWorkOrderFeature()) {
						AppLog.logInfo("Now updating work order state.");
						updateWorkOrderStatusWithAssignee(getWorkOrderId(), sid);

					} else if (isChildWorkOrderFeature()) {
						AppLog.logInfo("Now updating child work order state.");
						updateChildStatus(getAssetId(), getWorkOrderId(), sid, true);

					} else if (isAssetFeature()) {
						// For an asset feature, getWorkOrderId() is the item's own id. With a
						// parent it is updated as a child without closing the screen; without one
						// it is updated as a work order.
						Long parentId = DomainItemRelationship.getParentId(getWorkOrderId());

						if (parentId != null) {
							updateChildStatus(getWorkOrderId(), parentId, sid, false);
						} else {
							updateWorkOrderStatusWithAssignee(getWorkOrderId(), sid);
						}
					}
				} catch (SyncInProgressException e) {
					AppLog.logFatalWithException(
							"Failed to update status as sync is in progress."
									+ e.getMessage(), e);
					AppUiHelper.getInstance().showDialog(new DialogArgs<Void>(
							StringResources.SYNC_FAILED_TITLE,
							StringResources.SYNC_FAILED_MESSAGE));
				}
			}

			// Cleared after every completed save, whether or not a status update ran.
			postRunScriptChainParams = null;
			setPendingAction(null);
		}
	}

	@Subscribe
	public void onCancelGenericDialog(GenericDialogCancelEvent event) {
		// TAG_SCRIPT dialogs come from script prompts; any other tag goes to the superclass
		// handler.
		switch (event.getTag()) {
			case "TAG_SCRIPT":
				if (shouldProcessEvent(event) && event.getArg() instanceof Prompt) {
					Prompt prompt = (Prompt) event.getArg();
					Action action = prompt.getNegative().getAction();
					AppLog.logInfo("User Cancelled prompt from script. Associated action: " + (action == null ? null : Boolean.TRUE));
					if (action != null) {
						runScriptAction(action, event.getExtras());

					}
				}
				break;
			default:
				super.onDialogCancelEvent(event);
		}
	}

	@Subscribe
	public void onConfirmGenericDialog(ConfirmDialogEvent event) {
		switch (event.getTag()) {
			case "WORKFLOW_ACTION_DRAFT_EXISTS":
				if (shouldProcessEvent(event)) {
					FeatureDetail detail = ((FeatureDetail) event.getExtras().get("EVENT_FEATURE_DETAIL"));
					// The OK button opens the existing draft form instead of running the action.
					openFeatureForm(detail.getId(), this, BaseDomainItem.Status.DRAFT);
				}
				break;
			case "TAG_SCRIPT":
				if (shouldProcessEvent(event) && event.getArg() instanceof Prompt) {

					Prompt prompt = (Prompt) event.getArg();
					Bundle data = event.getExtras();
					Action action = prompt.getPositive().getAction();

					if (action != null) {
						AppLog.logInfo("User confirmed prompt from script. Invoking associating action...");
						runScriptAction(action, data);

					} else {
						AppLog.logInfo("User confirmed prompt from script. No associated action, completing work order progress...");
						// Missing keys default to Long.MIN_VALUE. A missing target status
						// therefore means postRunScriptChain skips the status update.
						long workOrderId = data.getLong(FormManager.ScriptKeys.WORK_ORDER_ID.toString(), Long.MIN_VALUE);
						long toStatus = data.getLong(FormManager.ScriptKeys.TO_STATUS_ID.toString(), Long.MIN_VALUE);
						long childWorkOrderId = data.getLong(FormManager.ScriptKeys.ASSET_ID.toString(), Long.MIN_VALUE);

						@SuppressWarnings("unchecked")
						List<FormDefinitionData> formDefinitions
								= (List<FormDefinitionData>) data.getSerializable(
								FormManager.ScriptKeys.FORM_DEFINITIONS.toString());

						ActionData actionData
								= (ActionData) data.getSerializable(FormManager.ScriptKeys.ACTION.toString());

						try {
							continueWorkflowAction(actionData, formDefinitions, workOrderId,
									toStatus, childWorkOrderId,
									(FeatureDetail) data.getSerializable("EVENT_FEATURE_DETAIL"), null);
						} catch (SyncInProgressException nothingTodoException) {
							AppLog.logVerboseWithException(
									"Ignoring SyncInProgressException, nothing to do, user already notified.",
									nothingTodoException);
						}

					}
				}
				break;
			default:
				super.onDialogConfirmEvent(event);
		}
	}

	@Subscribe
	public void onNeutralGenericDialog(NeutralDialogEvent event) {
		// There is no default branch; neutral events with other tags are not passed to the
		// superclass.
		switch (event.getTag()) {
			case "WORKFLOW_ACTION_DRAFT_EXISTS":
				if (shouldProcessEvent(event)) {
					FeatureDetail featureDetail
							= ((FeatureDetail) event.getExtras().get("EVENT_FEATURE_DETAIL"));

					// The draft is deleted before the action is rerun, so the rerun does not hit
					// the draft dialog again. runWorkflowAction skips the asset status group check
					// done in performWorkflowAction.
					DomainItem.deleteByIdAndStatus(
							featureDetail.getId(), BaseDomainItem.Status.DRAFT);
					runWorkflowAction(pendingAction, featureDetail);
				}
				break;
			case "TAG_SCRIPT":
				if (shouldProcessEvent(event)) {
					if (event.getArg() instanceof Prompt) {
						Prompt prompt = (Prompt) event.getArg();
						Action action = prompt.getNeutral().getAction();
						AppLog.logInfo("User selected Neutral option in prompt from script. Associated action: " + (action == null ? null : Boolean.TRUE));
						if (action != null) {
							runScriptAction(action, event.getExtras());
						}
					} else {
						AppLog.logError("Unexpected argument type for event, expected Prompt, got: " + event.getArg());
					}
				}
				break;
		}
	}

	@SuppressWarnings("unchecked")
	@Subscribe(sticky = true)
	public void onScriptResult(Result result) {

		// Attribute-changed results and results for features this manager does not handle are left
		// untouched.
		if (!(result instanceof OnAttributeChangedScriptResult)
				&& isFeatureHandled(result.getFeatureDetail().getId())) {

			EventBus.getDefault().removeStickyEvent(result);
			EventBus.getDefault().cancelEventDelivery(result);

			Bundle data = result.getExtras();

			long workOrderId = data.getLong(FormManager.ScriptKeys.WORK_ORDER_ID.toString(), Long.MIN_VALUE);
			long toStatus = data.getLong(FormManager.ScriptKeys.TO_STATUS_ID.toString(), Long.MIN_VALUE);
			long childWorkOrderId = data.getLong(FormManager.ScriptKeys.ASSET_ID.toString(), Long.MIN_VALUE);

			List<FormDefinitionData> formDefinitions
					= (List<FormDefinitionData>) data.getSerializable(FormManager.ScriptKeys.FORM_DEFINITIONS.toString());

			ActionData actionData
					= (ActionData) data.getSerializable(FormManager.ScriptKeys.ACTION.toString());

			if (result.isSuccess()) {
				AppLog.logInfo("Action script was successful.");
				// The prompt is shown with tag TAG_SCRIPT and the result's extras, so the confirm,
				// cancel and neutral handlers can rebuild the workflow from the same bundle. The
				// feature detail is added to that bundle so shouldProcessEvent accepts the reply.
				if (result.getPrompt() != null) {
					// Action script has a confirmation prompt - show it to the user for confirmation.
					AppLog.logInfo("  Action script result has a prompt, showing...");
					result.getPrompt().localise();
					DialogArgs<Prompt> dialogArgs = DialogArgs.fromPrompt(result.getPrompt());
					dialogArgs.setTag("TAG_SCRIPT");
					dialogArgs.setExtras(result.getExtras());
					dialogArgs.getExtras().putSerializable(
							"EVENT_FEATURE_DETAIL", result.getFeatureDetail());
					AppUiHelper.getInstance().showDialog(dialogArgs);
				} else if (result.getAction() != null) {
					// Else need action but no prompt
					AppLog.logInfo("  Action script result has an action, launching...");
					// For CSV conversion, the features are refetched and the workflow continues.
					// runScriptAction below still runs for this action as well.
					if ("CONVERT_BULK_DATA_TO_CSV_ATTACHMENT".equals(result.getAction().getName())) {
						// the work order's bulk forms (breadcrumbs) become its CSV attachment
						FormCsvExporter.INSTANCE.exportFormsToCsv(workOrderId, 20683195L);
						// refetch features after script attachment is generated
						AssetListItemFactory.getInstance().refreshFeatures(workOrderId, 20683195L);
						// continue work order action
						try {
							continueWorkflowAction(actionData, formDefinitions, workOrderId,
									toStatus, childWorkOrderId,
									result.getFeatureDetail(), null);
						} catch (SyncInProgressException nothingTodoException) {
							AppLog.logVerboseWithException(
									"Ignoring SyncInProgressException, nothing to do, user already notified.",
									nothingTodoException);
						}
					}
					runScriptAction(result.getAction(), data);
				} else {
					// Else no prompt or action, continue work order progress
					try {
						continueWorkflowAction(actionData, formDefinitions, workOrderId,
								toStatus, childWorkOrderId,
								result.getFeatureDetail(), null);
					} catch (SyncInProgressException nothingTodoException) {
						AppLog.logVerboseWithException(
								"Ignoring SyncInProgressException, nothing to do, user already notified.",
								nothingTodoException);
					}
				}
			} else {
				AppLog.logError("Action script was not successful: " + result.getResult());
				// On failure only a toast is shown; postRunScriptChainParams and the pending
				// action are left as they are.
				Platform.getInstance().showToast(StringResources.WORKFLOW_FAILED_TOAST, Toast.LENGTH_LONG);
			}
		}
	}

	@Subscribe
	public void onUserSelected(final SelectedUserHolder userEvent)
			throws SyncInProgressException {

		// A null postRunScriptChainParams means no action chain is waiting, so the selection is
		// ignored. Otherwise applySelectedUser runs on a background thread.
		if (postRunScriptChainParams != null) {
			Platform.getInstance().runInBackground(
					() -> applySelectedUser(userEvent));
		}
	}

	protected abstract boolean isAssetFeature();

	protected abstract boolean isWorkOrderFeature();

	public abstract void closeWorkOrderScreen();

	protected abstract long getAssetId();

	protected abstract long getWorkOrderId();

	protected abstract boolean isChildWorkOrderFeature();

	protected void openFeatureForm(long workOrderId, FormResultCallback formResultCallback, BaseDomainItem.Status status) {
		AssetListItemFactory.getInstance().openFeatureForm(workOrderId, formResultCallback, status);
	}

	protected void launchForm(long childId, FormDefinitionData form, boolean openSingles,
			boolean isNew, FormExtras formExtras, FormResultCallback resultCallback) {
		AssetListItemFactory.getInstance().launchFormEditor(
				childId, form, openSingles, isNew, formExtras, this);
	}

	/**
	 * VehicleCrew forms open for any feature type. Other forms need a work order or child work
	 * order feature, or a RuntimeException is thrown. Forms are always opened as new.
	 */
	public void openForm(FormDefinitionData form, boolean openSingles, long workOrderId, FormExtras formExtras) {
		if ("VehicleCrew".equals(form.getFormType())) {
			launchForm(workOrderId, form, openSingles, true, formExtras, this);
		} else if (isChildWorkOrderFeature() || isWorkOrderFeature()) {
			launchForm(workOrderId, form, openSingles, true, formExtras, this);
		} else {
			throw new RuntimeException(
					"Unexpected feature type for feature with id " + workOrderId
							+ " cannot create form");
		}

	}

	/**
	 * The asset id is null, so Telog dormant-mode removal does not apply.
	 */
	public List<BaseOverFlowTextItem> getWorkflowActions(long workOrderId, Long statusId) {
		// No related asset, this is a work order level action
		return loadActionItems(workOrderId, statusId, null);
	}

	public ActionData getPendingAction() {
		return pendingAction;
	}

	public FormActionManager(T owner) {
		super(owner);
	}
}
