/*
 * A named display group of field names within one form definition, identified by id and
 * formDefinition together. The field list starts empty, and getFieldNames hands out the list
 * itself, so callers fill it in place. Sorting uses sortOrder, while equality ignores it.
 */
package com.welvavex.unity.db.config;

import com.welvavex.common.util.AppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttributeDisplayGroupData implements Serializable, Comparable<AttributeDisplayGroupData> {
    private static final long serialVersionUID = -1L;

    private final long id;
    private final String description;
    private int sortOrder;
    private final long formDefinition;
    private final List<String> fieldNames;

    
    public AttributeDisplayGroupData(long id, String description, int sortOrder, long formDefinition) {
    	this.id = id;
    	this.description = description;
    	this.sortOrder = sortOrder;
    	this.formDefinition = formDefinition;
    	this.fieldNames = new ArrayList<String>();
    }
    
    @Override
	public int compareTo(AttributeDisplayGroupData another) {
		
		// A null argument compares as smaller, so this group sorts after it.
		if(another == null) {
			return 1;
		}
		if (this.equals(another)) {
            return 0;
        } else {
            // Unequal groups are ordered by the sortOrder difference: 5 against 2 gives 3, placing
            // this group later. Unequal groups with the same sortOrder compare as 0.
            return sortOrder - another.sortOrder;
        }
		
	}

	@Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AttributeDisplayGroupData that = (AttributeDisplayGroupData) o;

        if (id != that.id) return false;
        if (formDefinition != that.formDefinition) return false;
        return true;
    }

    public String getDescription() {
		return description;
	}

	@Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        return 31 * result + (int) (formDefinition ^ (formDefinition >>> 32));
    }

    public List<String> getFieldNames() {
		// The returned list is the field itself, not a copy, so changes made through it show up in
		// this object.
		return fieldNames;
	}
    
	public long getFormDefinition() {
		return formDefinition;
	}
	
	public long getId() {
		return id;
	}

	@Override
	public String toString() {		
		return AppLog.buildLogMessageForId(id, description);
	}

	public int getSortOrder() {
		return sortOrder;
	}

    
}
