/*
 * Builds the form field that shows a PositionMetaData value as a list of label and value rows,
 * plus a dialog that shows the same data in popup rows. Edit and read-only views both go through
 * inflateLayout, which hides the sublabel, decides whether the position header and geometry
 * buttons appear, and wires the details button. setValueOnView stores the value as a tag on the
 * list view and fills the list through createAdapter. getValueFromView and the details click read
 * that same tag back, so it is the shared state and must be set before the dialog can open.
 */
package com.welvavex.unity.forms.attributetype

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.SimpleAdapter
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.esri.arcgisruntime.geometry.GeometryType
import com.welvavex.common.model.location.PositionMetaData
import com.welvavex.unity.R
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.data.AttributeActionListener
import com.welvavex.unity.data.AttributeSelectListener
import com.welvavex.unity.data.AttributeToggleListener
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldSpinnerItem
import com.welvavex.unity.ui.SpinnerButton
import java.io.Serializable

/**
 * Shows the position meta data of a field as a list.
 * The entire meta data is shown in a dialog box when the details button is clicked.
 */
class AndroidTypeViewPositionMetaData : AndroidTypeView<TypePositionMetaData>(TypePositionMetaData()) {

    companion object {

        private const val serialVersionUID = 4224115622872994898L

        /**
         * Binds each map from toFieldMaps to one row, putting its "label" entry in
         * positionmetadata_label and its "display_value" entry in positionmetadata_value. inPopup
         * picks the row layout and is also passed to toFieldMaps, so the popup and the inline list
         * can differ in rows as well as look.
         */
        private fun createAdapter(context: Context?, metaData: PositionMetaData?, inPopup: Boolean, parseValueRegex: String?): SimpleAdapter {
            val data = TypePositionMetaData.toFieldMaps(metaData, inPopup, parseValueRegex)
            return SimpleAdapter(context, data,
                    if (inPopup) R.layout.custom_field_positionmetadata_popup_item else R.layout.custom_field_positionmetadata_item,
                    arrayOf("label", "display_value"), intArrayOf(R.id.positionmetadata_label, R.id.positionmetadata_value))
        }
    }

    override fun createEditTextView(activity: FragmentActivity, container: ViewGroup, geometryType: GeometryType,
                                    onCustomFieldItemSelectedListener: SpinnerButton.OnItemSelectedListener<Serializable, CustomFieldSpinnerItem>?,
                                    attributeEditGeometryClickListener: AttributeActionListener?, attributeEditBarcodeClickListener: AttributeSelectListener?,
                                    attributeEditBooleanClickListener: AttributeToggleListener?, customFieldData: CustomFieldData,
                                    featureId: Long, create: Boolean): ViewGroup {
        // Edit mode passes the feature id so a value already saved to the database hides the
        // position buttons.
        return inflateLayout(activity, container, geometryType, attributeEditGeometryClickListener, customFieldData, featureId, false)
    }

    override fun createTextView(activity: FragmentActivity, container: ViewGroup, customFieldData: CustomFieldData, featureId: Long): ViewGroup {
        // Read-only mode passes no geometry type, listener or feature id; the buttons are hidden
        // through readOnly, and savedToDB stays false.
        return inflateLayout(activity, container, null, null, customFieldData, null, true)
    }

    private fun inflateLayout(activity: FragmentActivity, parent: ViewGroup, geometryType: GeometryType?,
                              geometryClickListener: AttributeActionListener?, customFieldData: CustomFieldData,
                              customFieldIndex: Long?, readOnly: Boolean): ViewGroup {
        val layoutInflater: LayoutInflater = LayoutInflater.from(activity)

        // attachToRoot is false, so the parent only supplies layout params and the caller adds the
        // returned layout itself.
        val layout: ViewGroup = layoutInflater.inflate(R.layout.custom_field_positionmetadata, parent, false) as ViewGroup
        layout.findViewById<View>(R.id.custom_field_sublabel).visibility = View.GONE

        // Example: a default value of "1" with a POLYLINE geometry keeps POLYLINE, while any other
        // default value forces POINT, even in read-only mode where the caller passed null.
        var type: GeometryType? = geometryType
        if ("1" == customFieldData.attributeDefinition.defaultValue) {
            // A default value of "1" hides the position header; otherwise a point geometry is used.
            layout.findViewById<View>(R.id.custom_field_position_header).visibility = View.GONE
        } else {
            type = GeometryType.POINT
        }

        val moreDetailsButton: View = layout.findViewById(R.id.custom_field_details)
        val fieldValue: View = layout.findViewById(R.id.custom_field_value)
        // The tag is read when the button is clicked, not now, so the dialog shows whatever
        // setValueOnView stored last.
        moreDetailsButton.setOnClickListener { showMetaDataDialog(fieldValue, customFieldData, activity, it) }

        var savedToDB = false
        if (customFieldIndex != null) {
            // Only checked when a feature id is given; without one the field counts as unsaved.
            savedToDB = CommonUtil.isSavedToDB(customFieldIndex)
        }
        // Hide the position buttons when read only or already saved
        if (readOnly || savedToDB) {
            layout.findViewById<View>(R.id.custom_field_position_buttons).visibility = View.GONE
        } else {
            // In edit mode the geometry parameter is non-null, so type is never null on this path.
            if (type != null) {
                // Add the geometry buttons
                AndroidTypeViewGeometry.bindButtons(layout, type, geometryClickListener, customFieldData)
            }
        }
        return layout
    }

