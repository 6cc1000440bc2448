/*
 * WorkOrderTypeStatusActionData records one action that is available for a work order type when an
 * item is in a given status. All three ids take part in equality and hashing, so a set holds each
 * type-status-action triple only once.
 */
package com.welvavex.unity.db.config;

import java.io.Serializable;

public class WorkOrderTypeStatusActionData implements Serializable
{

	private static final long serialVersionUID = -1L;

	private final long workOrderTypeId;
	private final long fromStatusId;
	private final long actionId;

	public WorkOrderTypeStatusActionData(final long workOrderTypeId,
	                                     final long fromStatusId,
	                                     final long actionId)
	{
		this.workOrderTypeId = workOrderTypeId;
		this.fromStatusId = fromStatusId;
		this.actionId = actionId;
	}

	public long getActionId()
	{
		return actionId;
	}

	public long getFromStatusId()
	{
		return fromStatusId;
	}

	public long getWorkOrderTypeId()
	{
		return workOrderTypeId;
	}


	@Override
	public boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		final WorkOrderTypeStatusActionData that = (WorkOrderTypeStatusActionData) o;

		// Any one of the three ids differing makes the objects unequal; the order of the checks
		// only decides which comparison ends early.
		if (actionId != that.actionId)
		{
			return false;
		}
		if (fromStatusId != that.fromStatusId)
		{
			return false;
		}
		return workOrderTypeId == that.workOrderTypeId;

	}

	@Override
	public int hashCode()
	{
		// Each long is folded to an int and combined with multiplier 31. Example: type 1, status
		// 2, action 3 gives 1, then 31 * 1 + 2 = 33, then 31 * 33 + 3 = 1026.
		int result = (int) (workOrderTypeId ^ (workOrderTypeId >>> 32));
		result = 31 * result + (int) (fromStatusId ^ (fromStatusId >>> 32));
		result = 31 * result + (int) (actionId ^ (actionId >>> 32));
		return result;
	}

	@Override
	public String toString()
	{
		return "WorkOrderTypeStatusActionData{" +
				"workOrderTypeId=" + workOrderTypeId +
				", fromStatusId=" + fromStatusId +
				", actionId=" + actionId +
				'}';
	}
}
