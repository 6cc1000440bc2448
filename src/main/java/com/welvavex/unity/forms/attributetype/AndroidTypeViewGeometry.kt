/*
 * Renders a geometry-valued form field as a row of action buttons next to a text that shows the
 * value, and reuses the string view so the display text comes from TypeString. In edit mode
 * bindButtons picks which buttons appear from the layer's geometry type and wires them. GPS clicks
 * post a FieldGeometry event on the default EventBus, stream and draw clicks go to the
 * AttributeActionListener, and clear goes to its long-click callback. The raw value is never read
 * from the text: setValueOnView stores it in the view tag R.id.geometry_value and getValueFromView
 * reads it back from there, so both must be given the same view.
 */
package com.welvavex.unity.forms.attributetype

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.esri.arcgisruntime.geometry.GeometryType
import com.welvavex.unity.R
import com.welvavex.unity.data.AttributeActionListener
import com.welvavex.unity.data.AttributeSelectListener
import com.welvavex.unity.data.AttributeToggleListener
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldSpinnerItem
import com.welvavex.unity.map.GeometryConverter
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.ui.FeatureEditScreen
import com.welvavex.unity.ui.SpinnerButton
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

/**
 * creates a view for geometry attribute type
 *
 *
 */
class AndroidTypeViewGeometry : AndroidTypeViewString(TypeGeometry()) {

    /**
     * The base type is cast to TypeString to reach getDisplayText for the label text. The
     * unformatted value goes into the tag, so reading it back does not depend on how the text was
     * formatted.
     */
    override fun setValueOnView(context: Context,
                                valueView: View,
                                layoutView: View,
                                isEditable: Boolean,
                                customFieldData: CustomFieldData) {
        val attrTypeString = baseAbstractType as TypeString
        val displayText = attrTypeString.getDisplayText(
                customFieldData.attributeDefinition,
                customFieldData.value)
        (valueView as TextView).text = displayText
        // save the actual data as tag of the view
        valueView.setTag(R.id.geometry_value, customFieldData.value)
    }

    /**
     * Inflates the geometry layout without attaching it, so the caller adds it to scrollView. Its
     * buttons are then wired for the given geometry type; the other listeners, featureId and
     * isCreation are not used here.
     */
    override fun createEditTextView(
        activity: FragmentActivity,
        scrollView: ViewGroup,
        geometryType: GeometryType,
        onCustomFieldItemSelectedListener: SpinnerButton.OnItemSelectedListener<Serializable, CustomFieldSpinnerItem>?,
        attributeEditGeometryClickListener: AttributeActionListener?,
        attributeEditBarcodeClickListener: AttributeSelectListener?,
        attributeEditBooleanClickListener: AttributeToggleListener?,
        customFieldData: CustomFieldData,
        featureId: Long,
        isCreation: Boolean): ViewGroup {
        val container = LayoutInflater.from(activity).inflate(R.layout.custom_field_geometry, scrollView, false) as ViewGroup
        bindButtons(container, geometryType, attributeEditGeometryClickListener, customFieldData)
        return container
    }

    /**
     * Read-only variant: it uses the same layout, but the whole button row is set GONE and no
     * click listeners are attached, so only the value text stays visible.
     */
    override fun createTextView(activity: FragmentActivity,
                                scrollView: ViewGroup,
                                customFieldData: CustomFieldData,
                                featureId: Long): ViewGroup {
        val container = LayoutInflater.from(activity).inflate(R.layout.custom_field_geometry, scrollView, false) as ViewGroup
        val buttonsContainer = container.findViewById<View>(R.id.custom_field_position_buttons)
        buttonsContainer.setVisibility(View.GONE)
        return container
    }

    /**
     * Reads the raw value that setValueOnView left in the tag, not the displayed text. A missing
     * tag and an empty string both give null, so an empty geometry is read back as no value. A tag
     * that is not a String makes the cast throw.
     */
    override fun getValueFromView(view: View): Serializable? {
        val geometryValue: String? = view.getTag(R.id.geometry_value) as String?
        return if (TextUtils.isEmpty(geometryValue)) { null } else geometryValue
    }

