/*
 * Holds the scoring and value of one form attribute read from a form summary: weighting, raw and
 * maximum score, completion and countable flags, and a JSON value. Any other JSON properties are
 * collected as named category values. The JSON value is transient, so after Java serialization
 * only hasValue and an already parsed serializableValue remain. getSerializableValue parses the
 * value lazily through ScriptRunner, using the attribute definition passed in, and caches the
 * result.
 */
package com.welvavex.unity.json.formsummary;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.CategoryValue;
import com.welvavex.unity.script.ScriptRunner;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeValue implements Serializable
{
	private double weighting;
	private double rawScore;
	private double maxRawScore;
	private boolean completed;
	private boolean countable;
	private transient JsonNode value;
	private boolean hasValue;
	private Serializable serializableValue;

	@Override
	public String toString()
	{
		return "AttributeValue{" + "weighting=" + weighting + ", rawScore=" + rawScore + ", maxRawScore=" + maxRawScore + ", completed=" + completed + ", countable=" + countable + ", value=" + value + ", hasValue=" + hasValue + ", serializableValue=" + serializableValue + ", categories=" + categories + '}';
	}
	/**
	 * Insertion order is kept, so categories come back in the order they were read.
	 */
	private Map<String, CategoryValue> categories = new LinkedHashMap<String, CategoryValue>();

	@JsonAnyGetter
	public Map<String, CategoryValue> getCategories()
	{
		return categories;
	}

	public double getMaxRawScore()
	{
		return maxRawScore;
	}

	public double getRawScore()
	{
		return rawScore;
	}

	public Serializable getSerializableValue(AttributeDefinition definition)
	{
		// Parsing happens only once: after a non-null result, later calls ignore their definition
		// argument. If value is null and nothing is cached, null is returned.
		if (serializableValue == null && value != null)
		{
			serializableValue = ScriptRunner.parseFieldValue(definition, value);
		}
		return serializableValue;
	}

	public JsonNode getValue()
	{
		return value;
	}

	public double getWeighting()
	{
		return weighting;
	}

	public boolean hasValue()
	{
		return hasValue;
	}

	public boolean isCompleted()
	{
		return completed;
	}

	public boolean isCountable()
	{
		return countable;
	}

	@JsonAnySetter
	public void set(String name, CategoryValue value)
	{
		// Jackson sends every JSON property without a matching setter here, so unknown keys become
		// categories; a repeated name replaces the earlier entry.
		categories.put(name, value);
	}

	public void setCompleted(boolean completed)
	{
		this.completed = completed;
	}

	public void setCountable(boolean countable)
	{
		this.countable = countable;
	}

	public void setMaxRawScore(double maxRawScore)
	{
		this.maxRawScore = maxRawScore;
	}

	public void setRawScore(double rawScore)
	{
		this.rawScore = rawScore;
	}

	public void setValue(JsonNode value)
	{
		this.value = value;
		// hasValue follows the last setValue call and stays set even after serialization drops the
		// transient node.
		hasValue = value != null;
	}

	public void setWeighting(double weighting)
	{
		this.weighting = weighting;
	}
}
