/*
 * Shows one feature (work order, asset, form, network feature or replica) taken from the launching
 * intent, and wires the edit, delete, create-work-order, show-on-map and overflow actions around
 * it. The item from EXTRA_FEATURE_DETAIL is turned into a FeatureDetail by formController on a
 * background thread, stored through withFeatureDetail and read back as modifiedFeature, while view
 * changes are posted to the UI thread through Platform. Edits run in child screens started for a
 * result, and onActivityResult then applies the resulting status change, using the pending action
 * that is kept in formController and saved across recreation. EventBus results update downloaded
 * attachments, and RtuCallManager reports call progress to this screen between onResume and
 * onPause.
 */
package com.welvavex.unity.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import com.google.common.collect.LinkedListMultimap
import com.welvavex.common.Platform
import com.welvavex.common.location.PositioningConfigUtils
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.common.util.TextUtils2
import com.welvavex.tpsdk.TPSDKManager
import com.welvavex.tpsdk.ui.StatusActivity
import com.welvavex.unity.App
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.State.ClassificationAction
import com.welvavex.unity.Store
import com.welvavex.unity.data.AssetDetail
import com.welvavex.unity.data.AssetListItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.DomainItemDetail
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FeatureDetail
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.data.FeatureDetailItem.FeatureDetailType
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.FormDetail
import com.welvavex.unity.data.FormListItem
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.data.PhotoAttachmentInfo
import com.welvavex.unity.data.ReplicaDetail
import com.welvavex.unity.db.SyncSummary
import com.welvavex.unity.db.config.ActionData
import com.welvavex.unity.db.config.FormDefinitionData
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.db.work.AttachmentFile
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.DomainItemRelationship
import com.welvavex.unity.forms.AssetListItemFactory
import com.welvavex.unity.forms.ChildDomainItemListManager
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldPage
import com.welvavex.unity.location.BreadcrumbLocationBridge
import com.welvavex.unity.location.MapNavigation
import com.welvavex.unity.map.MapUtils
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.config.DomainItemTypeMapLayer
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.ui.rtu.scan.BluetoothScanActivity
import com.welvavex.unity.ui.settings.locationstatus.TMMLocationStatusScreen
import com.welvavex.unity.ui.sync.AutoUploadClickGuard
import com.welvavex.unity.util.DomainItemIdResolver
import com.welvavex.unity.ws.Answer
import com.welvavex.unity.ws.HistoricFormsAttachmentTask
import com.welvavex.unity.ws.SyncInProgressException
import com.welvavex.unity.ws.SyncStateManager
import com.welvavex.unity.ws.telog.MaintenanceCallStatus
import com.welvavex.unity.ws.telog.RtuCallManager
import com.welvavex.unity.ws.telog.TelogService
import com.welvavex.util.android.MediaUtils
import com.welvavex.util.android.JsonMapper
import com.welvavex.util.android.data.FilterableListAdapter
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.ws.AttachmentDownloadTask2
import com.welvavex.util.android.ws.CityworksAttachmentDownloadTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * Besides the screen lifecycle, implements RtuCallManager.MaintenanceCallStatusCallback; the three
 * callbacks act only when the reported site id equals externalDomainItemId of the shown
 * DomainItemDetail, so reports for other sites are ignored.
 */
open class FeatureDetailScreen : BaseFeatureScreen(), RtuCallManager.MaintenanceCallStatusCallback {

    /** The feature this screen shows and edits: the form controller's current detail. */
    internal val modifiedFeature: FeatureDetail?
        get() = featureDetail

    /**
     * Found in initViews; showFeatureDetail sets its subtitle with !!, so showFeatureDetail may
     * only run after initViews has found it.
     */
    private var toolbar: Toolbar? = null
    /**
     * Used only by the coroutine in showFeatureDetail, which refreshes the last call time and asks
     * whether a maintenance call is still open.
     */
    private val telogService = TelogService();
    /**
     * Work order types that may be created from this feature. Null until refreshOnResume assigns
     * it on a background thread; ids are then removed by posts to the UI thread, and
     * updateNavigationButtons, which dereferences it with !!, is posted after every one of those
     * removal posts.
     */
    private var allowedWorkOrderTypeIds: MutableList<Long>? = null
    /**
     * Spinner shown while an RTU call runs and hidden by onSuccess or onError.
     */
    private var progressBar: ProgressBar? = null
    /**
     * The nav_edit button. updateEditButtonVisibility decides whether it is shown and bound;
     * updateNavigationButtons can additionally disable and dim it.
     */
    private var editView: View? = null
    /**
     * The last breadcrumb snackbar, kept so showPositionTrackingDisabledSnackbar can dismiss it
     * before replacing it.
     */
    private var snackbar: Snackbar? = null
    /**
     * Whether or not it is allowed to press map button.
     */
    private var isMapButtonClickable = true

    /**
     * Intent that will be started from onResume. It is set in [.onActivityResult].
     */
    protected var pendingIntent: Intent? = null

    /**
     * Read from EXTRA_DOMAIN_ITEM_CONTEXT in onCreate. When true, the show-on-map button is hidden
     * on resume, forms get the edit and delete rules in updateNavigationButtons, and the flag is
     * forwarded to every map intent.
     */
    private var domainItemContext: Boolean = false

    /**
     * When continueInitialization from the base screen is false, the view setup is skipped, but
     * domainItemContext is still read so later lifecycle calls see a defined value.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (continueInitialization) {
            setDefaultStatusBarColor()
            // A fresh launch clears any pending workflow action left in formController; on
            // recreation the bundle is non-null and the saved action is put back by
            // onRestoreInstanceState instead.
            if (savedInstanceState == null) {
                setPendingAction(null)
            }
            // initViews reads featureDetailItem, which throws IllegalArgumentException when the
            // intent has no EXTRA_FEATURE_DETAIL, so every screen must be started with that extra.
            initViews()

            val nav_overflow = findViewById<View>(R.id.nav_overflow) as ImageButton
            nav_overflow.setOnClickListener { v -> onOverflowClick(v) }
            // The icon is set at once so the pending-changes marker shows before the first resume.
            updateOverflowIcon()
        }

        domainItemContext = intent.getBooleanExtra("EXTRA_DOMAIN_ITEM_CONTEXT", false)
    }

    /**
     * Rebuilds the overflow menu on every click, so its items reflect the feature, positioning
     * configuration and session as they are at that moment.
     */
    private fun onOverflowClick(v: View) {
        showOverflowMenu(this@FeatureDetailScreen, featureDetailItem)
    }

    /**
     * Android calls onSaveInstanceState before onDestroy, so clearing the pending action here does
     * not lose the value already written to the bundle. Breadcrumb tracking is stopped through
     * showPositionTrackingDisabledSnackbar, so capture does not continue after the screen is
     * destroyed.
     */
    override fun onDestroy() {
        DialogHelper.clearOverflowMenu(this)
        releaseResources()
        setPendingAction(null)

        if (BreadcrumbLocationBridge.instance.isTracking) {
            showPositionTrackingDisabledSnackbar()
        }
        super.onDestroy()
    }

    /**
     * Unregisters this screen as the RTU call callback so status reports are not handled while it
     * is paused; onResume registers it again.
     */
    override fun onPause() {
        RtuCallManager.getInstance().callback = null
        super.onPause()
    }

    /**
     * The action is written with putSerializable and read back with a cast to ActionData?, so
     * ActionData must be Serializable.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(ICICLE_PENDING_ACTION, pendingAction)
        super.onSaveInstanceState(outState)
    }

    /**
     * Puts back the action saved in onSaveInstanceState, so a workflow action begun before
     * recreation is still applied when the edit screen returns.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setPendingAction(savedInstanceState.getSerializable(ICICLE_PENDING_ACTION) as ActionData?)
    }

    /**
     * A long press on Back opens the module list for the current user and consumes the event;
     * other keys go to the default handling.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ModuleListLongClickListener.startModuleList(this, userId)
            return true
        }
        return super.onKeyLongPress(keyCode, event)
    }

    /**
     * Order matters: a target intent handed back by a child screen is started first, a finishing
     * screen then stops before any refresh, and the rest re-enables the map button and
     * re-registers the call callback that onShowOnMapClick and onPause turned off.
     */
    override fun onResume() {
        super.onResume()

        // Copied into a local so the smart cast holds; the field is cleared before starting, so
        // the intent is launched only once even if the screen resumes again.
        val pendingIntent = pendingIntent
        if (pendingIntent != null) {
            this.pendingIntent = null
            val extras = Bundle()
            extras.putParcelable("EXTRA_TARGET_INTENT", pendingIntent)
            startActivity(pendingIntent)
        }

        // A screen that has already called finish, for example after a failed load, skips the
        // refresh and the button setup.
        if (isFinishing) {
            return
        }

        // in background, refresh the displayed feature
        Platform.getInstance<Platform>().runInBackground(Runnable { this.refreshOnResume() })

        // onShowOnMapClick disables this button when tapped; resuming is what makes it usable
        // again after returning from the map.
        val showOnMap = findViewById<View>(R.id.nav_show_on_map) as ImageButton
        // Immediately enable the 'Show on Map' button so it always initially appears available
        showOnMap.isEnabled = true
        showOnMap.isClickable = true
        // In domain item context the button is hidden after being enabled, overriding the
        // visibility initViews chose from the VIEW_ON_MAP permission.
        if (domainItemContext) {
            showOnMap.visibility = View.GONE
        }

        isMapButtonClickable = true

        // If tracking is already on, showPositionTrackingEnabledSnackbar calls startTracking again
        // and shows the enabled snackbar with its turn-off action.
        if (BreadcrumbLocationBridge.instance.isTracking) {
            showPositionTrackingEnabledSnackbar()
        }
        // Registered after the refresh was scheduled, and unregistered again in onPause.
        RtuCallManager.getInstance().callback = this
        updateOverflowIcon()
    }

