/*
 * Turns an attribute definition and its CustomFieldData into Android views. createFieldView picks
 * an editable or read-only layout and tags the value view with its column name, its editability
 * and a last-update time of 0. It then runs refreshValue and setLabel on that view. Later
 * refreshValue calls compare the stored time with the data's modification time and rewrite the
 * view only when the data is newer. Subclasses supply getValueFromView and may override the layout
 * builders, setValueOnView and setLabel. The companion builds map-launch intents and sizes list
 * views to their content.
 */
package com.welvavex.unity.forms.attributetype

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.esri.arcgisruntime.geometry.GeometryType
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.data.AttributeActionListener
import com.welvavex.unity.data.AttributeSelectListener
import com.welvavex.unity.data.AttributeToggleListener
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldSpinnerItem
import com.welvavex.unity.location.GlobalLocationListener
import com.welvavex.unity.location.MapNavigation
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.script.ScriptOutputHandler
import com.welvavex.unity.ui.BaseMapActivity
import com.welvavex.unity.ui.ChoiceList
import com.welvavex.unity.ui.FeatureEditScreen
import com.welvavex.unity.ui.MapLocationProvider
import com.welvavex.unity.ui.SpinnerButton
import java.io.Serializable
import annotations.ExposedApi
import text.StringUtils2

/**
 * Base type view that builds the Android views for an attribute type.
 */
abstract class AndroidTypeView<T: BaseAbstractType> protected constructor(type: T?) : com.welvavex.unity.forms.attributetype.BaseTypeView<T>(type) {

    companion object {
        /**
         * A const in the companion compiles to a static field of the enclosing class, which is
         * where Java serialization looks for the version id.
         */
        private const val serialVersionUID = 6112285346446809304L

        /**
         * Builds the intent that launches the given map activity to draw a geometry
         * of the given type.
         *
         * @param callerActivity The Activity launching the map.
         * @param mapClazz The map activity to launch.
         * @param mode The geometry type to draw on the map.
         *
         * @return The intent to launch the map activity.
         */
        @JvmStatic
        @ExposedApi
        protected fun createMapIntent(callerActivity: FragmentActivity, mapClazz: Class<out BaseMapActivity?>?, mode: GeometryType?): Intent {
            // A user or module id missing from the caller's intent is passed on as Long.MIN_VALUE,
            // the default that getLongExtra returns here.
            val currentUserId =
                callerActivity.intent.getLongExtra("EXTRA_CURRENT_USER_ID", Long.MIN_VALUE)
            val moduleId =
                callerActivity.intent
                    .getLongExtra("EXTRA_CURRENT_MODULE_ID", Long.MIN_VALUE)
            val mapIntent = Intent(callerActivity, mapClazz)
            mapIntent.putExtra("EXTRA_CURRENT_USER_ID", currentUserId)
            mapIntent.putExtra("EXTRA_DRAW_GEOMETRY_TYPE", mode)
            mapIntent.putExtra("EXTRA_CURRENT_MODULE_ID", moduleId)
            // The selected geometry is tried in order: the provider's location, then the latest
            // global position converted to a map point, then the provider's alternativeLocation.
            // If the caller is not a MapLocationProvider and there is no global fix, null is sent.
            val isProvider = callerActivity is MapLocationProvider
            var center = if (isProvider) (callerActivity as MapLocationProvider).location else null
            if (center == null) {
                val globalLocationPosition = GlobalLocationListener.findInstance(true).latestPosition
                if (globalLocationPosition != null) {
                    center = MapNavigation.toMapPoint(globalLocationPosition)
                }
            }
            mapIntent.putExtra(
                "EXTRA_MAP_SELECTED_GEOMETRY",
                center ?: if (isProvider) (callerActivity as MapLocationProvider).alternativeLocation else null
            )
            mapIntent.putExtra("EXTRA_WARN_USER_IF_OUT_OF_RANGE", false)
            // An initial extent is copied only when the caller's intent carries one, so the map
            // opens without it otherwise.
            val mapExtent = callerActivity.intent
                .getSerializableExtra("EXTRA_MAP_EXTENT") as MapGeometry?
            mapExtent?.let {
                mapIntent.putExtra("EXTRA_MAP_INITIAL_EXTENT", it)
            }
            return mapIntent
        }

        /**
         * Sizes a ListView to show every row without scrolling. Each row is built fresh through
         * the adapter and measured, and the heights are added together.
         */
        fun fitListViewHeight(listView: ListView) {
            val listAdapter = listView.adapter ?: // pre-condition
                    return

            var totalHeight = 0
            for (i in 0 until listAdapter.count) {
                val listItem = listAdapter.getView(i, null, listView)
                // The zero arguments act as UNSPECIFIED measure specs, so each row reports its
                // natural height.
                listItem!!.measure(0, 0)
                totalHeight += listItem.measuredHeight
            }

            // Add divider height
            val params = listView.layoutParams
            // Dividers fall only between rows. For example, 3 rows of 40px with 2px dividers give
            // 120 + 2 × 2 = 124. An empty adapter gives 0, because maxOf stops the divider count
            // from going to -1.
            params!!.height = totalHeight + listView.dividerHeight * maxOf(0, listAdapter.count - 1)
            listView.layoutParams = params
            listView.requestLayout()
        }
    }

