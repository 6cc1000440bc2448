/*
 * Shows a pick list in a dialog, in one of two modes chosen by whether a starting
 * AssetTemplatePage is known: a single list, or a multi-page picker driven by Compose navigation.
 * When an item is tapped, its own itemSelected callback runs if it has one; otherwise the item is
 * emitted on a shared flow, which the callback passed to showDialog collects. navigateToPage lets
 * outside code push the next page's items, and pagesMap keeps each page's list so the back handler
 * can restore the previous one. The instance is retained, so these fields survive configuration
 * changes.
 */
package com.welvavex.unity.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.welvavex.unity.cityworks.ui.AssetTemplatePage
import com.welvavex.unity.util.PickListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class WorkOrderTypeDialogFragment : AppCompatDialogFragment() {
    /**
     * With no replay or buffer, items emitted while nothing is collecting are not delivered, so
     * showDialog must already be collecting for deferred selections to arrive.
     */
    private val workOrderTypeSelectedFlow =
        MutableSharedFlow<PickListItem<Any>>()

    // used by the simple dialog
    private var pickListItems: List<PickListItem<*>>? = null

    // used by the picker
    private val pagesMap:MutableMap<Int, List<*>> = mutableMapOf()

    private var currentPage: AssetTemplatePage? = null
    private var navController: NavHostController? = null

    @Composable
    private fun createTemplatePickerComposable(onBakClicked: (AssetTemplatePage) -> Unit) {
        // Stored in a field so navigateToPage can drive navigation from outside; until this
        // composable first runs it is null, and navigateToPage then only records the items.
        navController = rememberNavController()

        val pickListItemsState = remember {
            mutableStateOf(pickListItems)
        }

        NavHost(
            navController = navController!!,
            startDestination = "picker/{page}",
            enterTransition = {
                fadeIn(
                    animationSpec = tween(300),
                    initialAlpha = 0f
                )
            },
            exitTransition = {
                fadeOut(
                    animationSpec = tween(300),
                    targetAlpha = 0f
                )
            }
        ) {

            // Seeds the route argument's default; it falls back to ASSET_GROUP when no page is
            // known yet.
            var currentPage1 = currentPage ?: AssetTemplatePage.ASSET_GROUP

            composable(
                route = "picker/{page}",
                arguments = listOf(
                    navArgument("page"){
                        type = NavType.StringType
                        defaultValue = currentPage1.name
                    },
                )
            ) {
                // Re-reads the field on each destination so items stored by navigateToPage just
                // before navigating are what the new page shows.
                pickListItemsState.value = pickListItems

                val page = it.arguments?.getString("page") ?: ""
                // The route argument must be the name of an AssetTemplatePage constant, since
                // valueOf looks it up by name.
                currentPage1 = AssetTemplatePage.valueOf(page)
                currentPage = currentPage1

                TemplatePickerDialog(
                    pickListItems = pickListItemsState.value,
                    currentPage = currentPage1,
                    onListItemClicked = { pickListItem ->
                        if (pickListItem.itemSelected == null) {
                            // Launched in a new Main scope rather than the fragment's, so the emit
                            // is not cancelled when dismiss() below destroys the fragment.
                            CoroutineScope(Dispatchers.Main).launch {
                                // for cases when itemSelected is not provided defer the action
                                workOrderTypeSelectedFlow.emit(pickListItem)
                            }
                        } else {
                            // Items showing a drill-down arrow keep the dialog open after this,
                            // leaving it to navigateToPage to supply the next page.
                            pickListItem.itemSelected?.invoke(pickListItem)
                        }

                        if (!pickListItem.showDrillDownArrow)
                            dismiss()
                    },
                    onBackClicked = { onBakClicked(currentPage1) },
                    onCancelDialogClicked = { dismiss() }
                )
            }
        }
    }

    @Composable
    private fun createWorkOrderTypePickerComposable(list: List<PickListItem<*>>?) {
        PickListDialog(
            pickListItems = list,
            onListItemClicked = { pickListItem ->
                if (pickListItem.itemSelected == null) {
                    CoroutineScope(Dispatchers.Main).launch {
                        // for cases when itemSelected is not provided defer the action
                        workOrderTypeSelectedFlow.emit(pickListItem)
                    }
                } else {
                    pickListItem.itemSelected?.invoke(pickListItem)
                }

                dismiss()
            },
            onCancelDialogClicked = { dismiss() }
        )
    }

    /**
     * Keyed by ordinal, so the back handler finds the previous page at ordinal - 1; for example,
     * going back from ordinal 2 reads the list stored for ordinal 1.
     */
    fun navigateToPage(page: AssetTemplatePage, items: List<PickListItem<*>>){
        pickListItems = items
        pagesMap[page.ordinal] = items
        navController?.navigate("picker/${page.name}")
    }

    /**
     * Nothing is shown and no collector starts unless the context is an AppCompatActivity.
     */
    fun showDialog(viewContext: Context, onWorkOrderTypeSelected: (PickListItem<*>) -> Unit) {
        val parent = viewContext as? AppCompatActivity
        if(parent != null) {
            show(
                parent.supportFragmentManager,
                "WorkOrderTypeDialogFragmentComposable"
            )

            // This runs in the fragment's scope, so it keeps collecting across configuration
            // changes of the retained dialog and stops when the dialog is destroyed.
            lifecycleScope.launch {
                // collect does not end on its own; it stops only when lifecycleScope is cancelled.
                workOrderTypeSelectedFlow.collect { pickListItem ->
                    onWorkOrderTypeSelected(pickListItem)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, including pagesMap, currentPage and pickListItems, across
        // configuration changes instead of rebuilding it from arguments.
        retainInstance = true

        if(arguments != null)
            // The safe cast yields null when the stored value is not a List, which then shows an
            // empty picker.
            pickListItems = requireArguments().getSerializable("ICICLE_WORK_ORDER_TYPE_IDS") as? List<PickListItem<*>>
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A page kept by the retained instance wins over the argument; newInstance without a page
        // stores null, which selects the single-list mode below.
        currentPage = currentPage ?: requireArguments().getSerializable("ICICLE_PAGE") as? AssetTemplatePage

        return ComposeView(requireContext()).apply {
            setContent {
                if(currentPage != null) {
                    createTemplatePickerComposable { page ->
                        if (pagesMap.size >= 2) {
                            // Runs only once at least two pages are recorded. For example, with
                            // ordinals 0 and 1 stored, back from page 1 restores the list for 0,
                            // drops entry 1 and pops the back stack.
                            pickListItems = pagesMap[page.ordinal - 1] as MutableList<PickListItem<Any>>

                            pagesMap.remove(page.ordinal)

                            navController?.popBackStack()
                        }
                    }
                } else {
                    createWorkOrderTypePickerComposable(pickListItems)
                }
            }
        }
    }

    override fun onDestroyView() {
        // clear the dismiss message of a retained dialog
        val dialog = dialog
        if (dialog != null && retainInstance) dialog.setDismissMessage(null)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // Width is 85% of the screen, so a 1080-pixel-wide display gives a 918-pixel dialog;
        // height follows its content.
        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.85).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(pickListItems: ArrayList<PickListItem<*>>, page: AssetTemplatePage? = null) =
            WorkOrderTypeDialogFragment().apply {
                // Both keys are always written, with the page possibly null, and onCreate and
                // onCreateView read them back.
                arguments = Bundle().apply {
                    putSerializable("ICICLE_WORK_ORDER_TYPE_IDS", pickListItems)
                    putSerializable("ICICLE_PAGE", page)
                }
            }
    }
}
