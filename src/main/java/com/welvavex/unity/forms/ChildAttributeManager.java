package com.welvavex.unity.forms;

import app.events.FieldValueChangedEvent;
import com.welvavex.common.Platform;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.json.formsummary.Summary;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.FieldType;
import com.welvavex.unity.script.ScriptRunner;
import com.welvavex.unity.script.ScriptTriggerEvent;
import com.welvavex.unity.script.json.OnAttributeChangedScriptResult;
import com.welvavex.unity.script.json.ScriptData;
import com.welvavex.unity.ui.GenericDialogCancelEvent;
import com.welvavex.unity.ui.ConfirmDialogEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 * This base FormManager sub class can be extended to handle a specific situation where scripts are triggered from a
 * parent field but identify changes from child fields.
 *
 */

public abstract class ChildAttributeManager<T> extends ScriptFormManager<T> {
    private final AttributeDefinition parent;
    private final Map<String, CustomFieldData> childAttributes;
    private final FeatureDetail featureDetail;

    /**
     * attrs is shared with the owner. Fields registered by the base class are written into it.
     */
    public ChildAttributeManager(T owner, Map<String, CustomFieldData> attrs, AttributeDefinition parent,
                                 FeatureDetail fd) {
        super(owner);
        this.childAttributes = attrs;
        this.parent = parent;
        this.featureDetail = fd;
    }

    // receives the result of the script
    @Override
    protected void onAttributeScriptResultApplied(OnAttributeChangedScriptResult res) {
        if (res.getResult().equals("callback") || (res.getAttribute() == null)) {
            super.onAttributeScriptResultApplied(res);
        }
        // The running-script marker is cleared for every result.
        scriptRunningAttribute = null;

        // Clear the ignore-default flag of the attribute the script ran for.
        String columnName = res.getAttribute() == null ? null : res.getAttribute().getColumnName();
        // Only the attribute the script ran for has its ignore-default flag cleared. A result
        // without an attribute clears none.
        if (columnName != null && getCustomFields() != null && getCustomFields().get(columnName) != null)
            getCustomFields().get(columnName).setIgnoreDefault(false);

        if (!res.getResult().equals("callback") && res.getAttribute() != null)
            super.onAttributeScriptResultApplied(res);
    }

    @Override
    protected void applyValueChange(boolean inProgress) {
    }

    @Override
    protected void applyFieldUpdate(CustomFieldData fieldData) {
      // A registered field replaces any child with the same column name.
      childAttributes.put(fieldData.getAttributeDefinition().getColumnName(), fieldData);
    }

    @Override
    protected void setSummary(Summary summary) {
        // Summary changes are ignored.
    }

    // Filters out scripted events that should not trigger child attribute dialog
    // script processing.
    @Override
    protected boolean shouldRunScript(ScriptTriggerEvent evt) {
        // Events are handled only while no bulk update is running. The source must be a
        // JavaScript-type attribute or the parent itself. The parent is matched by identity, so
        // only events built with the instance passed to the constructor qualify.
        if (bulkUpdateInProgress == 0 &&
                ((evt.source instanceof AttributeDefinition &&
                    ((AttributeDefinition) evt.source).getType().equals(FieldType.FieldTypeJavaScript.toString()))
                || evt.source == parent)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onScriptStarted() {
    }

    // Handle the scripting result - this should get processed before the Handle Cancel and Confirm
    // events.
    @Subscribe(priority=10)
    @Override
    public void onAttributeChangedScriptResult(OnAttributeChangedScriptResult result) {
        super.onAttributeChangedScriptResult(result);
        if (result.getTrigger() == ScriptData.Trigger.PreSave && !result.isFail()) {
            // Validation is deferred through the platform rather than run inside event delivery.
            Platform.getInstance().post(this::validateAndSave);
        }
    }

    @Subscribe
    @Override
    public void onDialogCancelEvent(GenericDialogCancelEvent evt) {
        super.onDialogCancelEvent(evt);

    }

    @Subscribe
    @Override
    public void onDialogConfirmEvent(ConfirmDialogEvent evt) {
        super.onDialogConfirmEvent(evt);
    }

    @Subscribe(priority = 10, sticky = true)
    public void onFieldValueChangedEvent(FieldValueChangedEvent evt) {
        // A child field's event is the dialog's alone: its sticky copy is removed and its delivery to
        // the lower-priority (form) subscribers cancelled; an EventBusException from that is ignored.
        EventBus.getDefault().removeStickyEvent(evt);
        try {
            EventBus.getDefault().cancelEventDelivery(evt);
        } catch (EventBusException e) {
            // Ignored
        }
    }

    public abstract void validateAndSave();


    @Override
    protected ScriptData createScriptData(ScriptTriggerEvent evt) {
        // Child values form the script data. The parent form comes from the feature's attributes,
        // so the feature detail must not be null here.
        ScriptData resultJSON = ScriptRunner.createDataFromFieldMap(childAttributes);
        resultJSON.setParentForm(ScriptRunner.createDataFromFieldMapFiltered(this.featureDetail.getAttributes(), true).getCustomForm());
        return resultJSON;
    }

    @Override
    public Map<String, CustomFieldData> getCustomFields() {
        return childAttributes;
    }

    @Override
    protected Summary getPreviousSummary() {
        return null;
    }
}
