/*
 * Immutable pair of an item id and a version, tagged with the PULL_REQUEST_ITEM data type; both
 * values are fixed when the object is built.
 */
package com.welvavex.unity.json.work;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.unity.json.JsonObject;

@JsonIgnoreProperties(ignoreUnknown = true, value =
{
	"valid", "jsonDataType"
})
public class PullRequestItemJson extends JsonObject
{
	private static final long serialVersionUID = -1L;

	private final long id;
	private final long version;

	// With no no-argument constructor, both values must be supplied when the object is created.
	public PullRequestItemJson(long id, long version)
	{
		super();
		this.id = id;
		this.version = version;
	}

	public long getId()
	{
		return id;
	}

	@Override
	public IJsonObject.JsonDataType getJsonDataType()
	{
		return IJsonObject.JsonDataType.PULL_REQUEST_ITEM;
	}

	public long getVersion()
	{
		return version;
	}
}
