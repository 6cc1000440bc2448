/*
 * Shows the alarms of one site as a paged Compose list inside a fragment, with a toolbar to
 * refresh or open the filter screen, snackbars for load errors and applied filters, and more pages
 * loaded as the list nears its end. Alarms, loading and error flags come from the activity's
 * TelogAlarmsViewModel through three state flows, and the loads and refreshes go back through that
 * view model. Filter state lives in TelogAlarmsViewModel's companion fields siteId, filterItems
 * and isEnabled, which are shared by every instance of this screen. newInstance must create the
 * fragment so its arguments are set. The first read of siteId rebuilds the measurement filter for
 * a new site, and the filter screen's result writes its selections back into filterItems before
 * the list is refreshed.
 */
package com.welvavex.unity.ui.alarms

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarResult
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.R
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.telog.TelogAlarmsFilterItem
import com.welvavex.unity.telog.TelogAlarmsFilterOption
import com.welvavex.unity.ui.BaseFeatureScreen
import com.welvavex.unity.ui.compose.composables.DefaultSnackbar
import com.welvavex.unity.ui.rtu.theme.DividerColor
import com.welvavex.unity.ui.rtu.theme.EmptyListTextColor
import com.welvavex.unity.ui.rtu.theme.TelogColors
import com.welvavex.unity.ui.rtu.theme.TelogTheme
import com.welvavex.unity.ui.rtu.theme.ToolbarBackground
import com.welvavex.unity.util.getString2
import com.welvavex.unity.ws.telog.MeasurementType
import com.welvavex.unity.ws.telog.SiteMeasurement
import com.welvavex.unity.ws.telog.TelogAlarm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Its arguments must hold ARG_SITE_ID and may hold ARG_EXTERNAL_ID, both set by newInstance;
 * siteId and externalId read them lazily.
 */
class TelogAlarmsFragment : Fragment() {

    companion object {
        /**
         * Builds the lookup URL from the global TELOG_DHS_TWA_URL parameter plus "/api/sites/",
         * then finds the domain item whose external id is the site id as text. For site 42 the
         * lookup key is "42". When no item matches, ARG_EXTERNAL_ID is stored as null.
         */
        fun newInstance(siteId: Long): TelogAlarmsFragment {
            val alarmsFragment = TelogAlarmsFragment()
            val baseUrl = "${FormDefinitionStore.getGlobalParameter(null, "TELOG_DHS_TWA_URL").`val`}/api/sites/"
            val externalId = DomainItem.findByExternalId(siteId.toString(), baseUrl)?.externalId

            val bundle = Bundle()
            bundle.putLong("ARG_SITE_ID", siteId)
            bundle.putString("ARG_EXTERNAL_ID", externalId)
            alarmsFragment.arguments = bundle

            return alarmsFragment
        }
    }

