/*
 * Shows a JSON attribute as a list of child records, one summary row per ChildAttributeData, with
 * optional add, detail and menu actions. setValueOnView stores the ChildAttributeDataList as a tag
 * on the parent LinearLayout and rebuilds every row from it, and getValueFromView reads that same
 * tag back. Each row's popup menu can delete the child from that tagged list, or soft-delete it
 * for Cityworks classifications, and then posts FieldValueChangedEvent. Adding and editing both
 * open ChildAttributesDialog, detail viewing opens ChildAttributeScreen, and the Config object on
 * the definition decides which of these buttons appear.
 */
package com.welvavex.unity.forms.attributetype

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.esri.arcgisruntime.geometry.GeometryType
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.WorkorderAllAttributes
import com.welvavex.unity.cityworks.costs.CostOperationStatus
import com.welvavex.unity.data.AttributeActionListener
import com.welvavex.unity.data.AttributeSelectListener
import com.welvavex.unity.data.AttributeToggleListener
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldSpinnerItem
import com.welvavex.unity.forms.ChildAttributesDialog
import com.welvavex.unity.model.common.ChildAttributeData
import com.welvavex.unity.model.common.ChildAttributeDataList
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.AttributeDefinition.Config
import com.welvavex.unity.ui.SpinnerButton
import com.welvavex.unity.ui.ChildAttributeScreen
import app.events.FieldValueChangedEvent
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

/**
 * TypeJson supplies both the cost-status key and buildDisplayValues, which turns a child record
 * into its summary lines.
 */
