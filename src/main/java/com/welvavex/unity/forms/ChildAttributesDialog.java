/*
 * Builds and runs a dialog for entering or editing one record of a parent attribute's child
 * fields. onCreateDialog creates one CustomFieldData per child, a view for each visible child, and
 * an anonymous ChildAttributeManager that shares the same childAttributes map and is registered on
 * the EventBus. Field change events reach the manager, which refreshes the changed field,
 * reapplies filters, rebinds every view and, when the parent has a parse-value script, schedules
 * an AttributeChanged script. Save first copies the widget values into the shared map, then either
 * runs a PreSave script, whose successful result makes the manager call validateAndSave, or calls
 * validateAndSave directly. validateAndSave hands the expanded values to the activity and
 * dismisses the dialog.
 */
package com.welvavex.unity.forms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.google.android.material.textfield.TextInputLayout;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.R;
import com.welvavex.unity.cityworks.costs.CostsConfig;
import com.welvavex.unity.data.AttributeToggleListener;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FormDetail;
import com.welvavex.unity.forms.attributetype.AndroidTypeView;
import com.welvavex.unity.forms.attributetype.AndroidTypeViewCodedValue;
import com.welvavex.unity.forms.attributetype.AndroidTypeViewJavaScript;
import com.welvavex.unity.forms.attributetype.BaseTypeView;
import com.welvavex.unity.forms.attributetype.TypeViewFactory;
import com.welvavex.unity.model.common.ChildAttributeData;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.script.ScriptTriggerEvent;
import com.welvavex.unity.script.json.OnAttributeChangedScriptResult;
import com.welvavex.unity.script.json.ScriptData;
import com.welvavex.unity.ui.BaseFeatureScreen;
import com.welvavex.unity.ui.SpinnerButton;
import com.welvavex.util.android.DateFormatter;
import com.welvavex.util.android.dialog.DateTimeChosenListener;
import com.welvavex.util.android.ui.DateTimeTextView;
import text.StringUtils2;
import app.events.FieldValueChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Dialog for entering or editing the child attribute values of a parent attribute.
 */
public class ChildAttributesDialog extends DialogFragment implements DateTimeChosenListener, AttributeToggleListener {

    /**
     * Callback for saved entries
     */
    public interface ChildAttributesListener {
        void onChildAttributeSaved(AttributeDefinition parentAttribute,
                                   ChildAttributeData value);

        /**
         * Called from validateAndSave with every record produced from the dialog's selections, in
         * the order the expansion returns them.
         */
        void onChildAttributesSelected(AttributeDefinition parentAttribute,
                                       List<ChildAttributeData> values);
    }


    /**
     * The record being edited; it is null when the dialog was opened for a new record. When save
     * produces exactly one record, that record takes this record's index.
     */
    private ChildAttributeData value;
    /**
     * Column name to field data for every child, visible or not. The same map object is handed to
     * the manager, so script results and field updates made through the manager land here.
     */
    private Map<String, CustomFieldData> childAttributes;
    /**
     * Only children that were made visible and have a value view have an entry here and in
     * attributeViews, so loops over attributeViews skip hidden children.
     */
    private Map<String, ViewGroup> attributeLayoutViews;
    private Map<String, View> attributeViews;
    private FeatureDetail featureDetail;
    private AttributeDefinition parentAttributeDefinition;
    private ChildAttributeManager<ChildAttributesDialog> manager;
    /**
     * Set in onCreate only when no ARG_VALUE argument was given; it chooses the title, the button
     * text, the editable rule and whether default values are applied.
     */
    private boolean add = false;
    /**
     * Guards registration, since EventBus rejects registering the same subscriber twice, and both
     * onCreateDialog and onResume register the manager.
     */
    private boolean registered = false;

