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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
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
import androidx.compose.material.icons.filled.FilterAlt
import androidx.compose.material.icons.filled.FilterAltOff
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
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.R
import com.welvavex.unity.data.getGlobalParameter
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.telog.TelogAlarmsFilterItem
import com.welvavex.unity.telog.TelogAlarmsFilterOption
import com.welvavex.unity.ui.BaseFeatureScreen
import com.welvavex.unity.ui.compose.composables.DefaultSnackbar
import com.welvavex.unity.ui.rtu.theme.DividerColor
import com.welvavex.unity.ui.rtu.theme.EmptyListTextColor
import com.welvavex.unity.ui.rtu.theme.TelogTheme
import com.welvavex.unity.ui.rtu.theme.ToolbarBackground
import com.welvavex.unity.util.getString2
import com.welvavex.unity.ws.telog.TelogAlarm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import timber.log.Timber

class TelogAlarmsFragment : Fragment() {

    companion object {
        /**
         * The external id is derived from the configured service URL plus "/api/sites/" and stored
         * beside the site id in the arguments, so both survive fragment re-creation.
         */
        fun newInstance(siteId: Long): TelogAlarmsFragment {
            val alarmsFragment = TelogAlarmsFragment()
            val baseUrl = "${getGlobalParameter(null, "TELOG_DHS_TWA_URL").value}/api/sites/"
            val externalId = DomainItem.create(siteId.toString(), baseUrl).externalId

            val bundle = Bundle()
            bundle.putLong("ARG_SITE_ID", siteId)
            bundle.putString("ARG_EXTERNAL_ID", externalId)
            alarmsFragment.arguments = bundle

            return alarmsFragment
        }
    }

    // Opening a different site rebuilds the measurement filter (index 2) for that site
    private val siteId: Long by lazy {
        val currentSiteId = requireArguments().getLong("ARG_SITE_ID")
        // The filter lists live on the TelogAlarmsViewModel companion and outlast this fragment,
        // so they are rebuilt only when the site differs from the last one shown.
        if (TelogAlarmsViewModel.siteId == null || TelogAlarmsViewModel.siteId != currentSiteId) {
            TelogAlarmsViewModel.siteId = currentSiteId
            if (TelogAlarmsViewModel.filterItems.size > 2) {
                TelogAlarmsViewModel.filterItems.removeAt(2)
            }
            TelogAlarmsViewModel.siteId?.let {
                // Both loads finish before the option map is built, so the first read of siteId
                // waits on them.
                val measurements = runBlocking { loadSiteMeasurements() }
                val measurementTypes = runBlocking { loadMeasurementTypes() }

                // Inserting at 2 needs at least two entries already in filterItems, or add throws
                // IndexOutOfBoundsException.
                TelogAlarmsViewModel.filterItems.add(
                    2,
                    TelogAlarmsFilterItem(
                        2,
                        getString2(R.string.telog_alarms_filter_option_measurement),
                        R.plurals.telog_alarm_filter_measurement,
                        measurements.sortedBy { measurement -> measurement.name }
                            .associate { measurement ->
                                measurement.id!! to
                                    TelogAlarmsFilterOption(
                                        measurement.id!!,
                                        measurement.name!!,
                                        measurement.id!!,
                                        true,
                                        measurementTypes.filter { measurementType ->
                                            measurementType.id == measurement.typeId?.toInt()
                                        }[0].classId ?: -1 == 9
                                    )
                            },
                        true,
                        SettingsStore.getInstance().getBoolean(
                            State.UserSpecificPrefs.pk_telog_show_diagnostic_measurements.name,
                            false
                        ),
                        getString2(R.string.show_diagnostic_measurements),
                        ::setShowDiagnosticMeasurements
                    )
                )
            }
            // The filter counts as applied when any item is partially selected after the rebuild.
            TelogAlarmsViewModel.isEnabled =
                (TelogAlarmsViewModel.filterItems.count { it.isPartiallySelected } > 0)
        }

        currentSiteId
    }

    private val externalId: String? by lazy {
        requireArguments().getString("ARG_EXTERNAL_ID")
    }

    private val viewModel: TelogAlarmsViewModel by lazy {
        // The host activity must be a BaseFeatureScreen or this cast throws. The first access also
        // sets the shared title suffix to the external id.
        val featureScreen =  requireActivity() as BaseFeatureScreen
        val vModel: TelogAlarmsViewModel = featureScreen.telogAlarmsViewModel
        TelogAlarmsViewModel.titleSuffix = externalId
        vModel
    }

