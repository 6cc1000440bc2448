/*
 * JSON response type for location tracking that adds no fields of its own; the valid and
 * jsonDataType properties are kept out of its JSON.
 */
package com.welvavex.unity.json.update;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true, value = {"valid", "jsonDataType"})
public class LocationTrackingResponseJson extends JsonObject
{
	private static final long serialVersionUID = -1L;

	@Override
	public IJsonObject.JsonDataType getJsonDataType()
	{
		return IJsonObject.JsonDataType.LOCATION_TRACKING_RESPONSE;
	}

	@Override
	public void validate() throws DataValidationException
	{
		List<String> missing = new ArrayList<String>();
		// Missing fields reported by the parent's validation are collected and rethrown in a new
		// exception naming this object; with none, validation passes silently.
		try
		{
			super.validate();
		}
		catch (DataValidationException e)
		{
			missing.addAll(e.getMissingFields());
		}

		if (!missing.isEmpty())
		{
			throw new DataValidationException(this, missing);
		}
	}

}
