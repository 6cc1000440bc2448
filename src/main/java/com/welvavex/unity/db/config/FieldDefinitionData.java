/*
 * Immutable, serializable description of one field of a feature layer, with its alias, type
 * string, length, nullability, editability and sort position. All values are set once in the
 * constructor and read through getters. Identity is the pair of layer URL and field name, so
 * equals and hashCode ignore every other attribute.
 */
package com.welvavex.unity.db.config;

import com.welvavex.common.util.AppLog;

import java.io.Serializable;

public class FieldDefinitionData implements Serializable {
	private static final long serialVersionUID = -1L;
	private transient int cachedHash = -1;
	private final String featureLayerUrl;
	private final String name;
	private final String alias;
	private final String fieldTypeStr;
	private final int length;
	private final boolean nullable;
	private final boolean editable;
	private final int sortOrder;

	public FieldDefinitionData(String pFeatureLayerUrl, String pName, String pAlias, String pFieldType, int pLength,
			boolean pNullable, boolean pEditable, int pSortOrder) {
		featureLayerUrl = pFeatureLayerUrl;
		name = pName;
		alias = pAlias;
		fieldTypeStr = pFieldType;
		length = pLength;
		nullable = pNullable;
		editable = pEditable;
		sortOrder = pSortOrder;
	}

	public String getAlias() {
		return alias;
	}

	public String getFeatureLayerUrl() {
		return featureLayerUrl;
	}

	public String getFieldType() {
		return fieldTypeStr;
	}

	public int getLength() {
		return length;
	}

	public String getName() {
		return name;
	}

	/**
	 * Two definitions are equal when layer URL and name match, whatever alias, type, length or
	 * flags they carry. Both key fields must be non-null, or this throws NullPointerException.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		FieldDefinitionData that = (FieldDefinitionData) o;

		if (!featureLayerUrl.equals(that.featureLayerUrl)) {
			return false;
		}
		if (!name.equals(that.name)) {
			return false;
		}

		return true;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public boolean isEditable() {
		return editable;
	}

	/**
	 * Mixes the same two keys that equals compares, so equal objects hash alike; e.g. a URL hash
	 * of 10 and a name hash of 3 give 31 * 10 + 3 = 313.
	 */
	@Override
	public int hashCode() {
		return 31 * featureLayerUrl.hashCode() + name.hashCode();
	}

	public boolean isNullable() {
		return nullable;
	}

	@Override
	public String toString() {
		// Log text carries only the identifying pair, name and layer URL.
		return AppLog.buildLogMessageNoId(name, featureLayerUrl);
	}
}
