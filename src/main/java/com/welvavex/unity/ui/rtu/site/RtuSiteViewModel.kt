/*
 * Holds the state for the screen that attaches an RTU to an existing site, and drives its Telog
 * service calls: measurement lookup, auto match, copying an older RTU's config and posting channel
 * assignments. Each call goes through TelogService with a TaskResultHandler. Results are posted to
 * the platform thread, where apiCallState gets a new ExistingSiteInstallApiState tagged with the
 * call that ended. The selected site, rtuDomainItemId and featureDetail must be set before the
 * calls that force-unwrap or cast them. loadMeasurements must succeed before
 * buildRecyclerViewListData reads measurementsMap.
 */
package com.welvavex.unity.ui.rtu.site

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.data.DomainItemDetail
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.data.FeatureDetail
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.ui.AppUiHelper
import com.welvavex.unity.ui.DialogArgs
import com.welvavex.unity.ws.TaskResultHandler
import com.welvavex.unity.ws.telog.ErrorResponse
import com.welvavex.unity.ws.telog.RTUChannel
import com.welvavex.unity.ws.telog.SiteMeasurement
import com.welvavex.unity.ws.telog.SuccessResponse
import com.welvavex.unity.ws.telog.TelogService
import com.welvavex.util.android.AndroidPlatform

import kotlinx.coroutines.Job

class RtuSiteViewModel : ViewModel() {
    /**
     * Keyed by measurement id. Reading it before a successful loadMeasurements throws
     * UninitializedPropertyAccessException.
     */
    lateinit var measurementsMap : MutableMap<Int,SiteMeasurement>
    private val telogService : TelogService = TelogService()

    /**
     * Job of the latest auto-match request. startAutomatch cancels an active one before launching
     * another.
     */
    var automatchJob: Job? = null
        private set
    val autoMatchClickObserver = MutableLiveData<Boolean>()
    var rtuChannelsList: ArrayList<RTUChannel>? = null
    /**
     * Cache of auto-match results keyed by the site's external id; each value maps an RTU channel
     * id to a measurement id. Only non-empty results are stored here.
     */
    val autoMatchChannelAssignments = hashMapOf<String,MutableMap<Int,Int>?>()

    // when set, the automatch result is applied to the UI once it arrives
    var refreshUIOnAutomatch = false
    /**
     * RTU id sent with the copy-config and assignment posts; it stays empty until the screen sets
     * it.
     */
    var rtuDomainItemId: String = ""
    var selectedSiteDomainItemListItem : DomainItemListItem? = null
    var featureDetail : FeatureDetail? = null
    /**
     * Channel id to measurement id; filled from the auto-match cache and required to be non-null
     * by postSelectedChannelAssignments.
     */
    var selectedChannelAssignments: MutableMap<Int, Int>? = null
    var selectedSiteName = ""
        private set
    /**
     * For a site named North whose status value is Active, this holds "North (Active)".
     */
    var selectedSiteNameWithStatus = ""
        private set

    val siteRequestCode = 1
    var otherRecId : String? = null

    val fieldValidationErrorLiveData = MutableLiveData<Boolean>()
    /**
     * Starts with a default state, so observers have a value before any call finishes.
     */
    val apiCallState = MutableLiveData<ExistingSiteInstallApiState>()
    init {
        apiCallState.value = ExistingSiteInstallApiState()
    }
    private fun updateSelectedSiteName(item:DomainItemListItem) {
        selectedSiteName = item.domainItem.name
        selectedSiteNameWithStatus = "${selectedSiteName} (${item.domainItem.getValue("status")})"
    }

    /**
     * With showRetry the dialog gets Retry and Cancel buttons and the
     * DIALOG_TAG_RETRY_SITE_CREATION tag, so the dialog's handler can tell it apart; otherwise
     * only an OK button. It is built on the platform thread because callbacks may arrive off it.
     */
    private fun showFailureDialog(response: ErrorResponse) {
        Platform.getInstance<Platform>().post{
            val dialogType = if (response.showRetry) {
                DialogArgs<Any>(response.errorTitle, response.errorMessage)
                    .setOkButtonText(Platform.getInstance<Platform>().getStringById(R.string.er_retry))
                    .setTag("DIALOG_TAG_RETRY_SITE_CREATION")
                    .setCancelable(true)
                    .setCancelButtonText(Platform.getInstance<Platform>().getStringById(R.string.cancel))
            } else {
                DialogArgs<Any>(response.errorTitle, response.errorMessage)
                    .setShowOkButton(true)
                    .setOkButtonText(Platform.getInstance<Platform>().getStringById(R.string.ok))
            }
            AppUiHelper.getInstance().showDialog(dialogType)
        }
    }