    /**
     * Runs on a background thread from onResume. With no feature loaded yet it performs the full
     * load; otherwise it checks that the shown item still exists, re-reads assets from the
     * database and posts a redraw. In both cases it then recomputes allowedWorkOrderTypeIds and
     * posts updateNavigationButtons.
     */
    private fun refreshOnResume() {
        if (modifiedFeature == null) {
            loadFeature()
        } else {
            // A domain item with a negative id that the repository can no longer find closes the
            // screen unless it is still a draft; a draft stays open even when the lookup returns
            // null.
            if (modifiedFeature is DomainItemDetail && modifiedFeature!!.id < 0L &&
                DomainItemRepository.findWorkOrderById(modifiedFeature!!.id) == null &&
                modifiedFeature!!.status !== BaseDomainItem.Status.DRAFT) {
                AppLog.logInfo("Closing feature detail screen because work order is no longer present (probably removed by a sync)."
                        + modifiedFeature!!.id)
                finish()
            }
            // Assets are rebuilt from their DomainItem row on every resume so changes saved
            // elsewhere appear; a missing row closes the screen.
            if (modifiedFeature is AssetDetail) {
                val asset = DomainItem.findById(modifiedFeature!!.id)
                if (asset != null) {
                    val assetListItem: AssetListItem = AssetListItemFactory.getAssetListItem(asset, moduleId)
                    withFeatureDetail(AssetListItemFactory.getInstance().createFeatureDetail(assetListItem, moduleId))
                } else {
                    AppLog.logInfo("Closing feature detail screen because asset is no longer present (probably removed by a sync)."
                            + modifiedFeature!!.id)
                    finish()
                }
            }
            // The redraw is posted to the UI thread; showFeatureDetail rebuilds pages, attachments
            // and summary from modifiedFeature as it is when the post runs.
            Platform.getInstance<Platform>().post { showFeatureDetail(modifiedFeature!!) }
        }

        // Types allowed for the current module and classification; the loop below removes those
        // whose child-asset map layers do not include the shown feature's layer.
        val allowedIds = DomainItem.findWorkOrderTypeIds(State.getSession().getCurrentModuleId(),
            State.getSession().getCurrentClassificationId())
        allowedWorkOrderTypeIds = allowedIds
        // findWorkOrderTypeIds must return a non-null list here. Example: allowed ids [5, 7]; the
        // child-asset layer URLs for type 5 include the feature's layer URL but those for type 7
        // do not, so 7 is removed and the create button offers type 5 only.
        for (workOrderTypeId in allowedIds!!) {
            val workOrderType = FormDefinitionStore.getWorkOrderType(workOrderTypeId)
            // A type whose moduleId is -1 falls back to the session's current module when its map
            // layer selections are looked up.
            val mapLayers = FormDefinitionStore.mapLayerSelectionsByApplication.get(
                if (workOrderType.moduleId != -1L) workOrderType.moduleId else State.getSession().getCurrentModuleId())
            val childAssetLayerUrls = ArrayList<String>()
            for (selection in mapLayers) {
                if (selection.isChildAsset) {
                    childAssetLayerUrls.add(selection.mapLayer.layerUrl)
                }
            }
            val detail = modifiedFeature
            // A feature without featureInfo keeps every allowed type. Removal is posted rather
            // than done here because the list is read on the UI thread.
            if (detail?.featureInfo != null && !childAssetLayerUrls.contains(detail.featureInfo.mapLayer.layerUrl)) {
                Platform.getInstance<Platform>().post { allowedWorkOrderTypeIds?.remove(workOrderTypeId) }
            }
        }
        // Posted after all removal posts, so the button setup works from the pruned list.
        Platform.getInstance<Platform>().post { updateNavigationButtons() }
    }

    /**
     * As a sticky subscriber, this also receives a result posted before the screen registered.
     * Only a result that matched a shown attachment is removed from the sticky events.
     */
    @Subscribe(priority = 10, sticky = true)
    fun onAttachmentDownloadTask(result: AttachmentDownloadTask2) {
        // Runs on the thread that posted the event, the EventBus default;
        // updateAttachmentDownloaded moves the adapter refresh to the UI thread itself.
        if (updateAttachmentDownloaded(result.attachmentFile, result.index)) {
            EventBus.getDefault().removeStickyEvent(result)
        }
    }

    /**
     * Same matching as onAttachmentDownloadTask, but the lookup runs on a background thread, and
     * the sticky event is removed from there only when it matched a shown attachment; an unmatched
     * result stays for later subscribers.
     */
    @Subscribe(priority = 10, sticky = true)
    fun onCityworksAttachmentDownloadEvent(result: CityworksAttachmentDownloadTask) {
        Platform.getInstance<Platform>().runInBackground(Runnable {
            AppLog.logInfo("CityworksAttachmentDownloadCompleteEvent - onAttachmentDownloadCompleteEvent reloading page")
            if (updateAttachmentDownloaded(result.attachmentFile, result.index)) {
                EventBus.getDefault().removeStickyEvent(result)
            }
        })
    }


    /**
     * Receives the result of the HistoricFormsAttachmentTask that showFeatureDetail starts for
     * forms linked to the fixed id tested there. A null result is ignored.
     */
    @Subscribe
    fun onHistoricFormAttachmentTask(result: HistoricFormsAttachmentTask) {
        if (result.result != null) {
            // The payload is parsed as a list of longs, which addHistoricAttachments adds to the
            // shown detail before the attachment and signature views are rebuilt.
            val fileName = TextUtils2.parseLongList(result.result.payload)
            val featureDetail = modifiedFeature
            AssetListItemFactory.getInstance().addHistoricAttachments(featureDetail, fileName)
            addFormAttachmentViewsFor(featureDetail!!)
            populateSummary(featureDetail)
        }
    }

    /**
     * Listens for relevant argument from the work order type selection event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onWorkOrderTypeSelected(args: WorkOrderTypeArgs) {
        // Removed first so the selection is consumed once, even by a screen that registers later
        // and would otherwise receive it as sticky. The source of the selected type then chooses
        // between launching the domain item create screen directly and the child-item path below.
        EventBus.getDefault().removeStickyEvent(args)
        val workOrderTypeId = args.workOrderTypeId
        val domainItemSource = FormDefinitionStore.getDomainItemSource(workOrderTypeId)
        if (domainItemSource === BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY) {
            // Cityworks Work Orders from Site must be handled seperately
            launchDomainItemCreateScreen(workOrderTypeId, State.getSession().getCurrentUserId(),
                State.getSession().getCurrentModuleId(), args.formExtras)
        } else {
            // Child items under the fixed parent id -9223372036854775688L are cleared first, and
            // the selection is built from the network feature of the launching item; the same,
            // initially empty multimap is handed to isParentInMapLayer and then to
            // warnInvalidFeatures or submitChildDomainItems.
            if (modifiedFeature != null) {
                DomainItem.deleteChildrenByParent(-9223372036854775688L)
                ArrayList<FeatureListItem>().add(modifiedFeature!!.toListItem())
                val itemTypesMap = LinkedListMultimap.create<DomainItemTypeMapLayer, FeatureListItem>()
                val selectedFeatures = ArrayList<FeatureListItem>()
                selectedFeatures.add(featureDetailItem.networkFeature.toListItem())
                // series holds the type's formDefinitionId, which is the key used for
                // mapLayersById.
                val series = FormDefinitionStore.getWorkOrderType(workOrderTypeId).formDefinitionId
                val mapLayer = FormDefinitionStore.mapLayersById.get(series.toLong())
                val parentDomainItemIsInMapLayer = MapManager.isParentInMapLayer(itemTypesMap,
                    workOrderTypeId, selectedFeatures, mapLayer)

                if (parentDomainItemIsInMapLayer) {
                    // The parent item is already on the map. Continue to selecting child work orders
                    MapManager.warnInvalidFeatures(itemTypesMap, selectedFeatures, workOrderTypeId)

                } else {
                    // The overwrite flag comes from the launching intent, and the work order
                    // create screen opens only when submitting the children returns OK; any other
                    // result leaves the user on this screen.
                    val overwriteSelectedWorkOrderFlag = intent.getBooleanExtra("EXTRA_SELECT_CHILD_WORK_ORDERS_OVERWRITE", false)

                    val result = ChildDomainItemListManager.submitChildDomainItems(-9223372036854775688L,
                        null, itemTypesMap,
                        overwriteSelectedWorkOrderFlag,  null, -9223372036854775688L)

                    if (result == ChildDomainItemListManager.SubmitChildDomainItemsResult.OK) {
                        launchWorkOrderCreate(workOrderTypeId)
                    }
                }
            } else {
                // A null feature is only logged; nothing is launched.
                AppLog.logError("Unexpected !! Feature is null when trying to create wo based on feature for workordertypeId " + args.workOrderTypeId);
            }
        }
    }

    /**
     * Finds the shown attachment for a finished download and copies its downloaded state. Names
     * starting with "sig_" are looked up in the signature list by position; any other file is
     * looked up by position plus the attachment id parsed from its filename. Returns true only
     * when an item was found and its globalId matches, and false while no feature is loaded. When
     * a feature is loaded, descriptor and its name must be non-null because of the !! on name.
     */
    private fun updateAttachmentDownloaded(descriptor: AttachmentFile?,
                                           position: Int): Boolean {
        var attachmentDownloaded = false
        // If none of the attachments downloaded match the attachments
        // currently being displayed don't refresh the display.
        if (modifiedFeature != null) {

            val adapterItem: PhotoAttachmentInfo? = if (descriptor?.name!!.startsWith("sig_")) {
                modifiedFeature!!.getSignature(position)
            } else {
                modifiedFeature!!.getAttachmentForAttribute(position, FeatureDetail.parseAttachmentId(descriptor.filename))
            }

            // When the user scrolls the list the downloads ID's my not line up with the view.
            if (adapterItem != null && descriptor.globalId == adapterItem.attachmentData.attachmentFile.globalId) {
                // Only the downloaded flag is copied into the shown item; runOrPost then refreshes
                // both adapters.
                adapterItem.attachmentData.attachmentFile.downloaded = descriptor.downloaded
                Platform.getInstance<Platform>().runOrPost(true, Runnable { this.notifyAdapters() })
                attachmentDownloaded = true
            }
        }

        return attachmentDownloaded
    }

