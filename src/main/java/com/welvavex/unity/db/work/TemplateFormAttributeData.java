/*
 * Immutable, serializable value object holding one saved value for an attribute definition of a
 * form definition, scoped to a user id. toString shows only the attribute definition id and the
 * quoted value, for example 12 = 'north'.
 */
package com.welvavex.unity.db.work;

import java.io.Serializable;

/**
 * TemplateFormAttributeData DTO
 *
 *
 */
public class TemplateFormAttributeData implements Serializable
{
    private static final long serialVersionUID = -1L;
    private final long userId;
    private final long formDefinitionId;
    private final String value;
    private final long attributeDefinitionId;
    
    public TemplateFormAttributeData(long userId, long formDefinitionId, long attributeDefinitionId, String value) {
        this.userId = userId;
        this.formDefinitionId = formDefinitionId;
        this.attributeDefinitionId = attributeDefinitionId;
        this.value = value;
    }
    
    public long getAttributeDefinitionId() {
        return attributeDefinitionId;
    }
    
    public long getFormDefinitionId() {
        return formDefinitionId;
    }

    public long getUserId() {
        return userId;
    }
    
    public String getValue() {
        return value;
    }
    
    @Override
    public String toString() {
        return attributeDefinitionId + " = '" + value + "'";
    }
    
    
    
}
