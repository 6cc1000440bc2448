/*
 * UserModuleData pairs a user id with a module id; UserData.insert creates one for each
 * application id and writes it through UserModuleTable. Equality and hashing cover both fields, so
 * a set holds each user-module pairing once.
 */
package com.welvavex.unity.db.config;

import java.io.Serializable;

public class UserModuleData implements Serializable
{
	private static final long serialVersionUID = -1L;

	private final long userId;
	private final long moduleId;

	public UserModuleData(final long userId,
	                      final long moduleId)
	{
		this.userId = userId;
		this.moduleId = moduleId;
	}

	public long getModuleId()
	{
		return moduleId;
	}

	public long getUserId()
	{
		return userId;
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

		final UserModuleData that = (UserModuleData) o;

		if (moduleId != that.moduleId)
		{
			return false;
		}
		return userId == that.userId;

	}

	@Override
	public int hashCode()
	{
		// Combines the two folded longs with multiplier 31; for example, userId 1 and moduleId 2
		// give 31 * 1 + 2 = 33.
		int result = (int) (userId ^ (userId >>> 32));
		result = 31 * result + (int) (moduleId ^ (moduleId >>> 32));
		return result;
	}

	@Override
	public String toString()
	{
		return "UserModuleData{" +
				"userId=" + userId +
				", moduleId=" + moduleId +
				'}';
	}
}
