package com.welvavex.unity.forms;

import com.welvavex.unity.db.config.RelationshipData;
import com.welvavex.unity.model.forms.DomainValue;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Standard information for an EQ domain value.
 */
public class CustomFieldValueInfo implements Serializable
{
	private static final long serialVersionUID = -1L;

	/** The domain value. */
	private final DomainValue domainValue;

	/** The filtered field values, keyed by field name. */
	private final Map<String, Map<Serializable, Set<RelationshipData>>> filteredFieldValues;

	/**
	 * A constructor.
	 */
	public CustomFieldValueInfo(DomainValue domainValue)
	{
		// Starts with an empty, mutable map.
		this(domainValue, new HashMap<String, Map<Serializable, Set<RelationshipData>>>());
	}

	/**
	 * A constructor.
	 */
	public CustomFieldValueInfo(DomainValue domainValue, Map<String, Map<Serializable, Set<RelationshipData>>> filteredFieldValues)
	{
		this.domainValue = domainValue;
		// Stored without copying.
		this.filteredFieldValues = filteredFieldValues;
	}

	/**
	 * The string representing the Id of this item
	 */
	public String getIdString()
	{
		// Throws NullPointerException if the domain value or its id is null.
		return domainValue.getId().toString();
	}
	/**
	 * The domain value.
	 */
	public DomainValue getDomainValue()
	{
		return domainValue;
	}

	/**
	 * The readable description of the domain value.
	 */
	public String getDescription()
	{
		return domainValue.getDescription();
	}
}
