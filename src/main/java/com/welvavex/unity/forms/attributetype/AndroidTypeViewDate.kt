/*
 * Shows a date attribute as a DateTimeTextView inside an inflated custom_field_date layout, and
 * lets the user change it through a DatePickerFragment. In edit mode, createEditTextView attaches
 * a touch listener to the container. That listener swallows ACTION_DOWN and, on ACTION_UP, hides
 * the soft keyboard and opens the picker through handleDateTouch. The display view from
 * createTextView gets no listener, so it never opens the picker. setValueOnView puts the stored
 * value into the text view, or collapses it when there is none, and getValueFromView reads the
 * Date back from that same text view.
 */
package com.welvavex.unity.forms.attributetype

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.esri.arcgisruntime.geometry.GeometryType
import com.welvavex.unity.R
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.common.WorkorderAllAttributes
import com.welvavex.unity.data.AttributeActionListener
import com.welvavex.unity.data.AttributeSelectListener
import com.welvavex.unity.data.AttributeToggleListener
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldSpinnerItem
import com.welvavex.unity.ui.SpinnerButton
import com.welvavex.util.android.dialog.DatePickerFragment
import com.welvavex.util.android.ui.DateTimeTextView
import text.StringUtils2
import java.io.Serializable
import java.util.Date

/**
 * Android specific behaviour of attribute of type date.
 *
 * Date view is special as it's a TextView which reacts to being clicked on and presenting a date picker.
 */
open class AndroidTypeViewDate : AndroidTypeView<TypeDate>(TypeDate()) {
    override fun createEditTextView(
        activity: FragmentActivity,
        container: ViewGroup,
        geometryType: GeometryType,
        onCustomFieldItemSelectedListener: SpinnerButton.OnItemSelectedListener<Serializable, CustomFieldSpinnerItem>?,
        attributeEditGeometryClickListener: AttributeActionListener?,
        attributeEditBarcodeClickListener: AttributeSelectListener?,
        attributeEditBooleanClickListener: AttributeToggleListener?,
        customFieldData: CustomFieldData,
        featureId: Long,
        create: Boolean
    ): ViewGroup {
        // The inflated container, not the inner text view, gets the touch listener and is returned
        // to the caller.
        val valueView = LayoutInflater.from(activity).inflate(R.layout.custom_field_date, container, false) as ViewGroup

        valueView.isFocusable = true
        valueView.isFocusableInTouchMode = true
        val dateTimeTextView =
            valueView.findViewById<View>(R.id.custom_field_value) as DateTimeTextView

        // The create flag is passed on to handleDateTouch, where it becomes the picker's enabled
        // argument.
        valueView.setOnTouchListener { view, motionEvent ->
            handleDateTouch(
                dateTimeTextView,
                activity,
                customFieldData,
                valueView,
                create,
                view,
                motionEvent
            )
        }

        return valueView
    }

    public override fun setValueOnView(
        context: Context,
        valueView: View,
        layoutView: View,
        isReadOnly: Boolean,
        customFieldData: CustomFieldData
    ) {
        if (valueView is DateTimeTextView) {
            // A value whose string form is the literal "null", or which StringUtils2 reports as
            // empty, takes the else branch; any other value is shown with a wrap-content height.
            if (customFieldData.value?.toString() != "null" && !StringUtils2.isEmpty(customFieldData.value?.toString())) {
                val layoutParams = valueView.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                valueView.layoutParams = layoutParams
                // Only the replacementDate column is shown as display text from the base type;
                // every other column needs value to be a java.util.Date, because it is cast
                // directly.
                if (customFieldData.attributeDefinition.columnName == "replacementDate") {
                    val displayText = baseAbstractType!!.getDisplayText(customFieldData.attributeDefinition, customFieldData.value)
                    (valueView as DateTimeTextView).text = displayText
                } else {
                    (valueView as DateTimeTextView).date = customFieldData.value as Date
                }
            } else {
                val layoutParams = valueView.layoutParams
                // With no value, the text view is shrunk to a height of 1 pixel rather than
                // hidden, so it stays in the layout.
                layoutParams.height = 1
                valueView.setLayoutParams(layoutParams)
            }
        } else
            super.setValueOnView(
                context,
                valueView,
                layoutView,
                isReadOnly,
                customFieldData
            )
    }

    override fun createTextView(
        activity: FragmentActivity,
        container: ViewGroup,
        customFieldData: CustomFieldData,
        featureId: Long
    ): ViewGroup {
        val layoutInflater = LayoutInflater.from(activity)
        // The read-only view uses the same layout with its background cleared and no touch
        // listener.
        val valueView = layoutInflater.inflate(R.layout.custom_field_date, container, false) as ViewGroup
        valueView.setBackground(null)
        return valueView
    }

    /**
     * {@inheritDoc}
     */
    override fun getValueFromView(view: View): Serializable? {
        // The view must be the DateTimeTextView; the result is whatever date it holds at the
        // moment, which may be null.
        return (view as DateTimeTextView).date
    }

    companion object {
        private const val serialVersionUID = -1716187058878294080L
    }

    /**
     * Returns true only for ACTION_DOWN, and opens the picker on ACTION_UP unless the Cityworks
     * check below applies.
     */
    private fun handleDateTouch(
        dateTextView: DateTimeTextView,
        activity: FragmentActivity,
        customFieldData: CustomFieldData,
        valueView: ViewGroup,
        enabled: Boolean,
        view: View,
        motionEvent: MotionEvent
    ): Boolean {
        // Only ACTION_DOWN and ACTION_UP are acted on; moves, cancels and any other action fall
        // through to return false.
        when (motionEvent.actionMasked) {
            // Returning true for ACTION_DOWN claims the gesture, so the matching ACTION_UP is
            // delivered to this listener.
            MotionEvent.ACTION_DOWN -> {
                // Don't pass an A_D down to the view and allow the A_U to trigger the
                // choose date/time dialog
                return true
            }
            MotionEvent.ACTION_UP -> {

                //remove focus
                dateTextView.requestFocus()
                // Hides the keyboard using the window token of whichever view holds focus after
                // the date view asked for it; when nothing has focus, a null token is passed.
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()?.windowToken, 0)
                // Focus is cleared only when it still sits on an EditText.
                if (activity.getCurrentFocus() is EditText) {
                    activity.getCurrentFocus()?.clearFocus()
                }


                val attributeName = customFieldData.attributeDefinition.columnName
                val currentValue = dateTextView.date
                // A null parseValueRegex becomes "", so only the exact text "HIDE_TIME_DIALOG"
                // asks the picker to hide its time part.
                val hideTimePicker = (customFieldData.attributeDefinition?.parseValueRegex
                    ?: "").contentEquals("HIDE_TIME_DIALOG")

                // Fires the container's click, so click handling and accessibility see the tap
                // that the touch listener consumed.
                valueView.performClick()
                // do not show task_actual_start_date and task_actual_finish_date for cityworks classification selection.
                if (CommonUtil.isCityworksClassificationSelected() &&
                    (attributeName == WorkorderAllAttributes.task_actual_start_date.name || attributeName == WorkorderAllAttributes.task_actual_finish_date.name)
                ) {
                    // Returning here skips the dialog, although the click above has already been
                    // performed.
                    return false
                }
                // The picker receives the column name, the date currently on the view (possibly
                // null), the time-hiding flag and the create flag.
                val dialog = DatePickerFragment.newInstance(attributeName, currentValue, hideTimePicker, enabled)
                dialog.show(activity.supportFragmentManager, "DateChooserDialog")
            }
        }
        return false
    }
}
