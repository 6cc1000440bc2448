package com.welvavex.unity.forms;

import java.io.Serializable;
import java.util.List;

/**
 * A page of fields referenced by name. Pages default to scrollable.
 */
public class CustomFieldPage implements Serializable
{
    private static final long serialVersionUID = -1L;


    public boolean isScrollable()
    {
        return scrollable;
    }

    /** Whether the page is scrollable. */
    private boolean scrollable = true;




	
    /**
     * Public and mutable, and serialized with the page.
     */
    public boolean shouldShowError = false;
    public Integer errorCount = 0;

	/** The description for the page. */
	private final String description;

	/** The names of all fields on the page. */
	private final List<String> fieldNames;

	/**
	 * A constructor.
	 */
	public CustomFieldPage(String description, List<String> fieldNames)
	{
		this(description, fieldNames, true);
	}
	
	/**
	 * A constructor, with is it scrollable option
	 */
	public CustomFieldPage(String description, List<String> fieldNames, boolean isScrollable)
	{
		this.description = description;
		// Stored without copying, so later changes by the caller show through.
		this.fieldNames = fieldNames;
		this.scrollable = isScrollable;
	}

	/** The description for the page. */
	public String getDescription()
	{
		return description;
	}
	
	/** The names of all fields on the page. */
	public List<String> getFieldNames()
	{
		return fieldNames;
	}
}
