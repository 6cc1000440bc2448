/*
 * Builds the photo attachment field for feature forms from the custom_field_photos layout. The
 * field holds no value of its own, so getValueFromView always returns null. In both the edit and
 * the read-only view, the add button's click goes through clearFeatureScreen. That method only
 * opens the attachment source dialog on the hosting feature screen. In edit mode the button always
 * gets that listener. In read-only mode the button stays visible, with the listener, only when the
 * feature's classification passes isTelogSiteClassification() and the current user has the RM
 * role; otherwise it is hidden.
 */
package com.welvavex.unity.forms.attributetype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.esri.arcgisruntime.geometry.GeometryType
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.AttributeActionListener
import com.welvavex.unity.data.AttributeSelectListener
import com.welvavex.unity.data.AttributeToggleListener
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldSpinnerItem
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.ui.BaseFeatureScreen
import com.welvavex.unity.ui.FeatureDetailScreen
import com.welvavex.unity.ui.FeatureEditScreen
import com.welvavex.unity.ui.SpinnerButton
import java.io.Serializable

class AndroidTypeViewAttachments : AndroidTypeView<TypePhotos>(
    TypePhotos()
) {

    /**
     * Despite its name, this method only calls showAttachmentSourceDialog(null). It does so only
     * when the activity is a FeatureEditScreen or FeatureDetailScreen, so in any other activity
     * the click does nothing. The cast to BaseFeatureScreen happens only after that type check
     * passes.
     */
    private fun clearFeatureScreen(activity: FragmentActivity) {
        // Asks the hosting feature screen to show its attachment source dialog
        if (activity is FeatureEditScreen || activity is FeatureDetailScreen) {
            (activity as BaseFeatureScreen).showAttachmentSourceDialog(null)
        }
    }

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
        // The layout is inflated with attachToRoot false, so the container only supplies layout
        // params and the caller is left to add the returned view.
        val layout: ViewGroup =
            LayoutInflater.from(activity).inflate(R.layout.custom_field_photos, container, false) as ViewGroup
        // handle click on button
        layout.findViewById<View>(R.id.custom_field_add_photos_button).setOnClickListener {
            clearFeatureScreen(
                activity
            )
        }
        return layout
    }

    override fun createTextView(
        activity: FragmentActivity,
        container: ViewGroup,
        customFieldData: CustomFieldData,
        featureId: Long
    ): ViewGroup {
        val layout: ViewGroup = LayoutInflater.from(activity).inflate(R.layout.custom_field_photos, container, false) as ViewGroup
        // handle click on button
        val addPhotoButton = layout.findViewById<View>(R.id.custom_field_add_photos_button)

        // Every branch below reassigns this value, so the VISIBLE start value never survives on
        // its own. Only the Telog-classified, RM-role path ends visible.
        var buttonVisibility = View.VISIBLE

        // The featureId is looked up as a DomainItem id. If no item has that id, the button is
        // hidden and no listener is attached.
        val domainItem = DomainItem.findById(featureId)
        if (domainItem != null) {
            // The work order type of the item supplies the classification id to check.
            val workOrderType = FormDefinitionStore.getWorkOrderType(domainItem.workOrderTypeId)
            val classification = DomainItemClassification.get(workOrderType.classificationId)
            // Comparing with true treats a null classification like a non-Telog one, so a missing
            // classification also hides the button.
            if (classification?.isTelogSiteClassification() == true) {
                buttonVisibility = View.GONE
                // For example, a Telog-classified item viewed by a user without the RM role keeps
                // GONE and gets no click listener. The same item viewed by an RM user shows the
                // button and gets the listener.
                if (FormDefinitionStore.hasRmRole(State.session.currentUserId)) {
                    buttonVisibility = View.VISIBLE
                    addPhotoButton.setOnClickListener {
                        clearFeatureScreen(
                            activity
                        )
                    }
                }
            } else {
                buttonVisibility = View.GONE
            }
        } else {
            buttonVisibility = View.GONE
        }

        // Visibility is applied once, after all branches have picked the final value.
        addPhotoButton.visibility = buttonVisibility
        return layout
    }

    /**
     * Always null, whatever the view contains.
     */
    override fun getValueFromView(view: View): Serializable? {
        // Photo list does not have a value..
        return null
    }

    companion object {
        /**
         * A fixed serialVersionUID keeps serialized instances readable for as long as this value
         * is unchanged.
         */
        private const val serialVersionUID = 2940769560817334243L
    }
}
