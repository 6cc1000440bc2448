/*
 * Shows a modal list of measurements and reports the one tapped through a callback, then closes;
 * Cancel closes it without a callback. newInstance stores the list as a Serializable argument, and
 * onCreateDialog reads it back to fill a RecyclerView through MeasurementListAdapter. The fragment
 * is retained across configuration changes, so the callback kept in a field survives.
 * onDestroyView clears the dialog's dismiss message so that tearing down a retained fragment's
 * view does not also dismiss the dialog.
 */
package com.welvavex.unity.ui.rtu.site

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MeasurementsDialogBinding
import com.welvavex.unity.R
import com.welvavex.unity.ws.telog.SiteMeasurement

class SiteMeasurementsDialogFragment : DialogFragment() {

    private lateinit var binding: MeasurementsDialogBinding

    companion object {
        private val TAG = SiteMeasurementsDialogFragment::class.java.simpleName

        const val MAX_VISIBLE_ITEMS = 8

        fun newInstance(measurementsList: ArrayList<SiteMeasurement>): SiteMeasurementsDialogFragment {
            val siteMeasurementsDialogFragment = SiteMeasurementsDialogFragment()
            val args = Bundle()
            // This key must match the one read in onCreateDialog.
            args.putSerializable("measurementsList", measurementsList)
            siteMeasurementsDialogFragment.arguments = args
            return siteMeasurementsDialogFragment
        }

        fun getLogTag(): String {
            return TAG
        }
    }

    /**
     * Kept only in a field, not in arguments, so it lasts only as long as this fragment instance.
     */
    private var onMeasurementSelectedListener: ((measurement: SiteMeasurement) -> Unit)? = null

    fun setOnMeasurementSelectedListener(listener: ((measurement: SiteMeasurement) -> Unit)?) {
        onMeasurementSelectedListener = listener
    }

    /**
     * The callback runs before dismiss, so the caller sees the selection while the dialog is still
     * attached.
     */
    private fun selectMeasurement(measurement: SiteMeasurement) {
        onMeasurementSelectedListener?.invoke(measurement)
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    override fun onCreate(bundle: Bundle?)
    {
        super.onCreate(bundle)
        retainInstance = true
    }

    override fun onDestroyView() {
        // Only a retained fragment that still has a dialog needs its dismiss message cleared.
        if (dialog != null && retainInstance) {
            dialog!!.setDismissMessage(null)
        }
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        // Without arguments this casts null and throws, so the fragment must be created through
        // newInstance.
        val measurementsList = arguments?.getSerializable("measurementsList") as ArrayList<SiteMeasurement>
        // No parent is given because the Dialog takes the view as its content below.
        binding = MeasurementsDialogBinding.bind(LayoutInflater.from(context).inflate(R.layout.select_measurement_dialog, null, false))

        val recyclerView = binding.measurementsRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter = MeasurementListAdapter(measurementsList) { _, measurement ->
            selectMeasurement(measurement)
        }

        binding.cancelButton.setOnClickListener {
            onCancelClicked(it)
        }

        val dialog = Dialog(requireActivity())

        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(
                ColorDrawable(android.graphics.Color.TRANSPARENT)
            )
            // Touches outside do not close the dialog; a selection or the cancel button does.
            setCanceledOnTouchOutside(false)
            setContentView(binding.root)
        }

        return dialog
    }

    /**
     * Lists measurement names and passes the tapped row's view and measurement to onItemClick.
     */
    class MeasurementListAdapter(
        private val listData: List<SiteMeasurement>,
        private val onItemClick: (View, SiteMeasurement) -> Unit
    ) : RecyclerView.Adapter<MeasurementListAdapter.MeasurementViewHolder>() {
        inner class MeasurementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            init {
                // adapterPosition is read at click time, so the lookup follows the holder's
                // current row.
                itemView.setOnClickListener { onItemClick(it, listData[adapterPosition]) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeasurementViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.spinner_dropdown_item_textview, parent, false)
            return MeasurementViewHolder(view)
        }

        override fun getItemCount(): Int = listData.size

        override fun onBindViewHolder(holder: MeasurementViewHolder, position: Int) {
            (holder.itemView as TextView).text = listData[position].name
        }
    }
}
