package com.welvavex.unity.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.view.GravityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.test.espresso.idling.CountingIdlingResource
import app.ui.binding.DomainItemListScreenBinding
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.App
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.compose.common.horizontaltabs.HorizontalTabs
import com.welvavex.unity.compose.common.horizontaltabs.TabDisplayItem
import com.welvavex.unity.compose.content.dropdownpopup.CityworksWorkOrderDownloadStatus
import com.welvavex.unity.compose.content.dropdownpopup.events
import com.welvavex.unity.data.AssetListItem
import com.welvavex.unity.data.BaseDomainItemListItem
import com.welvavex.unity.data.DomainItemAdapter
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.data.ExpandableListSubCategoryItem
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.FormListItem
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.data.ReplicaListItem
import com.welvavex.unity.db.SyncSummary
import com.welvavex.unity.db.work.DomainItemUtil
import com.welvavex.unity.forms.FormManager
import com.welvavex.unity.json.config.formdefinition.CardConfig
import com.welvavex.unity.json.config.formdefinition.CardProperty
import com.welvavex.unity.json.config.formdefinition.SortOption
import com.welvavex.unity.map.FeatureListQuery
import com.welvavex.unity.map.GeometryConverter
import com.welvavex.unity.map.TempMapSearchQuery
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.forms.DomainValue
import com.welvavex.unity.ui.compose.ExpandableListViewComposable
import com.welvavex.unity.ui.compose.composables.RadioButtonModel
import com.welvavex.unity.ui.compose.composables.SearchTypeRadioGroup
import com.welvavex.unity.ui.sync.IntentHandler
import com.welvavex.unity.util.AssetSearchQueue
import com.welvavex.unity.viewmodel.DomainItemListScreenViewModel
import com.welvavex.util.android.task.AndroidLocationSearch
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.arcgis.FeatureLookup
import events.QueryValueChangeEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The work-item list of the current module: classification tabs, sort and filter header, search
 * (work items, addresses, assets), the add button for a new work order, and the cards that open
 * an item's detail or show it on the map. Items are loaded by [DomainItemListLoadCallback], which
 * hands them back through [setWorkOrders], [applySortOption] and [filterDomainItems].
 */
