package com.welvavex.unity.json.config.formdefinition;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.unity.State;
import com.welvavex.unity.model.common.DomainItemClassification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helper object for sort configuration.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SortConfig implements Serializable
{
	private List<SortOption> sortableAttributes;

	// Built lazily from sortableAttributes: one ascending and one descending option per attribute
	private List<SortOption> allSortableAttributes;

	/**
	 * Both lists start empty, so getAllSortableAttributes returns an empty list and
	 * getDefaultSortOption cannot be used on this config.
	 */
	public static SortConfig makeEmptySortConfig()
	{
		SortConfig sortConfig = new SortConfig();
		sortConfig.sortableAttributes = new ArrayList<SortOption>();
		sortConfig.allSortableAttributes = new ArrayList<SortOption>();
		return sortConfig;
	}

	/**
	 * Built once, on the first call, and cached. The order follows the classification current at
	 * that call, and later changes do not reorder it. sortableAttributes must be set first.
	 * Example: 3 attributes give 6 options.
	 */
	public List<SortOption> getAllSortableAttributes()
	{
		if (allSortableAttributes == null)
		{
			allSortableAttributes = new ArrayList<SortOption>();

			for (SortOption s : sortableAttributes)
			{
				SortOption ascending = new SortOption();
				ascending.setColumnName(s.getColumnName());
				ascending.setDisplayName(s.getDisplayName());
				ascending.setAscending(true);

				SortOption descending = new SortOption();
				descending.setColumnName(s.getColumnName());
				descending.setDisplayName(s.getDisplayName());
				descending.setAscending(false);

				// Telog RTU and site classifications list the ascending option first
				final DomainItemClassification classification = DomainItemClassification.get(State.getSession().getCurrentClassificationId());
				// A null classification takes the descending-first branch.
				if (classification != null && (classification.isTelogRTUClassification() || classification.isTelogSiteClassification()))
				{
					allSortableAttributes.add(ascending);
					allSortableAttributes.add(descending);
				}
				else // all other classifications list the descending option first
				{
					allSortableAttributes.add(descending);
					allSortableAttributes.add(ascending);
				}
			}
		}
		return allSortableAttributes;
	}

	/**
	 * Needs at least one sortable attribute, because get(0) throws on an empty list.
	 */
	public SortOption getDefaultSortOption()
	{
		// first item is the preferred default for the current classification
		return getAllSortableAttributes().get(0);
	}

	public List<SortOption> getSortableAttributes()
	{
		return sortableAttributes;
	}

	public void setSortableAttributes(List<SortOption> sortableAttributes)
	{
		this.sortableAttributes = sortableAttributes;
	}

}