    fun loadMeasurements(siteDomainItem: DomainItem, showAssignChannelsView: Boolean) {
        // A site without an external id throws here, before any request is made.
        val siteId = siteDomainItem.externalDomainItemId!!
        telogService.launchGetMeasurements(
            siteId,
            object : TaskResultHandler<ArrayList<SiteMeasurement>, ErrorResponse>() {
                override fun onError(
                    failureModelMap: ErrorResponse,
                ) {
                    // Failure only logs: measurementsMap keeps its previous contents or stays
                    // uninitialized, and no state is posted.
                    super.onError(failureModelMap)
                    AppLog.logInfo("Site measurements not available for site domain item ${siteDomainItem.id}")
                }

                override fun onSuccess(measurementList: ArrayList<SiteMeasurement>) {
                    super.onSuccess(measurementList)
                    // Each success replaces the whole map; with duplicate ids the later
                    // measurement wins, and a null id throws.
                    measurementsMap = mutableMapOf<Int, SiteMeasurement>()
                    measurementList.forEach { siteMeasurement ->
                        measurementsMap[siteMeasurement.id!!] = siteMeasurement
                    }

                    AppLog.logInfo("Site measurements ${measurementList.size} for site domain item ${siteDomainItem.id}")
                    // When showAssignChannelsView is false, the map is filled silently with no
                    // state change.
                    if (showAssignChannelsView) {
                        Platform.getInstance<AndroidPlatform>().post {
                            apiCallState.value = ExistingSiteInstallApiState(true,
                                APICallTag.GET_MEASUREMENTS)
                        }
                    }
                }
            })
    }
    /**
     * Needs a selected site, or it throws. copyOldRtuConfig also calls it when copying fails;
     * errors raise the failure dialog.
     */
    fun postAutoChannelAssignments() {
        telogService.launchPostAutoChannelAssignments(
            rtuDomainItemId, selectedSiteDomainItemListItem!!.domainItem,
            object : TaskResultHandler<SuccessResponse, ErrorResponse>() {

                override fun onError(
                    failureModelMap: ErrorResponse,
                ) {
                    super.onError(failureModelMap)
                    // show create site error
                    showFailureDialog(failureModelMap)
                }

                override fun onSuccess(successModelMap: SuccessResponse) {
                    super.onSuccess(successModelMap)
                    Platform.getInstance<Platform>().post {
                        apiCallState.value = ExistingSiteInstallApiState(true,
                            APICallTag.POST_AUTO_CHANNEL_ASSIGNMENTS)
                    }
                }
            })
    }
    /**
     * Needs both a selected site and selectedChannelAssignments.
     */
    fun postSelectedChannelAssignments() {
        telogService.launchPostSelectedChannelAssignments(
            rtuDomainItemId, selectedSiteDomainItemListItem!!.domainItem, selectedChannelAssignments!!,
            object : TaskResultHandler<SuccessResponse, ErrorResponse>() {
                override fun onError(
                    failureModelMap: ErrorResponse,
                ) {
                    super.onError(failureModelMap)
                    // show create site error
                    showFailureDialog(failureModelMap)
                }

                override fun onSuccess(successModelMap: SuccessResponse) {
                    super.onSuccess(successModelMap)
                    Platform.getInstance<Platform>().post {
                        apiCallState.value = ExistingSiteInstallApiState(true,
                            APICallTag.POST_SELECTED_CHANNEL_ASSIGNMENTS)
                    }
                }
            })
    }

    var recyclerViewListData : ArrayList<HashMap<RTUChannel, SiteMeasurement?>>? = null
    /**
     * Builds the list only once; later calls keep the first list until recyclerViewListData is set
     * back to null. Each row is a one-entry map from a channel to its measurement. For example,
     * channel 3 assigned to measurement 12 gives {channel 3: measurementsMap[12]}. An unassigned
     * channel, or one whose measurement id is missing from measurementsMap, gets null.
     */
    fun buildRecyclerViewListData(rtuChannels: ArrayList<RTUChannel>) {
        if (recyclerViewListData == null) {
            val listData = ArrayList<HashMap<RTUChannel, SiteMeasurement?>>()
            rtuChannels.forEach { rtuChannel ->
                //            preparing map of rtu channel with associated site measurement
                val mapOfChannelAndMeasurement = hashMapOf<RTUChannel, SiteMeasurement?>()
                mapOfChannelAndMeasurement[rtuChannel] =
                    measurementsMap[selectedChannelAssignments?.get(rtuChannel.id)]
                listData.add(mapOfChannelAndMeasurement)
            }
            recyclerViewListData = listData
        }
    }

