/*
 * Holds a named domain and its ordered list of DomainValue entries. The two setters keep each
 * value's domain name in step with this name, and setDomainValues also numbers the values by their
 * position. validate checks each value first, then gathers this object's own missing fields into
 * one exception.
 */
package com.welvavex.unity.json.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.JsonObject;
import com.welvavex.unity.model.forms.DomainValue;

import text.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * entity that represents a domain in JSON
 */
@JsonIgnoreProperties(ignoreUnknown=true, value={"valid", "jsonDataType"})
public class DomainJson extends JsonObject {
    private static final long serialVersionUID = -1L;

    private String name = null;
    private List<DomainValue> domainValues = new ArrayList<>();

    public List<DomainValue> getDomainValues() {
        return domainValues;
    }

    @Override
    public IJsonObject.JsonDataType getJsonDataType() {
        return IJsonObject.JsonDataType.DOMAIN;
    }

    public String getName() {
        return name;
    }

    public void setDomainValues(List<DomainValue> domainValues) {
        // Names and sort orders are stamped only when the name is already set. Values set before
        // the name receive the name later through setName but no sort order. With the name set,
        // [a, b, c] get sort orders 0, 1 and 2.
        if((domainValues!=null) && (name!=null)) {
            int sortOrder = 0;
            for(DomainValue dv: domainValues) {
                    dv.setDomainName(name);
                    dv.setSortOrder(sortOrder++);
            }
        }
        this.domainValues = domainValues;
    }

    public void setName(String name) {
        // Pushes the new name onto the values already held but leaves their sort orders unchanged.
        if((domainValues!=null) && (name!=null)) {
            for(DomainValue dv: domainValues) {
                dv.setDomainName(name);
            }
        }
        this.name = name;
    }

    @Override
    public String toString() {
        return AppLog.buildLogMessageForId(-1L,name);
    }

    @Override
    public void validate() throws DataValidationException {
        if(domainValues!=null) {
            for(DomainValue dv: domainValues) {
                // A failing value throws straight out of this method, before this object's own
                // missing fields are collected.
                dv.validate();
            }
        }
        List<String> missingFields = new ArrayList<>();
        try {
            super.validate();
        } catch(DataValidationException dve) {
            missingFields.addAll(dve.getMissingFields());
        }
        if(StringUtils2.isEmpty(name)) {
            missingFields.add("name");
        }
        // A null list counts as a missing field. An empty list is only logged as fatal and still
        // passes.
        if(domainValues==null) {
            missingFields.add("domainValues");
        } else if(domainValues.isEmpty()) {
            AppLog.logFatal("missing fields - domainvalues"+toString());
        }
        if(!missingFields.isEmpty()) {
            throw new DataValidationException(this,missingFields);
        }
    }
}
