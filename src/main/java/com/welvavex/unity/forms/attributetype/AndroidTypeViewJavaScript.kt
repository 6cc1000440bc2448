/*
 * Renders a JavaScript-backed string attribute as a text box plus a button that hands the typed
 * value to a script runner. Both the edit and read-only entry points build the same layout through
 * createView and differ only in the readOnly flag and where the create-flow flag comes from.
 * Clicking the button hides the keyboard, shows an indeterminate spinner, copies the text into the
 * shared CustomFieldData, then posts a sticky ScriptTriggerEvent over EventBus. hideProgress
 * reverses the spinner state set by showProgress.
 */
package com.welvavex.unity.forms.attributetype

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import com.esri.arcgisruntime.geometry.GeometryType
import com.welvavex.unity.R
import com.welvavex.unity.data.AttributeActionListener
import com.welvavex.unity.data.AttributeSelectListener
import com.welvavex.unity.data.AttributeToggleListener
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldSpinnerItem
import com.welvavex.unity.script.ScriptTriggerEvent
import com.welvavex.unity.script.json.ScriptData
import com.welvavex.unity.ui.FeatureEditScreen
import com.welvavex.unity.ui.SpinnerButton
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

/**
 * The TypeJavaScript instance passed up becomes baseAbstractType, which createView casts to
 * TypeString to decide single-line input.
 */
class AndroidTypeViewJavaScript : AndroidTypeViewString(TypeJavaScript()) {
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
        isCreateFlow: Boolean
    ): ViewGroup {
        // Edit mode passes readOnly false, so the text box can be edited whenever the attribute
        // definition has a parent.
        return createView(activity,container, customFieldData,isCreateFlow, false)
    }

    override fun createTextView(
        activity: FragmentActivity,
        container: ViewGroup,
        customFieldData: CustomFieldData,
        featureId: Long
    ): ViewGroup {
        if (activity is FeatureEditScreen) {
            // The create-flow flag is read from the hosting screen's intent and defaults to false
            // when the extra is absent; other activities fall back to the plain string rendering.
            val isCreateFlow: Boolean =  activity.intent.getBooleanExtra("EXTRA_IS_CREATE", false)
            return createView(activity, container, customFieldData,isCreateFlow, true)
        }
        return super.createTextView(activity, container, customFieldData, featureId)
    }

    /**
     * Creating Layout for JavaScript field Type .
     * This inflates a layout for types possessing Javascript configuration
     * and creates a button which posts a script trigger event on the button click.
     */

    private fun createView(activity: FragmentActivity, viewGroup: ViewGroup, customFieldData: CustomFieldData, isCreateFlow: Boolean, readOnly: Boolean): ViewGroup {
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.custom_field_rest_service, viewGroup, false) as ViewGroup
        val customFieldValue = view.findViewById<EditText>(R.id.custom_field_value)
        // A definition without a parent gives a disabled, unfocusable text box in both modes.
        val isEditable = customFieldData.attributeDefinition.parent != null
        // The non-null assertion throws if baseAbstractType is null, and the cast throws if it is
        // not a TypeString.
        customFieldValue.setSingleLine((baseAbstractType!! as TypeString).isScannable(customFieldData.attributeDefinition))
        customFieldValue.isEnabled = !readOnly && isEditable
        customFieldValue.isFocusable = !readOnly && isEditable

        val button = view.findViewById<Button>(R.id.custom_field_result_button)
        button.text = customFieldData.attributeDefinition.description
        // The button is hidden only in read-only mode when the definition has a parent; for
        // example readOnly true with no parent still shows it.
        button.visibility = if (readOnly && isEditable) View.GONE else View.VISIBLE
        button.setOnClickListener {
            hideKeyboard(it)
            view.requestFocus()
            showProgress(view)
            // The current text is stored before posting, so whatever consumes the event sees the
            // latest typed value.
            customFieldData.value = customFieldValue.text.toString()
            // A sticky post is kept by EventBus, so a subscriber that registers after the click
            // still receives the last trigger.
            EventBus.getDefault().postSticky(
                ScriptTriggerEvent(
                    customFieldData.attributeDefinition,
                    ScriptData.Trigger.JavascriptAttribute,
                    isCreateFlow
                )
            )
        }
        return view
    }

    @SuppressLint("WrongConstant")
    private fun hideKeyboard(v: View) {
        // Nothing happens unless the view's context is a FeatureEditScreen with a focused view;
        // the EditText loses focus before the soft keyboard is dismissed.
        val view = (v.context as? FeatureEditScreen)?.currentFocus
        view?.let {
            (view as? EditText)?.clearFocus()
            val imm = (v.context as? FeatureEditScreen)?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Both progress methods expect the ProgressBar to sit inside the inflated field layout.
     */
    fun showProgress(viewGroup: ViewGroup) {
        viewGroup.findViewById<ProgressBar>(R.id.js_progress).apply {
            isIndeterminate = true
            visibility = View.VISIBLE
        }
    }

    fun hideProgress(viewGroup: ViewGroup) {
        viewGroup.findViewById<ProgressBar>(R.id.js_progress).apply {
            isIndeterminate = false
            visibility = View.GONE
        }
    }

    companion object {
        private const val serialVersionUID = -2917216364073525014L
    }
}