class AndroidTypeViewJson : AndroidTypeView<TypeJson>(TypeJson()) {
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
        val inflater = LayoutInflater.from(activity)
        val view =
            inflater.inflate(R.layout.custom_field_parent, container, false) as ViewGroup
        val definition = customFieldData.attributeDefinition
        val configObject = definition.configObject
        val addButton = view.findViewById<TextView>(R.id.custom_field_add)
        // Without a Config object the add button is shown; it is hidden only when a Config
        // explicitly turns it off.
        if (configObject != null && !configObject.isAddButtonVisible) {
            addButton.visibility = View.GONE
        } else {
            addButton.visibility = View.VISIBLE
            addButton.text = activity.getString(R.string.button_add)
            addButton.setOnClickListener {
                // Passing null data opens the dialog for a new child rather than editing an
                // existing one.
                showChildAttributesDialog(activity, customFieldData.attributeDefinition, null)
            }
        }
        return view
    }

    override fun createTextView(
        activity: FragmentActivity,
        container: ViewGroup,
        customFieldData: CustomFieldData,
        featureId: Long
    ): ViewGroup {
        val inflater = LayoutInflater.from(activity)
        val view =
            inflater.inflate(R.layout.custom_field_parent, container, false) as ViewGroup
        val addButton = view.findViewById<View>(R.id.custom_field_add)
        // Read-only rendering never offers the add action.
        addButton.visibility = View.GONE
        return view
    }

    override fun getValueFromView(view: View): Serializable? {
        // Returns whatever list setValueOnView last stored, or null if no value was set.
        return view.getTag(R.id.parent_value) as ChildAttributeDataList?
    }

    override fun setValueOnView(
        context: Context,
        valueView: View,
        layoutView: View,
        uiEditable: Boolean,
        customFieldData: CustomFieldData
    ) {
        val parent = valueView as LinearLayout
        val data = customFieldData.value
        val list = data as ChildAttributeDataList?
        val definition = customFieldData.attributeDefinition
        // The tag is stored before the rows are rebuilt, so delete actions later look up and
        // mutate this same list instance.
        parent.setTag(R.id.parent_value, list)
        parent.removeAllViews()
        val tagName = valueView.getTag(R.id.view_tag_name) as String
        // Both tags must already be set on the value view by the caller; the Boolean cast fails if
        // the editable tag is missing.
        val isEditable = valueView.getTag(R.id.attribute_editable) as Boolean

        list?.let {
            val inflater = LayoutInflater.from(context)
            for (data in list) {
                // Soft-deleted children stay in the list but get no row; for example a list of
                // three whose second entry is DELETED renders two rows.
                if (data.values.containsKey(TypeJson.costStatus)
                    && data.values[TypeJson.costStatus] == CostOperationStatus.DELETED.name) {
                    continue
                }
                // Inflate attribute view
                val view =
                    inflater.inflate(R.layout.custom_field_child, parent, false)
                view.setTag(R.id.child_value, data)
                val button =
                    view.findViewById<View>(R.id.custom_field_child_details)
                val linearLayout = button as? LinearLayout?
                // Clean current children in UI
                linearLayout?.removeAllViews()
                // Build display lines
                val lines = baseAbstractType?.buildDisplayValues(definition, data)
                // Create custom text views
                lines?.forEachIndexed { index, line ->
                    if (index == 0) {
                        // With lines ["A","B","C"], A is styled as the label and B and C as
                        // sub-labels.
                        addSummaryLine(view, button, R.style.SummaryFieldLabel, line)
                    } else {
                        addSummaryLine(view, button, R.style.SummaryFieldSubLabel, line)
                    }
                }

                // An empty list hides the row, but a null result from a missing baseAbstractType
                // leaves an empty row visible.
                if (lines != null && lines.isEmpty()) {
                    // If no display lines are configured, hide child
                    view.visibility = View.GONE
                }
                // With a Config present, the details tap is wired only when isCanViewDetailScreen
                // is true; without a Config it is always wired.
                val configObject = definition.configObject
                // Details click only where the config allows the detail screen
                if (configObject != null) {
                    if (configObject.isCanViewDetailScreen) {
                        button.setOnClickListener {
                            onChildDetailsClick(
                                context,
                                definition,
                                data,
                                isEditable,
                                it
                            )
                        }
                    }
                } else {
                    button.setOnClickListener {
                        onChildDetailsClick(
                            context,
                            definition,
                            data,
                            isEditable,
                            it
                        )
                    }
                }
                // Load menu to user
                val menu = view.findViewById<View>(R.id.custom_field_child_menu)
                if (isEditable) {
                    // The classification comes from the global State, not from the field, so it
                    // reflects whatever classification is current when the rows are built.
                    var classification = DomainItemClassification.findById(false, State.getInstance().currentClassificationId)
                    if (classification != null) {
                        // For Cityworks classifications the menu is hidden on the comments JSON
                        // column and shown on others; for any other classification the layout's
                        // default visibility is kept.
                        if (classification.isCityworksClassification) {
                            if( definition.getColumnName() == WorkorderAllAttributes.cw_comments_json.name) {
                                menu.visibility = View.GONE
                            } else {
                                menu.visibility = View.VISIBLE
                            }
                        }
                    }

                    // The listener is attached even when the menu is hidden, and it captures this
                    // row's data and view for a later delete or edit.
                    menu.setOnClickListener(ChildMenuClickListener(context,configObject, classification, parent, data, list, view, customFieldData, this, definition))
                } else {
                    // Non-editable fields never show the per-row menu.
                    menu.visibility = View.GONE
                }
                parent.addView(view)
            }
        }
    }

    /**
     * Lines are added only when the details view is a LinearLayout; otherwise the call does
     * nothing.
     */
    private fun addSummaryLine(view: View, button: View, style: Int, line: String) {
        (button as? LinearLayout?)?.let {
            val textView = TextView(view.context)
            textView.setTextAppearance(style)
            textView.text = line
            it.addView(textView)
        }
    }

    private fun showChildAttributesDialog(activity: FragmentActivity, definition: AttributeDefinition, data: ChildAttributeData?) {
        // data is null for a new child or the existing record when editing.
        val dialog = ChildAttributesDialog.newInstance(definition, data)
        dialog.show(activity.supportFragmentManager, "TAG_CHILD_ATTRIBUTES_FRAGMENT")
    }

    /**
     * Holds everything a row needs so the click can be forwarded to the companion's menu builder.
     */
    private class ChildMenuClickListener(
            private val activity: Context,
        private val configObject: Config?,
        private val classification: DomainItemClassification?,
        private val parent: LinearLayout,
        private val data: ChildAttributeData,
        private val list: ChildAttributeDataList,
        private val view: View,
        private val customFieldData: CustomFieldData,
        private val viewJson: AndroidTypeViewJson,
        private val definition: AttributeDefinition
    ): View.OnClickListener {
        /**
         * Android passes the clicked view to onClick, and it becomes the popup's anchor.
         */
        override fun onClick(v: View?) {
            showChildActionsMenu(
                activity,
                configObject,
                classification,
                parent,
                data,
                list,
                view,
                customFieldData,
                viewJson,
                definition,
                v!!
            )
        }
    }

    companion object {
        private const val serialVersionUID = 1196544743796561290L
        /**
         * Only forwards to buildChildMenu with the same arguments.
         */
        private fun showChildActionsMenu(
            activity: Context,
            configObject: Config?,
            classification: DomainItemClassification?,
            parent: LinearLayout,
            data: ChildAttributeData,
            list: ChildAttributeDataList,
            view: View,
            customFieldData: CustomFieldData,
            viewJson: AndroidTypeViewJson,
            definition: AttributeDefinition,
            v: View
        ) {
            // Build and display a PopupMenu for the clicked button
            buildChildMenu(
                activity,
                configObject,
                classification,
                parent,
                data,
                list,
                view,
                customFieldData,
                viewJson,
                definition,
                v
            )
        }

        private fun onChildDetailsClick(
            activity: Context,
            definition: AttributeDefinition,
            data: ChildAttributeData,
            isEditable: Boolean,
            v: View
        ) {
            // The detail screen needs a fragment manager, so taps from a context that is not a
            // FragmentActivity are ignored.
            if (activity is FragmentActivity) {
                val dialog =
                    ChildAttributeScreen.newInstance(
                        definition,
                        data,
                        isEditable
                    )
                dialog.show(activity.getSupportFragmentManager(), "ChildAttributeView")
            }
        }

        private fun buildChildMenu(
            activity: Context,
            configObject: Config?,
            classification: DomainItemClassification?,
            parent: LinearLayout,
            data: ChildAttributeData,
            list: ChildAttributeDataList,
            view: View,
            customFieldData: CustomFieldData,
            viewJson: AndroidTypeViewJson,
            definition: AttributeDefinition,
            v: View
        ) {
            // The popup is anchored to the tapped menu icon.
            val menu: PopupMenu = PopupMenu(activity, v)
            val inflater: MenuInflater = menu.getMenuInflater()
            inflater.inflate(R.menu.custom_field_child_menu, menu.getMenu())
            // Without a Config both delete and edit stay visible as the menu resource defines
            // them.
            if (configObject != null) {
                menu.getMenu().findItem(R.id.custom_field_child_menu_delete).setVisible(configObject.isDeleteButtonVisible)
                menu.getMenu().findItem(R.id.custom_field_child_menu_edit).setVisible(configObject.isEditButtonVisible)
            }
            // The listener is set right after show; item clicks arrive only once the user taps, so
            // it is already in place.
            menu.show()
            menu.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { item ->
                return@OnMenuItemClickListener onChildMenuItemSelected(
                    classification,
                    parent,
                    data,
                    list,
                    view,
                    customFieldData,
                    activity,
                    viewJson,
                    definition,
                    item
                )
            })
        }

        private fun onChildMenuItemSelected(classification: DomainItemClassification?,
                                            parent: LinearLayout,
                                            data: ChildAttributeData,
                                            list: ChildAttributeDataList,
                                            view: View,
                                            customFieldData: CustomFieldData,
                                            activity: Context,
                                            viewJson: AndroidTypeViewJson,
                                            definition: AttributeDefinition,
                                            item: MenuItem
        ): Boolean {
            when (item.getItemId()) {
                R.id.custom_field_child_menu_delete -> {
                    // Cityworks records may be soft-deleted; other classifications always remove
                    // the entry from the tagged list.
                    if (classification != null && classification.isCityworksClassification) {
                        val parentList = parent.getTag(R.id.parent_value) as ChildAttributeDataList
                        // This assumes data.index is the child's position in the tagged list.
                        val tempData = parentList[data.index]
                        var removeList = true
                        // A record whose cost status is SYNCED is kept and marked DELETED, so
                        // later renders skip it; any other status is removed outright.
                        if (tempData.values.containsKey(TypeJson.costStatus) && data.values[TypeJson.costStatus] == CostOperationStatus.SYNCED.toString()) {
                            tempData.set(TypeJson.costStatus, CostOperationStatus.DELETED.name)
                            removeList = false
                        }
                        // This removes from the list captured when the row was built, which is the
                        // same instance stored in the tag.
                        if (removeList) {
                            list.remove(data.index)
                        }
                    } else {
                        val list = parent.getTag(R.id.parent_value) as ChildAttributeDataList
                        list.remove(data.index)
                    }
                    (view.parent as ViewGroup).removeView(view)
                    // This is a normal, non-sticky post, so only subscribers already registered
                    // receive the change.
                    EventBus.getDefault().post(FieldValueChangedEvent(customFieldData))
                    return true
                }
                R.id.custom_field_child_menu_edit -> {
                    // Edit reopens the add dialog with the existing record; from a context that is
                    // not a FragmentActivity it falls through and returns false.
                    if (activity is FragmentActivity) {
                        viewJson.showChildAttributesDialog(activity, definition, data)
                        return true
                    }
                }
            }
            // Returning false tells PopupMenu that the item was not handled.
            return false
        }
    }
}