    private fun showMetaDataDialog(metaDataView: View, customFieldData: CustomFieldData, activity: FragmentActivity, view: View) {
        // A null tag means no value was set yet, and the click then does nothing.
        val metaData: PositionMetaData? = metaDataView.getTag(R.id.position_meta_data_value) as PositionMetaData?
        if (metaData != null) {

            PositionMetaDataDialog.newInstance(customFieldData.attributeDefinition.aliasName,
                    customFieldData.attributeDefinition.parseValueRegex, metaData)
                    .show(activity.supportFragmentManager, null)
        }
    }

    override fun setValueOnView(context: Context, valueView: View, layoutView: View, isReadOnly: Boolean,
                                customFieldData: CustomFieldData) {
        // The value may be null; it is still stored and passed on to createAdapter.
        val value: PositionMetaData? = customFieldData.value as PositionMetaData?

        val metaDataListView: ListView = valueView as ListView
        // Keeping the object itself on the view lets getValueFromView and the dialog recover it
        // exactly, without parsing the displayed rows.
        metaDataListView.setTag(R.id.position_meta_data_value, value)
        metaDataListView.adapter = AndroidTypeViewPositionMetaData.createAdapter(context, value, false,
                customFieldData.attributeDefinition.parseValueRegex)
        // Setting the list view height based on items
        AndroidTypeView.fitListViewHeight(metaDataListView)
    }

    override fun getValueFromView(view: View): Serializable? {
        val listView: ListView = view as ListView
        // Returns the stored object, not anything rebuilt from the list rows.
        return listView.getTag(R.id.position_meta_data_value) as PositionMetaData?
    }

    /**
     * Takes its title, format regex and meta data only through fragment arguments, which are
     * restored when the system recreates the fragment.
     */
    class PositionMetaDataDialog : DialogFragment() {
        companion object {
            /**
             * A null positionMetaData is allowed; onCreateDialog then falls back to the default
             * dialog.
             */
            fun newInstance(displayName: String?, format: String?, positionMetaData: PositionMetaData?): PositionMetaDataDialog {
                val returnVal = PositionMetaDataDialog()
                val args = Bundle()
                args.putString("ARG_FORMAT", format)
                args.putString("ARG_DISPLAY_NAME", displayName)
                args.putSerializable("ARG_POSITION_META_DATA", positionMetaData)
                returnVal.arguments = args
                return returnVal
            }
        }

        private var parseValueRegex: String? = null
        private var displayName: String? = null
        private var metaData: PositionMetaData? = null

        // read the arguments
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // requireArguments throws if the dialog was created without newInstance.
            displayName = requireArguments().getString("ARG_DISPLAY_NAME")
            parseValueRegex = requireArguments().getString("ARG_FORMAT")
            metaData = requireArguments().getSerializable("ARG_POSITION_META_DATA") as PositionMetaData?
        }

        // build the meta data dialog
        @SuppressLint("InflateParams")
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // The return inside let exits onCreateDialog directly; the elvis branch runs only when
            // metaData is null.
            return metaData?.let {
                // A null root is passed because the AlertDialog supplies the parent, which is why
                // the InflateParams lint warning is suppressed.
                var metaDataListView = requireActivity().layoutInflater.inflate(
                        R.layout.custom_field_positionmetadata_popup_listview, null, false) as ListView

                // inPopup is true here, so the popup row layout and popup rows are used.
                metaDataListView.adapter = createAdapter(activity, it, true, parseValueRegex)
                return AlertDialog.Builder(activity).setTitle(displayName).setView(metaDataListView).create()
            }
            ?: super.onCreateDialog(savedInstanceState)
        }
    }
}