    /**
     * For each attribute, applies that attribute's filtered-value rules to the whole map using its
     * current value, so later attributes see the filters set by earlier ones.
     */
    private static void applyDependencies(Map<String, CustomFieldData> attributes, boolean add) {
        for (CustomFieldData attributeData: attributes.values()) {
            AttributeDefinition def = attributeData.getAttributeDefinition();
            AssetListItemFactory.getInstance().applyFilter(attributes,
                    def.getFilteredFieldValues(), attributeData.getValue(),
                    true, def.getColumnName(), add);
        }
    }

    /**
     * Static so it can build child fields for any FragmentActivity. It fills the three maps the
     * caller passes in. Afterwards childAttributes holds every child, attributeViews and
     * attributeLayoutViews hold only visible children, and every view is bound to its data.
     */
    public static void createChildViews(FragmentActivity screen, ViewGroup contentView,
                                        Map<String, View> attributeViews,
                                        Map<String, ViewGroup> attributeLayoutViews,
                                        Map<String, CustomFieldData> childAttributes,
                                        AttributeDefinition parentAttributeDefinition,
                                        ChildAttributeData value,
                                        SpinnerSelectionListener spinnerSelectionListener,
                                        AttributeToggleListener attributeToggleListener,
                                        boolean photoTakerMode, boolean add) {

        // A missing value starts as an empty record.
        if (value == null) {
            // Lets the initial-value lookups below run against an empty record instead of null.
            value = new ChildAttributeData();
        }

        // Value views are given sequential ids starting here, so the first visible child's value
        // view gets 100, the second 101, and so on. The count restarts on each call.
        int viewId = 100;
        if (parentAttributeDefinition.getChildren() != null) {
            for (AttributeDefinition attributeDefinition : parentAttributeDefinition.getChildren()) {

                // Columns ending in "_cost_asset" take their custom field values from the cost
                // configuration, but only when the screen is a BaseFeatureScreen with a feature
                // detail.
                if (attributeDefinition.getColumnName().endsWith("_cost_asset") && screen instanceof BaseFeatureScreen) {
                    FeatureDetail fd = ((BaseFeatureScreen) screen).getFeatureDetail();
                    if (fd != null) {
                        CostsConfig.attachCustomFieldValues(fd, attributeDefinition);
                    }
                }

                Serializable initialValue = (Serializable) value.getValues().get(attributeDefinition.getColumnName());

                // Visibility and multi-select come from the definition, and multi-select is
                // decided by the add flag.
                CustomFieldData attributeData = new CustomFieldData(attributeDefinition, initialValue,
                        attributeDefinition.isVisibility(),attributeDefinition.isMultiSelect(add));
                // Hidden children get no view, but they are still put into childAttributes below,
                // so they take part in filters, scripts and save.
                if (attributeDefinition.isVisibility()) {
                    AndroidTypeView scrollView = ((AndroidTypeView) attributeDefinition.getFieldType()
                            .getType());
                    View view = scrollView.createFieldView(photoTakerMode, screen,
                            add, contentView, GeometryType.POINT, spinnerSelectionListener, null, null,
                            attributeToggleListener,null, attributeData,-1L);
                    // The photo present button and its spacer are hidden for child fields.
                    View present = view.findViewById(R.id.custom_field_photo_present_button);
                    if (present != null) present.setVisibility(View.GONE);
                    View spacer = view.findViewById(R.id.custom_field_photo_spacer);
                    if (spacer != null) spacer.setVisibility(View.GONE);

                    // The label layout of a child field does not save its state; the value
                    // view gets its own id below.
                    View label = view.findViewById(R.id.custom_field_label);
                    // Every child view is inflated with the same resource ids. Turning off the
                    // label's state saving and renumbering the value view keep the saved states of
                    // different children from sharing one id.
                    if (label instanceof TextInputLayout) {
                        label.setSaveEnabled(false);
                    }
                    View field = view.findViewById(R.id.custom_field_value);
                    // A layout without a custom_field_value view is not registered, so it is never
                    // read on save or rebound.
                    if (field != null) {
                        field.setId(viewId++);
                        attributeViews.put(attributeDefinition.getColumnName(), field);
                        attributeLayoutViews.put(attributeDefinition.getColumnName(), (ViewGroup) view);
                    }
                }

                childAttributes.put(attributeDefinition.getColumnName(), attributeData);
            }

        }
        // Apply the filters over the feature's attributes and the children together,
        // so the dependencies of the children are set before updateAllFieldViews().
        Map<String, CustomFieldData> allAttributes = new LinkedHashMap<>();
        // The feature's attributes go in first, so a child with the same column name replaces the
        // feature's entry in this combined map.
        if (screen instanceof  BaseFeatureScreen && ((BaseFeatureScreen)screen).getFeatureDetail() != null) {
            allAttributes.putAll(((BaseFeatureScreen)screen).getFeatureDetail().getAttributes());
        }
        allAttributes.putAll(childAttributes);
        applyDependencies(allAttributes, add);

        updateAllFieldViews(screen, childAttributes, attributeViews,
                attributeLayoutViews);
    }

