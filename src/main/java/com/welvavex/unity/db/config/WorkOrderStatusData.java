/*
 * WorkOrderStatusData holds a status id and its description, and compares by id alone.
 * getDescriptionById reads statuses from the shared map FormDefinitionStore.workOrderStatusesById
 * rather than from the database.
 */
package com.welvavex.unity.db.config;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.data.FormDefinitionStore;

import java.io.Serializable;

public class WorkOrderStatusData implements Serializable
{

	private static final long serialVersionUID = -1L;

	private final long id;
	private final String description;

	public WorkOrderStatusData(final long id,
	                           final String description)
	{
		this.id = id;
		this.description = description;
	}

	public static String getDescriptionById(final long id)
	{
		// -1 means "no status": it returns null without touching the map. An id missing from the
		// map also returns null, so callers must handle null in both cases.
		if (id == -1L)
		 {
	            return null;
		 }

		 final WorkOrderStatusData workOrderStatusData = FormDefinitionStore.workOrderStatusesById.get(id);
		 if (workOrderStatusData == null)
		 {
			 return null;
		 }

		 return workOrderStatusData.getDescription();
	}

	public String getDescription()
	{
		return description;
	}

	public long getId()
	{
		return id;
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

		final WorkOrderStatusData that = (WorkOrderStatusData) o;
		return id == that.id;
	}

	@Override
	public int hashCode()
	{
		return (int) (id ^ (id >>> 32));
	}

	public String toString()
	{
		return AppLog.buildLogMessageForId(id, description);
	}
}
