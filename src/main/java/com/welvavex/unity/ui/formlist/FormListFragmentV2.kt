/*
 * Shows one work order's forms for one module as a Compose list, in either a current-forms mode or
 * a historic-forms mode chosen by the fragment tag. The view model is taken from the host activity
 * in onAttach, which runs before onCreateView. onCreateView reads the arguments, queries the list
 * to set tab counts and sorting, then renders FormListContent. The content's callbacks for
 * scanning, deleting, viewing, locating and starting a workflow go either to FormListNavigator
 * intents or to a confirm dialog. The delete confirmation and sticky HistoricFormsTask events come
 * back over EventBus, which is registered only between onResume and onPause.
 */
package com.welvavex.unity.ui.formlist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.Fragment
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.Store
import com.welvavex.unity.compose.content.formlist.FormListContent
import com.welvavex.unity.compose.content.formlist.FormListDisplayItem
import com.welvavex.unity.compose.content.formlist.FormListSorting
import com.welvavex.unity.data.FormListItem
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.db.work.DomainItemRelationship
import com.welvavex.unity.db.work.FormData
import com.welvavex.unity.mlkitbarcodescanner.MLkitBarcodeScanningActivity
import com.welvavex.unity.ui.BaseFeatureScreen
import com.welvavex.unity.ui.BaseFeatureScreenViewModel
import com.welvavex.unity.ui.DialogHelper
import com.welvavex.unity.ui.ConfirmDialogEvent
import com.welvavex.unity.ui.ConfirmDialogFragment
import com.welvavex.unity.ui.compose.composables.rememberViewInteropNestedScrollConnection
import com.welvavex.unity.ui.compose.theme.UnityAppTheme
import com.welvavex.unity.util.getString2
import com.welvavex.unity.util.getStringFormatted
import com.welvavex.unity.ws.HistoricFormsTask
import com.welvavex.unity.ws.SyncInProgressException
import com.welvavex.unity.ws.SyncStateManager
import com.welvavex.util.android.task.ProgressReportingTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Built through newInstance so the user, module and work order ids arrive as arguments; one class
 * serves both tabs, and isHistoricTab picks which view model fields each method reads and writes.
 */
class FormListFragmentV2 : Fragment() {

    /**
     * Stays null when the host is not a BaseFeatureScreen; the Compose content then draws an empty
     * surface.
     */
    var viewModel: BaseFeatureScreenViewModel? = null
        private set
    /**
     * Passed into FormListContent on every composition; it is set true after a deletion is marked
     * and false when a sync blocks one, and nothing here resets it otherwise.
     */
    val refreshListItems = mutableStateOf(false)
    /**
     * Only forwarded to FormListNavigator.
     */
    private var userId: Long = 0L

    /**
     * When equal to GLOBAL_SEARCH_WORK_ORDER_ID, startFormWorkflow and updateFormsList take their
     * global-search branches.
     */
    var workOrderId: Long = 0
        private set

    var moduleId: Long = 0
        private set

