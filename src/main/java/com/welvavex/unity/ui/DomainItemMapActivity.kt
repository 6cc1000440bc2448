/*
 * Map screen for a single work order. onCreate ensures a form controller exists, then marks the
 * map state as a domain-item context and loads the work order chosen by the intent into that
 * controller. It also wires the controller to this screen for actions and intent handling. The
 * workflow action bar is hidden whenever the intent asks to show child work orders, and shown
 * otherwise. Sticky EventBus events refresh those actions when the work order or its child links
 * change. onResume attaches the form screen and sets the title, onPause detaches it, and onDestroy
 * unsubscribes. A successful edit result triggers a status transition, and any intent passed to
 * handleIntent closes the screen and returns it to the caller.
 */
package com.welvavex.unity.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.lifecycle.Lifecycle
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.WorkOrderHolder
import com.welvavex.unity.WorkOrderPair
import com.welvavex.unity.data.DomainItemDetail
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.forms.AndroidFormManager
import com.welvavex.unity.forms.AssetListItemFactory
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.ui.compose.composables.TickState
import com.welvavex.unity.ui.sync.IntentHandler
import org.greenrobot.eventbus.Subscribe

@SuppressLint("Registered")
class DomainItemMapActivity : MapActivity(), IntentHandler {
    private fun refreshWorkflowActions() {
        // hide workflow if launched with showWorkOrderLinks
        if (intent.getBooleanExtra("EXTRA_MAP_SHOW_CHILD_WORK_ORDERS", false)) {
            domainItemActionsContainer?.visibility = View.GONE
        } else {
            formController.refreshFeatureActions()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // A controller is only created when none is set, so one assigned earlier is kept.
        if (formController == null) formController = AndroidFormManager()
        super.onCreate(savedInstanceState)
        // The work order's own map is in its context: assets added here become its children.
        mapManager.mapState?.setDomainItemContext(true)
        domainItemActionsContainer?.visibility = View.VISIBLE
        addDomainItemFab?.visibility = View.GONE
        // If the extra is missing, Long.MIN_VALUE is used as the id and passed on to
        // loadWorkOrderDetail and later to DomainItem.findById.
        mapScreenModel.selectedWorkOrderId =
            intent.getLongExtra(
                "EXTRA_MAP_SELECTED_WORK_ORDER_ID",
                Long.MIN_VALUE
            )
        formController.featureDetail = AssetListItemFactory.loadWorkOrderDetail(mapScreenModel.selectedWorkOrderId, State.getInstance().currentModuleId)
        formController.setMapMode(true)
        formController.setIntentHandler(this)
        // the actions are placed in this screen's views (onResume attaches the screen again)
        formController.setTarget(this)
        refreshWorkflowActions()
        // The selection is both highlighted and locked on this map.
        mapManager.displaySettings().setHighlightSelection(true)
        mapManager.displaySettings().setLockSelection(true)
    }

    override fun setWorkOrderCounts(
        workOrderCount: Int,
        priorityWorkOrderCount: Int,
        priorityWorkOrderColour: Int,
        rtuWorkOrderCount: Int
    ) {
        // no-op
    }

    override fun onResume() {
        super.onResume()
        // The title falls back to defaultName() when the work order has no displayName.
        val domainItem = DomainItem.findById(mapScreenModel.selectedWorkOrderId)
        formController.setFormScreen(this)
        updateSubtitle(true, domainItem.displayName ?: domainItem.defaultName())
    }

    override fun onPause() {
        formController.onDetach()
        super.onPause()
    }

    override fun onDestroy() {
        formController?.unsubscribeEvents()
        super.onDestroy()
    }

    override fun startSelectionActionMode() {
        super.startSelectionActionMode()
        // Actions are hidden during selection mode. resetActionMode restores them unless the
        // child-work-orders extra is set, which is the same rule refreshWorkflowActions uses.
        domainItemActionsContainer?.visibility = View.GONE
    }

    override fun resetActionMode() {
        super.resetActionMode()
        addDomainItemFab?.visibility = View.GONE
        domainItemActionsContainer?.visibility = View.VISIBLE
        if (intent.getBooleanExtra("EXTRA_MAP_SHOW_CHILD_WORK_ORDERS", false)) {
            domainItemActionsContainer?.visibility = View.GONE
        }
    }

    /** True while the screen is in the foreground (resumed). */
    private fun isScreenActive(): Boolean =
        lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    /**
     * The action items are reset to unchecked, a null subtitle becomes an empty title, and the
     * resulting toolbar title is copied into baseViewModel.
     */
    private fun updateSubtitle(showDbInfo: Boolean, subtitle: String?) {
        viewModel.setActionItems(TickState.UncheckedState)
        setToolBarTitle(subtitle ?: "")
        baseViewModel.setToolBarTitle(getToolBarTitle())
    }

    @Subscribe(sticky = true)
    fun onWorkOrdersUpdatedEvent(event: WorkOrderHolder) {
        val classification = DomainItemClassification.get(State.getInstance().currentClassificationId)
        // Because && binds tighter than ||, this matches three cases. The first is: resumed,
        // detail loaded, event newer than lastRefreshNanos, and the same work order id. The second
        // is: detail loaded and a Telog RTU classification, even when not resumed. The third is:
        // resumed, detail loaded, and a Cityworks classification. Being sticky, the last event is
        // also delivered when the subscription starts.
        if (isScreenActive() && formController.featureDetail != null && event.isNewerThan(
                lastRefreshNanos
            )
            && event.workOrderId == formController.featureDetail.id
            || formController.featureDetail != null && classification != null
            && classification.isTelogRTUClassification
            || isScreenActive() && formController.featureDetail != null
            && classification?.isCityworksClassification == true
        ) {
            AppLog.logInfo("DomainItemMapActivity.onWorkOrdersUpdatedEvent() -> refreshing workflow actions")
            refreshWorkflowActions()
        }
    }

    /** event causes the change in child work orders  */
    @Subscribe(sticky = true)
    override fun onChildWorkOrdersUpdatedEvent(event: WorkOrderPair) {
        // This matches when the detail is either the parent or the child in the pair.
        // lastRefreshNanos is updated afterwards, so a WorkOrderHolder event older than this
        // refresh fails the first case in onWorkOrdersUpdatedEvent.
        if ((event.workOrderId == formController.featureDetail.id || event.childWorkOrderId == formController.featureDetail.id)) {
            AppLog.logInfo("DomainItemMapActivity.onChildWorkOrdersUpdatedEvent() -> refreshing workflow actions")
            refreshWorkflowActions()
            lastRefreshNanos = System.nanoTime()
            refreshMapItems()
        }
    }

    public override fun onMapInitialised() {
        // A finishing activity skips the setup. Otherwise the nav overflow is filled and the
        // coordinate views are hidden before the base handler runs.
        if (isFinishing) return
        MapActivity.Companion.populateNavOverflow(this, State.getInstance().currentModuleId, State.getInstance().currentUserId)
        findViewById<ImageButton>(R.id.map_stream_coordinates)?.visibility = View.GONE
        findViewById<View>(R.id.map_coordinates)?.visibility = View.GONE
        super.onMapInitialised()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultIntent)
        when (requestCode) {
            // Request code 2 is the edit-feature request, as the log line shows.
            2 -> {
                AppLog.logInfo("DomainItemMapActivity.onActivityResult REQUEST_CODE_EDIT_FEATURE")
                if (Activity.RESULT_OK == resultCode) {
                    // work order detail updated
                    // get the target status id from the successful workflow action
                    val actionData = formController.pendingAction
                    // The target status comes from the pending action's toStatusId, but a script
                    // result other than -1 overrides it. For example, pending 5 with script 7
                    // gives 7, and pending 5 with script -1 gives 5. With no pending action and no
                    // script the value stays -1, and no transition happens.
                    var targetStatusId =
                        actionData?.toStatusId ?: -1L
                    // if theres a script and it set a different value - use that.
                    val scriptResult =
                        resultIntent!!.getLongExtra(
                            "EXTRA_SCRIPT_RESULT",
                            -1L
                        )
                    AppLog.logInfo("  Script target status: $scriptResult")
                    if (scriptResult != -1L) {
                        targetStatusId = scriptResult
                    }

                    // we now need to perform the work order transition...
                    if (targetStatusId != -1L && formController.featureDetail is DomainItemDetail) {
                        AppLog.logInfo("Now updating work order state.")
                        val workOrderId = formController.featureDetail.id
                        formController.updateWorkOrderStatusWithAssignee(workOrderId, targetStatusId)
                    }
                }
            }
        }
    }

    override fun handleIntent(intent: Intent): Boolean {

        // The intent is not started here; it is handed back to this activity's caller under
        // "EXTRA_TARGET_INTENT" with RESULT_OK, and the screen closes.
        val resultIntent = Intent()
        resultIntent.putExtra("EXTRA_TARGET_INTENT", intent)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
        return true
    }
}
