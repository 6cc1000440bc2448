/*
 * WorkOrderTypeData describes one work order type: its description, initial status, application,
 * optional child type, form definition, classification and internal name. Several getters return
 * the same field under other names. The is* checks each look up the classification through
 * DomainItemClassification.get and ask it one question, so they depend on that lookup being
 * loaded. Equality and hashing use only id.
 */
package com.welvavex.unity.db.config;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.model.common.DomainItemClassification;

import java.io.Serializable;

public class WorkOrderTypeData implements Serializable
{
	private static final long serialVersionUID = -1L;

	private final long id;
	private final String description;
	private final long initialStatusId;
	private final long applicationId;
	/**
	 * Boxed because a type may have no child type; null is kept as given.
	 */
	private final Long childWorkOrderTypeId;
	/**
	 * formDefinitionId and domainItemClassificationId are the only mutable fields and can be
	 * changed through their setters after construction.
	 */
	private Long formDefinitionId;
	private Long domainItemClassificationId;
	private final String internalName;

	/**
	 * Builds a type from its id alone: description and internalName null, initial status and
	 * application -1, child type and classification null, form definition -1. Because equals uses
	 * only id, such an instance equals a fully loaded one with the same id, so it works as a
	 * lookup key in sets and maps.
	 */
	public WorkOrderTypeData(final long id) {
		this(
		  id,
		  null,
		  -1L,
		  -1L,
		  null,
		  Long.valueOf(-1L),
		  null,
		  null);
	}

	public WorkOrderTypeData(final long id,
	                         final String description,
	                         final long initialStatusId,
	                         final long applicationId,
	                         final Long childWorkOrderTypeId,
	                         final Long formDefinitionId,
	                         final Long domainItemClassificationId,
	                         final String internalName)
	{
		this.id = id;
		this.description = description;
		this.initialStatusId = initialStatusId;
		this.applicationId = applicationId;
		this.childWorkOrderTypeId = childWorkOrderTypeId;
		this.formDefinitionId = formDefinitionId;
		this.domainItemClassificationId = domainItemClassificationId;
		this.internalName = internalName;
	}

	public long getApplicationId()
	{
		return applicationId;
	}

	public Long getChildWorkOrderTypeId()
	{
		return childWorkOrderTypeId;
	}

	public String getDescription() {
		return description;
	}

	// The same properties under the names their callers use: the type's (server) id, its name
	// (description), module (application), classification and child (compatible) type.

	public long getTypeId() {
		return id;
	}

	public long getServerId() {
		return id;
	}

	public String getName() {
		return description;
	}

	public long getModuleId() {
		return applicationId;
	}

	public Long getClassificationId() {
		return domainItemClassificationId;
	}

	public Long getCompatibleTypeId() {
		return childWorkOrderTypeId;
	}

	public Long getChildWorkOrderType() {
		return childWorkOrderTypeId;
	}

	public Long getDomainItemClassificationId()
	{
		return domainItemClassificationId;
	}

	public Long getFormDefinitionId()
	{
		return formDefinitionId;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		final WorkOrderTypeData that = (WorkOrderTypeData) o;
		return id == that.id;
	}

	public long getId()
	{
		return id;
	}

	public long getInitialStatusId()
	{
		return initialStatusId;
	}

	@Override
	public int hashCode()
	{
		return (int) (id ^ (id >>> 32));
	}

	public String getInternalName()
	{
		return internalName;
	}

	public boolean isCityworksInspection()
	{
		// Returns false when no classification is found for the id, instead of throwing.
		final DomainItemClassification domainItemClassification = DomainItemClassification.get(domainItemClassificationId);

		return ((domainItemClassification != null) && (domainItemClassification.isCityworksInspectionClassification()));
	}

	public boolean isCityworksServiceRequest()
	{
		final DomainItemClassification domainItemClassification = DomainItemClassification.get(domainItemClassificationId);

		return ((domainItemClassification != null) && (domainItemClassification.isCityworksServiceRequestClassification()));
	}

	public boolean isCityworksWorkOrder()
	{
		final DomainItemClassification domainItemClassification = DomainItemClassification.get(domainItemClassificationId);

		return ((domainItemClassification != null) && (domainItemClassification.isCityworksWorkOrderClassification()));
	}

	public boolean isLeakAlert()
	{
		final DomainItemClassification domainItemClassification = DomainItemClassification.get(domainItemClassificationId);

		return ((domainItemClassification != null) && (domainItemClassification.isLeakAlertClassification()));
	}

	public boolean isTelogRTU()
	{
		final DomainItemClassification domainItemClassification = DomainItemClassification.get(domainItemClassificationId);

		return ((domainItemClassification != null) && (domainItemClassification.isTelogRTUClassification()));
	}

	public boolean isTelogSite()
	{
		final DomainItemClassification domainItemClassification = DomainItemClassification.get(domainItemClassificationId);

		return ((domainItemClassification != null) && (domainItemClassification.isTelogSiteClassification()));
	}

	public void setDomainItemClassificationId(final Long domainItemClassificationId)
	{
		this.domainItemClassificationId = domainItemClassificationId;
	}

	/**
	 * Takes a primitive long that is autoboxed, so unlike setDomainItemClassificationId it cannot
	 * set the field back to null.
	 */
	public void setFormDefinitionId(final long formDefinitionId)
	{
		this.formDefinitionId = formDefinitionId;
	}

	@Override
	public String toString()
	{
		return AppLog.buildLogMessageForId(id, description);
	}

}
