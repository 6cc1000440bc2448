/*
 * Shows a site's measurements as a searchable list in which each row can be checked and, in
 * context mode, also marked visible and shown with its colour. onCreate reads the arguments.
 * onCreateView binds the views and starts a coroutine that loads the measurements (unless the
 * arguments already supplied them), sorts them by title and builds a MeasurementAdapter on the
 * main thread. It then applies the stored diagnostic-measurements preference. MeasurementAdapter
 * and the view-model objects are shared state. Row checkbox changes write straight into the view
 * models, and the search box and diagnostic switch rebuild the adapter's filtered list.
 */
package com.welvavex.unity.ui

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.forms.attributetype.TypeTelogMeasurements
import com.welvavex.unity.ws.telog.MeasurementType
import com.welvavex.unity.ws.telog.MeasurementUnit
import com.welvavex.unity.ws.telog.SiteMeasurement
import com.welvavex.unity.ws.telog.SiteMeasurementViewModel
import text.StringUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TelogMeasurementsFragment : Fragment() {
    companion object {
        private const val ARG_SITE_ID = "ARG_SITE_ID"
        private const val ARG_MEASUREMENT_VIEW_MODELS = "ARG_MEASUREMENT_VIEW_MODELS"
        private const val ARG_CONTEXT_MODE = "ARG_CONTEXT_MODE"

        /**
         * A null measurementViewModels stores a null array, so onCreate gets null back and
         * loadMeasurements fetches the list by siteId instead.
         */
        fun create(siteId: Long, measurementViewModels: List<SiteMeasurementViewModelParcel>? = null, contextMode: Boolean = false): TelogMeasurementsFragment {
            return TelogMeasurementsFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_SITE_ID, siteId)
                    putParcelableArray(ARG_MEASUREMENT_VIEW_MODELS, measurementViewModels?.toTypedArray())
                    putBoolean(ARG_CONTEXT_MODE, contextMode)
                }
            }
        }
    }

    /**
     * Orders the view models passed in through the arguments by title, using compareValues on each
     * title.
     */
    private class TitleSortComparator: Comparator<SiteMeasurementViewModelParcel> {
        override fun compare(o1: SiteMeasurementViewModelParcel, o2: SiteMeasurementViewModelParcel): Int {
            return compareValues(o1.title, o2.title)
        }
    }
    /**
     * Same title ordering as TitleSortComparator, used on lists that loadMeasurements fetches.
     */
    private class TitleOrderComparator : Comparator<SiteMeasurementViewModelParcel> {
        override fun compare(a: SiteMeasurementViewModelParcel, b: SiteMeasurementViewModelParcel): Int = compareValues(a.title, b.title)
    }

    /**
     * Filters on every keystroke as well as on submit, and returns true from both to report the
     * event as handled.
     */
    private class QueryListener(private val adapter: MeasurementAdapter) : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?) : Boolean {
            adapter.applyFilter(query)
            return true
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            adapter.applyFilter(newText)
            return true
        }
    }

    /**
     * Passed to SiteMeasurementViewModel.loadMeasurements so that each loaded measurement becomes
     * a SiteMeasurementViewModelParcel.
     */
    private class MeasurementCreator internal constructor() : SiteMeasurementViewModel.Creator<SiteMeasurementViewModelParcel> {
        override fun create(
            units: Map<Int, MeasurementUnit>,
            site: DomainItem?,
            measurement: SiteMeasurement,
            measurementTypes: List<MeasurementType>
        ) =
            SiteMeasurementViewModelParcel(
                units,
                site,
                measurement,
                measurementTypes
            )
    }

    /**
     * Binds one view model per row, writing checkbox changes back into that same object, which is
     * shared with measurementViewModels.
     */
    inner class MeasurementViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val measurementName: TextView = view.findViewById(R.id.measurement_name)
        private val measurementDetail: TextView = view.findViewById(R.id.measurement_detail)
        private val checkBox: CheckBox = view.findViewById(R.id.check_box)
        private val measurementVisible: CheckBox = view.findViewById(R.id.measurement_visible)
        private val measurementColour: View = view.findViewById(R.id.measurement_colour)

        fun bind(measurement: SiteMeasurementViewModel) {
            // contextMode is fixed for the fragment's lifetime, so the visibility checkbox and
            // colour swatch are either shown on every row or on none.
            measurementVisible.visibility = if (contextMode) View.VISIBLE else View.GONE
            if (contextMode) {
                measurementColour.visibility = View.VISIBLE
                measurementColour.backgroundTintList = ColorStateList.valueOf(measurement.colour)
            }
            measurementName.text = measurement.title
            measurementDetail.text = measurement.subtitle
            // Listeners are cleared before isChecked is set because a recycled row still holds the
            // previous item's listeners, which would otherwise write this item's state into that
            // item.
            checkBox.setOnCheckedChangeListener(null)
            measurementVisible.setOnCheckedChangeListener(null)
            checkBox.isChecked = measurement.checked
            measurementVisible.isChecked = measurement.visible
            checkBox.setOnCheckedChangeListener { _, isChecked -> onMeasurementChecked(measurement, isChecked) }
            measurementVisible.setOnCheckedChangeListener { _, isChecked -> onMeasurementVisible(measurement, isChecked) }
        }

        /**
         * Checking a row also makes it visible, and unchecking hides it. Setting
         * measurementVisible fires onMeasurementVisible, but measurement.checked is already
         * updated, so that call cannot check the box again.
         */
        private fun onMeasurementChecked(measurement: SiteMeasurementViewModel, checked: Boolean) {
            measurement.checked = checked
            measurement.visible = checked
            measurementVisible.isChecked = checked
            // Recomputes the summary from the full measurementViewModels list, not only the rows
            // the filter currently shows.
            updateSummaryText()
        }

        /**
         * Hiding a row leaves it checked. Showing an unchecked row checks it, which fires
         * onMeasurementChecked(true) and so refreshes the summary. Showing an already checked row
         * does not refresh it.
         */
        private fun onMeasurementVisible(measurement: SiteMeasurementViewModel, visible: Boolean) {
            measurement.visible = visible
            // measurement.checked is set before checkBox.isChecked so that the listener the
            // assignment fires already sees the row as checked.
            if (visible && !measurement.checked && !checkBox.isChecked) {
                measurement.checked = true
                checkBox.isChecked = true
            }
        }
    }

    /**
     * Keeps the full list fixed and rebuilds filteredMeasurements from the current text filter and
     * the diagnostic setting. It also toggles the list, empty-state and view-measurements views
     * directly.
     */
    inner class MeasurementAdapter(allMeasurements: List<SiteMeasurementViewModel>) : RecyclerView.Adapter<MeasurementViewHolder>() {
        private var filteredMeasurements: List<SiteMeasurementViewModel> = allMeasurements.toMutableList()
        private val allMeasurements: List<SiteMeasurementViewModel> = allMeasurements
        private var filter: String? = null
        /**
         * null until setShowDiagnosticMeasurements is first called, so diagnostic rows are listed
         * until the stored preference has been applied.
         */
        private var showDiagnosticMeasurements: Boolean? = null

        /**
         * Does nothing if the query equals the current filter. Otherwise it restarts from the full
         * list, so narrowing and widening a query both work.
         */
        fun applyFilter(value: String?) {
            if(filter != value) {
                filter = value
                filteredMeasurements = allMeasurements.toMutableList()
                // value!! assumes StringUtils2.isEmpty reports null as empty. Matching is
                // case-insensitive on title or subtitle, so "TEMP" matches a title "Water temp".
                if(!StringUtils2.isEmpty(value)) {
                    filteredMeasurements = filteredMeasurements.filter{
                        it.title.contains(value!!, true) ||
                        it.subtitle.contains(value, true)
                    }.toMutableList()
                }
                // Only an explicit false removes class 9 rows. With the initial null they stay in
                // the list.
                if(showDiagnosticMeasurements == false) {
                    // measurement class 9 is hidden unless diagnostic measurements are shown
                    filteredMeasurements = filteredMeasurements.filter{
                        it.classId != 9
                    }
                }

                if(filteredMeasurements.isEmpty()) {
                    noMeasurements.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    viewMeasurements.visibility = View.GONE
                } else {
                    recyclerView.visibility = View.VISIBLE
                    noMeasurements.visibility = View.GONE
                    viewMeasurements.visibility = View.VISIBLE
                }

                // This summary counts only the filtered rows. updateSummaryText, called on
                // checkbox changes, uses the whole list instead.
                measurementsSummary.text = TypeTelogMeasurements.getSelectionSummary((filteredMeasurements))
                notifyDataSetChanged()
            }
        }

        /**
         * Unlike applyFilter, a null value here takes the else branch and hides class 9 rows.
         */
        fun setShowDiagnosticMeasurements(value: Boolean?) {
            if(showDiagnosticMeasurements != value) {
                showDiagnosticMeasurements = value

                // Turning diagnostics on must start again from the full list, because class 9 rows
                // were dropped from filteredMeasurements. Turning them off only needs to narrow
                // the current list.
                filteredMeasurements = if(value == true) {
                    allMeasurements.toMutableList()
                } else {
                    filteredMeasurements.filter{
                        it.classId != 9
                    }
                }

                // Reapplies the text filter. After the on branch this trims the full list. After
                // the off branch the rows already match, so nothing more is removed. For example,
                // with filter "flow", switching on restores every flow row of class 9.
                filter?.let {
                    filteredMeasurements = filteredMeasurements.filter{
                        it.title.contains(filter!!, true) ||
                        it.subtitle.contains(filter!!, true)
                    }.toMutableList()
                }

                if(filteredMeasurements.isEmpty()) {
                    noMeasurements.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    viewMeasurements.visibility = View.GONE
                } else {
                    recyclerView.visibility = View.VISIBLE
                    noMeasurements.visibility = View.GONE
                    viewMeasurements.visibility = View.VISIBLE
                }

                measurementsSummary.text = TypeTelogMeasurements.getSelectionSummary((filteredMeasurements))
                notifyDataSetChanged()
            }
        }

        override fun getItemCount() = filteredMeasurements.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeasurementViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.telog_measurement_list_item, parent, false)
            return MeasurementViewHolder(view)
        }

        override fun onBindViewHolder(holder: MeasurementViewHolder, position: Int) {
            holder.bind(filteredMeasurements[position])
        }
    }

    /**
     * Read from the arguments in onCreate, before onCreateView and the row binding use it.
     */
    private var contextMode: Boolean = false

    private val siteId: Long by lazy {
        requireArguments().getLong(ARG_SITE_ID)
    }
    private val parcelableCreator = MeasurementCreator()
    /**
     * Either the sorted list from the arguments or the list that loadMeasurements fetches. The
     * adapter and the summary both read it.
     */
    var measurementViewModels: List<SiteMeasurementViewModelParcel>? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var summaryContainerView: View
    private lateinit var measurementsSummary: TextView
    private lateinit var viewMeasurements: View
    private lateinit var showDiagnosticMeasurementsButton: SwitchMaterial
    private lateinit var loading: View
    private lateinit var noMeasurements: View
    /**
     * Assigning a view attaches queryListener. loadMeasurements and attachSearchListener set the
     * working listener once an adapter exists.
     */
    var searchView: SearchView? = null
        set(value) {
            field = value
            if (value != null) {
                value.setOnQueryTextListener(queryListener)
            }
        }
    private var queryListener: QueryListener? = null
    /**
     * The coroutine started in onCreateView, kept so onDestroyView can cancel it.
     */
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.contextMode = requireArguments().getBoolean(ARG_CONTEXT_MODE)
        // Each element is cast back to SiteMeasurementViewModelParcel, and a missing array leaves
        // the list null.
        measurementViewModels = requireArguments().getParcelableArray(ARG_MEASUREMENT_VIEW_MODELS)?.map { it as SiteMeasurementViewModelParcel }
        measurementViewModels = measurementViewModels?.sortedWith(TitleSortComparator())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.telog_measurement_list_fragment, container, false)

        recyclerView = view.findViewById(android.R.id.list)
        summaryContainerView = view.findViewById(R.id.measurements_summary_container)
        measurementsSummary = view.findViewById(R.id.measurements_summary)
        viewMeasurements = view.findViewById(R.id.view_measurements)
        showDiagnosticMeasurementsButton = view.findViewById(R.id.show_diagnostic_measurements_switch)

        val searchView : SearchView? = view.findViewById(R.id.search)
        // In context mode the view-measurements button is made INVISIBLE, so it keeps its space,
        // and the search view is hidden and never stored. Otherwise assigning searchView runs its
        // setter.
        if (contextMode) {
            viewMeasurements.visibility = View.INVISIBLE
            searchView?.visibility = View.GONE
        } else this.searchView = searchView

        viewMeasurements.setOnClickListener(this::onViewMeasurementsClick)
        showDiagnosticMeasurementsButton.setOnCheckedChangeListener(this::onDiagnosticToggle)

        recyclerView.layoutManager = LinearLayoutManager(context)
        val itemDecoration = DividerItemDecoration(recyclerView.context, LinearLayoutManager.VERTICAL)
        recyclerView.addItemDecoration(itemDecoration)

        loading = view.findViewById(R.id.loading)
        noMeasurements = view.findViewById(R.id.no_items)

        // Reuses the layout's generic empty-state labels, with a single line of text for
        // measurements.
        view.findViewById<View>(R.id.no_rtu_label_2).visibility = View.GONE
        view.findViewById<TextView>(R.id.no_rtu_label_1).text = inflater.context.getString(R.string.no_measurements_found)

        // Runs on GlobalScope, outside the fragment's lifecycle. onDestroyView cancels it so it
        // stops at its next suspension point, such as withContext, instead of touching a destroyed
        // view.
        loadJob = GlobalScope.launch {
            loadMeasurements(siteId)

            // The preference defaults to false, so by default class 9 rows are hidden once the
            // adapter applies it.
            val showDiagnosticMeasurements: Boolean = SettingsStore.getOverrideStore().getBoolean(State.UserSpecificPrefs.pk_telog_show_diagnostic_measurements.name, false)
            withContext(Dispatchers.Main){
                // If this changes the switch, onDiagnosticToggle runs and sets the adapter first,
                // making the next call a no-op. If the switch already shows false, only the next
                // call moves the adapter from null to false.
                showDiagnosticMeasurementsButton.isChecked = showDiagnosticMeasurements
                val adapter = recyclerView.adapter as MeasurementAdapter?
                adapter?.setShowDiagnosticMeasurements(showDiagnosticMeasurements)
            }
        }

        return view
    }

    /**
     * Cancelled before super so the coroutine cannot reach the main-thread blocks after the views
     * are gone.
     */
    override fun onDestroyView() {
        loadJob?.cancel()
        loadJob = null
        super.onDestroyView()
    }

    private fun onViewMeasurementsClick(view: View) {
        val selectedMeasurements = measurementViewModels
            ?.filter { it.checked }

        // The report activity receives the site id and the view-model array as extras.
        val intent = Intent(context, TelemetryReportActivity::class.java)
        intent.putExtra("SITE_ID", siteId)

        intent.putExtra("MEASUREMENT_IDS", measurementViewModels?.toTypedArray())

        startActivity(intent)
    }

    /**
     * Persists the choice first, so a load still in progress reads the new value. Before loading
     * finishes there is no adapter, and the coroutine applies the preference itself.
     */
    private fun onDiagnosticToggle(compoundButton: CompoundButton, isChecked: Boolean) {
        SettingsStore.getOverrideStore().putBoolean(State.UserSpecificPrefs.pk_telog_show_diagnostic_measurements.name, isChecked)

        val adapter = recyclerView.adapter as MeasurementAdapter?
        adapter?.setShowDiagnosticMeasurements(isChecked)
    }

    /**
     * Fetches the list only when the arguments supplied none. The sorted result is shared by the
     * adapter and the summary.
     */
    private suspend fun loadMeasurements(siteId: Long) {
        if(measurementViewModels == null) {
            measurementViewModels = SiteMeasurementViewModel.loadMeasurements(siteId, parcelableCreator)
                .sortedWith(TitleOrderComparator())
        }

        // View changes must run on the main thread, while the fetch above runs on the coroutine's
        // background dispatcher.
        withContext(Dispatchers.Main){
            updateSummaryText()
            loading.visibility = View.GONE
            val outer = this@TelogMeasurementsFragment

            // measurementViewModels is non-null here, because it was either supplied or assigned
            // above.
            if(measurementViewModels!!.isEmpty()) {
                noMeasurements.visibility = View.VISIBLE
            } else {
                // A fresh adapter starts with every row, including class 9. The diagnostic
                // preference is applied to it afterwards in onCreateView's coroutine.
                val adapter = MeasurementAdapter(measurementViewModels!!)
                val queryListener = QueryListener(adapter)
                outer.recyclerView.adapter = adapter
                outer.summaryContainerView.visibility = View.VISIBLE
                outer.viewMeasurements.visibility = View.VISIBLE
                outer.recyclerView.visibility = View.VISIBLE
                // The listener is bound to this adapter, so a search view assigned later needs
                // attachSearchListener to get one.
                outer.searchView?.setOnQueryTextListener(queryListener)
                if (!contextMode) {
                    outer.searchView?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * getSelectionSummary is given the whole possibly-null list, not the adapter's filtered rows.
     */
    private fun updateSummaryText() {
        measurementsSummary.text = TypeTelogMeasurements.getSelectionSummary(measurementViewModels)
    }

    /**
     * Before loadMeasurements has set an adapter there is nothing to filter: loadMeasurements then
     * attaches the listener to this searchView itself.
     */
    fun attachSearchListener() {
        // The cast yields null, and the method returns, when no adapter has been set.
        val adapter = recyclerView.adapter as MeasurementAdapter? ?: return
        val queryListener = QueryListener(adapter)
        searchView?.setOnQueryTextListener(queryListener)
    }
}