    /**
     * Register with the activity for receiving the result from scanning a barcode.
     * On successful scan, update the search field text with the scanned barcode value.
     */
    private val startForScanResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val scanResult = result.data?.getStringExtra("SCAN_RESULT") ?: ""
        // A missing SCAN_RESULT extra reads as an empty string, but a cancelled scan leaves the
        // search field untouched.
        if (result.resultCode == Activity.RESULT_OK) {
            // The scanned value goes only into the active tab's search field, so it filters only
            // the list this fragment shows.
            if (isHistoricTab) {
                viewModel?.historicFormSearchTextFieldValue?.value = TextFieldValue(scanResult)
            } else {
                viewModel?.searchTextFieldValue?.value = TextFieldValue(scanResult)
            }
        }
    }

    /**
     * Not sticky, so a confirmation is received only while this fragment is registered between
     * onResume and onPause.
     */
    @Subscribe
    fun onConfirmGenericDialog(confirmGenericDialogEvent: ConfirmDialogEvent<FormListItem>)
    {
        // Every ConfirmDialogEvent reaches this subscriber, so only the delete dialog's tag
        // is acted on.
        if (TAG_DELETE_FORM == confirmGenericDialogEvent.tag)
        {
            // runCallableSafely can throw SyncInProgressException, caught below; in that case
            // refreshListItems is set false.
            try {
                SyncStateManager.getInstance().runCallableSafely(true) {
                    // A dialog opened with a null item ends here without marking anything and
                    // leaves refreshListItems unchanged.
                    val selectedFormItem = confirmGenericDialogEvent.arg ?: return@runCallableSafely null
                    // Deletion is recorded by local id, form definition id, work order id and
                    // server id.
                    FormData.markForDeletion(
                        selectedFormItem.id,
                        selectedFormItem.getFormDefinition().id,
                        selectedFormItem.workOrderId, selectedFormItem.serverId
                    )
                    refreshListItems.value = true
                    null
                }
            } catch (e: SyncInProgressException) {
                AppLog.logVerbose("Sync in progress, not allowing form deletion.")
                refreshListItems.value = false
            }
            // Runs whether or not the deletion was allowed, so the lists, tab counts and sort are
            // always reloaded after a confirmation.
            refreshFormLists()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast gives null for any other host, which leaves viewModel null.
        viewModel = (requireActivity() as? BaseFeatureScreen)?.viewModel
    }

    private fun startFormWorkflow() {
        // A null parent id selects the work order intent below; any non-null id selects the asset
        // intent.
        val workOrderOrAssetId = DomainItemRelationship.getParentId(workOrderId)
        var domainItem = DomainItemRepository.findWorkOrderById(workOrderId)
        val formList: List<FormListItem>? = viewModel?.queryFormList(
            workOrderId,
            moduleId
        )
        // The queried list is placed in the global Store under FORM_LIST before any activity
        // starts, replacing whatever was stored there before.
        Store.getInstance().put(Store.Key.FORM_LIST, formList)
        val navigator = FormListNavigator(requireActivity(), userId, moduleId, workOrderId)

        if (domainItem != null) {
            val intent = when (workOrderOrAssetId) {
                null -> navigator.createWorkOrderIntent(domainItem)
                else -> navigator.createAssetIntent(domainItem)
            }
            intent.putExtra("EXTRA_RELATED_ITEM_WORKFLOW", true)
            activity?.startActivity(intent)
        } else {
            // With no domain item, an activity starts only for the global-search id with a
            // non-empty list; in every other case nothing is launched.
            if (workOrderId == GLOBAL_SEARCH_WORK_ORDER_ID && !formList.isNullOrEmpty()) {
                val intent = navigator.createFormsIntent(domainItem, formList)
                intent.putExtra("EXTRA_RELATED_ITEM_WORKFLOW", true)
                activity?.startActivity(intent)
            }
            AppLog.logError("Failed to find domain item: $workOrderId")
        }
    }

    /**
     * Reloads the active tab's display items, then requeries the list and passes it to
     * updateFormsList so the tab count, header text and sort follow the change.
     */
    private fun refreshFormLists() {
        viewModel?.apply {
            loadFormListDisplayItems(workOrderId, moduleId, isHistoricTab)
            queryHistoricFormList(workOrderId, moduleId, isHistoricTab)?.let {
                updateFormsList(it)
            }
        }
    }

    /**
     * Create or update a [FormListContent] composable with the given forms list.
     */
    @Composable
    private fun formsListContent(
        viewModel: BaseFeatureScreenViewModel,
        filteredFormItemList: SnapshotStateList<FormListDisplayItem>?,
        searchText: String
    ) {
        // The full list, a copy of the remembered filtered list and the search field state go in
        // together, and a sort choice made in the content is written back to selectedSortOption.
        FormListContent(
            viewModel.formItems,
            viewModel.copyFormItems(filteredFormItemList),
            viewModel.searchTextFieldValue,
            searchText,
            { startBarcodeScan() },
            formsSearchText.value,
            formsNotEmpty.value,
            formsFilterEnabled.value,
            refreshListItems.value,
            viewModel.showProgressBar.value,
            viewModel.distanceCalculator is FeatureDistanceCalculator,
            viewModel.selectedSortOption.value,
            { formListDisplayItem -> locateFormAsset(formListDisplayItem) },
            { formListDisplayItem -> confirmDeleteForm(formListDisplayItem) },
            { formListDisplayItem -> viewFormDetails(formListDisplayItem) },
            { startFormWorkflow() },
            { sortOption -> viewModel.selectedSortOption.value = sortOption  },
            { showNoLocationError() }
        )
    }

    /**
     * Create or update a [FormListContent] composable with the given historic forms list.
     */
    @Composable
    private fun historicFormsListContent(
        viewModel: BaseFeatureScreenViewModel,
        filteredFormItemList: SnapshotStateList<FormListDisplayItem>?,
        searchText: String
    ) {
        // Same wiring as formsListContent, except every list, text, flag and sort state is the
        // historic one.
        FormListContent(
            viewModel.historicFormItems,
            viewModel.copyHistoricFormItems(filteredFormItemList),
            viewModel.historicFormSearchTextFieldValue,
            searchText,
            { startBarcodeScan() },
            historicSearchText.value,
            historicFormsNotEmpty.value,
            historicFilterEnabled.value,
            refreshListItems.value,
            viewModel.showProgressBar.value,
            viewModel.distanceCalculator is FeatureDistanceCalculator,
            viewModel.selectedHistoricFormSortOption.value,
            { formListDisplayItem -> locateFormAsset(formListDisplayItem) },
            { formListDisplayItem -> confirmDeleteForm(formListDisplayItem) },
            { formListDisplayItem -> viewFormDetails(formListDisplayItem) },
            { startFormWorkflow() },
            { sortOption -> viewModel.selectedHistoricFormSortOption.value = sortOption  },
            { showNoLocationError() }
        )
    }

    /**
     * Any tag other than the historic constant, including no tag, means current-forms mode.
     */
    private val isHistoricTab: Boolean
        get() = TAG_HISTORIC_FORMS_FRAGMENT == tag

    /**
     * The scanner's result arrives in startForScanResult.
     */
    private fun startBarcodeScan() {
        val intent = Intent(requireActivity(), MLkitBarcodeScanningActivity ::class.java)
        startForScanResult.launch(intent)
    }

    fun confirmDeleteForm(formListDisplayItem: FormListDisplayItem)
    {
        // The lookup may give null; the dialog still opens with an empty name, and
        // onConfirmGenericDialog then returns early.
        val selectedFormItem = viewModel?.findFormListItem(
            workOrderId,
            moduleId,
            formListDisplayItem,
            isHistoricTab
        )
        // No dialog is shown when the fragment is detached; TAG_DELETE_FORM is the tag that
        // onConfirmGenericDialog matches when the confirmation comes back.
        activity?.let { activity ->
            ConfirmDialogFragment.newInstance(
                TAG_DELETE_FORM,
                selectedFormItem,
                null,
                getString2(R.string.form_delete_confirm_title),
                getStringFormatted(R.string.form_delete_confirm, selectedFormItem?.displayName ?: ""),
                getString2(R.string.prompt_delete_ok),
                null,
                getString2(R.string.prompt_delete_cancel),
                true,
                false,
                R.drawable.ic_warning
            ).show(
                activity.supportFragmentManager,
                null
            )
        }
    }

    fun viewFormDetails(formListDisplayItem: FormListDisplayItem) {
        // Looks up the FormListItem behind the tapped row for the active tab and hands it to the
        // navigator.
        val formListItem = viewModel?.findFormListItem(workOrderId, moduleId, formListDisplayItem, isHistoricTab)
        AppLog.logDebug("Viewing details for form $formListItem")

        val navigator = FormListNavigator(requireActivity(), userId, moduleId, workOrderId)
        navigator.openFeature(formListItem)
    }

    fun locateFormAsset(formListDisplayItem: FormListDisplayItem)
    {
        // Requires the lookup to succeed, because displayName is read with !! below.
        val formListItem = viewModel?.findFormListItem(workOrderId, moduleId, formListDisplayItem, isHistoricTab)

        // Stash the form data item in a global store.
        Store.getInstance().put(Store.Key.FORM_LIST, listOf(formListItem))

        // The check skips building the interpolated message when debug logging is off.
        if (AppLog.isLoggable(Log.DEBUG)) {
            AppLog.logDebug("Locate asset $formListItem")
        }

        val navigator = FormListNavigator(requireActivity(), userId, moduleId, workOrderId)
        val formTitle:String = formListItem!!.displayName
        val intent = navigator.createFormIntent(formListItem, formTitle)
        intent.putExtra("EXTRA_RELATED_ITEM_WORKFLOW", true)
        activity?.startActivity(intent)
    }

    /**
     * Updates the host's tab count, the header text and the not-empty flag for the active tab,
     * then picks a sort option and reports the count to a FormListListener host.
     */
    fun updateFormsList(formList: List<FormListItem>) {
        DomainItemRelationship.getParentId(workOrderId)
        val formCount = formList.size
        if (isHistoricTab) {
            (activity as? BaseFeatureScreen)?.setHistoricalFormsTabCount(formCount)
            // These states live in the companion object, so every instance in the same mode sees
            // the new text and flag.
            historicSearchText.value = getString2(R.string.tab_title_historical_forms)
            historicFormsNotEmpty.value = formList.isNotEmpty()
        } else {
            (activity as? BaseFeatureScreen)?.setFormsTabCount(formCount)
            formsSearchText.value = getString2(R.string.tab_title_forms)
            formsNotEmpty.value = formList.isNotEmpty()
        }

        // Sort by last updated on the global work order, otherwise get the current sort option.
        if (workOrderId == GLOBAL_SEARCH_WORK_ORDER_ID) {
            // For global search the sort is reset to last-updated descending on each update,
            // whatever the user chose before.
            applySortOption(FormListSorting.SortOption.LAST_UPDATED_DESCENDING)

        } else {
            val sortOption = if (isHistoricTab) {
                viewModel?.selectedHistoricFormSortOption?.value
            } else {
                viewModel?.selectedSortOption?.value
            }
            // A null selection falls back to the default option inside applySortOption.
            applySortOption(sortOption)
        }

        // Notify the parent activity that the count has been updated.
        (activity as? FormListListener)?.onFormCountChanged(formList.size)
    }

    /**
     * Wired to FormListContent's last callback; it logs the failure and shows a message dialog.
     */
    fun showNoLocationError() {
        AppLog.logError("Cannot sort by proximity with no current location")

        // Alert the user.
        val title = getString2(R.string.er_no_location_title)
        val errorMessage = getString2(R.string.er_no_location)
        DialogHelper.showMessageDialog(activity, title, errorMessage)
    }

    fun applySortOption(sortOption: FormListSorting.SortOption?) {
        // Example: null becomes getDefaultOption(), and the result is written only to the active
        // tab's sort state.
        val option = sortOption ?: FormListSorting.SortOption.getDefaultOption()
        if (isHistoricTab) {
            viewModel?.selectedHistoricFormSortOption?.value = option
            return
        }

        viewModel?.selectedSortOption?.value = option
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Copy arguments
        userId= requireArguments().getLong(ARG_USER_ID)
        // requireArguments throws when newInstance was not used; any missing key reads as 0.
        moduleId = requireArguments().getLong(ARG_MODULE_ID)
        workOrderId = requireArguments().getLong(ARG_WORK_ORDER_ID)

        // Runs before any composition, so tab counts, header text and sort are already set for the
        // first frame.
        viewModel?.queryHistoricFormList(workOrderId, moduleId, isHistoricTab)?.let {
            updateFormsList(it)
        }

        // The search text is read once here and passed as a fixed value; later edits live only in
        // the text field state.
        val searchText = (if (isHistoricTab) {
            viewModel?.historicFormSearchTextFieldValue?.value?.text
        } else {
            viewModel?.searchTextFieldValue?.value?.text
        }) ?: ""

        // Use Compose for the view.
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            // Only load the form items once for this view.
            LaunchedEffect(true) {
                // The constant key runs the load once each time this content enters composition,
                // not on every recomposition.
                viewModel?.loadFormListDisplayItems(workOrderId, moduleId, isHistoricTab)
            }

            // Retrieve the current list of forms, and convert them to [SnapshotStateList<FormListDisplayItem>].
            val formListDisplayItemsSnapshot = (if (isHistoricTab) viewModel?.historicFormItems else viewModel?.formItems)

            // The copy is made on the first composition and kept afterwards, so later changes to
            // the view model list do not reach it; the full list is passed separately.
            val filteredFormItemList = remember {
                formListDisplayItemsSnapshot?.toMutableStateList()
            }

            UnityAppTheme {
                Surface(
                    modifier = Modifier
                        // Handle nested scroll interop with the hosting view.
                        .nestedScroll(
                            rememberViewInteropNestedScrollConnection()
                        )
                ) {
                    // Without a view model the surface stays empty.
                    viewModel?.let { viewModel ->
                        if (isHistoricTab) {
                            historicFormsListContent(viewModel, filteredFormItemList, searchText)
                        } else {
                            formsListContent(viewModel, filteredFormItemList, searchText)
                        }
                    }
                }
            }

        }
        return composeView
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the register in onResume; events posted while paused are not delivered here,
        // except sticky ones, which arrive on the next register.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Register to receive events from EventBus.
        EventBus.getDefault().register(this)
    }

    /**
     * Sticky, so a task posted while this fragment was paused is delivered when it registers
     * again.
     */
    @Subscribe(sticky = true)
    fun updateHistoricForms(historicFormsTask: HistoricFormsTask) {
        // The sticky copy is removed so the same task result is not handled again on a later
        // register.
        EventBus.getDefault().removeStickyEvent(historicFormsTask)
        viewModel?.setShowProgressBar(showProgressBar = true, isHistoricTab)
        // A result means loading finished: the lists are reloaded and the spinner hidden; without
        // one, the spinner stays only while a HistoricFormsTask is still unfinished.
        if (historicFormsTask.result != null) {
            refreshFormLists()
            viewModel?.setShowProgressBar(showProgressBar = false, isHistoricTab)
        } else {
            if (ProgressReportingTask.hasUnfinishedTask(HistoricFormsTask::class.java.simpleName)) {
                viewModel?.setShowProgressBar(showProgressBar = true, isHistoricTab)
            } else {
                viewModel?.setShowProgressBar(showProgressBar = false, isHistoricTab)
            }
        }
    }

    companion object {
        private const val ARG_USER_ID = "ARG_USER_ID"
        private const val ARG_MODULE_ID = "ARG_MODULE_ID"
        private const val ARG_WORK_ORDER_ID = "ARG_WORK_ORDER_ID"
        private const val TAG_DELETE_FORM = "CONFIRM_DELETE_TAG"
        private const val TAG_HISTORIC_FORMS_FRAGMENT: String = "tag_historic_form_fragment"
        /**
         * Work order id that selects the global-search branches in startFormWorkflow and
         * updateFormsList.
         */
        private const val GLOBAL_SEARCH_WORK_ORDER_ID = -9223372036854775698L

        /**
         * Held in the companion object, so these states are shared by every instance and keep
         * their values across fragment recreation in the same process.
         */
        private val formsSearchText: MutableState<String> = mutableStateOf("")
        private val formsNotEmpty: MutableState<Boolean> = mutableStateOf(true)
        private val formsFilterEnabled: MutableState<Boolean> = mutableStateOf(true)
        private val historicSearchText: MutableState<String> = mutableStateOf("")
        private val historicFormsNotEmpty: MutableState<Boolean> = mutableStateOf(true)
        private val historicFilterEnabled: MutableState<Boolean> = mutableStateOf(true)

        @JvmStatic
        fun newInstance(userId: Long, moduleId: Long, workOrderId: Long): FormListFragmentV2 {
            val fragment = FormListFragmentV2()

            // Supply arguments
            val arguments =  Bundle()

            arguments.putLong(ARG_USER_ID, userId)
            arguments.putLong(ARG_MODULE_ID, moduleId)
            arguments.putLong(ARG_WORK_ORDER_ID, workOrderId)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Interface to be implemented by parent activities in order to respond to changes in form list.
     */
    interface FormListListener {
        /**
         * Triggered each time the number of forms changes.
         */
        fun onFormCountChanged(newCount: Int)
    }
}