    /**
     *  Event listener interface to identify users click on attachment or signature image
     */
    private val onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        if (parent.adapter is FilterableListAdapter<*>) {
            // Items are cast to PhotoAttachmentInfo, so this listener serves only the attachment
            // and signature lists built by addFormAttachmentViewsFor and populateSummary.
            val adapter = parent.adapter as FilterableListAdapter<*>
            val item = adapter.getItemAt(position) as PhotoAttachmentInfo
            // A synced file opens, a file already downloading is ignored so a second tap does not
            // start another download, and any other state starts a download; the list is refreshed
            // only when downloadAttachment reports that it started one.
            when(item.attachmentData.downloaded) {
                AttachmentData.SyncStatus.SYNCED -> {
                    MediaUtils.openAttachment(this@FeatureDetailScreen, item)

                }
                AttachmentData.SyncStatus.DOWNLOADING -> {
                }
                else -> if (AttachmentData.downloadAttachment(item, position)) {
                    // Mark download as in progress in UI
                    adapter.notifyDataSetChanged()
                }
            }
        } else {
            AppLog.logError("Unexpected list adapter type, don't know how to get value from list adapter.")
        }
    }

    /**
     * Either adapter may still be null if its list has not been built.
     */
    private fun notifyAdapters() {
        attachmentListAdapter?.notifyDataSetChanged()
        signatureListAdapter?.notifyDataSetChanged()
    }

    /**
     * The pending workflow action lives in formController rather than in this screen;
     * onActivityResult reads its toStatusId as the fallback target status after an edit.
     */
    private val pendingAction: ActionData?
        get() = formController.pendingAction

    /**
     * Returns this so calls can be chained; formController must already exist.
     */
    private fun setPendingAction(pendingAction: ActionData?): FeatureDetailScreen {
        formController!!.pendingAction = pendingAction
        return this
    }

    /**
     * Form deletion goes through runCallableSafely; when it throws SyncInProgressException the
     * deletion is only logged, yet the screen finishes in both cases. The breadcrumb confirmation
     * leaves through onBackPressed, and onDestroy then stops the tracking.
     */
    public override fun onConfirmGenericDialog(dialogEvent: ConfirmDialogEvent<*>) {
        val dialogTag = dialogEvent.tag
        if (DIALOG_ID_DELETE_FORM == dialogTag) {

            try {
                SyncStateManager.getInstance().runCallableSafely(true, FormDetailSaveCallable<Any>(dialogEvent))
            } catch (ex: SyncInProgressException) {
                AppLog.logError("Sync in progress, not allowing form deletion.")
            }
            finish()
        } else if (DIALOG_ID_CONFIRM_BC_STOP == dialogTag) {
            onBackPressed()
        } else {
            super.onConfirmGenericDialog(dialogEvent)
        }
    }

    /**
     * Called from onCreate, usually before the background load has set modifiedFeature. With no
     * feature, both ids below are null and the show-on-map button's visibility depends only on how
     * the session treats a null classification id.
     */
    private fun initViews() {
        toolbar = findViewById(R.id.feature_detail_toolbar)
        toolbar?.setNavigationOnClickListener { v -> onToolbarNavigationClick(v) }

        progressBar = findViewById(R.id.progress_bar)

        val featureType = featureDetailItem.type
        editView = findViewById(R.id.nav_edit)
        editView?.visibility = View.GONE // initally hide it until we decide to show

        // check for user permission to VIEW on MAP work order type
        val domainItemWorkOrderTypeId = if (featureType == FeatureDetailType.WORK_ORDER && modifiedFeature != null) {
            // A WORK_ORDER item is assumed to carry a DomainItemDetail; the cast throws otherwise.
            val sourceItem = modifiedFeature as DomainItemDetail
            FormDefinitionStore.getWorkOrderType(sourceItem.workOrderTypeId)?.classificationId
        } else {
            null
        }
        // formDefinitionId holds a work order type id: the domain item's own type, or for a form
        // the type of its linked work order, which is null when that work order is not found.
        val formDefinitionId =
            if (modifiedFeature is DomainItemDetail) {
                (modifiedFeature as DomainItemDetail).workOrderTypeId
            } else if (modifiedFeature is FormDetail){
                // first get the form detail item
                val formDetail = (modifiedFeature as FormDetail)
                // now get the related work order using the work order id
                val workOrder: DomainItem? = DomainItem.findById(formDetail.linkedWorkOrderId)
                workOrder?.let {
                    // now get the work order type from this work order
                    workOrder.workOrderTypeId
                }
            } else {
                null
            }

        updateEditButtonVisibility()

        val showOnMap = findViewById<View>(R.id.nav_show_on_map)
        showOnMap.visibility = View.GONE

        // The button is shown when VIEW_ON_MAP is allowed either for the classification of the
        // work order type or for the type itself; && binds tighter than ||, so the second check
        // runs only with a non-null id.
        if (State.getSession()
                .isActionAllowedForClassification(ClassificationAction.VIEW_ON_MAP, domainItemWorkOrderTypeId) ||
                formDefinitionId != null && State.getSession().isActionAllowedForWoType(ClassificationAction.VIEW_ON_MAP, formDefinitionId)
        ) {
            showOnMap.visibility = View.VISIBLE
            showOnMap.setOnClickListener { v -> onShowOnMapClick(v) }
        }
    }

    /**
     * Shows "Edit"/"Save" button in case user has permissions to edit associated work order type.
     */
    private fun updateEditButtonVisibility() {
        // Rules are checked in order: a draft is editable whenever CREATE_WORK_ORDER is allowed; a
        // form linked to the fixed id -9223372036854775698L never is; other work orders and forms
        // need EDIT for the type's classification or for the type. Example: a form linked to a
        // work order of type 12 gets domainItemId 12 but a null classification id, since the
        // classification is looked up only for DomainItemDetail, so isActionAllowedForWoType(EDIT,
        // 12) alone decides. Any other detail type is editable only in the draft case.
        var editable = false

        if (modifiedFeature != null) {
            if (State.getSession().isActionAllowed(ClassificationAction.CREATE_WORK_ORDER) && modifiedFeature!!.status === BaseDomainItem.Status.DRAFT) {
                editable = true
            } else if (modifiedFeature is FormDetail && (modifiedFeature as FormDetail).linkedWorkOrderId == -9223372036854775698L) {
                editable = false
            } else if (modifiedFeature is DomainItemDetail || modifiedFeature is FormDetail) {
                val domainItemId: Long?
                val detailItem = modifiedFeature
                domainItemId = when (detailItem) {
                    is DomainItemDetail -> {
                        detailItem.workOrderTypeId
                    }
                    is FormDetail -> {
                        DomainItem.findById(detailItem.linkedWorkOrderId)?.workOrderTypeId
                    }
                    else -> null
                }

                val workOrderTypeId = if (domainItemId != null && detailItem is DomainItemDetail) {
                    FormDefinitionStore.getWorkOrderType(domainItemId)?.classificationId
                } else {
                    null
                }

                if (State.getSession().isActionAllowedForClassification(ClassificationAction.EDIT, workOrderTypeId) ||
                    State.getSession().isActionAllowedForWoType(ClassificationAction.EDIT, domainItemId)) {
                    editable = true
                }
            }
        }

        // Copied to a val for the posted lambda, which runs after this method returns; the method
        // itself is also called from background threads through loadFeature.
        val isEditable = editable
        // Showing restores alpha to 1 but never touches isEnabled, so a disable applied by
        // updateNavigationButtons stays in force.
        Platform.getInstance<Platform>().post {
            if (isEditable) {
                editView?.visibility = View.VISIBLE
                editView?.alpha = 1f
                editView?.setOnClickListener(SaveFeatureClickListener(this))
            } else {
                editView?.visibility = View.GONE
                editView?.setOnClickListener(null)
            }
        }
    }

    /**
     * Initializes navigation buttons at the bottom of the screen.
     */
    private fun updateNavigationButtons() {
        // intent.extras must exist. The create button needs EXTRA_ALLOW_WO_CREATION, at least one
        // type left after the pruning in refreshOnResume, and CREATE_WORK_ORDER permission; for a
        // ReplicaDetail it stays hidden although its click listener is still set.
        val extras = intent.extras
        if (extras!!.getBoolean("EXTRA_ALLOW_WO_CREATION", false) && allowedWorkOrderTypeIds!!.size > 0 && State.getSession()
                .isActionAllowed(ClassificationAction.CREATE_WORK_ORDER)
        ) {
            val createWorkOrderLayout = findViewById<View>(R.id.nav_create_wo)
            // hide create WO button for replica items
            if (formController.featureDetail !is ReplicaDetail) {
                createWorkOrderLayout.visibility = View.VISIBLE
            }
            createWorkOrderLayout.setOnClickListener { v -> onCreateWorkOrderClick(v) }
        }
        // Disable Edit when the form can't be edited, disable Delete for Cityworks activity work orders
        val featureItem = featureDetailItem
        // Only forms opened in domain item context get these rules. A form whose linked work order
        // has the same activity source that onWorkOrderTypeSelected handles separately keeps edit
        // but has delete dimmed; a form that isFormEditable rejects, without such a work order,
        // has edit disabled.
        if (featureItem.type == FeatureDetailType.FORM && domainItemContext) {
            if (formController.featureDetail == null) {
                AppLog.logInfo("featureDetail is null")
            }
            // workOrderItemId is the form's definition id and workOrderItemSyncId its linked work
            // order id; both casts require the loaded detail to be a FormDetail.
            val workOrderItemId = (formController.featureDetail as FormDetail).formDefinitionId
            val workOrderItemSyncId = (formController.featureDetail as FormDetail).linkedWorkOrderId
            val workOrderItem = DomainItem.findById(workOrderItemSyncId)
            val isCityworksWOSite = workOrderItem != null && FormDefinitionStore.getDomainItemSource(workOrderItem.workOrderTypeId) === BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY
            if (AssetListItemFactory.isFormEditable(workOrderItemId, workOrderItemSyncId) || isCityworksWOSite) {
                if (isCityworksWOSite) {
                    val deleteView = findViewById<View>(R.id.nav_delete)
                    deleteView.isEnabled = false
                    deleteView.alpha = 0.3f
                }
            } else {
                editView?.isEnabled = false
                editView?.isClickable = false
                editView?.alpha = 0.25f
            }

            // Delete is shown only when the form definition allows its data to be deleted. Clicks
            // pass through AutoUploadClickGuard, and confirming the dialog reaches
            // onConfirmGenericDialog under DIALOG_ID_DELETE_FORM; the message names the server id
            // when there is one, else the local id.
            if (FormDefinitionStore.getFormDefinition(workOrderItemId).isDataDeletable) {
                val deleteView = findViewById<View>(R.id.nav_delete)
                deleteView.visibility = View.VISIBLE
                deleteView.setOnClickListener(object : AutoUploadClickGuard(true) {
                    override fun onAllowedClick(v: View) {
                        val message = getString(R.string.form_delete_confirm, if (modifiedFeature!!.serverId != null)
                            modifiedFeature!!.serverId.toString() else modifiedFeature!!.id)

                        ConfirmDialogFragment.newInstance(DIALOG_ID_DELETE_FORM,
                            modifiedFeature,null,
                            getString(R.string.form_delete_confirm_title), message,
                            getString(R.string.prompt_delete_ok), null, getString(R.string.prompt_delete_cancel),
                            true, false, R.drawable.ic_action_delete_white)
                            .show(supportFragmentManager, null)

                    }
                })
            }
        }
        // Applied to every feature type: when the owner id resolved for the feature is null or
        // differs from the current user, edit and delete are dimmed and disabled even if the steps
        // above enabled them. The local userId hides the screen's own userId property inside this
        // method.
        val userId = DomainItemIdResolver.resolveFeatureItemId(modifiedFeature)
        if (userId == null || State.getSession().getCurrentUserId() != userId) {
            val deleteView = findViewById<View>(R.id.nav_delete)
            editView?.isEnabled = false
            editView?.alpha = 0.3f
            deleteView.isEnabled = false
            deleteView.alpha = 0.3f
        }
    }

    /**
     * Delegates to createWorkOrder with a null argument.
     */
    private fun onCreateWorkOrderClick(v: View) {
        createWorkOrder(null)
    }

    /**
     * While breadcrumbs are being captured, leaving needs confirmation: the dialog's tag routes
     * its OK to onConfirmGenericDialog, which then calls onBackPressed.
     */
    private fun onToolbarNavigationClick(v: View) {
        if (BreadcrumbLocationBridge.instance.isTracking) {
            AppUiHelper.getInstance().showDialog(DialogArgs<Any>(R.string.exit_dialog_warn_breadcrumb_in_progress_title,
                R.string.exit_dialog_warn_breadcrumb_in_progress_message).setTag(DIALOG_ID_CONFIRM_BC_STOP)
                .setCancelable(true)
                .setCancelButtonText(Platform.getInstance<Platform>().getString(R.string.exit_dialog_no))
                .setOkButtonText(Platform.getInstance<Platform>().getString(R.string.exit_dialog_yes)))
        } else {
            onBackPressed()
        }
    }

    /**
     * After a tap the button stays disabled until the next onResume, also when no geometry is
     * found and only the dialog is shown. For a form, its single FormListItem is put into the
     * shared Store under FORM_LIST before the map starts; assets set the flag passed as
     * showChildWorkOrders.
     */
    private fun onShowOnMapClick(view: View) {
        if (modifiedFeature == null) {
            return
        }

        // Immediately disable the button so if something goes wrong we don't re-enter it
        view.isEnabled = false
        view.isClickable = false
        val detailItem = featureDetailItem
        val type = detailItem.type

        if (AppLog.isLoggable(Log.DEBUG)) {
            AppLog.logDebug("Locate item " + modifiedFeature!!)
        }

        val mapGeometry = modifiedFeature!!.geometry
        if (mapGeometry == null) {
            AppUiHelper.getInstance().showDialog(DialogArgs<Any>(R.string.replica_item_unable_to_find_location_title,
                R.string.replica_item_unable_to_find_location))
            return
        }

        // The id of the shown detail is passed as the selected work order id for every type, not
        // only for work orders.
        val selectedWorkOrderId = modifiedFeature!!.id
        var relatedForms = false

        var relatedAssets = false

        if (type === FeatureDetailType.FORM) {
            relatedForms = true
            val formListItem = modifiedFeature!!.toListItem() as FormListItem
            Store.getInstance().put(Store.Key.FORM_LIST, listOf(formListItem))

        } else if (type === FeatureDetailType.ASSET) {
            relatedAssets = true
        }

        val mapIntent = createMapIntent(mapGeometry, selectedWorkOrderId, relatedAssets,
            relatedForms, type)
        // Assets and forms open the map in the related-item workflow, while a network feature is
        // highlighted; other types get neither extra.
        if (detailItem.type === FeatureDetailType.ASSET ||
            detailItem.type === FeatureDetailType.FORM) {
            mapIntent.putExtra("EXTRA_RELATED_ITEM_WORKFLOW", true)
        } else if (detailItem.type === FeatureDetailType.NETWORK_FEATURE) {
            mapIntent.putExtra("EXTRA_HIGHLIGHT_FEATURE", true)
        }
        view.context.startActivity(mapIntent)
    }

    private fun releaseResources() {

    }

    /**
     * @return the feature detail item this screen was launched with.
     */
    private val featureDetailItem: FeatureDetailItem
        get() {
            // Read from the intent on every access instead of being cached; a missing extra throws
            // IllegalArgumentException.
            val fdi = intent.getSerializableExtra("EXTRA_FEATURE_DETAIL")
                    as FeatureDetailItem?
            if (fdi != null) {
                return fdi
            }
            throw IllegalArgumentException("Cannot invoke this activity without data")
        }

    /**
     * Builds the intent for onShowOnMapClick through App.newMapIntentWithContext; it passes false
     * where locateItem passes true, and leaves starting the activity to the caller. A loaded
     * feature is required for the descriptionOrId label.
     */
    private fun createMapIntent(mapGeometry: MapGeometry?, selectedWorkOrderId: Long,
                                showChildWorkOrders: Boolean, showForms: Boolean,
                                featureDetailType: FeatureDetailType?): Intent {
        return App.newMapIntentWithContext(this, userId, moduleId, mapGeometry, true,
            selectedWorkOrderId, null, false,
            showChildWorkOrders, showForms,
            modifiedFeature!!.descriptionOrId, featureDetailType, domainItemContext)
    }

    /**
     * Clears child items under the fixed parent id first, then opens WorkOrderEditScreen for a
     * DomainItemDetail, flagged as create while it is a draft, or FeatureEditScreen otherwise.
     * Types and ids come from modifiedFeature; baseDomainItem supplies only the log text and the
     * featureInfo extra. The result returns to onActivityResult under REQUEST_CODE_EDIT_FEATURE.
     */
    internal fun launchEditScreen(baseDomainItem: FeatureDetail) {
        DomainItem.deleteChildrenByParent(-9223372036854775688L)

        if (AppLog.isLoggable(Log.INFO)) {
            val sb = StringBuilder("Launching form edit screen for ")
            if (modifiedFeature is FormDetail) {
                val formDetail = modifiedFeature as FormDetail
                sb.append("form: ").append(baseDomainItem.toString()).append(" work order: [")
                    .append(
                        formDetail
                            .linkedWorkOrderId
                    ).append("]").append(" form definition: [")
                    .append(formDetail.formDefinitionId).append("]")
            } else if (modifiedFeature is DomainItemDetail) {
                sb.append("work order: [").append(baseDomainItem.toString()).append("]")
            }
            AppLog.logInfo(sb.toString())
        }

        val intent: Intent
        if (modifiedFeature is DomainItemDetail) {
            // This is a domain item edit, so use the work order edit screen
            intent = Intent(this, WorkOrderEditScreen::class.java)
            intent.putExtra("EXTRA_WORK_ORDER_ID", modifiedFeature!!.id)
            intent.putExtra("EXTRA_FORM_DEFINITION",
                (modifiedFeature as DomainItemDetail).formDefinitionId)
            intent.putExtra("EXTRA_WORK_ORDER_TYPE_ID",
                (modifiedFeature as DomainItemDetail).workOrderTypeId)
            if (modifiedFeature!!.status === BaseDomainItem.Status.DRAFT) {
                intent.putExtra("EXTRA_IS_CREATE", true)
            }
        } else {
            // Any detail other than a DomainItemDetail must be a FormDetail here, or the cast
            // throws.
            intent = Intent(this, FeatureEditScreen::class.java)
            intent.putExtra("EXTRA_FORM_ID", modifiedFeature!!.id)
            intent.putExtra("EXTRA_FORM_DEFINITION",
                (modifiedFeature as FormDetail).formDefinitionId)
            intent.putExtra("EXTRA_FEATURE_INFO", baseDomainItem.featureInfo)
        }
        intent.putExtra("EXTRA_CURRENT_USER_ID", userId)
        intent.putExtra("EXTRA_CURRENT_MODULE_ID", moduleId)

        startActivityForResult(intent, REQUEST_CODE_EDIT_FEATURE)
    }

    /**
     * Rebuilds the attachment lists with the shared click listener, so taps open or download
     * files.
     */
    private fun addFormAttachmentViewsFor(detail: FeatureDetail) {
        addFormAttachmentViews(detail, onItemClickListener, true)
    }

    private fun populateItems(detail: FeatureDetail) {
        createPageLayouts(detail, true, false, null, null, null,
            null, null)
    }

    /**
     * Signatures use the same click listener as attachments, so tapping one opens or downloads it
     * the same way.
     */
    private fun populateSummary(detail: FeatureDetail) {
        super.addSignatureViews(detail, onItemClickListener)
    }

    /**
     * Non-form features hide the photo spacer of each custom field before the base class finishes
     * the view.
     */
    override fun onAttributeViewCreated(additionalAttribute: AttributeDefinition, container: View,
                             valueView: View?) {
        if (modifiedFeature !is FormDetail) {
            val spacer = container.findViewById<View>(R.id.custom_field_photo_spacer)
            spacer?.visibility = View.GONE
        }
        super.onAttributeViewCreated(additionalAttribute, container, valueView)
    }

    /**
     * Toggles capture rather than only stopping it: when tracking is on it stops and the disabled
     * snackbar shows; otherwise tracking starts. The overflow menu's breadcrumb item calls it.
     */
    protected fun stopScanStatic() {
        if (BreadcrumbLocationBridge.instance.isTracking) {
            showPositionTrackingDisabledSnackbar()
        } else {
            showPositionTrackingEnabledSnackbar()
        }
    }

    /**
     * Starts Breadcrumb capture and shows the snack bar indicating that it has been enabled.
     */
    private fun showPositionTrackingEnabledSnackbar() {
        // Tracking is started for formController.workOrderId. The snackbar's action switches to
        // the disabled state, and the snackbar is stored so the disabled variant can dismiss it.
        BreadcrumbLocationBridge.instance.startTracking(formController.workOrderId, 20683195L)
        val rootView = window.decorView.rootView
        val snackbar = DialogHelper.makeSnackbar(rootView.findViewById(R.id.feature_detail_coordinator_view),
            getString(R.string.position_tracking_enabled),
            ContextCompat.getColor(this, R.color.breadcrumb_snackbar_background), 0)
        snackbar.setAction(R.string.breadcrumb_action_turn_off) { this.onTurnOffTrackingClick(it) }
        this.snackbar = snackbar
    }

    private fun onTurnOffTrackingClick(v: View) {
        showPositionTrackingDisabledSnackbar()
    }

    /**
     * Stops Breadcrumb capture and shows the snack bar indicating that it has been disabled.
     */
    private fun showPositionTrackingDisabledSnackbar() {
        // Only this variant dismisses the previous snackbar; the enabled variant just replaces the
        // reference. Each variant's action calls the other, so the user can toggle from the
        // snackbar itself.
        BreadcrumbLocationBridge.instance.stopTracking()
        if (snackbar != null) {
            snackbar!!.dismiss()
        }
        val rootView = window.decorView.rootView
        val snackbar = DialogHelper.makeSnackbar(rootView.findViewById(R.id.feature_detail_coordinator_view),
            getString(R.string.position_tracking_disabled),
            ContextCompat.getColor(this, R.color.breadcrumb_snackbar_background), 0)
        snackbar.setAction(R.string.breadcrumb_action_turn_on) { this.onTurnOnTrackingClick(it) }
        this.snackbar = snackbar
    }

    private fun onTurnOnTrackingClick(v: View) {
        showPositionTrackingEnabledSnackbar()
    }

    /**
     * Uses plain startActivity, so unlike launchEditScreen no result comes back to
     * onActivityResult.
     */
    private fun launchWorkOrderCreate(workOrderTypeId: Long) {
        val intent = Intent(this, WorkOrderEditScreen::class.java)
        intent.putExtra("EXTRA_CURRENT_USER_ID", userId)
        intent.putExtra("EXTRA_CURRENT_MODULE_ID", moduleId)
        intent.putExtra("EXTRA_IS_CREATE", true)
        intent.putExtra("EXTRA_WORK_ORDER_TYPE_ID",
            workOrderTypeId)

        startActivity(intent)
    }

    /**
     * Runs on a background thread after a signature capture returns; the reload is followed by a
     * posted rebuild of the attachment lists.
     */
    private fun bindFeatureDetail() {
        loadFeature()
        Platform.getInstance<Platform>().post { addFormAttachmentViewsFor(modifiedFeature!!) }
    }

    private fun showProgress() {
        progressBar?.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        progressBar?.visibility = View.GONE
    }

    private fun reloadOnRefresh() {
        loadFeature()
    }

    /**
     * Runs on background threads. Failures are mapped to result codes before finish: a
     * LoadingException whose message equals the no-network string gives ERROR_CODE_NO_NETWORK, any
     * other gives ERROR_CODE_LOAD_FAILED, an IllegalArgumentException gives
     * ERROR_CODE_INVALID_FEATURE_ID, and a null detail also gives ERROR_CODE_LOAD_FAILED.
     * onActivityResult turns the same codes into dialogs when a child returns them.
     */
    private fun loadFeature() {
        val item = featureDetailItem
        try {
            val detail = formController!!.loadFeatureDetailFromItem(item, moduleId)
            withFeatureDetail(detail)
        } catch (t: MapUtils.LoadingException) {
            AppLog.logError("Feature detail for " + item.toString() + " feature could not be loaded")
            // The message is compared with the localized string itself, so only an exception
            // carrying exactly that text counts as a network failure.
            if (t.message == Platform.getInstance<Platform>().getString(R.string.er_no_network_title)) {
                setResult(ERROR_CODE_NO_NETWORK)
            } else {
                setResult(ERROR_CODE_LOAD_FAILED)
            }
            finish()
        } catch (iae: IllegalArgumentException) {
            setResult(ERROR_CODE_INVALID_FEATURE_ID)
            finish()
        }

        // After finish, no view is touched and nothing is posted.
        if (isFinishing) return

        if (modifiedFeature == null) {
            AppLog.logError("Feature detail for " + item.toString() + " feature could not be loaded")
            setResult(ERROR_CODE_LOAD_FAILED)
            finish()
            return
        }

        // Edit visibility depends on the loaded detail, so it is recomputed before the redraw is
        // posted.
        updateEditButtonVisibility()
        // the code below must to be executed on UI thread
        Platform.getInstance<Platform>().post { applyLoadedFeature() }
    }

    /**
     * Reads modifiedFeature when the post runs rather than when loadFeature posted it.
     */
    private fun applyLoadedFeature() {
        val detail = modifiedFeature
        showFeatureDetail(detail!!)
    }

    /**
     * @param requestCode the integer request code originally supplied to
     *        startActivityForResult(), allowing you to identify which this result came from.
     * @param resultCode  the integer result code returned by the child activity through its setResult().
     * @param data        an Intent, which can return result data to the caller (various data can be
     *        attached to Intent "extras").
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handled in three stages: a forwarded target intent ends handling at once; error result
        // codes from a child show a dialog; then the request code decides what follows. Only the
        // edit request clears the pending action, at its end or on its early return.
        super.onActivityResult(requestCode, resultCode, data)

        // A child can hand back EXTRA_TARGET_INTENT; it is stored and started by onResume, which
        // runs after this call. The early return skips the error dialogs and keeps the pending
        // action.
        if (data != null && data.hasExtra("EXTRA_TARGET_INTENT")) {
            val parcelableExtra = data.getParcelableExtra<Parcelable>(
                "EXTRA_TARGET_INTENT")
            if (parcelableExtra is Intent) {
                pendingIntent = parcelableExtra
                return
            }
        }

        // Any child that sets these codes gets a dialog here; loadFeature sets the same codes when
        // this screen fails to load.
        if (resultCode == ERROR_CODE_NO_NETWORK) {
            val title = getString(R.string.er_no_network_title)
            val body = getString(R.string.er_no_network)
            DialogHelper.showMessage(this, title, body, true, false)
        } else if (resultCode == ERROR_CODE_LOAD_FAILED) {
            val title = getString(R.string.er_asset_detail_title)
            val body = getString(R.string.er_asset_detail)
            DialogHelper.showMessage(this, title, body, true, false)
        } else if (resultCode == ERROR_CODE_INVALID_FEATURE_ID) {
            AppLog.logError("Failed to load feature details for feature item: \$item")
            val title = getString(R.string.er_generic_title)
            val body = getString(R.string.failed_to_load_feature)
            DialogHelper.showMessage(this, title, body, true, false)
        }


        when (requestCode) {

            // On RESULT_OK the caller is told a feature was edited, the detail is dropped so the
            // next load reads it from the database, and a status change is applied. The target
            // status is EXTRA_SCRIPT_RESULT if set, else the pending action's toStatusId, else
            // none. Example: a script result of -1 and a pending action targeting status 40 gives
            // 40; both -1 leaves the status unchanged.
            REQUEST_CODE_EDIT_FEATURE -> {
                AppLog.logInfo("FeatureDetailScreen.onActivityResult REQUEST_CODE_EDIT_FEATURE")
                if (Activity.RESULT_OK == resultCode) {

                    // change the result of this activity so the a user comes back with an updated
                    //snackbar
                    setResult(RESULT_FEATURE_EDIT)
                    val pendingFormSyncId: Long
                    // For forms the linked work order id is the fallback target of status updates;
                    // Long.MIN_VALUE stands in for every other type.
                    if (modifiedFeature is FormDetail) {
                        val formDetail = modifiedFeature as FormDetail
                        pendingFormSyncId = formDetail.linkedWorkOrderId
                    } else {
                        pendingFormSyncId = Long.MIN_VALUE
                    }

                    // Checked before the detail is set to null below, because
                    // showSiteCreatedMessage reads its pages.
                    data?.extras?.let {
                        // check to see this site was created already for the given work order id
                        if (it.getString("EXTRA_RTU_ID")?.equals((modifiedFeature as? DomainItemDetail)?.externalDomainItemId) == true) {
                            // display "-RTU Name- Site created successfully!" message
                            showSiteCreatedMessage(data.extras!!.getString("EXTRA_SITE_NAME"))
                        }
                    }

                        // With the detail null, refreshOnResume performs a full loadFeature on the
                        // next resume.
                        setFeatureDetailNull() // detail will be reloaded from database
                        updateEditButtonVisibility()

                        AppLog.logInfo("Return to feature detail screen after successful feature edit or form create/edit")
                        val actionStatus = if (pendingAction != null)
                            pendingAction!!.toStatusId
                        else
                            -1L

                        // data is dereferenced with !!, so a RESULT_OK from the edit screen must
                        // carry an intent.
                        var pendingStatus = data!!.getLongExtra(
                            "EXTRA_SCRIPT_RESULT", -1L)
                        AppLog.logInfo("  Script target status: $pendingStatus")
                        if (pendingStatus == -1L) {
                            pendingStatus = actionStatus
                        }
                        if (pendingStatus != -1L) {
                            val itemForSyncAction = featureDetailItem
                            val type = itemForSyncAction.type
                            try {
                                // A returned work order id different from the item's means a child
                                // item was edited: its parent gets the child status update, or
                                // pendingFormSyncId gets a direct update when no parent is found;
                                // the action is then cleared and handling ends here.
                                if (data.extras != null && data.extras!!.containsKey(
                                        "EXTRA_WORK_ORDER_ID") &&
                                    data.extras!!.getLong("EXTRA_WORK_ORDER_ID") !=
                                    featureDetailItem.workOrderId) {
                                    AppLog.logInfo("Now updating asset state (will close child work order screen if there " + "are no actions)")
                                    val assetId = data.extras!!.getLong("EXTRA_WORK_ORDER_ID")
                                    val workOrderId = DomainItemRelationship.getParentId(assetId)
                                    if (workOrderId != null) {
                                        formController.updateChildStatus(assetId, workOrderId,
                                                pendingStatus, false)
                                    } else {
                                        AppLog.logError("Failed to find parent for child domain item: $assetId")
                                        // fallback just in case
                                        formController.updateWorkOrderStatusWithAssignee(pendingFormSyncId,
                                                pendingStatus)
                                    }

                                    setPendingAction(null)
                                    return
                                }
                                // Otherwise the launching item's type picks the update: a work
                                // order is updated with its assignee, while an asset and a form
                                // are updated as children of their parent, each falling back to
                                // updateWorkOrderStatusWithAssignee with pendingFormSyncId when no
                                // parent is found. Other types throw RuntimeException, which the
                                // SyncInProgressException catch does not handle.
                                if (type === FeatureDetailType.WORK_ORDER) {
                                    AppLog.logInfo("Now updating work order state.")
                                    formController.updateWorkOrderStatusWithAssignee(itemForSyncAction.workOrderId,
                                        pendingStatus)
                                } else if (type === FeatureDetailType.ASSET) {
                                    AppLog.logInfo(
                                        ("Now updating asset state (will close child "
                                                + "work order screen if there are no actions)"))
                                    val domainItem = itemForSyncAction.assetListItem
                                    val workOrderId = DomainItemRelationship
                                        .getParentId(domainItem.id)
                                    if (workOrderId != null) {
                                        formController.updateChildStatus(domainItem.id, workOrderId,
                                                pendingStatus, true)
                                    } else {
                                        AppLog.logError("Failed to find parent for child domain item: " + domainItem.id)
                                        // fallback just in case
                                        formController.updateWorkOrderStatusWithAssignee(pendingFormSyncId,
                                            pendingStatus)
                                    }
                                } else if (type === FeatureDetailType.FORM) {
                                    val workOrderId =
                                        DomainItemRelationship.getParentId(pendingFormSyncId)

                                    if (workOrderId != null) {
                                        formController.updateChildStatus(pendingFormSyncId, workOrderId, pendingStatus, false)
                                    } else {
                                        formController.updateWorkOrderStatusWithAssignee(pendingFormSyncId, pendingStatus)
                                    }
                                } else {
                                    throw RuntimeException("Unexpected pendingWorkOrderStatusChange for non-work " + "order or asset type $type")
                                }
                            } catch (e: SyncInProgressException) {
                                AppLog.logErrorWithException("Failed to update status as sync is in progress." + e.message, e)
                                DialogHelper.showMessage(this,
                                    getString(R.string.er_status_update_failed_title),
                                    getString(R.string.er_status_update_failed), true, false)
                            }
                        }
                } else {
                    if (AppLog.isLoggable(Log.DEBUG)) {
                        if (pendingAction == null) {
                            AppLog.logDebug("Feature edit cancelled. Return to detail screen.")
                        } else {
                            AppLog.logDebug("Custom form create/edit cancelled. Work order will not be updated.")
                        }
                    }
                }
                // Clears the action whether the edit was saved or cancelled.
                setPendingAction(null)
            }

            REQUEST_CODE_SIGNATURE -> {
                // A returned signature reloads the whole detail in the background, whatever the
                // result code.
                Platform.getInstance<Platform>().runInBackground(Runnable { bindFeatureDetail() })
            }
        }
    }

    /**
     * refreshOnResume sees the null and calls loadFeature instead of redrawing.
     */
    private fun setFeatureDetailNull() {
        withFeatureDetail(null)
    }

    /**
     * Called when the displayed details are refreshed during sync process.
     */
    override fun refresh(userId: Long, result: SimpleTaskResult?,
                                  summary: SyncSummary?, isBackground: Boolean) {
        // Called during sync; nothing is reloaded before the first load. Assets, and any feature
        // shown while the session classification is the RTU classification, keep their current
        // detail; all others reload in the background. The overflow icon is updated in every case,
        // since its marker follows the session's pending changes.
        if (modifiedFeature != null) {
            super.refresh(userId, result, summary, isBackground)

            if (!AssetListItemFactory.isAsset(modifiedFeature) &&
                !(modifiedFeature != null &&
                        DomainItemClassification.get(
                            State.getSession().getCurrentClassificationId()).isTelogRTUClassification)
            ) {
                // For any types other that asset, reload the work order.
                Platform.getInstance<Platform>().runInBackground(Runnable { reloadOnRefresh() })
            }
        }

        updateOverflowIcon()
    }

    /**
     * Runs the given action for the displayed feature, or for the asset of the given related
     * work order.
     */
    @Throws(SyncInProgressException::class)
    protected fun performAction(action: ActionData?, formDefinitions: List<FormDefinitionData>?,
                                workOrderId: Long, targetStatusId: Long, relatedItemId: Long) {
        // A non-zero relatedItemId on a screen not showing an asset means the action targets that
        // related work order, so its detail is built as an asset detail for the current module;
        // otherwise the shown detail is used. SyncInProgressException from continueWorkflowAction
        // reaches the caller.
        val detail: FeatureDetail
        if (relatedItemId != 0L && formController.featureDetail !is AssetDetail) {
            val assetListItem: AssetListItem = AssetListItemFactory.getAssetListItem(
                DomainItemRepository.findWorkOrderById(relatedItemId), State.getSession().getCurrentModuleId())
            detail = AssetListItemFactory.getInstance().createFeatureDetail(assetListItem,
                State.getSession().getCurrentModuleId())
        } else {
            detail = formController.featureDetail
        }
        formController.continueWorkflowAction(action, formDefinitions, workOrderId, targetStatusId, relatedItemId, detail, null)
    }

    /**
     * Sets the lastCallStatus field to the in-progress text with the first RTU item's
     * timeOfLastCall and shows the spinner. With no RTU items the field is left as it is, but the
     * spinner still shows.
     */
    override fun onCallStarted(siteID: String) {
        // check to see if this is the site we're interested in
        if (siteID == (modifiedFeature as? DomainItemDetail)?.externalDomainItemId) {
            var timeOfLastCall = ""
            val domainItems = DomainItem.getRtuList((modifiedFeature as DomainItemDetail).id)
            val lastCallField =
                (modifiedFeature as DomainItemDetail).attributes["lastCallStatus"] as CustomFieldData?

            if (domainItems.isNotEmpty()) {
                // timeOfLastCall is read as text from the first RTU item's attributes and parsed
                // by JsonMapper before formatting.
                val timeZone = JsonMapper.parseDate(domainItems.first().attributes["timeOfLastCall"].toString())
                timeOfLastCall = DateTimeUtils.getInstance().formatDateAndTime(timeZone)
                lastCallField?.setValueAndNotify(getString(R.string.rtu_last_call_value_in_progress, timeOfLastCall), true)
            }

            // show spinner
            Platform.getInstance<Platform>().post { showProgress() }
        }
    }

    /**
     * Same lookup as onCallStarted, but writes the normal last-call text and hides the spinner
     * through hideSyncProgress.
     */
    override fun onSuccess(siteID: String) {
        if (siteID == (modifiedFeature as? DomainItemDetail)?.externalDomainItemId) {
            var timeOfLastCall = ""
            val domainItems = DomainItem.getRtuList((modifiedFeature as DomainItemDetail).id)
            val lastCallField =
                (modifiedFeature as DomainItemDetail).attributes["lastCallStatus"] as CustomFieldData?

            if (domainItems.isNotEmpty()) {
                val timeZone = JsonMapper.parseDate(domainItems.first().attributes["timeOfLastCall"].toString())
                timeOfLastCall = DateTimeUtils.getInstance().formatDateAndTime(timeZone)
                lastCallField?.setValueAndNotify(getString(R.string.rtu_last_call_value, timeOfLastCall), true)
            }

            // hide spinner
            Platform.getInstance<Platform>().post { hideSyncProgress() }
        }
    }

    /**
     * Same effect as hideProgress.
     */
    private fun hideSyncProgress() {
        progressBar?.visibility = View.GONE
    }

    /**
     * Fires when job fails. Also called when no work needs to be done.
     * @param title title of the error
     */
    override fun onError(siteID: String, title: String?, body: String?) {
        // check to see if this is the site we're interested in
        if (siteID == (modifiedFeature as? DomainItemDetail)?.externalDomainItemId) {
            // if we got a title, show the error dialog
            if (title != null && body != null) {
                // show error dialog
                DialogHelper.showMessage(this, title, body, true, false)
                Platform.getInstance<Platform>().post { hideProgress() }
            } else {
                // Without both a title and a body the call ended with no work done: the field
                // shows the normal last-call text for the first RTU item, and the spinner is
                // hidden.
                var timeOfLastCall = ""
                val domainItems = DomainItem.getRtuList((modifiedFeature as DomainItemDetail).id)
                val lastCallField =
                    (modifiedFeature as DomainItemDetail).attributes["lastCallStatus"] as CustomFieldData?

                if (domainItems.isNotEmpty()) {
                    val timeZone = JsonMapper.parseDate(domainItems.first().attributes["timeOfLastCall"].toString())
                    timeOfLastCall = DateTimeUtils.getInstance().formatDateAndTime(timeZone)
                    lastCallField?.setValueAndNotify(getString(R.string.rtu_last_call_value, timeOfLastCall), true)
                }

                // no title meaning no work is being done, hide the spinner
                Platform.getInstance<Platform>().post { hideProgress() }
            }
        }
    }

    /**
     * The error codes are offsets from RESULT_FIRST_USER, which is 1, giving 1, 7 and 8, so they
     * cannot collide with RESULT_OK (-1) or RESULT_CANCELED (0). RESULT_FEATURE_EDIT, 2, is what
     * this screen hands its own caller after a saved edit.
     */
    companion object {
        // These constants indicate the reason for failure to load the work order when returning
        // to this screen from its child activity
        private const val ERROR_CODE_LOAD_FAILED = Activity.RESULT_FIRST_USER
        private const val ERROR_CODE_NO_NETWORK = Activity.RESULT_FIRST_USER + 6
        private const val ERROR_CODE_INVALID_FEATURE_ID = Activity.RESULT_FIRST_USER + 7
        private const val RESULT_FEATURE_EDIT = 2
        /**
         * Request codes for child screens: the edit code is used by launchEditScreen, while the
         * signature code only triggers a reload in onActivityResult.
         */
        private const val REQUEST_CODE_EDIT_FEATURE = 2
        private const val REQUEST_CODE_SIGNATURE = 3
        /**
         * Bundle key under which the pending action is saved and restored.
         */
        private const val ICICLE_PENDING_ACTION = "ICICLE_PENDING_ACTION"
        private const val DIALOG_ID_DELETE_FORM = "CONFIRM_DELETE_FORM_TAG"
        private const val DIALOG_ID_CONFIRM_BC_STOP = "TAG_CONFIRM_BREADCRUMB_CAPTURE_STOP"

        /**
         * Builds the menu in a fixed order: directions and locate when the feature has a geometry,
         * location status for the supported positioning configurations, breadcrumb capture, the
         * common items, then call and live-readings items for site work orders. activity must be a
         * FeatureDetailScreen, since it is cast to one.
         */
        private fun showOverflowMenu(activity: FragmentActivity, item: FeatureDetailItem) {
            val items = ArrayList<OverflowListItem>()
            val type = item.type
            val featureDetailScreen = activity as FeatureDetailScreen
            val detail = featureDetailScreen.modifiedFeature
            val isDomainItemContext = featureDetailScreen.isDomainItemContextProtected

            // menu item 1: "Directions"
            if (detail?.geometry != null) {
                val directions = activity.getString(R.string.get_directions)
                val handler = OverflowListItemClickListener<FeatureDetailScreen> { m, v -> openDirections(m, v) }
                items.add(OverflowButtonItem(R.drawable.ic_action_driving_directions_grey, null, directions,
                    handler))

                var compass: String
                // The compass label depends on the item type; a work order's label includes the
                // classification alias, or an empty string when its type or classification cannot
                // be found.
                compass = if (type === FeatureDetailType.WORK_ORDER) {
                    var classification: DomainItemClassification? = null
                    val workOrderTypeId = if (detail is DomainItemDetail) {
                        detail.workOrderTypeId
                    } else {
                        null
                    }
                    val dvdWorkOrderType = workOrderTypeId?.let { FormDefinitionStore.getWorkOrderType(it) }
                    if (dvdWorkOrderType != null) {
                        classification = DomainItemClassification.get(dvdWorkOrderType.classificationId)
                    }

                    activity.getString(R.string.compass_directions_domain_item, classification?.classificationAliasName ?: "")
                } else if (type === FeatureDetailType.ASSET) {
                    activity.getString(R.string.compass_directions_child_work_order)
                } else if (type === FeatureDetailType.NETWORK_FEATURE) {
                    activity.getString(R.string.compass_directions_asset)
                } else if (type === FeatureDetailType.FORM) {
                    activity.getString(R.string.compass_directions_form)
                } else {
                    activity.getString(R.string.compass_directions_unknown)
                }

                val adaptedClickHandler: OverflowListItemClickListener<FeatureDetailScreen>?
                // menu item 2: compass directions
                adaptedClickHandler = OverflowListItemClickListener<FeatureDetailScreen>
                    { m, v -> locateItem(type, isDomainItemContext, m, v) }

                items.add(OverflowButtonItem(R.drawable.ic_action_locate_form_grey, null, compass,
                    adaptedClickHandler))
            }

            // menu item 3: "Location Status"
            if (TPSDKManager.isTpsdkOrTmm(PositioningConfigUtils.getInstance().positioningConfig)) {
                val positioningStatus = activity.getString(R.string.location_status)
                val handler = OverflowListItemClickListener<FeatureDetailScreen> { m, v -> openLocationStatus(m, v) }
                items.add(OverflowButtonItem(R.drawable.ic_action_gps_status_grey, null, positioningStatus,
                    handler))
            }

            // menu item 4: "Capture Breadcrumb Trail"
            if (State.getSession().getCurrentModuleId() == 20681010L) {
                // Only a WorkOrderDetailScreen supplies a status, so on any other screen the
                // breadcrumb item never appears; it also needs the session module to equal
                // 20681010L and the status to be active.
                val status = (activity as? WorkOrderDetailScreen)?.workOrderStatusId
                if (status != null && FormDefinitionStore.isActiveStatus(status.toLong())) {
                    val handler = OverflowListItemClickListener<FeatureDetailScreen> { m, v ->
                        startBreadcrumbCapture(m, v)
                    }
                    items.add(OverflowButtonItem(R.drawable.ic_action_capture_breadcrumb_trail_grey, null,
                        activity.getString(R.string.capture_breadcrumb_trail), handler))
                }
            }
            items.addAll(BaseFragmentActivity.createCommonNavOverflowItems(activity))


            // only Telog site work orders offer the RTU call and live readings items
            if(detail is DomainItemDetail) {
                // Site work orders are recognized through the classification of their type; a type
                // or classification that is not found adds neither RTU item.
                val workOrderType = FormDefinitionStore.getWorkOrderType(detail.workOrderTypeId)
                val dvdDomainItemClassification = workOrderType?.let {
                    DomainItemClassification.get(workOrderType.classificationId)
                }
                if(dvdDomainItemClassification != null && dvdDomainItemClassification.isTelogSiteClassification) {
                    val domainItems =
                        DomainItem.getRtuList(detail.id)

                    // only show call option if all of the domain items are callable and use Always On Support
                    var callableAvailable = domainItems.isNotEmpty()
                    // Each RTU item must carry callable and modemAlwaysOnSupport as Booleans, or
                    // the cast throws. Example: with two items, the second lacking always-on
                    // support, no call item is added, while live readings still appear because the
                    // list is not empty.
                    for (domainItem in domainItems) {
                        if (!(domainItem.attributes["callable"] as Boolean) || !(domainItem.attributes["modemAlwaysOnSupport"] as Boolean)) {
                            callableAvailable = false
                            break
                        }
                    }

                    if (callableAvailable) {
                        val callRTU = activity.getString(R.string.call_rtu)
                        val adaptedClickHandler =
                            OverflowListItemClickListener<FeatureDetailScreen> { m, v ->
                                callRtu(
                                    detail,
                                    m,
                                    v
                                )
                            }
                        items.add(
                            OverflowButtonItem(
                                R.drawable.ic_action_call_rtu_grey, null, callRTU,
                                adaptedClickHandler
                            )
                        )
                    }

                    if (domainItems.isNotEmpty()) {
                        val liveReadings = activity.getString(R.string.live_readings)
                        val adaptedClickHandler =
                            OverflowListItemClickListener<FeatureDetailScreen> { m, v ->
                                openLiveReadings(
                                    domainItems,
                                    m,
                                    v
                                )
                            }
                        items.add(
                            OverflowButtonItem(
                                R.drawable.ic_action_live_readings_grey, null, liveReadings,
                                adaptedClickHandler
                            )
                        )
                    }
                }
            }

            OverflowDialogFragment.newInstance(items).show(activity.supportFragmentManager, null)
        }

        /**
         * Reachable only from the directions item, which is added only when the geometry is
         * non-null.
         */
        private fun openDirections(m: FeatureDetailScreen, v: View?) {
            val mapGeometry = m.modifiedFeature!!.geometry
            MapNavigation.openInGoogleMaps(m, mapGeometry!!)
        }

        /**
         * Starts the map directly with the screen's user and module; assets request child work
         * orders and forms request forms.
         */
        private fun locateItem(type: FeatureDetailType?, domainItemContext: Boolean, m: FeatureDetailScreen, v: View?) {
            val detail = m.modifiedFeature
            if (AppLog.isLoggable(Log.DEBUG)) {
                AppLog.logDebug("Locate work order/asset $detail")
            }
            val mapGeometry = detail!!.geometry
            val selectedWorkOrderId = detail.id
            val showChildWorkOrders = type === FeatureDetailType.ASSET
            val showForms = type === FeatureDetailType.FORM
            App.startMapActivityWithContext(m, m.userId, m.moduleId, mapGeometry, true,
                selectedWorkOrderId, null, true,
                showChildWorkOrders, showForms,
                detail.descriptionOrId, type, domainItemContext)
        }

        /**
         * A TMM positioning config opens TMMLocationStatusScreen; any other opens StatusActivity
         * with EXTRA_SETTINGS_SCREEN set.
         */
        private fun openLocationStatus(m: FeatureDetailScreen, v: View?) {
            val showStatus = if (PositioningConfigUtils.getInstance().positioningConfig.isTMMPositioningConfig)
                Intent(m, TMMLocationStatusScreen::class.java)
            else
                Intent(m, StatusActivity::class.java).apply {
                    putExtra("EXTRA_SETTINGS_SCREEN", true)
                }
            m.startActivity(showStatus)
        }

        private fun startBreadcrumbCapture(m: FeatureDetailScreen, v: View?) {
            m.stopScanStatic()
        }

        /**
         * detail must be a DomainItemDetail; its externalDomainItemId and descriptionOrId label
         * are handed to RtuCallManager.
         */
        private fun callRtu(detail: FeatureDetail, m: FeatureDetailScreen?, v: View?) {
            RtuCallManager.getInstance().callRtu((detail as DomainItemDetail).externalDomainItemId,
                detail.descriptionOrId)
        }

        /**
         * Uses only the first RTU item. A missing recType or serialNumber field becomes the text
         * "null", since toString is called on a nullable value.
         */
        private fun openLiveReadings(domainItems: List<DomainItem>, m: FeatureDetailScreen?, v: View?) {
            val domainItemDetail = AssetListItemFactory.getDomainItemDetail(domainItems[0].id,
                State.getSession().getCurrentModuleId())
            val recType = (domainItemDetail.attributes["recType"] as CustomFieldData?)?.value.toString()
            val serialNumber = (domainItemDetail.attributes["serialNumber"] as CustomFieldData?)?.value.toString()

            val bluetoothActivityIntent = Intent(m, BluetoothScanActivity::class.java)
            // populate intent extras
            bluetoothActivityIntent.putExtra("EXTRA_RECORDER_TYPE", recType)
            bluetoothActivityIntent.putExtra("EXTRA_RECORDER_SERIAL_NUMBER", serialNumber)
            bluetoothActivityIntent.putExtra("EXTRA_IS_BLUETOOTH_MODE", true)
            bluetoothActivityIntent.putExtra("EXTRA_IS_ADD_WORKFLOW", false)
            bluetoothActivityIntent.putExtra("EXTRA_IS_LIVE_DATA_MODE", true)
            bluetoothActivityIntent.putExtra("EXTRA_FEATURE_ID", domainItemDetail.id)

            m?.startActivity(bluetoothActivityIntent)
        }
    }

    /**
     * Selects the tab of the first page whose description contains "Related Site", then shows the
     * success snackbar. When page summary layouts exist, the tab index is one higher than the page
     * index: page 2 becomes tab 3. With no match, tab 0 is selected. Every page must be a
     * CustomFieldPage, or the cast throws.
     */
    fun showSiteCreatedMessage(rtuName: String?) {
        var pageWithSite = 0
        for (idx in 0 until modifiedFeature!!.pages.size) {
            if ((modifiedFeature!!.pages[idx] as CustomFieldPage).description.contains("Related Site")) {
                pageWithSite = if (pageSummaryItemLayouts.isNotEmpty()) idx + 1 else idx
                break
            }
        }
        // navigate to the page that contains "Related Site" if needed
        val tabLayoutTab = tabs!!.getTabAt(pageWithSite)
        tabLayoutTab!!.select()

        DialogHelper.showSuccessSnackbar(window.decorView.rootView.findViewById(R.id.feature_detail_coordinator_view),
            Platform.getInstance<Platform>().getFormattedString(R.string.site_created_successfully, rtuName))
    }

    /**
     * Shows the active overflow icon while the session has pending changes; called on create, on
     * resume and on every sync refresh.
     */
    fun updateOverflowIcon() {
        val nav_overflow = findViewById<View>(R.id.nav_overflow) as ImageButton
        nav_overflow.setImageResource(if (State.getSession().hasPendingChanges())
            R.drawable.ic_action_overflow_white_active
        else
            R.drawable.ic_action_overflow_white)
    }

    /**
     * Public access to the flag that onResume sets back to true.
     */
    var mapButtonClickable: Boolean
        get() = isMapButtonClickable
        set(enabled) {
            isMapButtonClickable = enabled
        }

    /**
     * Lets subclasses read domainItemContext; the overflow menu reads it through this getter.
     */
    protected val isDomainItemContextProtected: Boolean
        get() = domainItemContext

    /**
     * Redraws pages, attachments and signatures, then adds type-specific work: forms may start the
     * historic attachment task and refresh their summary, and site work orders refresh the
     * last-call field. The toolbar subtitle and lastRefreshNanos are set at the end.
     */
    override fun showFeatureDetail(detail: FeatureDetail) {
        populateItems(detail)
        addFormAttachmentViewsFor(detail)
        populateSummary(detail)
        if (detail is FormDetail) {
            // Historic attachments are fetched only for forms linked to the fixed id
            // -9223372036854775698L; the result comes back in onHistoricFormAttachmentTask.
            if (detail.linkedWorkOrderId == -9223372036854775698L) {
                HistoricFormsAttachmentTask(detail.serverId).execute()
            }
            // only forms with page summaries need the summary to be shown or computed
            if (pageSummaryItemLayouts.isNotEmpty()) {
                // A stored summary is shown and its flags recomputed; without one, a form with a
                // script runs it again so the summary reflects current data.
                if (detail.summary != null) {
                    // show the score
                    showSummary(detail.summary)
                    // re run through the logic to properly enable/disable the various flags
                    updatePageSummaries(detail.summary)
                } else if (detail.script != null) {
                    // run the script again, some data may have changed
                    runScript(null)
                }
            }
        } else if (detail is DomainItemDetail) {
            val workOrderType = FormDefinitionStore.getWorkOrderType(detail.workOrderTypeId)
            val dvdDomainItemClassification = workOrderType?.let {
                DomainItemClassification.get(workOrderType.classificationId)
            }
            if(dvdDomainItemClassification != null && dvdDomainItemClassification.isTelogSiteClassification) {
                val domainItems =
                    DomainItem.getRtuList(detail.id)

                val lastCallField =
                    (modifiedFeature as DomainItemDetail).attributes["lastCallStatus"] as CustomFieldData?

                if (domainItems.isNotEmpty()) {
                    // hide the last call status unless every item is callable and uses Always On Support
                    for (item in domainItems) {
                        // The field is hidden as soon as one RTU item is not both callable and
                        // always-on. Example: [callable and always-on, callable but not always-on]
                        // hides it when the second item is reached.
                        if (item.attributes["callable"] as Boolean && item.attributes["modemAlwaysOnSupport"] as Boolean) {
                            continue
                        }
                        (detail.attributes["lastCallStatus"] as CustomFieldData?)?.setVisibleAndNotify(false, true)
                        break
                    }
                    // The field first shows the formatted time stored on the first RTU item,
                    // without the wording the call callbacks use; the coroutine may replace it.
                    val timeOfLastCall =
                        DateTimeUtils.getInstance().formatDateAndTime(JsonMapper.parseDate(domainItems.first().attributes["timeOfLastCall"].toString()))
                    lastCallField?.setValueAndNotify(timeOfLastCall, true)

                    // start a new coroutine to refresh the last call status
                    GlobalScope.launch {
                        // GlobalScope.launch runs on the default dispatcher, off the UI thread, so
                        // the spinner is posted. A successful refresh writes the server's last
                        // call time; then an open maintenance call whose status is below 4 is
                        // resumed through callRtu with the extra true argument and shown as in
                        // progress.
                        val result = telogService.refreshRtuLastCall(domainItems.first().externalDomainItemId)
                        if (result.status == Answer.Status.SUCCESS) {
                            val refreshedTime =
                                DateTimeUtils.getInstance().formatDateAndTime(JsonMapper.parseDate(result.value as String?))
                            lastCallField?.setValueAndNotify(getString(R.string.rtu_last_call_value, refreshedTime), true)
                        }
                        // check to see if there is a call in progress
                        val callStatus = telogService.getMaintenanceCall((detail).externalDomainItemId.toString())
                        if (callStatus.status == Answer.Status.SUCCESS && (callStatus.value as MaintenanceCallStatus?)?.status!! < 4) {
                            RtuCallManager.getInstance().callRtu((detail).externalDomainItemId, detail.descriptionOrId, true)
                            lastCallField?.setValueAndNotify(getString(R.string.rtu_last_call_value_in_progress, timeOfLastCall), true)
                            Platform.getInstance<Platform>().post { showProgress() }
                        }
                    }

                } else {
                    (detail.attributes["lastCallStatus"] as CustomFieldData?)?.setVisibleAndNotify(false, true)
                }
            }
        }
        // The subtitle comes from featureInfo and is left unchanged when there is none.
        if (detail.featureInfo != null) {
            toolbar!!.subtitle = detail.featureInfo.displayName
        }
        lastRefreshNanos = System.nanoTime()
    }
}