class DomainItemListScreen : BaseFragmentActivity(), IntentHandler,
    DomainItemFilterFragment.OnFilterChangedListener {

    lateinit var binding: DomainItemListScreenBinding
        private set

    /** Hosts the toolbar, search field, tabs and sort/filter bar (see createClassificationsContainer). */
    lateinit var classificationsContainer: ComposeView
        private set

    val viewModel: DomainItemListScreenViewModel by ViewModelLazy(
        DomainItemListScreenViewModel::class,
        DomainItemListViewModelStoreProducer(this),
        DomainItemListViewModelFactoryProducer(this),
        DomainItemListViewModelExtrasProducer(null, this)
    )

    /** The action mode shown while items are checked; null when none is. */
    var actionMode: ActionMode? = null
        private set

    private val controller = DomainItemListLoadCallback(this)
    private val idlingResource = CountingIdlingResource("domainItemListIdlingResource")
    private var domainItemAdapter: DomainItemAdapter? = null
    private var workOrders: List<DomainItemListItem> = emptyList()
    private var isLocateItemClickable = true
    private val searchTextFieldValue: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue())
    private var userId = 0L
    private var moduleId = 0L

    fun getViewModelOf(): DomainItemListScreenViewModel = viewModel

    fun getDomainItemAdapter(): DomainItemAdapter? = domainItemAdapter

    fun getIdlingResource(): CountingIdlingResource = idlingResource

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DomainItemListScreenBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        classificationsContainer = binding.toolbarComposeView

        userId = App.getCurrentUserId(intent)
        moduleId = App.getCurrentModuleId(intent)

        domainItemAdapter = createAdapter(layoutInflater, this, ArrayList(), userId, moduleId, isLocateItemClickable)
        binding.workOrderList.adapter = domainItemAdapter
        binding.workOrderList.emptyView = binding.empty
        binding.addDomainItemFab.setOnClickListener(NewWorkOrderClickListener(this))
        binding.sortAndFilterHeader.filterNotification.setOnClickListener { handleShowFilter() }

        // the search types in State.SearchType's order (its scope index)
        viewModel.radioButtonsList = listOf(R.string.ws_data_type_work_order, R.string.ws_data_type_address,
            R.string.ws_data_type_asset).map { RadioButtonModel(getString(it)) }
        viewModel.selectedSearchType.value = viewModel.radioButtonsList[State.session.searchType.ordinal].name
        binding.expandableListComposeView.setContent {
            ExpandableListViewComposable(listManager = viewModel.expandableListManager)
        }

        updateFormDefinition()
        updateQueryBar()
        viewModel.buildTabDisplayItems()
        viewModel.updateClassificationColor()
        createClassificationsContainer(searchTextFieldValue, viewModel.tabDisplayItemsState.value)
        reloadDrawer(true)

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.expandableListManager.eventFlow.collect(ViewModelStateCollector(this@DomainItemListScreen)) }
                launch { events.collect(ClassificationSelectionCollector(this@DomainItemListScreen)) }
                launch { observeDomainItemExtras() }
                launch { baseViewModel.cityworksTemplatePickerEvent.collect(TemplatePageCollector(this@DomainItemListScreen)) }
                launch { baseViewModel.showWorkOrderTypeDialogEvent.collect(FilteredTemplateCollector(this@DomainItemListScreen)) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isLocateItemClickable = true
        handleLoadDomainItems()
    }

    /** A finished sync (a background one too) reloads the list, as the detail and map screens reload theirs. */
    override fun refresh(userId: Long, result: SimpleTaskResult?, summary: SyncSummary?, isBackground: Boolean) {
        super.refresh(userId, result, summary, isBackground)
        handleLoadDomainItems()
    }

    /** Reloads the items of the current classification in the background. */
    fun handleLoadDomainItems() {
        idlingResource.increment()
        controller.refreshItems(null)
    }

    fun setLocateItemClickable(clickable: Boolean) {
        isLocateItemClickable = clickable
    }

    fun setWorkOrders(items: List<DomainItemListItem>) {
        workOrders = items
        viewModel.workOrderCount.value = items.size.toString()
        updateRtuPlaceholder()
    }

    /**
     * Sorts the list by the given option, or by the form's default when null, and shows the
     * option in the header; a non-default option gets a dismiss control that restores the default.
     */
    fun applySortOption(sortOption: SortOption?) {
        val formDefinitionId = viewModel.formDefinitionId
        val option = sortOption ?: SortOptions.getDefaultSortOption(formDefinitionId) ?: return
        domainItemAdapter?.applySortOption(option)
        val header = binding.sortAndFilterHeader
        header.sortNotification.visibility = View.VISIBLE
        header.sortNotification.text = option.fullDisplayName
        if (option == SortOptions.findDefaultSortOption(formDefinitionId)) {
            header.sortDismiss.visibility = View.GONE
            header.sortNotification.setTypeface(null, Typeface.NORMAL)
        } else {
            header.sortDismiss.visibility = View.VISIBLE
            header.sortNotification.setTypeface(null, Typeface.BOLD)
            header.sortDismiss.setOnClickListener {
                SortOptions.cacheDefaultSortOption(formDefinitionId)
                applySortOption(SortOptions.findDefaultSortOption(formDefinitionId))
            }
        }
    }

    /** Applies the current classification's filter and search text to the list. */
    fun filterDomainItems() {
        val classificationId = State.session.currentClassificationId
        val filterConfig = FilterConfigCache.getDomainItemFilterConfig(classificationId)
        val filtered = filterConfig != null && !filterConfig.isReset
        viewModel.isFilterApplied.value = filtered
        binding.sortAndFilterHeader.filterDismiss.visibility = if (filtered) View.VISIBLE else View.GONE
        binding.sortAndFilterHeader.filterDismiss.setOnClickListener {
            filterConfig?.reset()
            filterDomainItems()
        }
        domainItemAdapter?.filter?.filter(viewModel.searchText)
    }

    override fun onFilterApplied() {
        filterDomainItems()
    }

    /** Shows the add button once the list is laid out, when the module lets the user create items. */
    fun scheduleAddButtonUpdate() {
        binding.addDomainItemFab.post {
            val creatable = DomainItemUtil.getCreatableClassificationTypes().isNotEmpty()
            binding.addDomainItemFab.visibility = if (creatable) View.VISIBLE else View.GONE
        }
    }

    /** Marks the items whose ids are checked and updates the action mode to match. */
    fun updateSelection(checkedItemIds: Collection<Long>, adapter: DomainItemAdapter?) {
        adapter ?: return
        for (i in 0 until adapter.count) {
            val item = adapter.getItemAt(i)
            (item as? FeatureListItem)?.setChecked(checkedItemIds.contains(item.id))
        }
        adapter.notifyDataSetChanged()
        handleUpdateActionMode(this)
    }

    private fun checkedItems(): List<BaseDomainItemListItem> =
        workOrders.filter { it.isChecked }

    fun handleShowFilter() {
        val classificationId = State.session.currentClassificationId
        val filterConfig = FilterConfigCache.getDomainItemFilterConfig(classificationId)
        if (filterConfig == null || filterConfig.filterableAttributes.isEmpty()) {
            DialogHelper.showMessageDialog(
                this,
                getString(R.string.er_no_items_to_filter_title),
                getString(R.string.er_no_items_to_filter)
            )
            return
        }
        val classification = DomainItemClassification.get(classificationId)
        DomainItemFilterFragment.newInstance(
            filterConfig, classification?.classificationAliasName ?: "",
            domainItemAdapter?.count ?: 0, DomainItemListType.DOMAIN_ITEM, 0L, 0L
        ).show(supportFragmentManager, "SortFragment")
    }

    fun handleShowWorkOrderList() {
        binding.expandableListComposeView.visibility = View.GONE
        binding.downloadInProgressComposeView.visibility = View.GONE
        binding.workOrderList.visibility = View.VISIBLE
    }

    fun handleShowExpandableList() {
        binding.workOrderList.visibility = View.GONE
        binding.empty.visibility = View.GONE
        binding.downloadInProgressComposeView.visibility = View.GONE
        binding.expandableListComposeView.visibility = View.VISIBLE
    }

    fun handleDownloadInProgress() {
        binding.workOrderList.visibility = View.GONE
        binding.expandableListComposeView.visibility = View.GONE
        binding.downloadInProgressComposeView.setContent(ComposableSingletons.DomainItemListScreenLambdas.themedLambda)
        binding.downloadInProgressComposeView.visibility = View.VISIBLE
    }

    fun handleOpenDrawer() {
        binding.drawer.openDrawer(GravityCompat.START)
    }

    /** Opens the map on the items of the current classification. */
    fun handleOpenMap() {
        App.startMapFromFragment(
            this, userId, moduleId, null, false, -1L, null, false, null,
            FeatureDetailItem.FeatureDetailType.WORK_ORDER
        )
    }

    fun handleOverflowMenuClicked() {
        OverflowDialogFragment.newInstance(createCommonNavOverflowItems(this)).show(supportFragmentManager, null)
    }

    /** The toolbar's search button: opens (or closes) the search field, empties the search and shows the plain list again. */
    fun handleResetSearch() {
        viewModel.isSearchFieldVisible.value = !viewModel.isSearchFieldVisible.value
        viewModel.updateClassificationColor()
        searchTextFieldValue.value = TextFieldValue()
        viewModel.searchText = ""
        viewModel.resetSearch(State.session.searchType) {
            handleShowWorkOrderList()
            FilterConfigCache.getDomainItemFilterConfig(State.session.currentClassificationId)?.textFilter = null
            filterDomainItems()
        }
    }

    /**
     * Work-item searches filter the list as the text changes; an address search asks the locator,
     * an asset search the indexed columns of the offline layers, and both show their results in
     * the expandable list.
     */
    fun handleQueryTextChange(query: String) {
        viewModel.searchText = query
        if (State.session.searchType == State.SearchType.ADDRESS) {
            if (query.isNotEmpty()) {
                AndroidLocationSearch.getGeocodeResults(lifecycleScope, query, null, GeocodeResultsHandler(query, this))
            }
        } else if (State.session.searchType == State.SearchType.ASSETS) {
            if (query.isNotEmpty()) {
                val task = TempMapSearchQuery(false, State.session.initialMapGeometry.spatialReference, moduleId, query, true)
                AssetSearchQueue.getInstance().enqueueSearch(task) { result ->
                    Platform.getInstance<Platform>().post {
                        viewModel.onQueryResult(result)
                        handleShowExpandableList()
                    }
                }
            }
        } else {
            handleShowWorkOrderList()
            // the adapter's filter matches the text filter of the classification's filter config
            FilterConfigCache.getDomainItemFilterConfig(State.session.currentClassificationId)?.textFilter = query
            domainItemAdapter?.filter?.filter(query)
        }
    }

    @Composable
    fun renderSearchTypeRadioGroup() {
        SearchTypeRadioGroup(
            radioGroupItems = viewModel.radioButtonsList,
            selectedSearchType = viewModel.selectedSearchType.value,
            onCheckedChanged = { selected ->
                viewModel.selectedSearchType.value = selected
                State.session.searchType = State.SearchType.values()[viewModel.radioButtonsList.indexOfFirst { it.name == selected }]
                handleQueryTextChange(viewModel.searchText)
            }
        )
    }

    @Composable
    fun renderTelogRtuScanButtons() {
        SearchTypeRadioGroup(
            radioGroupItems = viewModel.radioButtonsList,
            selectedSearchType = viewModel.selectedSearchType.value,
            onCheckedChanged = { selected -> viewModel.selectedSearchType.value = selected }
        )
    }

    @Composable
    fun renderClassificationTabs(tabDisplayItems: List<TabDisplayItem>) {
        HorizontalTabs(
            tabDisplayItems = tabDisplayItems,
            selectedTabIndex = viewModel.selectedTabIndex.value,
            onTabClicked = { tab ->
                viewModel.selectedTabIndex.value = tabDisplayItems.indexOf(tab)
                lifecycleScope.launch {
                    selectClassificationAfterDelay(tab)
                    onClassificationSelected()
                }
            }
        )
    }

    private fun onClassificationSelected() {
        domainItemAdapter?.setClassificationId(State.session.currentClassificationId)
        updateFormDefinition()
        updateQueryBar()
        viewModel.updateClassificationColor()
        updateTitleFromClassification()
        handleLoadDomainItems()
    }

    private fun updateFormDefinition() {
        val classificationId = State.session.currentClassificationId
        viewModel.formDefinitionId = classificationId?.let {
            FormDefinitionStore.findWorkOrderTypeByClassification(it)?.formDefinitionId
        } ?: 0L
    }

    /** A Cityworks classification shows its saved-query bar, on the query selected for it. */
    private fun updateQueryBar() {
        viewModel.isSortFilterVisible = viewModel.isCityworksSelected()
        if (viewModel.isSortFilterVisible) {
            viewModel.selectPopupMenuItem()
        }
    }

    /**
     * The download dialog of a saved query (ClassificationSelectionCollector) confirmed: the query
     * is selected and shown downloading while its items are synced.
     */
    override fun onConfirmGenericDialog(event: ConfirmDialogEvent<*>) {
        val arg = event.arg
        if (event.tag == getDownloadTag(this) && arg is DropdownPopupDisplayItemArg) {
            val query = arg.dropdownPopupDisplayItem
            query.downloadState = CityworksWorkOrderDownloadStatus.Downloading
            DomainItemListController.setCount(query.queryId)
            handleDownloadInProgress()
            controller.syncInBackground(query.queryId)
        } else {
            super.onConfirmGenericDialog(event)
        }
    }

    /** A saved query's items were synced (DomainItemListController.syncInBackground): show them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueryValueChanged(event: QueryValueChangeEvent) {
        updateQueryBar()
        handleShowWorkOrderList()
        handleLoadDomainItems()
    }

    /** An RTU classification with no items shows the no-RTU placeholder instead of the empty list. */
    private fun updateRtuPlaceholder() {
        val classification = DomainItemClassification.get(State.session.currentClassificationId)
        val showPlaceholder = classification != null && classification.isTelogRTUClassification && workOrders.isEmpty()
        binding.noRtuItemsContainer.noRtuItemsContainer.visibility = if (showPlaceholder) View.VISIBLE else View.GONE
    }

    /**
     * Opens the detail screen of a listed item: work orders their own, forms, assets and replica items
     * the feature one; a feature found by the asset search is first looked up in the offline layers'
     * tables (FeatureListQuery) and given the Forms page, as the map does.
     */
    fun openFeatureDetail(featureListItem: FeatureListItem, showOptions: Boolean?) {
        val detailItem = when (featureListItem) {
            is DomainItemListItem -> {
                handleViewWorkOrderDetails(this, featureListItem)
                return
            }
            is AssetListItem -> FeatureDetailItem(featureListItem)
            is FormListItem -> FeatureDetailItem(featureListItem.featureInfo, featureListItem.id)
            is ReplicaListItem -> FeatureDetailItem(FormManager.createFeatureDetail(featureListItem))
            else -> {
                val query = FeatureListQuery<Any, Any, Any>(featureListItem, FeatureLookup.getSelectedLayerTables(),
                    State.session.initialMapGeometry.spatialReference, moduleId)
                lifecycleScope.launch(Dispatchers.IO) {
                    val detail = query.runSynchronously()?.firstFeature ?: return@launch
                    BaseMapActivity.addFormsPage(detail)
                    withContext(Dispatchers.Main) { showFeatureDetail(FeatureDetailItem(detail), showOptions) }
                }
                return
            }
        }
        showFeatureDetail(detailItem, showOptions)
    }

    private fun showFeatureDetail(detailItem: FeatureDetailItem, showOptions: Boolean?) {
        startActivity(Intent(this, FeatureDetailScreen::class.java).apply {
            putExtra("EXTRA_CURRENT_USER_ID", userId)
            putExtra("EXTRA_CURRENT_MODULE_ID", moduleId)
            putExtra("EXTRA_FEATURE_DETAIL", detailItem)
            putExtra("EXTRA_SHOW_OPTIONS", showOptions ?: true)
        })
    }

    public override fun createWorkOrder(selectedItemIds: List<FeatureListItem>?) {
        super.createWorkOrder(selectedItemIds)
    }

    /** A work order chosen in the type picker opens its create screen. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onWorkOrderTypeSelected(args: WorkOrderTypeArgs) {
        EventBus.getDefault().removeStickyEvent(args)
        launchDomainItemCreateScreen(args.workOrderTypeId, State.session.currentUserId,
            State.session.currentModuleId, args.formExtras)
    }

    /** A new intent for this screen (the module's list again) reloads it instead of stacking another. */
    override fun handleIntent(intent: Intent): Boolean {
        if (intent.component?.className != DomainItemListScreen::class.java.name) {
            return false
        }
        setIntent(intent)
        onClassificationSelected()
        return true
    }

    private inner class CheckedItemsActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = true
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false
        override fun onDestroyActionMode(mode: ActionMode) {
            actionMode = null
            viewModel.clearCheckedItems()
            workOrders.forEach { it.isChecked = false }
            domainItemAdapter?.notifyDataSetChanged()
        }
    }

    companion object {

        /** Tag of the dialog that asks to download a Cityworks query's items for this screen. */
        @JvmStatic
        fun getDownloadTag(screen: DomainItemListScreen): String =
            "DOWNLOAD_QUERY_" + screen.javaClass.simpleName

        /** Starts, retitles or ends the action mode by the number of checked items. */
        @JvmStatic
        fun handleUpdateActionMode(screen: DomainItemListScreen) {
            val count = screen.checkedItems().size + screen.viewModel.assetCheckedItemIds.value.size
            if (count == 0) {
                screen.actionMode?.finish()
                return
            }
            val mode = screen.actionMode ?: screen.startActionMode(screen.CheckedItemsActionModeCallback())
            screen.actionMode = mode
            mode?.title = screen.resources.getQuantityString(R.plurals.domain_items_selected, count, count)
        }

        /** Shows a search result's feature, or a found address, on the map. */
        @JvmStatic
        fun handleItemLocate(screen: DomainItemListScreen, subCategoryItem: ExpandableListSubCategoryItem) {
            val item = subCategoryItem.featureListItem ?: run {
                val address = subCategoryItem.locatorGeocodeResult as? GeocodeResult ?: return
                val location = MapGeometry.create(GeometryConverter.toEditorGeometry(address.displayLocation),
                    GeometryConverter.toSpatialReference(address.displayLocation.spatialReference))
                App.startMapFromFragment(screen, screen.userId, screen.moduleId, location, true, -1L, null, false,
                    subCategoryItem.subCategoryName, FeatureDetailItem.FeatureDetailType.ADDRESS)
                return
            }
            val type = if (item is DomainItemListItem) FeatureDetailItem.FeatureDetailType.WORK_ORDER
            else FeatureDetailItem.FeatureDetailType.ASSET
            val typeId = (item as? DomainItemListItem)?.workOrderTypeId
            App.startMapFromFragment(screen, screen.userId, screen.moduleId, item.geometry, true,
                item.id, typeId, false, item.displayName, type)
        }

        @JvmStatic
        fun handleViewWorkOrderDetails(screen: DomainItemListScreen, item: DomainItemListItem) {
            AppLog.logDebug("Viewing details for work order $item")
            screen.startActivity(Intent(screen, WorkOrderDetailScreen::class.java).apply {
                putExtra("EXTRA_CURRENT_USER_ID", screen.userId)
                putExtra("EXTRA_CURRENT_MODULE_ID", screen.moduleId)
                putExtra("EXTRA_FEATURE_DETAIL", FeatureDetailItem(item.id))
            })
        }

        /**
         * Writes a card line built from the card properties; the highlighted part (the first
         * property when asked) is bold and takes the property's colour.
         */
        @JvmStatic
        fun bindCardText(
            view: TextView,
            item: DomainItemListItem,
            config: CardConfig,
            properties: List<CardProperty>?,
            highlightFirstProperty: Boolean
        ) {
            if (properties.isNullOrEmpty()) {
                view.visibility = View.GONE
                return
            }
            val cardText = CardTextBuilder.buildCardText(item, properties, highlightFirstProperty)
            val text = SpannableString(cardText.rawString)
            val start = cardText.startHighlight
            val end = cardText.endHighlight
            if (start in 0 until end && end <= text.length) {
                text.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                cardText.textColor?.let { colour ->
                    runCatching { Color.parseColor(colour) }.getOrNull()?.let {
                        text.setSpan(ForegroundColorSpan(it), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            view.text = text
            view.visibility = View.VISIBLE
        }

        /** Shows a priority value as its label in its category colour. */
        @JvmStatic
        fun showPriority(context: Context, view: TextView, priorityValue: DomainValue) {
            val label = DomainItemListController.getValueLabel(priorityValue)
            val text = SpannableString(label.a ?: "")
            label.b?.let { text.setSpan(ForegroundColorSpan(it), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            view.text = text
        }
    }
}
