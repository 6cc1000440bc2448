/*
 * Holds one selectable value of a named domain: a key whose type varies, its display description,
 * a score, a sort order, an active flag and an optional category value. The constructors record
 * the key and infer whether it is numeric or textual. Equality and hashing use only the domain
 * name and the key, so two values with the same key in one domain match whatever their
 * descriptions or scores.
 */
package com.welvavex.unity.model.forms;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.db.config.CodedDomainValueData;
import com.welvavex.unity.json.SerializableDeserializer;
import com.welvavex.util.android.AbstractIdentityModelIdSerializer;

import java.io.Serializable;

/** An item of the DomainItem (possible list values) of a Field
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DomainValue implements IJsonObject, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * New values are active until setActive(false) is called, and the constructors keep this
	 * default.
	 */
	private boolean active = true;
	private String domainName;
	/**
	 * The category value is serialized by AbstractIdentityModelIdSerializer, the same serializer
	 * that Category.CategorySerializer defers to for saved ids.
	 */
	@JsonSerialize(using = AbstractIdentityModelIdSerializer.class)
	private CategoryValue categoryValue;
	private KeyType keyType;
	/**
	 * The key is held as Serializable because it may be text or a number, and
	 * SerializableDeserializer rebuilds it from JSON.
	 */
	@JsonDeserialize(using = SerializableDeserializer.class)
	private Serializable id;
    private String description;
	private double score;
	private int sortOrder;

	public enum KeyType {
		/**
		 * typeId gives each kind a fixed number from 0 to 2.
		 */
		String(0), Long(1), Boolean(2);

		public final int typeId;

		private KeyType(int id) {
			typeId = id;
		}
	}

	// Constructors

	public DomainValue() {
	}

	/**
	 * Constructor
	 * 
	 * @param id Key value (may be String or Long)
	 * @param value The corresponding display value
	 */
	public DomainValue(String domainName, Serializable id, String value) {
		this();

		this.domainName = domainName;

		this.id = id;
		description = value;

		// Integer and Long keys are both marked Long, and anything else, including a null or
		// Boolean key, is marked String, so Boolean can only be set through setKeyType. For
		// example, an id of 7 gives Long and "A7" gives String.
		if (id instanceof Integer || id instanceof Long) {
			keyType = KeyType.Long;
		} else {
			keyType = KeyType.String;
		}
	}

	/**
	 * Constructor
	 *
	 * @param domainName The domain name of the code comprising this value
	 * @param cv The coded domain value supplying the key and the description
	 */
	public DomainValue(String domainName, CodedDomainValueData cv) {
		this(domainName, cv.getKey(), cv.getValue());
	}

	@Override
	@JsonIgnore
	public JsonDataType getJsonDataType() {
		return JsonDataType.DOMAIN_ITEM;
	}

	@Override
	public void validate() throws DataValidationException {
	}


    
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public Serializable getId() {
		return id;
	}

	public void setId(Serializable id) {
		this.id = id;
	}

	public KeyType getKeyType() {
		return keyType;
	}

	public void setKeyType(KeyType keyType) {
		this.keyType = keyType;
	}
	/**
	 * Only the domain name and ID are considered for equality; the description is not part of it.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		DomainValue that = (DomainValue) o;

		// Keys compare with their own equals, so an Integer 7 and a Long 7 in the same domain are
		// not equal even though both are typed Long.
		if (id != null ? !id.equals(that.id) : that.id != null) {
			return false;
		}
		if (domainName != null ? !domainName.equals(that.domainName) : that.domainName != null) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		int result = domainName != null ? domainName.hashCode() : 0;
		result = 31 * result + (id != null ? id.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// For domain "pipes" and key 7 this yields 'pipes' 7.
		return "'" + domainName + "' " + id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public CategoryValue getCategoryValue() {
		return categoryValue;
	}

	public void setCategoryValue(CategoryValue categoryValue) {
		this.categoryValue = categoryValue;
	}

	/**
	 * Stores a placeholder CategoryValue that carries only the id, so the reference can be set
	 * without loading the stored record.
	 */
	public void setCategoryValueId(long categoryValueId) {
		CategoryValue categoryValue = new CategoryValue();
		categoryValue.setId(categoryValueId);
		this.categoryValue = categoryValue;
	}

}