    /**
     * Only a FeatureEditScreen context can yield true, and any other context leaves the field
     * read-only. Here shouldShowTabs() fills the argument slot that createFieldView fills with
     * readOnly.
     */
    private fun isEditableForScreen(context: Context, customFieldData: CustomFieldData): Boolean {
        var editable = false
        if (context is FeatureEditScreen) {
            val featureEditScreen = context as FeatureEditScreen?
            editable = isEditableNow(
                featureEditScreen!!.isNewWorkOrderMode,
                featureEditScreen!!.shouldShowTabs(),
                customFieldData.attributeDefinition
            )
        }
        return editable
    }

    /*
        Shows or hides the layout; returns whether its visibility changed.
     */
    protected open fun setLayoutVisible(layoutView: View, visible: Boolean): Boolean {
        // GONE is used for hiding, so a hidden field takes no space. An INVISIBLE view counts as a
        // change either way: showing makes it VISIBLE, hiding makes it GONE, and both return true.
        if (visible) {
            if (layoutView.visibility != View.VISIBLE) {
                layoutView.visibility = View.VISIBLE
                return true
            }
        } else {
            if (layoutView.visibility != View.GONE) {
                layoutView.visibility = View.GONE
                return true
            }
        }
        return false
    }

    /**
     * Rewrites a field only when its data is newer than the time stored on the view by the
     * previous write. This lets repeated refreshes skip unchanged fields.
     */
    fun refreshValue(
        context: Context, valueView: View?, layoutView: View?, isNewMode: Boolean, customFieldData: CustomFieldData
    ) {
        // A valueView is a TextView, EditText or ChoiceList.
        // valueView can be null if this method was called before createFieldView() was called
        if (valueView == null || layoutView == null) return
        // Relies on createFieldView having stored a Long under last_updated_nanos on this view.
        val objectLastUpdate = valueView.getTag(R.id.last_updated_nanos)
        if (customFieldData.isModifiedAfter(objectLastUpdate as Long)) {
            setValueOnView(context, valueView, layoutView, isNewMode, customFieldData)
            setLayoutVisible(layoutView, customFieldData.isVisible)
            // The data's modification time is stored after the write, so the next call skips this
            // field until the data changes again.
            valueView.setTag(
                R.id.last_updated_nanos, customFieldData.lastModifiedNanos)
        }
    }