    // Opening a different site rebuilds the measurement filter (index 2) for that site
    private val siteId: Long by lazy {
        // requireArguments throws when the fragment was not given arguments.
        val currentSiteId = requireArguments().getLong("ARG_SITE_ID")
        // The rebuild runs only when the stored site differs, so reopening the same site keeps the
        // measurement selections made earlier.
        if (TelogAlarmsViewModel.siteId == null || TelogAlarmsViewModel.siteId != currentSiteId) {
            TelogAlarmsViewModel.siteId = currentSiteId
            // Items 0 and 1 are never removed here; only the old measurement item at index 2 is
            // dropped before the new one is inserted there.
            if (TelogAlarmsViewModel.filterItems.size > 2) {
                TelogAlarmsViewModel.filterItems.removeAt(2)
            }
            TelogAlarmsViewModel.siteId?.let {
                // runBlocking makes both loads finish on the calling thread before the filter item
                // is built, so the options below are complete when it is inserted.
                val measurements = runBlocking { loadSiteMeasurements() }
                val measurementTypes = runBlocking { loadMeasurementTypes() }

                // Each option is keyed by measurement id, and every measurement must have a
                // non-null id and name or the !! throws. The last option flag is true only when
                // the type whose id equals the measurement's typeId has classId 9. A null typeId,
                // or no matching type, gives -1, so the flag is false. The toggle starts from the
                // stored diagnostic preference (default false), and setShowDiagnosticMeasurements
                // persists later changes.
                TelogAlarmsViewModel.filterItems.add(
                    2,
                    TelogAlarmsFilterItem(
                        2,
                        getString2(R.string.telog_alarms_filter_option_measurement),
                        R.plurals.telog_alarm_filter_measurement,
                        HashMap(measurements.sortedBy { measurement -> measurement.name }
                            .associate { measurement ->
                                measurement.id!! to
                                    TelogAlarmsFilterOption(
                                        measurement.id!!,
                                        measurement.name!!,
                                        measurement.id!!,
                                        true,
                                        (measurementTypes.filter { measurementType ->
                                            measurementType.id == measurement.typeId?.toInt()
                                        }.firstOrNull()?.classId ?: -1) == 9
                                    )
                            }),
                        true,
                        SettingsStore.getOverrideStore().getBoolean(
                            State.UserSpecificPrefs.pk_telog_show_diagnostic_measurements.name,
                            false
                        ),
                        getString2(R.string.show_diagnostic_measurements),
                        ::setShowDiagnosticMeasurements
                    )
                )
            }
            // The filter counts as applied when at least one item is partially selected. For
            // example, one partly selected item of three gives a count of 1, so isEnabled is true.
            TelogAlarmsViewModel.isEnabled =
                (TelogAlarmsViewModel.filterItems.count { it.isPartiallySelected() } > 0)
        }

        // The argument value is returned whether or not the rebuild ran.
        currentSiteId
    }

    /** Measurements of the current site; the site id must be set. */
    private suspend fun loadSiteMeasurements(): List<SiteMeasurement> =
        SiteMeasurement.findBySiteId(TelogAlarmsViewModel.siteId!!)

    /** Every measurement type, with no filtering by site. */
    private suspend fun loadMeasurementTypes(): List<MeasurementType> = MeasurementType.findAll()

    /**
     * Used both as the toggle callback of the measurement filter item and by the snackbar's Undo,
     * which passes true.
     */
    private fun setShowDiagnosticMeasurements(showDiagnosticMeasurements: Boolean) {
        SettingsStore.getOverrideStore().putBoolean(
            State.UserSpecificPrefs.pk_telog_show_diagnostic_measurements.name,
            showDiagnosticMeasurements
        )
    }

    /**
     * Null when newInstance found no domain item for the site.
     */
    private val externalId: String? by lazy {
        requireArguments().getString("ARG_EXTERNAL_ID")
    }

    /**
     * The hosting activity must be a BaseFeatureScreen, or the cast throws. The first read also
     * sets the shared titleSuffix to this fragment's external id.
     */
    private val viewModel: TelogAlarmsViewModel by lazy {
        val featureScreen =  requireActivity() as BaseFeatureScreen
        val vModel: TelogAlarmsViewModel = featureScreen.telogAlarmsViewModel
        TelogAlarmsViewModel.titleSuffix = externalId
        vModel
    }

