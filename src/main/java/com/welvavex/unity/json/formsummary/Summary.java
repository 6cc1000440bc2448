/*
 * Form summary read from JSON: overall score, field score and maximum, completed and total counts,
 * and display flags for score and progress. It also holds optional per-page sub-summaries, a map
 * of attribute values by name, and any other properties gathered as lists of category summaries.
 * Pages nest the same type, so attributes may sit directly on the summary or be spread across its
 * pages. flattenPages merges page attributes into the top-level map, so readers of getAttributes
 * on a paged summary need it called first.
 */
package com.welvavex.unity.json.formsummary;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Summary implements Serializable
{
	private static final long serialVersionUID = -2931437849571507900L;
	private double score;
	private double fieldScore;
	private double maxScore;
	private int completedCount;
	private int totalCount;
	/**
	 * Both display flags default to true, so they stay on when the JSON leaves them out.
	 */
	private boolean showScore = true;
	private boolean showProgress = true;
	@JsonDeserialize(contentAs = Summary.class)
	private List<Summary> pages;
	@JsonDeserialize(contentAs = AttributeValue.class)
	private Map<String, AttributeValue> attributes;
	private Map<String, List<CategorySummary>> categories = new LinkedHashMap<String, List<CategorySummary>>();

	public void flattenPages()
	{
		// Does nothing without pages. An existing attributes map is left as it is, so a second
		// call, or a summary that already had attributes, is not merged again.
		if (pages != null)
		{
			if (attributes == null)
			{
				attributes = new LinkedHashMap<String, AttributeValue>();
				for (Summary s : pages)
				{
					for (Map.Entry<String, AttributeValue> a : s.attributes.entrySet())
					{
						// Pages are walked in list order, and a name shared by two pages keeps the
						// later value; for example, 'depth' on pages 1 and 3 ends up with page 3's
						// value.
						attributes.put(a.getKey(), a.getValue());
					}
				}
			}
		}
	}

	public Map<String, AttributeValue> getAttributes()
	{
		return attributes;
	}

	@JsonAnyGetter
	public Map<String, List<CategorySummary>> getCategories()
	{
		return categories;
	}

	public int getCompletedCount()
	{
		return completedCount;
	}

	public double getFieldScore()
	{
		return fieldScore;
	}

	public double getMaxScore()
	{
		return maxScore;
	}

	public List<Summary> getPages()
	{
		return pages;
	}

	public double getScore()
	{
		return score;
	}

	public int getTotalCount()
	{
		return totalCount;
	}

	public boolean isShowProgress()
	{
		return showProgress;
	}

	public boolean isShowScore()
	{
		return showScore;
	}

	@JsonAnySetter
	public void set(String name, List<CategorySummary> values)
	{
		// Receives every JSON property not bound to a field, keyed by its name in the order read.
		categories.put(name, values);
	}

	public void setAttributes(Map<String, AttributeValue> attributes)
	{
		this.attributes = attributes;
	}

	public void setCompletedCount(int completedCount)
	{
		this.completedCount = completedCount;
	}

	public void setFieldScore(double fieldScore)
	{
		this.fieldScore = fieldScore;
	}

	public void setMaxScore(double maxScore)
	{
		this.maxScore = maxScore;
	}

	public void setPages(List<Summary> pages)
	{
		this.pages = pages;
	}

	public void setScore(double score)
	{
		this.score = score;
	}

	public void setShowProgress(boolean showProgress)
	{
		this.showProgress = showProgress;
	}

	public void setShowScore(boolean showScore)
	{
		this.showScore = showScore;
	}

	public void setTotalCount(int totalCount)
	{
		this.totalCount = totalCount;
	}

	@Override
	public String toString()
	{
		return "Summary{" + "score=" + score + ", fieldScore=" + fieldScore + ", maxScore=" + maxScore + ", completedCount=" + completedCount + ", totalCount=" + totalCount + ", showScore=" + showScore + ", showProgress=" + showProgress + ", pages=" + pages + ", attributes=" + attributes + ", categories=" + categories + '}';
	}
}
