/*
 * UserPreferenceData is one named preference value for a user within a module. Identity is the
 * user, module and preference name together; the value is left out, so two entries for the same
 * key with different values are equal and a set keeps only one of them.
 */
package com.welvavex.unity.db.config;

import java.io.Serializable;

public class UserPreferenceData implements Serializable
{
	private static final long serialVersionUID = -1L;

	private final long userId;
	private final long moduleId;
	private final String preferenceName;
	private final String preferenceValue;

	public UserPreferenceData(final long userId,
	                          final long moduleId,
	                          final String preferenceName,
	                          final String preferenceValue)
	{
		this.userId = userId;
		this.moduleId = moduleId;
		this.preferenceName = preferenceName;
		this.preferenceValue = preferenceValue;
	}


	public long getModuleId()
	{
		return moduleId;
	}

	public String getPreferenceName()
	{
		return preferenceName;
	}

	public String getPreferenceValue()
	{
		return preferenceValue;
	}

	public long getUserId()
	{
		return userId;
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

		final UserPreferenceData that = (UserPreferenceData) o;

		if (moduleId != that.moduleId)
		{
			return false;
		}
		if (userId != that.userId)
		{
			return false;
		}
		// preferenceName must not be null, because equals and hashCode both call methods on it.
		return preferenceName.equals(that.preferenceName);

	}

	@Override
	public int hashCode()
	{
		int result = (int) (userId ^ (userId >>> 32));
		result = 31 * result + (int) (moduleId ^ (moduleId >>> 32));
		// The value is not hashed, which matches equals ignoring it.
		result = 31 * result + preferenceName.hashCode();
		return result;
	}

	@Override
	public String toString()
	{
		// Produces name = 'value', for example theme = 'dark', with nothing about user or module.
		return preferenceName + " = '" + preferenceValue + "'";
	}
}