    @SuppressLint("CoroutineCreationDuringComposition")
    @Composable
    private fun TelogAlarmsScreenContent(
        alarms: List<TelogAlarm>,
        isLoading: Boolean,
        isError: Boolean,
        isFilterApplied: Boolean
    ) {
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
                AlarmsList(alarms, isLoading, isFilterApplied)

                DefaultSnackbar(
                    snackbarHostState = scaffoldState.snackbarHostState,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 140.dp),
                    onActionClick = {
                        scope.launch(Dispatchers.Main) {
                            // Branches on the label of the snackbar still in the host. After an
                            // Undo prompt it shows a plain confirmation; otherwise it shows the
                            // enabled-status prompt again with Undo.
                            withContext(Dispatchers.IO) {
                                val result = if (scaffoldState.snackbarHostState.currentSnackbarData?.actionLabel == getString2(R.string.undo)) {
                                    scaffoldState.snackbarHostState.showSnackbar(
                                        message = getString2(R.string.unity_item_alert_filter_enabled_status_back),
                                        actionLabel = null,
                                        duration = SnackbarDuration.Short
                                    )
                                } else {
                                    scaffoldState.snackbarHostState.showSnackbar(
                                        message = getString2(R.string.unity_item_alert_filter_enabled_status),
                                        actionLabel = getString2(R.string.undo),
                                        duration = SnackbarDuration.Long
                                    )
                                }

                                when (result) {
                                    SnackbarResult.Dismissed -> {
                                        val log = "Show Undo snackbar is dismissed"
                                        Timber.d(log)
                                    }
                                    // Undo from this prompt selects every option of every item and
                                    // hides diagnostic measurements, the reverse of the Undo
                                    // handled below. The "from" value in the log is the negation
                                    // of the new state.
                                    SnackbarResult.ActionPerformed -> {
                                        TelogAlarmsViewModel.isEnabled = !TelogAlarmsViewModel.isEnabled!!
                                        TelogAlarmsViewModel.filterItems.forEach { item ->
                                            item.options.forEach {
                                                item.selectedIds.add(it.id)
                                            }
                                        }
                                        TelogAlarmsViewModel.filterItems.forEach { item ->
                                            item.showUnselectAllOption = true
                                        }
                                        TelogAlarmsViewModel.showDiagnosticMeasurements = false

                                        val log =
                                            "Filter status changed from ${!TelogAlarmsViewModel.isEnabled!!} to ${TelogAlarmsViewModel.isEnabled}"
                                        Timber.d(log)

                                        scope.launch(Dispatchers.IO) {
                                            refreshAlarmsAfterFilterChange()
                                        }
                                    }
                                }
                            }
                        }
                    }
                )
            }
        }

        // The snackbar is started straight from composition on every pass
        if (isError) {
            // Indefinite, so the error stays until acted on or dismissed.
            scope.launch {
                scaffoldState.snackbarHostState.showSnackbar(
                    message = getString2(R.string.unity_item_alert_filter_error),
                    actionLabel = getString2(R.string.unity_item_alert_ok),
                    duration = SnackbarDuration.Indefinite
                )
            }
        } else {
            scope.launch {
                val result = scaffoldState.snackbarHostState
                    .showSnackbar(
                        message = getString2(R.string.unity_item_alert_filter_enabled_status),
                        actionLabel = getString2(R.string.undo),
                        duration = SnackbarDuration.Long
                    )

                when (result) {
                    SnackbarResult.Dismissed -> {
                        val log = "Undo Snackbar is dismissed"
                        Timber.d(log)
                    }
                    // Undo here clears every selection and shows diagnostic measurements, then
                    // reloads with the changed filter.
                    SnackbarResult.ActionPerformed -> {
                        TelogAlarmsViewModel.isEnabled = !TelogAlarmsViewModel.isEnabled!!
                        TelogAlarmsViewModel.filterItems.forEach { item ->
                            item.options.forEach {
                                item.selectedIds.remove(it.id)
                            }
                        }
                        TelogAlarmsViewModel.showDiagnosticMeasurements = true

                        val log =
                            "Filter status changed from ${!TelogAlarmsViewModel.isEnabled!!} to ${TelogAlarmsViewModel.isEnabled}"
                        Timber.d(log)

                        launch {
                            refreshAlarmsAfterFilterChange()
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun AlarmsList(
        alarms: List<TelogAlarm>,
        isLoading: Boolean,
        isFilterApplied: Boolean
    ) {
        // The start position comes from the view model, so the scroll offset survives this
        // composable being rebuilt.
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
                IconButton(
                    onClick = {
                        GlobalScope.launch(Dispatchers.IO) {
                            // Always fetches page 0 of the current site with the current filter,
                            // replacing the paged list rather than extending it.
                            val refreshAlarms: List<TelogAlarm> = when (val result =
                                viewModel.repository.getAlarms(0, siteId, viewModel.filter?.toList())) {
                                is State.Success -> result.data
                                is State.Error -> {
                                    // The error's own cause is thrown, or a Throwable with the
                                    // fixed message when it has none, and nothing after this runs.
                                    throw result.e ?: Throwable(
                                        UNABLE_TO_FETCH_SITE_MESSAGE_EXCEPTION
                                    )
                                }
                            }
                            // Every old alarm whose id reappears gets a sticky event carrying the
                            // refreshed copy, so a subscriber that registers later still receives
                            // the latest. siteId and typeId must be non-null or !! throws.
                            alarms.forEach { oldAlarm ->
                                refreshAlarms.forEach { refreshedAlarm ->
                                    if (oldAlarm.id == refreshedAlarm.id) {
                                        EVENT_BUS.postSticky(
                                            TelogEventBusData
                                                .Builder(
                                                    oldAlarm.id,
                                                    oldAlarm.siteId!!,
                                                    refreshedAlarm.typeId!!
                                                )
                                                .alarm(refreshedAlarm)
                                                .build()
                                        )
                                    }
                                }
                            }
                            // Newest first by timeMilli.
                            viewModel.refreshAlarmsStateFlow.value = refreshAlarms.toMutableList().apply {
                                sortByDescending { it.timeMilli }
                            }
                            // Resetting the stored index keeps a re-created list at the top. The
                            // scroll itself is done on the main dispatcher.
                            viewModel.firstVisibleItem = 0
                            AppLog.logInfo("Scrolled to top...")
                            CoroutineScope(Dispatchers.Main).launch {
                                alarmsListState.scrollToItem(0)
                                viewModel.dismissCurrentSnackbar()
                            }
                            AppLog.logInfo("Telog Alarms List refresh completed.")
                        }
                    },
                    enabled = !isLoading,
                    content = {
                        Icon(
                            modifier = Modifier.semantics { testTag = TelogFragmentTags.TELOG_ALARMS_SCREEN_REFRESH_BUTTON },
                            imageVector = Icons.Filled.Refresh,
                            contentDescription = "Refresh",
                            tint = DividerColor
                        )
                    }
                )
                // The checkbox of item 2 is synced from the stored preference before the list goes
                // to the filter screen, so that screen shows the persisted value. Index 2 must
                // exist here.
                IconButton(
                    onClick = {
                        val intent = Intent(context, TelogAlarmsFilterActivity::class.java)
                        TelogAlarmsViewModel.filterItems[2].isCheckboxChecked =
                            SettingsStore.getInstance().getBoolean(
                                State.UserSpecificPrefs.pk_telog_show_diagnostic_measurements.name,
                                false
                            )
                        intent.putExtra("TELOG_ALARM_FILTER_ITEMS", TelogAlarmsViewModel.filterItems)
                        getResult.launch(intent)
                    },
                    enabled = !isLoading,
                    content = {
                        Icon(
                            modifier = Modifier.semantics { testTag = TelogFragmentTags.TELOG_ALARMS_SCREEN_FILTER_BUTTON },
                            imageVector = if (isFilterApplied) {
                                // The crossed-out icon marks an applied filter.
                                Icons.Filled.FilterAltOff
                            } else {
                                Icons.Filled.FilterAlt
                            },
                            contentDescription = "Filter",
                            tint = DividerColor
                        )
                    }
                )
            }

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = DividerColor
            )

            if (alarms.isNotEmpty()) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White),
                    state = alarmsListState,
                ) {
                    alarms.let { alarmList ->
                        itemsIndexed(
                            items = alarmList,
                            key = { _, item ->
                                item.id.toString()
                            }
                        ) { index, alarmItem ->
                            if (index != 0) {
                                Spacer(modifier = Modifier.height(8.dp))
                            }
                            AlarmListItem(alarmItem = alarmItem)
                        }
                        // With rows present the spinner is an extra trailing row. That row raises
                        // totalItemsCount by one, which moves the bottom trigger below.
                        if (isLoading) {
                            item {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(48.dp)
                                        .padding(vertical = 8.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier
                                            .size(48.dp),
                                        strokeWidth = 5.dp
                                    )
                                }
                            }
                        }
                    }
                }
            } else {
                // With no rows the spinner or the empty-list text is centred instead.
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    if (isLoading) {
                        Box(
                            modifier = Modifier
                                .padding(bottom = 141.dp)
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .size(48.dp),
                                strokeWidth = 5.dp
                            )
                        }
                    } else {
                        Text(
                            text = getString2(R.string.telog_alarm_empty_list_message),
                            modifier = Modifier
                                .padding(bottom = 124.dp),
                            color = EmptyListTextColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center,
                            lineHeight = 19.sp
                        )
                    }
                }
            }
        }

        alarmsListState.OnBottomReached(
            buffer = 2,
            onFirstVisibleItemChanged = { firstVisibleItem ->
                viewModel.firstVisibleItem = firstVisibleItem
            }
        ) {
            // The last list item is the loading item
            val totalItems = alarmsListState.layoutInfo.totalItemsCount - 1
            AppLog.logDebug("TelogAlarmsFragment: alarmsListState.OnBottomReached (total items: $totalItems)")
            // Loads more only while the shown alarm count differs from the view model's total, e.g.
            // 40 shown of 40 stops loading. GlobalScope is not bound to the list, so the load keeps
            // running after the screen leaves composition.
            if (totalItems != viewModel.totalCount) {
                GlobalScope.launch(Dispatchers.IO) {
                    viewModel.loadMoreAlarms()
                }
            }
        }
    }

    @Composable
    fun LazyListState.OnBottomReached(
        buffer: Int = 0,
        onFirstVisibleItemChanged: (firstVisibleItem: Int) -> Unit,
        onLoadMore: () -> Unit
    ) {
        // A negative buffer throws IllegalArgumentException.
        require(buffer >= 0) {
            "Buffer value ($buffer) cannot less than 0"
        }

        // remember has no keys, so this derived state and the callbacks it captured come from the
        // first composition. Each recompute also reports the first visible index as a side effect.
        val shouldLoadMore = remember {
            derivedStateOf {
                val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
                    ?: return@derivedStateOf false

                onFirstVisibleItemChanged(layoutInfo.visibleItemsInfo.first().index)

                // Example with buffer 2 and 20 rows: this turns true only when the last visible
                // index is exactly 18. With the loading row added there are 21 rows and it needs
                // index 19. A list whose last visible row is index 0 never triggers.
                lastVisibleItem.index != 0 && lastVisibleItem.index == layoutInfo.totalItemsCount - buffer
            }
        }

        // Keyed on the remembered state, so the collector starts once. snapshotFlow emits only on
        // change, so onLoadMore runs on each false-to-true edge, not on every frame.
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
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            // Seeded with the flows' current values so the first frame shows cached alarms;
            // nothing is composed while the list is null.
            val alarmsList = produceState(
                initialValue = viewModel.alarmsListStateFlow.value
            ) {
                viewModel.alarmsListStateFlow.collect {
                    AppLog.logDebug("Successfully received ${it.size} alarms for site $siteId")
                    value = it
                }
            }

            val isLoading = produceState(
                initialValue = viewModel.isLoadingStateFlow.value
            ) {
                viewModel.isLoadingStateFlow.collect { value = it }
            }

            // Starts false, so no error snackbar appears until the flow reports one.
            val isError = produceState(
                initialValue = false
            ) {
                viewModel.isErrorStateFlow.collect { value = it }
            }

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
     * Registered as a property initializer, which satisfies the rule that activity-result
     * launchers are registered before the fragment is created.
     */
    private val getResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Any result other than RESULT_OK leaves every filter untouched.
                TelogAlarmsViewModel.isEnabled =
                    result.data?.getBooleanExtra("TELOG_ALARM_IS_FILTER_APPLIED", false) == true
                val filterItems =
                    result.data?.getSerializableExtra("TELOG_ALARM_FILTER_ITEMS") as ArrayList<TelogAlarmsFilterItem>
                // Selections are copied back by position, and only when both lists have the same
                // length; otherwise the returned lists are ignored.
                if (filterItems.size == TelogAlarmsViewModel.filterItems.size) {
                    TelogAlarmsViewModel.filterItems.forEachIndexed { index, telogAlarmsFilterItem ->
                        telogAlarmsFilterItem.selectedIds = filterItems[index].selectedIds
                        telogAlarmsFilterItem.items = filterItems[index].items
                    }
                }
                // A reload happens only when the recomputed filter string differs from the stored
                // one.
                if (viewModel.filterString != viewModel.updateFilterString()) {
                    AppLog.logInfo("Filter string has changed - refreshing Telog Alarms List..")
                    GlobalScope.launch(Dispatchers.IO) {
                        refreshAlarmsAfterFilterChange()
                    }
                }
            }
        }
}
