/*
 * Serializable entry of a coded value domain: for one field of one feature layer, a key and its
 * text value. Equality and hash use layer URL, field name and key but not value, so the same key
 * with a different text counts as the same entry.
 */
package com.welvavex.unity.db.config;

import java.io.Serializable;

public class CodedDomainValueData implements Serializable {
	private static final long serialVersionUID = -1L;
	
    private final String featureLayerUrl;
    private final String fieldName;
    private final Serializable key;
    private final String value;
    
	public CodedDomainValueData(String featureLayerUrl, String fieldName,
			Serializable key, String value) {
		super();
		this.featureLayerUrl = featureLayerUrl;
		this.fieldName = fieldName;
		this.key = key;
		this.value = value;
	}
	
	public String getFeatureLayerUrl() {
		return featureLayerUrl;
	}

	public String getFieldName() {
		return fieldName;
	}

	public Serializable getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        CodedDomainValueData other = (CodedDomainValueData) o;
        if (!featureLayerUrl.equals(other.featureLayerUrl)) return false;
        if (!fieldName.equals(other.fieldName)) return false;
        // key.equals decides by runtime type, so an Integer 1 and a Long 1 are different keys. A
        // null URL, field name or key on this object makes hashCode throw and can make equals
        // throw.
        if (!key.equals(other.key)) return false;
        
        return true;
	}

	@Override
	public int hashCode() {
        int result = featureLayerUrl.hashCode();
        result = 31 * result + fieldName.hashCode();
        result = 31 * result + key.hashCode();
        return result;
	}

	@Override
	public String toString() {		
		// Field name STATUS with key 3 gives 'STATUS' 3.
		return new StringBuilder()
			.append('\'').append(fieldName).append("' ").append(key)
			.toString();
	}
    
}
