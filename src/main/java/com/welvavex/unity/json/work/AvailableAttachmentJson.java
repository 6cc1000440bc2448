/*
 * Describes an attachment available for a record: name, global id, size, content type, ids of the
 * related record and form definition, a description and a sync status. Most setters return the
 * object so calls can be chained, but setDescription returns nothing and so ends a chain. It
 * reports an UNKNOWN data type and accepts any contents in validate.
 */
package com.welvavex.unity.json.work;

import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.DataValidationException;

public class AvailableAttachmentJson implements IJsonObject
{
	// Name
	private String name;

	// Global Id
	private String globalId;

	// Size
	private long size;

	// Content Type
	private String contentType;

	// Related Id
	private long relatedId;

	// Related Form Defn Id
	private long relatedFormDefinitionId;

	// Related internal android id
	private long relatedInternalAndroidId;
	
	/**
	 * description is the only field that toString leaves out.
	 */
	private String description;

	/**
	 * Numeric fields start at zero and strings at null until their setters are called.
	 */
	private int syncStatus;

	public String getContentType()
	{
		return contentType;
	}

	public String getDescription()
	{
		return description;
	}

	public String getGlobalId()
	{
		return globalId;
	}
	
	@Override
	public JsonDataType getJsonDataType()
	{
		return JsonDataType.UNKNOWN;
	}
	
	public String getName()
	{
		return name;
	}
	
	public long getRelatedFormDefinitionId()
	{
		return relatedFormDefinitionId;
	}

	public long getRelatedId()
	{
		return relatedId;
	}

	public long getRelatedInternalAndroidId()
	{
		return relatedInternalAndroidId;
	}
	
	public long getSize()
	{
		return size;
	}

	public int getSyncStatus()
	{
		return syncStatus;
	}

	public AvailableAttachmentJson setContentType(String contentType)
	{
		this.contentType = contentType;
		// Returning this lets several fields be set in one expression, e.g. new
		// AvailableAttachmentJson().setName(n).setSize(s).setSyncStatus(st).
		return this;
	}
	
	/**
	 * Unlike the other setters this one returns void, so it must be called as its own statement
	 * rather than inside a chain.
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	public AvailableAttachmentJson setGlobalId(String globalId)
	{
		this.globalId = globalId;
		return this;
	}
	
	public AvailableAttachmentJson setName(String name)
	{
		this.name = name;
		return this;
	}

	public AvailableAttachmentJson setRelatedFormDefinitionId(long relatedFormDefinitionId)
	{
		this.relatedFormDefinitionId = relatedFormDefinitionId;
		return this;
	}
	
	public AvailableAttachmentJson setRelatedId(long relatedId)
	{
		this.relatedId = relatedId;
		return this;
	}
	
	public AvailableAttachmentJson setRelatedInternalAndroidId(long relatedInternalAndroidId)
	{
		this.relatedInternalAndroidId = relatedInternalAndroidId;
		return this;
	}
	
	public AvailableAttachmentJson setSize(long size)
	{
		this.size = size;
		return this;
	}
	
	public AvailableAttachmentJson setSyncStatus(int syncStatus)
	{
		this.syncStatus = syncStatus;
		return this;
	}
	
	@Override
	public String toString()
	{
		return "AvailableAttachmentJson{" + "name='" + name + '\'' + ", globalId='" + globalId + '\'' + ", contentType='" + contentType + '\'' + ", size=" + size + ", relatedId=" + relatedId + ", relatedFormDefinitionId=" + relatedFormDefinitionId + ", relatedInternalAndroidId=" + relatedInternalAndroidId + ", syncStatus=" + syncStatus + '}';
	}
	
	@Override
	public void validate() throws DataValidationException
	{
		// No validation is performed
	}

}