    /**
     * Text views get the type's display text, and choice lists are only cleared. Any other view is
     * logged as an error and left unchanged.
     */
    protected open fun setValueOnView(
        context: Context, valueView: View, layoutView: View, isNewMode: Boolean, customFieldData: CustomFieldData) {
        val attributeType = customFieldData.attributeDefinition.fieldType
        val column = customFieldData.attributeDefinition.columnName
        // EditText is a TextView, so edit fields also take this branch.
        if (valueView is TextView) {
            val strValue = baseAbstractType!!.getDisplayText(customFieldData.attributeDefinition, customFieldData.value)
            val tv = valueView as TextView
            val editable = isEditableForScreen(context, customFieldData)
            setLabel(customFieldData.attributeDefinition, editable, layoutView as ViewGroup)
            // The text is set only when it differs, so an unchanged value keeps the user's cursor
            // position.
            if (tv.text.toString() != strValue) {
                tv.text = strValue
                // The EditText's length filter can cut the text. For example, with an attribute
                // length of 10, a 12-character display text leaves 10 characters, the lengths
                // differ, and the mismatch is logged. The cursor is then moved to the end.
                if (valueView is EditText) {
                    val et = valueView as EditText?
                    if (strValue != null && et!!.text.length != strValue.length) {
                        AppLog.logError("Looks like a bad config -- attribute " + customFieldData.attributeDefinition.columnName + " value - " + customFieldData.value + " strValue - " + strValue)
                    }
                    // Move the cursor to the end of the text
                    et!!.setSelection(et!!.text.length)
                }
            }
        } else if (valueView is ChoiceList<*, *>) {
            // A choice list is cleared only when the display text is empty; a non-empty value is
            // not pushed into the list here.
            if (StringUtils2.isEmpty(baseAbstractType!!.getDisplayText(customFieldData.attributeDefinition, customFieldData.value))) {
                (valueView as ChoiceList<Serializable, CustomFieldSpinnerItem>?)!!.clearValues()
            }
        } else {
            AppLog.logError("Don't know how to set value on view: $attributeType $column ${valueView.javaClass.name}")
        }
    }

    protected open fun setLabel(attr: AttributeDefinition, editable: Boolean, layoutView: ViewGroup) {
        var labelString = attr.aliasName
        // The asterisk marks mandatory fields only when they can be edited, so a mandatory "Depth"
        // shows as "Depth *" only when editable.
        if (editable && attr.isMandatory) {
            labelString = "$labelString *"
        }
        val labelView = layoutView.findViewById<View>(R.id.custom_field_label)
        // An empty alias hides the label view, while a non-empty one becomes a TextInputLayout
        // hint or the text of a plain TextView.
        if (!StringUtils2.isEmpty(labelString)) {
            if (labelView is TextInputLayout) {
                (labelView as TextInputLayout?)!!.hint = labelString
            } else {
                (labelView as TextView?)!!.text = labelString
            }
        } else {
            labelView!!.visibility = View.GONE
        }
    }

    /**
     * Recomputes editability from the layout's context and redraws the label. When layoutView is
     * null, the elvis return exits before setLabel runs.
     */
    fun updateLabel(layoutView: View?, customFieldData: CustomFieldData) {
        var editable = false
        if (layoutView != null) {
            val context = layoutView.context
            editable = isEditableForScreen(context, customFieldData)
        }
        setLabel(
            customFieldData.attributeDefinition,
            editable,
            layoutView as ViewGroup? ?: return
        )
    }

    /**
     * Inflates the edit or read-only layout, tags and fills its value view, adds the script button
     * if one applies, and attaches the result to valueHolder.
     */
    @SuppressLint("CutPasteId")
    fun createFieldView(
        readOnly: Boolean, activity: FragmentActivity, isNewWOMode: Boolean, valueHolder: ViewGroup,
        mode: GeometryType, onCustomFieldItemSelectedListener: SpinnerButton.OnItemSelectedListener<Serializable, CustomFieldSpinnerItem>?,
        attributeEditGeometryClickListener: AttributeActionListener?, attributeEditBarcodeClickListener: AttributeSelectListener?,
        attributeEditBooleanClickListener: AttributeToggleListener?, scriptRunner: ScriptOutputHandler?, customFieldData: CustomFieldData, formId: Long)
    : ViewGroup {
        val attrDefinition = customFieldData.attributeDefinition
        val editable = isEditableNow(isNewWOMode, readOnly, attrDefinition)

        var inflatedView: ViewGroup
        if (editable) {
            inflatedView = createEditTextView(
                activity,
                valueHolder,
                mode,
                onCustomFieldItemSelectedListener,
                attributeEditGeometryClickListener,
                attributeEditBarcodeClickListener,
                attributeEditBooleanClickListener,
                customFieldData,
                formId,
                isNewWOMode
            )
        } else {
            inflatedView = createTextView(activity, valueHolder, customFieldData,formId
            )
        }

        // A layout without a custom_field_value view gets no tags, value, label or script button,
        // but it is still added to the holder.
        val valueView = inflatedView.findViewById<View>(R.id.custom_field_value)

        if (valueView != null) {
            // Set a tag to equal the name of the attribute that this valueView represents
            valueView.setTag(R.id.view_tag_name, attrDefinition.columnName)
            valueView.setTag(R.id.attribute_editable, editable)
            // A time of 0 marks the view as never written. The refreshValue call below then writes
            // the value if customFieldData.isModifiedAfter(0L) holds.
            valueView.setTag(R.id.last_updated_nanos, 0L)
            refreshValue(activity, valueView, inflatedView, false, customFieldData)
            setLabel(attrDefinition, editable, inflatedView)

            // wire up the script button (if there is derived value config)
            if (!readOnly && scriptRunner != null) {
                // The fill button is shown only when the field is not read-only, a script runner
                // is given, a dependentChanged script is set and the layout has the button.
                // Tapping it passes the script to the runner.
                val script = attrDefinition.dependentChanged
                if (!StringUtils2.isEmpty(script)) {
                    val derivedValueButton: View? = if (inflatedView is ConstraintLayout) {
                        inflatedView.findViewById<View>(R.id.custom_field_fill_button)
                    } else {
                        inflatedView.findViewById<View>(R.id.custom_field_fill_button)
                    }
                    if (derivedValueButton != null) {
                        derivedValueButton.visibility = View.VISIBLE
                        derivedValueButton.setOnClickListener {
                            if (AppLog.isLoggable(Log.DEBUG)) {
                                AppLog.logDebug("Running derivedValue script for '" + attrDefinition.columnName + "': " + script)
                            }
                            scriptRunner.handleOutput(script)
                        }
                    }
                }
            }
        }
        // Both default builders inflate with attachToRoot false, so the view is attached to the
        // holder here, once.
        valueHolder.addView(inflatedView)
        return inflatedView
    }