    /**
     * The alarms screen: the list under a scaffold whose snackbar host shows the loading error, or
     * else that a filter is applied. The error snackbar stays until dismissed or Retry is tapped;
     * Retry loads the next page again. The filter snackbar's Undo takes the filter off.
     */
    @SuppressLint("CoroutineCreationDuringComposition")
    @Composable
    private fun TelogAlarmsScreenContent(
        alarms: List<TelogAlarm>,
        isLoading: Boolean,
        isError: Boolean,
        isFilterApplied: Boolean
    ) {
        // Both are remembered, so they survive recomposition; the scope's coroutines are cancelled
        // when this content leaves composition.
        val scaffoldState = rememberScaffoldState()
        val scope = rememberCoroutineScope()

        Scaffold(
            scaffoldState = scaffoldState,
            snackbarHost = {
                SnackbarHost(hostState = scaffoldState.snackbarHostState)
            }
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                // The list is drawn first, so the snackbar below lies on top of it.
                AlarmsList(alarms, isLoading, isFilterApplied)

                // One handler serves both snackbars and tells them apart by the action label: the
                // Undo label means the filter snackbar, and any other snackbar is taken as the
                // error one.
                DefaultSnackbar(
                    snackbarHostState = scaffoldState.snackbarHostState,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 140.dp),
                    onDismiss = {
                        AppLog.logDebug("Snackbar Action Performed")
                        val current = scaffoldState.snackbarHostState.currentSnackbarData
                        if (current?.actionLabel == getString2(R.string.undo)) {
                            // The filter-status snackbar's Undo: its showSnackbar below returns
                            // ActionPerformed.
                            current.performAction()
                        } else {
                            // The error snackbar has indefinite duration, so it is dismissed here
                            // before retrying. The retry runs in the screen's scope.
                            current?.dismiss()
                            scope.launch {
                                viewModel.loadMoreAlarms()
                            }
                        }
                    }
                )
            }
        }

        // Keyed on both flags, so the effect restarts whenever either changes. An error wins over
        // the filter notice; when neither flag is set, any snackbar still shown is closed.
        LaunchedEffect(isError, isFilterApplied) {
            if (isError) {
                // Indefinite, so the error stays until it is dismissed or Retry is tapped.
                scope.launch {
                    scaffoldState.snackbarHostState.showSnackbar(
                        message = getString2(R.string.telog_alarm_loading_error),
                        actionLabel = getString2(R.string.telog_alarm_retry),
                        duration = SnackbarDuration.Indefinite
                    )
                }
            } else if (isFilterApplied) {
                // Long duration, so this snackbar closes by itself and then returns Dismissed.
                scope.launch {
                    val result = scaffoldState.snackbarHostState
                        .showSnackbar(
                            message = getString2(R.string.unity_item_alert_filter_enabled_status),
                            actionLabel = getString2(R.string.undo),
                            duration = SnackbarDuration.Long
                        )

                    // Only ActionPerformed changes anything; a plain dismissal leaves the filter
                    // as it is.
                    when (result) {
                        SnackbarResult.Dismissed -> {
                            AppLog.logDebug("Undo Snackbar is dismissed")
                        }
                        SnackbarResult.ActionPerformed -> {
                            // The snackbar shows only while the filter is applied, so this flip
                            // normally turns isEnabled from true to false.
                            TelogAlarmsViewModel.isEnabled = !TelogAlarmsViewModel.isEnabled
                            // Clearing every item's selection and switching diagnostic
                            // measurements back on resets all filters in one step.
                            TelogAlarmsViewModel.filterItems.forEach { item ->
                                item.selectedIds = ""
                            }
                            setShowDiagnosticMeasurements(true)

                            // Negating the new value gives the value before the flip.
                            AppLog.logDebug("Filter status changed from ${!TelogAlarmsViewModel.isEnabled} to ${TelogAlarmsViewModel.isEnabled}")

                            // A child of the snackbar coroutine, so it runs in the same screen
                            // scope.
                            launch {
                                refreshAlarmsAfterFilterChange()
                            }
                        }
                    }
                }
            } else {
                // Closes whatever snackbar is still open once neither an error nor a filter is
                // reported.
                scope.launch {
                    scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
                }
            }
        }
    }

    /** Reloads the list from its first page with the filter as it now stands. */
    private suspend fun refreshAlarmsAfterFilterChange() {
        // Used by both the Undo action and the filter screen's result.
        viewModel.refreshAlarms()
    }

    /**
     * Refreshes the list from the first page, then scrolls to the top when the list shown had rows.
     */
    private suspend fun loadAlarmsAndScroll(alarms: List<TelogAlarm>, alarmsListState: LazyListState) {
        // The empty check looks at the alarms passed in, not at what the refresh produces.
        viewModel.refreshAlarms()
        // The alarms passed in are the rows shown when Refresh was tapped; with no rows there is
        // nothing to scroll.
        if (alarms.isNotEmpty()) {
            // The caller runs on Dispatchers.IO, so the scroll is moved to the main thread.
            withContext(Dispatchers.Main) {
                alarmsListState.scrollToItem(0)
            }
        }
    }

    /**
     * Lays out a toolbar with Refresh and Filter, a divider, then the alarm rows, an optional
     * empty-list text and the loading footer, and requests more pages when the end comes near.
     */
    @Composable
    fun AlarmsList(
        alarms: List<TelogAlarm>,
        isLoading: Boolean,
        isFilterApplied: Boolean
    ) {
        // Starts from the view model's saved first visible index, which OnBottomReached keeps
        // updated, so the scroll position outlives this composable.
        val alarmsListState = rememberLazyListState(viewModel.firstVisibleItem)

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            Row(
                modifier = Modifier
                    .background(ToolbarBackground)
                    .height(56.dp)
                    .padding(horizontal = 8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both toolbar buttons are disabled while a load runs. The refresh runs on
                // Dispatchers.IO in GlobalScope, so it is not cancelled when the list leaves
                // composition.
                IconButton(
                    onClick = {
                        GlobalScope.launch(Dispatchers.IO) {
                            loadAlarmsAndScroll(alarms, alarmsListState)
                        }
                    },
                    enabled = !isLoading,
                    content = {
                        Icon(
                            imageVector = Icons.Filled.Refresh,
                            contentDescription = "Refresh",
                            tint = DividerColor
                        )
                    }
                )
                // The result comes back to getResult, which reads the same
                // TELOG_ALARM_FILTER_ITEMS extra.
                IconButton(
                    onClick = {
                        val intent = Intent(context, TelogAlarmsFilterActivity::class.java)
                        // The toggle of item 2 is synced from the stored preference before the
                        // list goes to the filter screen, so that screen shows the persisted value.
                        TelogAlarmsViewModel.filterItems[2].filterToggleChecked =
                            SettingsStore.getOverrideStore().getBoolean(
                                State.UserSpecificPrefs.pk_telog_show_diagnostic_measurements.name,
                                false
                            )
                        intent.putExtra("TELOG_ALARM_FILTER_ITEMS", TelogAlarmsViewModel.filterItems)
                        getResult.launch(intent)
                    },
                    enabled = !isLoading,
                    content = {
                        // The filled filter icon marks an applied filter.
                        if (isFilterApplied) {
                            Icon(painterResource(R.drawable.ic_filter_applied), null)
                        } else {
                            Icon(Icons.Filled.FilterList, null)
                        }
                    }
                )
            }

            // A 1 dp line separates the toolbar from the list.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = DividerColor
            )

            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                state = alarmsListState,
            ) {
                // Each alarm is one row; the list has no keys, so rows are matched by position.
                items(alarms) { alarm ->
                    AlarmItem(alarm)
                }
                // With no rows and no load running, the empty-list text stands in their place.
                if (alarms.isEmpty() && !isLoading) {
                    item {
                        Box(
                            modifier = Modifier.fillMaxWidth().padding(top = 124.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = getString2(R.string.telog_alarm_empty_list_message),
                                color = EmptyListTextColor,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                textAlign = TextAlign.Center,
                                lineHeight = 19.sp
                            )
                        }
                    }
                }
                // The footer is always the last item, which the count in OnBottomReached relies on
                // when it subtracts one.
                item {
                    LoadingItem(isLoading)
                }
            }
        }

        // A buffer of 2 asks for the next page once the item two places before the last is
        // visible.
        alarmsListState.OnBottomReached(
            buffer = 2,
            onFirstVisibleItemChanged = { firstVisibleItem ->
                viewModel.firstVisibleItem = firstVisibleItem
            }
        ) {
            // The last list item is the loading item
            val totalItems = alarmsListState.layoutInfo.totalItemsCount - 1
            // Logs the count derived above before deciding whether to load.
            AppLog.logDebug("TelogAlarmsFragment: alarmsListState.OnBottomReached (total items: $totalItems)")
            // Loads more only while the shown alarm count differs from the view model's total, e.g.
            // 40 shown of 40 stops loading; with none shown yet (0 of 0 before the first page) it
            // loads the first page. GlobalScope is not bound to the list, so the load keeps
            // running after the screen leaves composition.
            if (totalItems != viewModel.totalCount || totalItems <= 0) {
                GlobalScope.launch(Dispatchers.IO) {
                    viewModel.loadMoreAlarms()
                }
            }
        }
    }

    /**
     * One alarm row: a 56 dp badge showing "A", then the title and a time and status line, then a
     * divider. Tapping the row opens TelogAlarmDetailsActivity for this alarm.
     */
    @Composable
    private fun AlarmItem(alarm: TelogAlarm) {
        // A missing deactivation time marks an active alarm; the same test chooses both the badge
        // colour and the status text.
        val backgroundColor =
            if (alarm.deactivationTime == null) TelogColors.greyShade2 else TelogColors.greenDark
        // The activation time is formatted by the shared DateTimeUtils instance.
        val formattedTime = DateTimeUtils.getInstance().formatDateAndTime(alarm.activationTime)
        val status = if (alarm.deactivationTime == null) {
            getString2(R.string.telog_alarm_active)
        } else {
            getString2(R.string.telog_alarm_inactive)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(88.dp)
                .clickable {
                    // Reading siteId here runs its lazy initializer if nothing has read it yet.
                    val intent = Intent(context, TelogAlarmDetailsActivity::class.java)
                    intent.putExtra("TELOG_ALARM", alarm)
                    intent.putExtra("ARG_SITE_ID", siteId)
                    // resultLauncher refreshes the list however the details screen returns.
                    resultLauncher.launch(intent)
                }
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .background(backgroundColor, CircleShape)
                    .width(56.dp)
                    .height(56.dp),
                contentAlignment = Alignment.Center
            ) {
                // The badge text is always the letter "A"; only its colour shows the state.
                Text(
                    text = "A",
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            }
            Spacer(modifier = Modifier.fillMaxHeight().width(16.dp))
            Column(modifier = Modifier.fillMaxWidth()) {
                // A null title shows as empty text; highlighted alarms use the dark blue.
                Text(
                    text = alarm.title ?: "",
                    color = if (alarm.isHighlighted) TelogColors.blueDark else TelogColors.blueLight,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Left,
                    lineHeight = 22.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(4.dp))
                // Time and status share one line, e.g. "<time> • <active text>".
                Text(
                    text = "$formattedTime • $status",
                    color = TelogColors.greyBlue,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Left,
                    lineHeight = 19.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // Each row ends with its own divider.
        Divider(modifier = Modifier.fillMaxWidth(), color = TelogColors.greySoft)
    }

    /**
     * Footer of the list: a progress indicator while loading, and a 140 dp spacer in every case.
     */
    @Composable
    private fun LoadingItem(isLoading: Boolean) {
        // The indicator takes 72 dp only while loading; otherwise only the spacer is drawn.
        if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(48.dp),
                    strokeWidth = 5.dp
                )
            }
        }
        // The same 140 dp as the bottom padding given to the snackbar.
        Spacer(modifier = Modifier.height(140.dp))
    }

    /**
     * Watches the list's layout, reports the first visible index each time it is recomputed, and
     * calls onLoadMore each time the list reaches its end.
     */
    @Composable
    fun LazyListState.OnBottomReached(
        buffer: Int = 0,
        onFirstVisibleItemChanged: (firstVisibleItem: Int) -> Unit,
        onLoadMore: () -> Unit
    ) {
        // A negative buffer throws IllegalArgumentException here, before any state is created.
        require(buffer >= 0) {
            "Buffer value ($buffer) cannot less than 0"
        }

        // derivedStateOf reads layoutInfo, so it is recomputed as the list scrolls or its items
        // change, and the first-visible callback runs as a side effect of each recomputation.
        val shouldLoadMore = remember {
            derivedStateOf {
                // Report the index of the first visible item
                if (layoutInfo.totalItemsCount > 0) {
                    onFirstVisibleItemChanged(layoutInfo.visibleItemsInfo.first().index)
                }
                // With no visible items, such as before the first layout, this counts as being at
                // the end. Example: 20 items, buffer 3, so true once index 16 or later is visible.
                val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
                    ?: return@derivedStateOf true
                lastVisibleItem.index >= layoutInfo.totalItemsCount - 1 - buffer
            }
        }

        // Keyed on the remembered state, so the collector starts once and lives as long as this
        // composable.
        LaunchedEffect(shouldLoadMore) {
            snapshotFlow {
                shouldLoadMore.value
            }.distinctUntilChanged().collect {
                if (!it) return@collect
                onLoadMore()
            }
        }
    }

    @SuppressLint("StateFlowValueCalledInComposition", "CoroutineCreationDuringComposition")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole screen is one ComposeView; no layout file is inflated.
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            // Starts from the flow's current value, then follows each new list.
            val alarmsList = produceState(
                initialValue = viewModel.alarmsListStateFlow.value
            ) {
                viewModel.alarmsListStateFlow.collect {
                    // Reading siteId in this log runs its lazy initializer if it has not run yet,
                    // which rebuilds the measurement filter when the site changed.
                    AppLog.logDebug("Successfully received ${it.size} alarms for site $siteId")
                    value = it
                }
            }

            val isLoading = produceState(
                initialValue = viewModel.isLoadingStateFlow.value
            ) {
                viewModel.isLoadingStateFlow.collect { value = it }
            }

            // Unlike the other two, this starts from false rather than the flow's current value.
            val isError = produceState(
                initialValue = false
            ) {
                viewModel.isErrorStateFlow.collect { value = it }
            }

            // Nothing is drawn until the alarm list is non-null; a null loading flag counts as not
            // loading.
            TelogTheme {
                alarmsList.value?.let {
                    TelogAlarmsScreenContent(
                        alarms = it,
                        isLoading = isLoading.value ?: false,
                        isError = isError.value,
                        isFilterApplied = TelogAlarmsViewModel.isEnabled
                    )
                }
            }
        }

        return composeView
    }

    /**
     * Coming back from the details screen refreshes the list.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Runs in GlobalScope on Dispatchers.IO, so the refresh is not tied to the fragment's
            // lifecycle.
            GlobalScope.launch(Dispatchers.IO) {
                viewModel.refreshAlarms()
            }
        }

    /**
     * Only an OK result from the filter screen is used; cancelling leaves the filter and the list
     * unchanged.
     */
    private val getResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // isEnabled is true only when the extra is present and true.
                TelogAlarmsViewModel.isEnabled =
                    result.data?.getBooleanExtra("TELOG_ALARM_IS_FILTER_APPLIED", false) == true
                // An OK result must carry the items extra, since a missing value cannot be cast to
                // the list.
                val filterItems =
                    result.data?.getSerializableExtra("TELOG_ALARM_FILTER_ITEMS") as ArrayList<TelogAlarmsFilterItem>
                // Selections are copied index by index only when both lists have the same size;
                // otherwise the local items stay as they were, though isEnabled has already been
                // updated.
                if (filterItems.size == TelogAlarmsViewModel.filterItems.size) {
                    TelogAlarmsViewModel.filterItems.forEachIndexed { index, telogAlarmsFilterItem ->
                        telogAlarmsFilterItem.selectedIds = filterItems[index].selectedIds
                        telogAlarmsFilterItem.items = filterItems[index].items
                    }
                }
                // The stored filterString is read before updateFilterString() is called, and the
                // list is refreshed only when the two differ, so an unchanged filter does not
                // reload.
                if (viewModel.filterString != viewModel.updateFilterString()) {
                    AppLog.logInfo("Filter string has changed - refreshing Telog Alarms List..")
                    // The refresh runs in GlobalScope on Dispatchers.IO, outside the fragment's
                    // lifecycle.
                    GlobalScope.launch(Dispatchers.IO) {
                        refreshAlarmsAfterFilterChange()
                    }
                }
            }
        }
}