    companion object {
        private const val serialVersionUID = 4881404081122622293L
        /**
         * POINT shows GPS only, POLYLINE adds the line-stream button and POLYGON adds the
         * polygon-stream button. Any other type hides all three buttons and drops their listeners.
         * The draw button is wired in every case, and its visibility is left as the layout defines
         * it. For example, a POLYGON layer ends with gps and polygonStream VISIBLE and lineStream
         * GONE.
         */
        fun bindButtons(layout: ViewGroup,
                        geometryType: GeometryType,
                        geometryAttributeListener: AttributeActionListener?,
                        customFieldData: CustomFieldData) {
            val attributeDefinition: AttributeDefinition = customFieldData.attributeDefinition
            val drawButton = layout.findViewById<TextView>(R.id.custom_field_geometry_draw_button)
            val gpsButton = layout.findViewById<TextView>(R.id.custom_field_geometry_gps_button)
            val lineStreamButton = layout.findViewById<TextView>(R.id.custom_field_line_stream_button)
            val polygonStreamButton = layout.findViewById<TextView>(R.id.custom_field_polygon_stream_button)
            if (GeometryType.POINT == geometryType) {
                gpsButton.setVisibility(View.VISIBLE)
                gpsButton.setOnClickListener(View.OnClickListener { view ->
                    postPointEvent(customFieldData, geometryType, view)
                })
                lineStreamButton.setVisibility(View.GONE)
                polygonStreamButton.setVisibility(View.GONE)
            } else if (GeometryType.POLYLINE == geometryType || GeometryType.POLYGON == geometryType) {
                gpsButton.setVisibility(View.VISIBLE)
                gpsButton.setOnClickListener(View.OnClickListener { view ->
                    postStreamEvent(customFieldData, geometryType, view)
                })
                // Starts as the line button and is switched to the polygon one for POLYGON. The
                // code after the branch then shows and wires whichever stream button applies,
                // while the other one stays hidden.
                var streamButton = lineStreamButton
                if (geometryType == GeometryType.POLYGON) {
                    lineStreamButton.setVisibility(View.GONE)
                    streamButton = polygonStreamButton
                } else {
                    polygonStreamButton.setVisibility(View.GONE)
                }
                streamButton.setVisibility(View.VISIBLE)
                // Passes streamButton itself to startStream, which forwards it to
                // bindAttributeView.
                streamButton.setOnClickListener(View.OnClickListener { view ->
                    startStream(geometryAttributeListener, attributeDefinition, geometryType, streamButton, view)
                })
            } else {
                gpsButton.setVisibility(View.GONE)
                gpsButton.setOnClickListener(null)
                lineStreamButton.setVisibility(View.GONE)
                lineStreamButton.setOnClickListener(null)
                polygonStreamButton.setVisibility(View.GONE)
                polygonStreamButton.setOnClickListener(null)
            }
            drawButton.setOnClickListener(View.OnClickListener { view ->
                drawGeometry(geometryAttributeListener, attributeDefinition, view)
            })
            // Looked up as nullable, so a layout without a clear button simply gets no clear
            // handler.
            val clearButton: View? = layout.findViewById<View?>(R.id.custom_field_geometry_clear)
            clearButton?.setOnClickListener(View.OnClickListener { view ->
                clearGeometry(geometryAttributeListener, attributeDefinition, view)
            })
        }

        /**
         * Posts a FieldGeometry event that carries the field data and the geometry type converted
         * by GeometryConverter. Any subscriber for that event on the default EventBus receives it.
         */
        private fun postPointEvent(customFieldData: CustomFieldData,
                                   geometryType: GeometryType,
                                   view: View) {
            EventBus.getDefault().post(FieldGeometry(customFieldData,
                    GeometryConverter.toEsriGeometryType(geometryType)))
        }

        /**
         * Reached from the GPS button for POLYLINE and POLYGON; it builds the FieldGeometry event
         * the same way postPointEvent does.
         */
        private fun postStreamEvent(customFieldData: CustomFieldData,
                                    geometryType: GeometryType,
                                    view: View) {
            EventBus.getDefault().post(FieldGeometry(customFieldData,
                    GeometryConverter.toEsriGeometryType(geometryType)))
        }

        /**
         * Forwards the definition, geometry type and stream button to bindAttributeView. With no
         * listener, the click does nothing.
         */
        private fun startStream(geometryAttributeListener: AttributeActionListener?,
                                attributeDefinition: AttributeDefinition,
                                geometryType: GeometryType,
                                streamButton: TextView,
                                view: View) {
            if (geometryAttributeListener != null) {
                geometryAttributeListener.bindAttributeView(
                        attributeDefinition,
                        geometryType,
                        streamButton
                )
            }
        }

        /**
         * When the view's context is a FeatureEditScreen, the screen's map-button flag acts as a
         * one-shot gate. A click while the flag is false returns early; otherwise the flag is set
         * false before onAttributeClick runs, so a quick second tap is ignored. This method never
         * sets the flag back to true, and other contexts skip the gate.
         */
        private fun drawGeometry(
                geometryAttributeListener: AttributeActionListener?,
                attributeDefinition: AttributeDefinition,
                view: View) {
            if (view.context is FeatureEditScreen) {
                // disable map button to avoid double clicks
                val activity: FeatureEditScreen = view.context as FeatureEditScreen
                if (!activity.getMapButtonClickable()) {
                    return
                } else {
                    activity.setMapButtonClickable(false)
                }
            }
            if (geometryAttributeListener != null) {
                geometryAttributeListener.onAttributeClick(attributeDefinition)
            }
        }

        /**
         * Clearing is routed to onAttributeLongClick; a null listener makes the click do nothing.
         */
        private fun clearGeometry(geometryAttributeListener: AttributeActionListener?,
                                  attributeDefinition: AttributeDefinition,
                                  view: View) {
            geometryAttributeListener?.onAttributeLongClick(attributeDefinition)
        }
    }
}