    /*
        Reads the current value and visibility of the view into a new CustomFieldData.
     */
    fun readCustomFieldData(valueView: View, attr: AttributeDefinition?): CustomFieldData {
        val value = getValueFromView(valueView)
        // The visibility flag is true only for VISIBLE; INVISIBLE and GONE both read back as
        // hidden.
        return CustomFieldData (attr, value, (valueView.visibility == View.VISIBLE))
    }

    /**
     * Get the value set by the user from the view.
     */
    abstract fun getValueFromView(view: View): Serializable?

    protected open fun createEditTextView(
        activity: FragmentActivity, valueHolder: ViewGroup, mode: GeometryType,
        onCustomFieldItemSelectedListener: SpinnerButton.OnItemSelectedListener<Serializable, CustomFieldSpinnerItem>?,
        attributeEditGeometryClickListener: AttributeActionListener?, attributeEditBarcodeClickListener: AttributeSelectListener?,
        attributeEditBooleanClickListener: AttributeToggleListener?,
        customFieldData: CustomFieldData, formId: Long, isNewWOMode: Boolean): ViewGroup {
        val inflatedView = LayoutInflater.from(activity)
            .inflate(R.layout.custom_field_edit_text, valueHolder, false) as ViewGroup
        val editText = inflatedView.findViewById<TextView>(R.id.custom_field_value) as TextInputEditText

        // Only a positive attribute length caps input; zero or a negative length leaves the field
        // unlimited.
        val maxLength = customFieldData.attributeDefinition.length
        if (maxLength > 0) {
            editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        }

        var singleLine = true
        val type = baseAbstractType
        if (type != null) {
            // Scannable fields stay single-line. Other fields become multi-line, and
            // IME_FLAG_NO_ENTER_ACTION makes Enter insert a line break instead of triggering an
            // editor action. With no type set, the field stays single-line.
            singleLine = type.isScannable(customFieldData.attributeDefinition)
        }
        editText.isSingleLine = singleLine
        if (!singleLine) {
            editText.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
        }
        return inflatedView
    }

    protected open fun createTextView(
        activity: FragmentActivity, valueHolder: ViewGroup, customFieldData: CustomFieldData,  formId: Long): ViewGroup {
        // The layout must contain custom_field_value, or the non-null assertion below throws.
        val inflated: View = LayoutInflater.from(activity).inflate(R.layout.custom_field_text, valueHolder, false)
        val inflatedView = inflated as ViewGroup
        inflatedView.setBackground(null)
        val textView = inflatedView.findViewById<TextView>(R.id.custom_field_value)
        // Read-only values wrap over several lines rather than being cut to one.
        textView!!.isSingleLine = false
        return inflatedView
    }
}