    /**
     * Cancelling still works through this button even though newInstance makes the dialog
     * non-cancelable, which blocks back and outside-touch dismissal.
     */
    private void onCancelClicked(DialogInterface dlgInterface, int id) {
        getDialog().cancel();
    }

    private void onSaveClicked(View view) {
        if (attributeViews != null) {
            // Passing null updates only the in-memory field data, not the record value.
            collectFieldValues(null);
            // With a parse-value script, validation waits for the PreSave result. The manager's
            // result handler posts validateAndSave only when that script did not fail.
            if (! StringUtils2.isEmpty(parentAttributeDefinition.getParseValueRegex())) {
                manager.scheduleScript(new ScriptTriggerEvent(parentAttributeDefinition,
                        ScriptData.Trigger.PreSave, add));
            } else {
                manager.validateAndSave();
            }
        }
    }

    /**
     * Replaces the positive button's click handling after the dialog is shown, so a click no
     * longer dismisses the dialog on its own. The dialog closes only when validateAndSave
     * succeeds.
     */
    private void bindSaveButton(AlertDialog dialog, DialogInterface di) {
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(this::onSaveClicked);
    }

    /**
     * Passing a null childAttributeData opens the dialog in add mode.
     */
    public static ChildAttributesDialog newInstance(AttributeDefinition attribute,
                                                    ChildAttributeData childAttributeData) {
        ChildAttributesDialog dlg = new ChildAttributesDialog();

        Bundle args = new Bundle();
        args.putSerializable("ARG_PARENT_ATTRIBUTE_DEFINITION", attribute);
        args.putSerializable("ARG_VALUE", childAttributeData);
        dlg.setArguments(args);
        dlg.setCancelable(false);

        return dlg;
    }

    /**
     * Only columns that have a view are rebound. Each such column must have an entry in
     * attributes, because updateFieldView reads the definition from that entry.
     */
    private static void updateAllFieldViews(Context context,
                                            Map<String, CustomFieldData> attributes,
                                            Map<String, View> attributeViews,
                                            Map<String, ViewGroup> attributeLayoutViews) {
        for (String columnName : attributeViews.keySet()) {
            CustomFieldData attributeData = attributes.get(columnName);
            updateFieldView(context, attributeData, attributeViews, attributeLayoutViews);
        }

    }

    private void registerEventBus() {
        if (!registered) {
            registered = true;
            EventBus.getDefault().register(manager);
        }
    }

    private void unregisterEventBus() {
        if (registered) {
            EventBus.getDefault().unregister(manager);
            registered = false;
        }
    }

    /**
     * Looks up the value view and the layout by the field's column name and binds them to the
     * data.
     */
    protected static void updateFieldView(Context context,
                                          CustomFieldData attributeData,
                                          Map<String, View> attributeViews,
                                          Map<String, ViewGroup> attributeLayoutViews) {
        String columnName = attributeData.getAttributeDefinition().getColumnName();
        CustomFieldViews.bindField(context, attributeViews.get(columnName),
                attributeLayoutViews.get(columnName), attributeData);
    }


