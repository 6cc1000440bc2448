/*
 * Holds an attribute display group: a list of attribute definition ids and a sort order used to
 * order groups. Ids arrive through setAttributeDefinitions, which drops null entries. compareTo
 * orders groups by sortOrder, and validate only repackages the superclass's missing fields under
 * this object.
 */
package com.welvavex.unity.json.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.SimpleJsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity that represents an attribute display group in JSON
 */
@JsonIgnoreProperties(ignoreUnknown=true, value={"valid","jsonDataType"})
public class AttributeDisplayGroupJson extends SimpleJsonObject implements Comparable<AttributeDisplayGroupJson> {
    private static final long serialVersionUID = -1L;
    // Rebuilt by setAttributeDefinitions; only that setter and the getter touch it.
    private List<Long> attributeDefinitionIds = new ArrayList<Long>();
    private int sortOrder = 0;

    public List<Long> getAttributeDefinitionIds() {
        return this.attributeDefinitionIds;
    }

    @Override
    public IJsonObject.JsonDataType getJsonDataType() {
        return IJsonObject.JsonDataType.ATTRIBUTE_DISPLAY_GROUP;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    // Each call starts a new list, and a null array leaves it empty. Null ids are logged and
    // skipped, so [3, null, 9] becomes [3, 9].
    public void setAttributeDefinitions(Long[] attributeDefinitions) {
        attributeDefinitionIds = new ArrayList<Long>();
        if(attributeDefinitions!=null) {
            for(Long idJson: attributeDefinitions) {
                if(idJson==null) {
                    AppLog.logError("Ignoring null attributeDefinitionId in AttributeDisplayGroupJson");
                } else {
                    attributeDefinitionIds.add(idJson);
                }

            }
        }
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public void validate() throws DataValidationException {
        List<String> missingFields = new ArrayList<String>();
        try {
            super.validate();
        } catch(DataValidationException dve) {
            missingFields.addAll(dve.getMissingFields());
        }
        if(!missingFields.isEmpty()) {
            throw new DataValidationException(this,missingFields);
        }
    }

    @Override
    public int compareTo(AttributeDisplayGroupJson other) {
        if(other==null) {
            return 1;
        } else if(this.equals(other)) {
            return 0;
        } else {
            return sortOrder-other.sortOrder;
        }
    }
}