    /**
     * Keeps the site picked in SiteSelectActivity, and its name (the screen goes on only for a
     * named site); measurements, auto match and install act on it.
     */
    fun updateSelectedSite(item: DomainItemListItem) {
        selectedSiteDomainItemListItem = item
        updateSelectedSiteName(item)
    }

    /**
     * Also clears any earlier validation error, since a site is now chosen.
     */
    fun onSiteSelected(item: DomainItemListItem) {
        updateSelectedSite(item)
        fieldValidationErrorLiveData.value = false
    }
    /**
     * Does nothing while otherRecId is null. A failed copy falls back to
     * postAutoChannelAssignments, and a successful one posts COPY_OLD_RTU_CONFIG.
     */
    fun copyOldRtuConfig() {
        otherRecId?.let {
            telogService.launchCopyOldRTUConfig(
                rtuDomainItemId, it,
                object : TaskResultHandler<SuccessResponse, ErrorResponse>() {
                    override fun onError(
                        failureModelMap: ErrorResponse,
                    ) {
                        super.onError(failureModelMap)
                        // Throws if featureDetail is not a DomainItemDetail, so the fallback call
                        // below would not run.
                        AppLog.logInfo("Copy config failed for rtu ${(featureDetail as DomainItemDetail).externalDomainItemId}")
                        //call post auto channel assignments after copy old rtu config failed
                        postAutoChannelAssignments()
                    }

                    override fun onSuccess(successModelMap: SuccessResponse?) {
                        Platform.getInstance<Platform>().post {
                            apiCallState.value = ExistingSiteInstallApiState(true,
                                APICallTag.COPY_OLD_RTU_CONFIG)
                        }
                    }
                })
        }
    }

    /**
     * Needs featureDetail to be a DomainItemDetail with an external id, and the site's external
     * id; otherwise it throws before launching.
     */
    fun startAutomatch(siteDomainItem: DomainItem) {
        if (automatchJob?.isActive == true) {
            automatchJob?.cancel()
        }
        automatchJob = telogService.launchGetAutoMatchChannelAssignmentForRTU(
            (featureDetail as DomainItemDetail).externalDomainItemId!!,
            siteDomainItem.externalDomainItemId!!,
            object : TaskResultHandler<MutableMap<Int, Int>, ErrorResponse>() {
                override fun onError(
                    response: ErrorResponse?,
                ) {
                    super.onError(response)
                    // The flag is cleared so only one pending UI refresh gets the error dialog;
                    // without the flag, failure is silent.
                    if (refreshUIOnAutomatch) {
                        refreshUIOnAutomatch = false
                        Platform.getInstance<Platform>().post {
                            AppUiHelper.getInstance()
                                .showDialog(DialogArgs<Any>("Error", "Auto match details could not be retrieved"))
                        }
                    }

                }

                override fun onSuccess(autoMatchChannelAssignments: MutableMap<Int, Int>?) {
                    super.onSuccess(autoMatchChannelAssignments)
                    AppLog.logInfo("automatch details retrieved")
                    // A null result throws. An empty one stores nothing and leaves
                    // refreshUIOnAutomatch set, so the next result to arrive can still refresh the
                    // UI.
                    if (autoMatchChannelAssignments!!.size > 0) {
                        this@RtuSiteViewModel.autoMatchChannelAssignments[siteDomainItem.externalDomainItemId!!] =
                            autoMatchChannelAssignments
//                automatch details available for the site
                        if (refreshUIOnAutomatch) {
                            refreshUIOnAutomatch = false
                            Platform.getInstance<Platform>().post{
                                // Looks up the currently selected site, not the requested one. If
                                // the user switched sites meanwhile, the result is still cached
                                // under the old site, and the UI shows the new site's cached match
                                // or the not-available dialog.
                                if (this@RtuSiteViewModel.autoMatchChannelAssignments[selectedSiteDomainItemListItem!!.domainItem.externalDomainItemId] != null) {
                                    selectedChannelAssignments =
                                        this@RtuSiteViewModel.autoMatchChannelAssignments[this@RtuSiteViewModel.selectedSiteDomainItemListItem!!.domainItem.externalDomainItemId]
                                    apiCallState.value = ExistingSiteInstallApiState(true,
                                        APICallTag.GET_AUTO_MATCH_CHANNEL_ASSIGNMENTS)
                                } else {
                                    //        no automatch details available
                                    AppUiHelper.getInstance().showDialog(
                                        DialogArgs<Any>(null,
                                            Platform.getInstance<Platform>().getStringById(R.string.auto_match_not_available)
                                        ))
                                }
                            }
                        }
                    }
                }
            })
    }
}
