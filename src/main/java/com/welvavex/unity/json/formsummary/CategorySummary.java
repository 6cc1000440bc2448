/*
 * Pairs a colour with a count for one category entry of a form summary. The no-argument
 * constructor lets it be built from JSON; the two-argument one sets both fields at once.
 */
package com.welvavex.unity.json.formsummary;

import java.io.Serializable;

public class CategorySummary implements Serializable
{
	public String colour;
	public int count;

	public CategorySummary()
	{
	}

	public String getColour()
	{
		return colour;
	}

	public int getCount()
	{
		return count;
	}

	public void setColour(String colour)
	{
		this.colour = colour;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public CategorySummary(String colour, int count)
	{
		this.colour = colour;
		this.count = count;
	}
}
