/*
 * Leak alert response whose JSON properties are all captured into a free-form name-to-value map
 * and written back out the same way; it performs no validation. The nested list type gives Jackson
 * a concrete element type when reading an array of these responses.
 */
package com.welvavex.unity.json.work;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true, value =
{
	"valid", "jsonDataType"
})
public class LeakAlertResponseJson extends JsonObject
{
	private static final long serialVersionUID = -1L;

	@Override
	public IJsonObject.JsonDataType getJsonDataType()
	{
		return IJsonObject.JsonDataType.LEAK_ALERTS_PULL_RESPONSE;
	}

	private Map<String, Object> values;

	@JsonAnyGetter
	public Map<String, Object> getValues()
	{
		return values;
	}

	@JsonAnySetter
	public void set(String name, Object value)
	{
		// The map is created on the first property, so getValues returns null for a response that
		// had no properties.
		if (values == null)
		{
			values = new HashMap<String, Object>();
		}

		values.put(name, value);
	}

	@Override
	public void validate() throws DataValidationException
	{
		// No validation is performed
	}

	public static class LeakAlertResponseJsonList extends ArrayList<LeakAlertResponseJson>
	{
	}
}
