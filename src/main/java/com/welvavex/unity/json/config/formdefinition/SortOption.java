/*
 * Describes one sort choice: the column and display names inherited from FormOption plus a
 * direction flag. From these it builds the localised label shown to the user, and toString returns
 * that same label.
 */
package com.welvavex.unity.json.config.formdefinition;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.Platform;
import com.welvavex.unity.StringResources;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Helper object for sort configuration.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SortOption extends FormOption implements Serializable
{
	private static final long serialVersionUID = -3318924731795531909L;

	@JsonIgnore
	private boolean ascending;

	public static SortOption makeEmptySortOption()
	{
		// Empty strings rather than null let getFullDisplayName's isEmpty check run on a blank
		// placeholder option.
		final SortOption so = new SortOption();
		so.columnName = "";
		so.displayName = "";
		return so;
	}

	public String getFullDisplayName()
	{
		// A blank display name is returned unchanged, so the empty option gets no ascending or
		// descending wording.
		if(displayName.isEmpty())
		{
			return displayName;
		}
		else if(ascending)
		{
			return Platform.getInstance().getFormattedStringById(StringResources.SORT_ASCENDING, displayName);
		}
		else
		{
			return Platform.getInstance().getFormattedStringById(StringResources.SORT_DESCENDING, displayName);
		}
	}

	public boolean isAscending()
	{
		return ascending;
	}

	public void setAscending(boolean ascending)
	{
		this.ascending = ascending;
	}

	@Override
	public String toString()
	{
		return getFullDisplayName();
	}

}
