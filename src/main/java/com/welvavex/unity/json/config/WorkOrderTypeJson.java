/*
 * Describes a concrete order type from an order type configuration: names, active flag,
 * classification, form definition, default actions, owning module and per-attribute domain item
 * type layers. It may also hold a work flow and a child order type. getActionsMap and
 * getInitialStatusId pass through to the work flow and return an empty map or -1 when none is set.
 * validate lets work flow errors propagate but only logs a failing child. It then runs the
 * inherited checks.
 */
package com.welvavex.unity.json.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.common.AbstractIdentityModel;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.SimpleJsonObject;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.config.DomainItemTypeMapLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represent JSON-derived concrete order type from an order type configuration
 *
 */
@JsonIgnoreProperties(value = { "valid", "jsonDataType" }, ignoreUnknown = true)
public class WorkOrderTypeJson extends SimpleJsonObject {

    private static final long serialVersionUID = -1L;

    private String internalName;

    private boolean active;

    // Null means the order type has no work flow; the delegating getters handle that case.
    private WorkFlowJson workFlow = null;

    // A nested order type of the same class, so validate recurses into it and down any chain of
    // children.
    private WorkOrderTypeJson child = null;

    private DomainItemClassification classification;

    private List<ActionJson> defaultActions;

    // Boxed so that a missing form definition stays null instead of becoming 0.
    private Long formDefinition;

    // Only its ID is read here, through getApplicationId.
    private com.welvavex.unity.model.common.Module application = null;

    /**
     * Map of attribute keys to list of domain item types
     * configured for that attribute
     */
    @JsonDeserialize(contentAs = DomainItemTypeMapLayer[].class, keyAs = Long.class)
    private Map<Long, DomainItemTypeMapLayer[]> attributeDomainItemTypes;

    public WorkOrderTypeJson () {
    }

    public WorkOrderTypeJson (final long id) {
        super(id, null);
    }

    public Map<Long, List<ActionJson>> getActionsMap () {
        // Without a work flow, a new empty map is built on each call, so changes made to it are
        // not kept.
        return (workFlow == null ? new HashMap<Long, List<ActionJson>>() : workFlow.getActionsMap());
    }

    public long getApplicationId () {
        // Read as an AbstractIdentityModel so its ID is available; -1 is returned when no
        // application is set.
        AbstractIdentityModel module = this.application;
        return (module != null ? module.getId() : -1L);
    }

    public Map<Long, DomainItemTypeMapLayer[]> getAttributeDomainItemTypes () {
        return attributeDomainItemTypes;
    }

    public WorkOrderTypeJson getChild () {
        return child;
    }

    public DomainItemClassification getClassification () {
        return classification;
    }

    public List<ActionJson> getDefaultActions () {
        return defaultActions;
    }

    public Long getFormDefinition () {
        return formDefinition;
    }

    public long getInitialStatusId () {
        return (workFlow == null ? -1L : workFlow.getInitialStatusId());
    }

    public String getInternalName () {
        return internalName;
    }

    @Override public IJsonObject.JsonDataType getJsonDataType () {
        return IJsonObject.JsonDataType.WORK_ORDER_TYPE;
    }

    public boolean isActive () {
        return active;
    }

    public void setActive (final boolean active) {
        this.active = active;
    }

    /**
     * Set the application as which this order type is defined
     *
     * @param application defining order type
     */
    public void setApplication (com.welvavex.unity.model.common.Module application) {
        this.application = application;
    }

    // Returns this so calls can be chained, unlike the other setters here.
    public WorkOrderTypeJson setAttributeDomainItemTypes (Map<Long, DomainItemTypeMapLayer[]> attributeDomainItemTypes) {
        this.attributeDomainItemTypes = attributeDomainItemTypes;
        return this;
    }

    /**
     * Assign the child order type configuration
     *
     * @param child order type configuration
     */
    public void setChild (final WorkOrderTypeJson child) {
        this.child = child;
    }

    public void setClassification (final DomainItemClassification classification) {
        this.classification = classification;
    }

    /**
     * Set default actions
     *
     * @param defaultActions list of JSON descriptions of actions
     */
    public void setDefaultActions (final List<ActionJson> defaultActions) {
        this.defaultActions = defaultActions;
    }

    public void setFormDefinition (final Long formDefinition) {
        this.formDefinition = formDefinition;
    }

    public void setInternalName (final String internalName) {
        this.internalName = internalName;
    }

    /**
     * Populate the work flow properties from given JSON description
     *
     * @param workFlowJson in JSON form
     */
    public void setWorkFlow (final WorkFlowJson workFlowJson) {
        this.workFlow = workFlowJson;
    }

    @Override public void validate () throws DataValidationException {
        if (workFlow != null) {
            // A work flow failure is not caught and ends validation of this order type.
            workFlow.validate();
        }

        // A child failure is only logged, so a parent with an invalid child still passes
        // validation if its own fields are complete.
        try {
            if (child != null) {
                child.validate();
            }
        } catch (DataValidationException e) {
            AppLog.logFatalWithException("Error validating child: " + child.getId(), e);
        }

        // Missing fields from the inherited check are rethrown with this order type as the source.
        final List<String> missingFields = new ArrayList<String>();
        try {
            super.validate();
        } catch (final DataValidationException e) {
            missingFields.addAll(e.getMissingFields());
        }

        if (!missingFields.isEmpty()) {
            throw new DataValidationException(this, missingFields);
        }
    }
}
