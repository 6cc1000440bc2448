/*
 * Binds a list of channel-to-measurement maps, one map per row, showing each channel's title and
 * its assigned measurement as text. Tapping that text opens one shared
 * SiteMeasurementsDialogFragment built from every value in measurementListMap. When a measurement
 * is picked, the row's map is updated in place, the same measurement is cleared from every other
 * row, every row is rebound, and the registered ListUpdateListener receives the whole list.
 * listData is changed in place, so the caller's list sees every change. A listener set through
 * setUpdateListDataStore before any pick is the only way those changes are reported.
 */
package com.welvavex.unity.ui.rtu.site

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AssignChannelsListItemBinding
import com.welvavex.common.Platform
import com.welvavex.unity.R
import com.welvavex.unity.ws.telog.RTUChannel
import com.welvavex.unity.ws.telog.SiteMeasurement
import com.welvavex.util.android.AndroidPlatform

/**
 * Shows the channels list with assigned measurements.
 */
class AssignChannelsAdapter(
    activity: SiteInstallActivity, private var listData: ArrayList<HashMap<RTUChannel, SiteMeasurement?>>?, private var measurementListMap: Map<Int, SiteMeasurement>
) : RecyclerView.Adapter<AssignChannelsAdapter.ChannelViewHolder>() {
    private val context: FragmentActivity = activity
    private var updateListDataStore: ListUpdateListener? = null
    /**
     * One dialog instance is reused for every row, and its list is fixed from the map's values
     * when the adapter is built.
     */
    private var measurementDialog: SiteMeasurementsDialogFragment =
        SiteMeasurementsDialogFragment.newInstance(ArrayList(measurementListMap.values))

    init {
        // Row ids come from getItemId, so a row's id follows the contents of its map.
        setHasStableIds(true)
    }

    inner class ChannelViewHolder(val binding: AssignChannelsListItemBinding) :
        RecyclerView.ViewHolder(binding.rootView)

    private fun setSpinnerMeasurement(holder: ChannelViewHolder, measurement: SiteMeasurement?) {
        if (measurement == null) {
            // With no assignment, the row shows the first measurement in the map's iteration order
            // as text, while the stored value stays null; an empty map makes this indexing throw.
            holder.binding.spinnerTextView.text = measurementListMap.values.toList()[0].toString()
        } else {
            holder.binding.spinnerTextView.text = measurement.toString()
        }
    }

    fun setUpdateListDataStore(updateListDataStore: ListUpdateListener) {
        this.updateListDataStore = updateListDataStore
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val binding =
            AssignChannelsListItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return ChannelViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val listDataMap = listData!![position]
        // Each row map is expected to hold one entry; with several, the last entry iterated
        // decides the title and text.
        for ((rtuChannel, measurement) in listDataMap) {
            holder.binding.title.text =
                (Platform.getInstance() as AndroidPlatform).getFormattedStringById(
                    R.string.rtu_channel_display_format,
                    rtuChannel.id,
                    rtuChannel.description ?: ""
                )
            setSpinnerMeasurement(holder, measurement)
            // The listener captures this row's map and position at bind time; the rebind after
            // each assignment replaces it.
            holder.binding.spinnerTextView.setOnClickListener {
                showMeasurementDialog(
                    listDataMap,
                    rtuChannel,
                    position,
                    it
                )
            }
        }
    }

    private fun showMeasurementDialog(
        listDataMap: HashMap<RTUChannel, SiteMeasurement?>,
        rtuChannel: RTUChannel,
        position: Int,
        view: View
    ) {
        measurementDialog.show(
            context.supportFragmentManager,
            SiteMeasurementsDialogFragment.getLogTag()
        )
        // The listener is replaced on every open, so the shared dialog always reports to the row
        // tapped last.
        measurementDialog.setOnMeasurementSelectedListener { measurement ->
            val textView = view as TextView
            textView.text = measurement.name
            listDataMap[rtuChannel] = measurement
            listData!![position] = listDataMap
            // The row is set first so that assignMeasurement keeps the pick on this position and
            // clears it everywhere else, e.g. M on rows 0 and 3, picking row 3 leaves row 0 null.
            assignMeasurement(measurement, position)
            updateListDataStore?.onListUpdated(listData)
        }
    }

    // Keeps the measurement only on the given row and clears it from every other row
    private fun assignMeasurement(measurement: SiteMeasurement, i: Int) {
        var count = 0
        for (item in listData!!) {
            for ((key, value) in item) {
                // Matching uses equals on SiteMeasurement, so equal measurements in different rows
                // count as the same assignment.
                if (value != null && value == measurement) {
                    if (count == i) {
                        item[key] = measurement
                    } else {
                        item[key] = null
                    }
                }
            }
            listData!![count] = item
            count++
        }
        // Any row may have lost its value, so the whole list is rebound rather than one item.
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int) = listData!![position].hashCode().toLong()

    /**
     * A null list shows no rows, but binding and ids still assume a non-null list.
     */
    override fun getItemCount(): Int = listData?.size ?: 0

    interface ListUpdateListener {
        fun onListUpdated(listData: ArrayList<HashMap<RTUChannel, SiteMeasurement?>>?)
    }
}