    /**
     * Collects the field values from the dialogs UI widgets.
     * <P>
     * If a ChildAttributeData value is provided, it will be updated.  Otherwise only
     * the in memory field data is updated, as is done on save before the parent's
     * parseValueRegex script is triggered.
     * </P>
     * <P>
     * During onSaveInstanceState, the current value (or a new one) is updated with
     * this method and saved.
     * </P>
     */
    private void collectFieldValues(ChildAttributeData values) {
        // The view map exists only after onCreateDialog. Before then nothing is collected, and
        // onSaveInstanceState stores the record unchanged.
        if (attributeViews == null) {
            return;
        }

        for (Map.Entry<String, View> entry : attributeViews.entrySet()) {
            // Update the attribute data with the new values

            CustomFieldData data = childAttributes.get(entry.getKey());
            AttributeDefinition def = data.getAttributeDefinition();

            // Reads as (add && isEditable) || isEditableInEditMode. In add mode a field is read if
            // either flag is set; when editing, only isEditableInEditMode counts.
            if (add && def.isEditable() || def.isEditableInEditMode()) {
                AndroidTypeView typeView = (AndroidTypeView) def
                        .getFieldType().getType();

                CustomFieldData customFieldData = typeView.readCustomFieldData(
                        entry.getValue(),
                        data.getAttributeDefinition());
                data.setValue(customFieldData.getValue());
                // Only the onSaveInstanceState path passes a record, so on save only the field
                // data changes.
                if (values != null) {
                    values.set(data.getAttributeDefinition().getColumnName(),
                            customFieldData.getValue());
                }
            }
            // The visible flag follows the view's current visibility even for fields that are not
            // read, so filters that hid a view are reflected in the data.
            data.setVisible(entry.getValue().getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Applies the changed field's filter rules to the children only. The fourth argument is true
     * only when the feature detail is a FormDetail, and the last is always true. It then rebinds
     * all views and, if the parent has a parse-value script, schedules an AttributeChanged run
     * naming the changed child.
     */
    public void handleFieldValueChanged(FieldValueChangedEvent event) {
        AppLog.logInfo("ChildAttributesDialog.onFieldValueChangedEvent: " + event);
        AssetListItemFactory.getInstance().applyFilter(childAttributes,
                event.getFieldValue().getAttributeDefinition().getFilteredFieldValues(),
                event.getFieldValue().getValue(), this.featureDetail instanceof FormDetail,
                event.getFieldValue().getAttributeDefinition().getColumnName(), true);

        updateAllFieldViews(getActivity(), childAttributes,
                attributeViews, attributeLayoutViews);

        if (! StringUtils2.isEmpty(parentAttributeDefinition.getParseValueRegex())) {
            manager.scheduleScript(new ScriptTriggerEvent(parentAttributeDefinition,
                    parentAttributeDefinition.getParseValueRegex(),
                    event.getFieldValue().getAttributeDefinition(),
                    ScriptData.Trigger.AttributeChanged, add));
        }
    }

    /**
     * Shows or clears the error for one field from its error message; an empty message clears
     * every error mark.
     */
    public void showFieldError(final CustomFieldData attributeData) {
        String columnName = attributeData.getAttributeDefinition().getColumnName();

        View view = attributeLayoutViews.get(columnName);
        if (view != null) {
            /*
             * The label is either a TextView or a TextInputLayout, so the error
             * is shown according to the kind of label.
             */
            final View headerLabel = view.findViewById(R.id.custom_field_label);
            if (headerLabel != null) {
                if (headerLabel instanceof TextInputLayout) {
                    final TextInputLayout inputLayoutLabel = (TextInputLayout) headerLabel;
                    final TextView valueField = inputLayoutLabel.getEditText();
                    // The tag marks an edit text whose watcher is already attached, so repeated
                    // calls add only one watcher.
                    if (valueField != null && valueField.getTag(R.id.custom_field_label) == null) {
                        valueField.setTag(R.id.custom_field_label, Boolean.TRUE);
                        valueField.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // The error clears as soon as text is entered. Deleting all text
                                // does not bring the error back.
                                if (!TextUtils.isEmpty(editable)) {
                                    inputLayoutLabel.setError(null);
                                }
                            }
                        });
                    }
                    if (TextUtils.isEmpty(attributeData.getErrorMessage())) {
                        inputLayoutLabel.setError(null);
                    } else {
                        inputLayoutLabel.setError(attributeData.getErrorMessage());
                    }
                } else {
                    // A plain TextView label has no error slot, so only its text color changes.
                    if (!TextUtils.isEmpty(attributeData.getErrorMessage())) {
                        ((TextView) headerLabel).setTextColor(getResources().getColor(R.color.inline_error_color));
                    } else {
                        ((TextView) headerLabel).setTextColor(getResources().getColor(R.color.text_coral_primary_normal));
                    }
                }

            }

            TextView errorLabel = (TextView) view.findViewById(R.id.custom_field_error_label);

            // The layout background and the error label are switched together, so a field can be
            // cleared and shown in error any number of times.
            if (errorLabel != null) {
                if (TextUtils.isEmpty(attributeData.getErrorMessage())) {
                    errorLabel.setVisibility(View.GONE);
                    view.setBackgroundColor(getResources().getColor(R.color.coral_background));
                    errorLabel.setText("");
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.inline_error_bg_color));
                    errorLabel.setVisibility(View.VISIBLE);
                    errorLabel.setText(attributeData.getErrorMessage());
                }
            }
        }
    }

    /**
     * The error is shown before the views are rebound.
     */
    protected void refreshField(CustomFieldData attributeData) {
        showFieldError(attributeData);
        updateFieldView(getActivity(), attributeData,
                attributeViews, attributeLayoutViews);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A missing saved value leaves the current record in place.
        if (savedInstanceState != null) {
            ChildAttributeData value = (ChildAttributeData) savedInstanceState.getSerializable("ICICLE_VALUE");
            if (value != null) {
                this.value = value;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // add is set only from the arguments, so a restored dialog keeps the mode it was opened
        // in.
        if (getArguments() != null) {
            // figure out the arguments;
            parentAttributeDefinition = (AttributeDefinition) getArguments().getSerializable("ARG_PARENT_ATTRIBUTE_DEFINITION");

            ChildAttributeData value = (ChildAttributeData) getArguments().getSerializable("ARG_VALUE");
            if (value == null) {
                add = true;
            }

            this.value = value;
        }

        if (savedInstanceState != null) {
            // This replaces the record with the saved one, even with null.
            value = (ChildAttributeData) savedInstanceState.getSerializable("ICICLE_VALUE");
        }
    }


    @Override
    public void onPause() {
        /*
         * Unregister the manager from the event bus.
         */
        super.onPause();
        // The manager gets EventBus events only between resume and pause, apart from the early
        // registration in onCreateDialog.
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerEventBus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // When a record exists it is that same object, so collecting values also updates the
        // current record.
        ChildAttributeData values = value;
        if (values == null) {
            values = new ChildAttributeData();
        }

        collectFieldValues(values);
        outState.putSerializable("ICICLE_VALUE", values);
    }

    @Override
    public void onDateTimeChosen(String columnName, int year, int month,
                                 int day, int hour, int mins) {

        // The seconds are always zero.
        Date date = DateFormatter.createDate(year, month, day, hour, mins, 0);

        // Only a DateTimeTextView value view accepts the date; anything else, including a hidden
        // or unknown column, is logged as fatal and not stored.
        View view = attributeViews.get(columnName);
        if (view instanceof DateTimeTextView) {
            CustomFieldData attributeData = childAttributes.get(columnName);

            attributeData.setValue(date);
            refreshField(attributeData);
        } else {
            AppLog.logFatal("Unable to find DateTimeTextView for attribute: " + columnName + " found: " +view);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String title;
        if (add) {
            title = getString(R.string.custom_field_child_add_title, parentAttributeDefinition.getAliasName());
            // No listener is passed here; clicks are handled by the one bindSaveButton sets.
            builder.setPositiveButton(R.string.custom_field_child_add_button,
                    null);
        } else {
            title = getString(R.string.custom_field_child_edit_title, parentAttributeDefinition.getAliasName());
            builder.setPositiveButton(R.string.custom_field_child_save_button,
                    null);
        }

        builder.setNegativeButton(
                R.string.custom_field_child_cancel_button,
                (dlg, which) -> {
                    onCancelClicked(dlg, which);
                });

        ViewGroup dialogLayout = (ViewGroup) getActivity()
                .getLayoutInflater()
                .inflate(R.layout.custom_field_child_dialog_body, null);

        ViewGroup contentView = dialogLayout.findViewById(R.id.content);

        // New maps are made each time the dialog is built, and the manager below is built around
        // this childAttributes map.
        attributeViews = new LinkedHashMap<>();
        attributeLayoutViews = new LinkedHashMap<>();
        childAttributes = new LinkedHashMap<>();

        FragmentActivity screen = getActivity();
        featureDetail = null;
        if (screen instanceof BaseFeatureScreen) {
            featureDetail = ((BaseFeatureScreen)screen).getFeatureDetail();
        } else {
            AppLog.logFatal("Don't know how to get feature detail from activity: " + screen);
        }
        manager = new ChildAttributeManager<ChildAttributesDialog>(this, childAttributes, parentAttributeDefinition, featureDetail) {
            @Override
            protected void onAttributeScriptResultApplied(OnAttributeChangedScriptResult res) {
                // The base handling runs first. Then, when the result is not a callback and names
                // an attribute, the JavaScript field's progress UI for that attribute is hidden.
                super.onAttributeScriptResultApplied(res);
                if (!res.getResult().equals("callback") &&
                        (res.getAttribute() != null)){
                    //find the layout and hide the progress UI.
                    BaseTypeView ftView = TypeViewFactory.getInstance()
                            .createView(res.getAttribute().getFieldType());
                    if (ftView instanceof AndroidTypeViewJavaScript) {
                        // At this point the JavaScript is completed.  Let's hide the progress UI.
                        ViewGroup viewGroup = attributeLayoutViews.get(res.getAttribute().getColumnName());
                        if (viewGroup != null) {
                            ((AndroidTypeViewJavaScript) ftView).hideProgress(viewGroup);
                        } else {
                            AppLog.logError("Failed to find FieldTypeJavaScript layout to hide script running progress UI: " + res.getAttribute().getColumnName());
                        }
                    }
                }
            }

            // Expands the child field data into one or more records and collects validation
            // messages into errors. Nothing is reported or dismissed unless errors is empty.
            @Override
            public void validateAndSave() {
                Set<String> errors = new LinkedHashSet<>();
                List<ChildAttributeData> values = AssetListItemFactory.getInstance()
                        .expandSelectedValues(ChildAttributesDialog.this.childAttributes, errors);
                if (errors.isEmpty()) {
                    // A single edited value keeps its index.
                    if (values.size() == 1 && ChildAttributesDialog.this.value != null) {
                        values.get(0).setIndex(ChildAttributesDialog.this.value.getIndex());
                    }

                    FragmentActivity act = ChildAttributesDialog.this.getActivity();
                    // If the activity does not implement the listener, the values are dropped but
                    // the dialog is still dismissed.
                    if (act instanceof ChildAttributesListener) {
                        ChildAttributesListener listener = (ChildAttributesListener) act;
                        listener.onChildAttributesSelected(parentAttributeDefinition,
                                values);
                    }
                    ChildAttributesDialog.this.dismiss();
                } else {
                    // The outer loop repeats the same pass once per error. Each pass calls
                    // showFieldError for every viewed field, which shows or clears the error from
                    // that field's own message.
                    for (int i=0; i < errors.size(); ++i) {
                        for (Iterator<Map.Entry<String, View>> iterator = attributeViews.entrySet().iterator(); iterator.hasNext(); ) {
                            Map.Entry<String, View> entry = iterator.next();
                            CustomFieldData attributeData =  ChildAttributesDialog.this.childAttributes.get(entry.getKey());
                            if (attributeData != null) {
                                View view = attributeViews.get(attributeData.getAttributeDefinition().getColumnName());
                                while (!(view instanceof ConstraintLayout)) {
                                    view = (View) view.getParent();
                                }
                                showFieldError(attributeData);
                            }
                        }
                    }
                }
            }

            @SuppressWarnings("UnusedDeclaration")
            @Override
            public void onFieldValueChangedEvent(FieldValueChangedEvent event) {
                // The base handler removes the sticky copy and stops delivery to the form's
                // lower-priority subscribers before this dialog reacts.
                super.onFieldValueChangedEvent(event);

                refreshField(event.getFieldValue());
                handleFieldValueChanged(event);
            }
        };
        // Views are built with photo-taker mode off and with this dialog as the toggle listener.
        createChildViews(screen, contentView, attributeViews, attributeLayoutViews, childAttributes,
                parentAttributeDefinition, value, new SpinnerSelectionListener(), this, false, add);

        TextView titleTV = dialogLayout.findViewById(R.id.title);
        titleTV.setText(title);
        builder.setView(dialogLayout);

        AlertDialog dialog = builder.create();
        // The positive button exists only once the dialog is shown, so its click handler is bound
        // here.
        dialog.setOnShowListener((dlg) -> {
            bindSaveButton((AlertDialog)dlg, dlg);
        });
        // Registers before the PostLoad script is scheduled below. The flag then stops onResume
        // from registering the manager a second time.
        registerEventBus();
        // The PostLoad script runs only on first creation, not when the dialog is restored.
        if (savedInstanceState == null &&
                ! StringUtils2.isEmpty(parentAttributeDefinition.getParseValueRegex())) {
            manager.scheduleScript(
                    new ScriptTriggerEvent(parentAttributeDefinition,
                            ScriptData.Trigger.PostLoad, add));
        }
        // Set default values on AttributeData if this is new record
        if (add) {
            // Defaults are applied after createChildViews has bound the views. The views are
            // rebound only on first creation, so a restored dialog keeps the views as already
            // bound.
            AssetListItemFactory.applyDefaultValues(childAttributes);
            if (savedInstanceState == null) {
                updateAllFieldViews(screen, childAttributes, attributeViews, attributeLayoutViews);
            }
        }
        return dialog;
    }

    @Override
    public void onAttributeToggled(AttributeDefinition attributeDefinition, Boolean value) {
        // Writes the toggle's Boolean into the shared map, so the toggled column must be a child
        // of this dialog.
        manager.getCustomFields().get(attributeDefinition.getColumnName()).setValue(value);
    }

    /**
     * Stores the selected spinner items as the field's value. Whether the value is multi-select
     * depends on the dialog's add flag.
     */
    public class SpinnerSelectionListener implements
            SpinnerButton.OnItemSelectedListener<Serializable, CustomFieldSpinnerItem> {

        protected SpinnerSelectionListener() {
        }

        @SuppressWarnings("unchecked")
		@Override
        public void onItemSelected(View view, String columnName, LinkedHashSet<CustomFieldSpinnerItem> items, boolean notify) {
            CustomFieldData attributeData = childAttributes.get(columnName);
            attributeData.setValue(AndroidTypeViewCodedValue.buildValue(attributeData
                    .getAttributeDefinition().isMultiSelect(add), items));
        }
    }

}
