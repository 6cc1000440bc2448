/*
 * Backs a screen listing Telog alarms for one site by fetching them page by page from TelogService
 * and exposing the accumulated list, a loading flag and an error flag as StateFlows. Site id,
 * title suffix and filter selections live in the companion object, so every instance shares them
 * and they must be set before loading. loadMoreAlarms appends the next page of 20,
 * onNewAlarmNotificationReceived puts alarms newer than the current top one at the head, and
 * refreshAlarms clears everything and restarts at page 1. Each request first rebuilds the query
 * filter from filterItems.
 */
package com.welvavex.unity.ui.alarms

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.AndroidViewModel
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.WorkOrderHolder
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.telog.AlarmsListFilter.Companion.AlarmStatus
import com.welvavex.unity.telog.AlarmsListFilter.Companion.AlarmType
import com.welvavex.unity.telog.TelogAlarmsFilterItem
import com.welvavex.unity.telog.TelogAlarmsFilterOption
import com.welvavex.unity.util.getString2
import com.welvavex.unity.ws.TelogSitePullTask
import com.welvavex.unity.ws.TokenManager
import com.welvavex.unity.ws.telog.TelogAlarm
import com.welvavex.unity.ws.telog.TelogService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.greenrobot.eventbus.EventBus

class TelogAlarmsViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        var isEnabled = false
        var siteId: Long? = null
        var titleSuffix: String? = null

        /**
         * Ids 0 and 1 match the list positions that updateFilterString reads. Each entry gets a
         * new HashMap built from the companion option map.
         */
        val filterItems = arrayListOf(
                // Alarm Type filter
                TelogAlarmsFilterItem(0,
                        getString2(R.string.telog_alarms_filter_option_alarm_type),
                        R.plurals.telog_alarm_filter_alarm_type,
                        HashMap(AlarmType.options)),

                // Status filter
                TelogAlarmsFilterItem(1,
                        getString2(R.string.telog_alarms_filter_option_status),
                        R.plurals.telog_alarm_filter_status,
                        HashMap(AlarmStatus.options)),
        )

    }

    /**
     * Id of the alarm at the top of the list, used as the anchor when fetching newer alarms. It is
     * null after a refresh and stays null until a load brings in alarms.
     */
    private var firstAlarmId: Int? = null

    var firstVisibleItem = 0
    var totalCount = 0
        private set
    private val telogService = TelogService()

    private var currentPage = 1

    private var alarmsList = mutableStateListOf<TelogAlarm>()

    private val alarmsListMutableStateFlow = MutableStateFlow<List<TelogAlarm>>(value = alarmsList)
    val alarmsListStateFlow = alarmsListMutableStateFlow.asStateFlow()

    private val isLoadingMutableStateFlow = MutableStateFlow(true)
    val isLoadingStateFlow = isLoadingMutableStateFlow.asStateFlow()

    private val isErrorMutableStateFlow = MutableStateFlow(false)
    val isErrorStateFlow = isErrorMutableStateFlow.asStateFlow()

    /**
     * Receives the total count after loadMoreAlarms and after a notification adds alarms.
     */
    var callback: ((Int?) -> Unit) = { }

    var filterString = ""
        private set

    suspend fun loadMoreAlarms() {
        AppLog.logDebug("Loading Telog Alarms for site $siteId (page: $currentPage)..")

        // Reset first so that a failed request reports 0 through callback.
        totalCount = 0

        isLoadingMutableStateFlow.emit(value = true)
        isErrorMutableStateFlow.emit(value = false)

        updateFilterString()

        val response = telogService.getAlarmsPage(siteId.toString(),
                currentPage,
                20,
                filterString)

        if (response == null) {
            AppLog.logFatal("Failed to load Alarms! (Site ID: $siteId, Page: $currentPage)")
            // The flow already holds this same list instance, and StateFlow drops equal values, so
            // this emit alone does not notify collectors. Changes reach observers through the
            // snapshot-state list itself.
            alarmsListMutableStateFlow.emit(value = alarmsList)
            isErrorMutableStateFlow.emit(value = true)

        } else {
            AppLog.logDebug("Successfully loaded ${response.data.size} new Alarms")

            alarmsList.addAll(response.data)
            // Runs over the whole list, including earlier pages, and strips the suffix followed by
            // a period from each title.
            alarmsList.forEach { it.title = it.title?.removeSuffix("$titleSuffix.") }

            alarmsListMutableStateFlow.emit(value = alarmsList)

            if (alarmsList.isNotEmpty()) {
                firstAlarmId = alarmsList.first().id
                // The first page is requested as 1. After a load that leaves the list non-empty,
                // the next request asks for page 2.
                currentPage++
            }

            totalCount = response.paging.totalCount ?: 0
            if (response.linked.sites != null
                    && response.linked.sites.models.isNotEmpty()) {
                // Only the linked site whose id equals the companion siteId is used to update the
                // stored site.
                val telogSite = response.linked.sites.models.values.firstOrNull { it.id == siteId }
                telogSite?.let {
                    // Update site.
                    AppLog.logInfo("Updating site $siteId...")
                    val updatedSiteDomainItem = TelogSitePullTask.createSiteItem(State.session.currentUserId,
                            TokenManager.getInstance().subTenant,
                            it)
                    // Copy group from existing items to not erase previous Site grouping.
                    val existing = DomainItem.findById(updatedSiteDomainItem.id)
                    // The group value comes from the stored item with the same id.
                    updatedSiteDomainItem.values["group"] = existing.values["group"]
                    DomainItem.saveAll(listOf(updatedSiteDomainItem))
                    EventBus.getDefault().post(WorkOrderHolder(updatedSiteDomainItem.id))
                }
            }
        }

        // Called on both success and failure, after the flags are set and before loading is
        // cleared.
        callback(totalCount)

        isLoadingMutableStateFlow.emit(value = false)
    }

    suspend fun onNewAlarmNotificationReceived(siteId: Long?, alarmId: String?) {
        // Notifications for other sites, or with no alarm id, are ignored. The request below is
        // anchored on firstAlarmId, not on alarmId.
        if (siteId != TelogAlarmsViewModel.siteId || alarmId == null) return

        AppLog.logDebug("Loading Telog Alarms for site $siteId (newer than alarm: $alarmId)..")

        if (firstAlarmId == null) {
            // No top alarm to anchor on; page 1 already holds the newest alarms.
            if (!isLoadingMutableStateFlow.value) refreshAlarms()
            return
        }

        isLoadingMutableStateFlow.emit(value = true)

        updateFilterString()

        val response = telogService.getAlarmsAfterId(siteDomainItemId = siteId.toString(),
                afterId = firstAlarmId.toString(),
                filter = filterString)

        // Loading is cleared as soon as the response arrives, before the list is updated.
        isLoadingMutableStateFlow.emit(value = false)

        if (response == null) {
            AppLog.logFatal("Failed to load Alarms! (Site ID: $siteId, After ID: $firstAlarmId)")
        } else {
            AppLog.logDebug("Successfully loaded ${response.data.size} new Alarms")
            if (response.data.isNotEmpty()) {
                // TODO: Verify if pagination logic makes sense
                response.data.forEach {
                    // An item whose id matches the anchor is skipped. Every other item is
                    // highlighted, put at index 0 and added to totalCount.
                    if (it.id != firstAlarmId) {
                        it.isHighlighted = true
                        alarmsList.add(0, it)
                        totalCount++
                    }
                }
                // The new top item becomes the anchor for the next notification.
                firstAlarmId = alarmsList.first().id

                alarmsListMutableStateFlow.emit(value = alarmsList)

                callback(totalCount)
            }
        }
    }

    /**
     * With loadMore = false this only clears the list and resets the paging state. A later
     * loadMoreAlarms then starts at page 1.
     */
    suspend fun refreshAlarms(loadMore: Boolean = true) {
        AppLog.logDebug("Refreshing Alarms for site $siteId..")
        alarmsList.clear()
        alarmsListMutableStateFlow.emit(value = alarmsList)

        currentPage = 1
        firstAlarmId = null

        if (!loadMore) return

        loadMoreAlarms()
    }

    /**
     * Builds a query fragment where each part starts with "&". For example, selecting alarm type
     * keys 3 and 7 and status "1" gives "&alarmTypeId=3,7&deactivationTime=".
     */
    fun updateFilterString(): String {
        filterString = ""

        // Unless partially selected, collect the ids of all selected alarm types.
        if (!filterItems[0].isPartiallySelected()) {
            // Unless partially selected, selectedIds is rebuilt from the keys of the selected
            // options, joined with commas.
            filterItems[0].selectedIds = filterItems[0].items.filter { it.value.isSelected }
                    .keys
                    .toList()
                    .joinToString(",")
        }

        if (filterItems[0].selectedIds.isNotBlank()) {
            filterString += "&alarmTypeId=${filterItems[0].selectedIds}"
        }

        // Status adds a parameter only when exactly "1" or "0" is selected. Any other value, such
        // as "0,1", adds nothing.
        if (filterItems[1].isPartiallySelected() && filterItems[1].selectedIds.isNotBlank()) {
            filterString += when (filterItems[1].selectedIds) {
                "1" -> "&deactivationTime="
                "0" -> "&deactivationTime[ne]="
                else -> ""
            }
        }

        if (filterItems[2].isPartiallySelected() && filterItems[2].selectedIds.isNotBlank()) {
            filterString += "&measurementId=${filterItems[2].selectedIds}"
        }

        return filterString
    }
}
