/*
 * WorkOrderStatusGroupData links a work order status id to a group id, and the nested Name enum
 * turns group ids into labels. Equality covers both ids, so a set holds each status-group link
 * once.
 */
package com.welvavex.unity.db.config;

import java.io.Serializable;

public class WorkOrderStatusGroupData implements Serializable
{

	private static final long serialVersionUID = -1L;

	public enum Name {
		IN_PROGRESS("In Progress", 1),
		FIELD_RELEVANT("Field Relevant", 2),
		CLOSED("Closed", 3),
		MOBILE_NOT_STARTED("Not Started", 4),
		MOBILE_STARTED("Started", 5),
		MOBILE_COMPLETED("Completed", 6),
		MOBILE_FAILED("Failed", 7),
        /**
         * UNKNOWN carries id -1 and is the fallback for any id that fromId does not list.
         */
        UNKNOWN("Unknown", -1);

		private String name;
		private int    id;

		private Name(String name, int id) {
			this.name = name;
			this.id = id;
		}

		/**
		 * Maps only the ids 1 to 7; zero, negative or larger ids all give UNKNOWN. For example,
		 * fromId(8) returns UNKNOWN, whose getId() is -1, not 8.
		 */
		public static Name fromId(final int id) {
			switch (id) {
				case 1:
					return IN_PROGRESS;
				case 2:
					return FIELD_RELEVANT;
				case 3:
					return CLOSED;
				case 4:
					return MOBILE_NOT_STARTED;
				case 5:
					return MOBILE_STARTED;
				case 6:
					return MOBILE_COMPLETED;
				case 7:
					return MOBILE_FAILED;
				default:
					return UNKNOWN;
			}
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}

	private final long workOrderStatusId;
	private final long groupId;

	public WorkOrderStatusGroupData(final long workOrderStatusId,
	                                final long groupId)
	{
		this.workOrderStatusId = workOrderStatusId;
		this.groupId = groupId;
	}

	public long getGroupId()
	{
		return groupId;
	}

	/**
	 * The cast keeps only the low 32 bits of groupId, so for example 4294967297L (2^32 + 1)
	 * becomes 1 and maps to IN_PROGRESS.
	 */
	public Name getName() { return Name.fromId((int)groupId); }

	public long getWorkOrderStatusId()
	{
		return workOrderStatusId;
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

		final WorkOrderStatusGroupData that = (WorkOrderStatusGroupData) o;

		if (groupId != that.groupId)
		{
			return false;
		}
		return workOrderStatusId == that.workOrderStatusId;

	}

	@Override
	public int hashCode()
	{
		// Folds each long to an int and combines them with multiplier 31, consistent with equals
		// on both ids.
		int result = (int) (workOrderStatusId ^ (workOrderStatusId >>> 32));
		result = 31 * result + (int) (groupId ^ (groupId >>> 32));
		return result;
	}

	@Override
	public String toString() {
		return "WorkOrderStatusGroupData{" +
				"workOrderStatusId=" + workOrderStatusId +
				", groupId=" + groupId +
				'}';
	}
}
