/*
 * Carries one form record: its local id through the parent, its form definition id, its field
 * values as a name-to-value map, attachments and a bulk-data flag. Values are written to JSON as a
 * tree built from the map, and read back by turning each JSON field into a string. Validation
 * needs preValidate to supply the attribute definitions for each form definition first. validate
 * then checks the definition id, looks up its attributes, and fills mapGeometry from the geometry
 * column's value. mapGeometry, valuesMap and the validation map are kept out of JSON.
 */
package com.welvavex.unity.json.work;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.db.work.AttachmentData;
import com.welvavex.unity.forms.AssetListItemFactory;
import com.welvavex.unity.json.SimpleJsonObject;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.util.android.JsonMapper;
import text.StringUtils2;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true, value =
{
	"valid", "jsonDataType", "formValidationMap", "description", "mapGeometry", "valuesMap"
})
public class FormJson extends SimpleJsonObject
{
	private static final long serialVersionUID = -1L;

	// -1 marks an unset definition id, which validate reports as missing.
	private long formDefinitionId = -1;
	private MapGeometry mapGeometry = null;

	private Map<String, Serializable> valuesMap = new HashMap<String, Serializable>();

	private Map<Long, Collection<AttributeDefinition>> formValidationMap = new HashMap<Long, Collection<AttributeDefinition>>();

	private List<AttachmentData> attachments;

	// Whether the form is bulk data
	@JsonIgnore
	private boolean bulkData;

	public FormJson()
	{
		super();
	}

	public FormJson(long localId, long formDefinitionId, Map<String, Serializable> values)
	{
		super(localId, null);
		this.formDefinitionId = formDefinitionId;
		this.valuesMap = values;
	}

	public List<AttachmentData> getAttachments()
	{
		return attachments;
	}

	public long getFormDefinitionId()
	{
		return formDefinitionId;
	}

	@Override
	public IJsonObject.JsonDataType getJsonDataType()
	{
		return IJsonObject.JsonDataType.FORM;
	}

	public MapGeometry getMapGeometry()
	{
		return mapGeometry;
	}

	public JsonNode getValues()
	{
		JsonNode values = null;

		try
		{
			// The tree is rebuilt from the map on each call; on an IOException the failure is
			// logged and null is returned.
			values = JsonMapper.toJsonTree(valuesMap);
		}
		catch (IOException e)
		{
			AppLog.logFatalWithException("Unexpected IOException writing JSON for form values", e);
		}

		return values;
	}

	public Map<String, Serializable> getValuesMap()
	{
		return valuesMap;
	}

	public boolean isBulkData()
	{
		return bulkData;
	}

	public void preValidate(Map<Long, Collection<AttributeDefinition>> formValidationMap)
	{
		this.formValidationMap = formValidationMap;
	}

	public FormJson setAttachments(List<AttachmentData> attachments)
	{
		this.attachments = attachments;
		return this;
	}

	/**
	 * Set as bulk data
	 * 
	 * @param bulkData
	 *          True if this form is bulk data
	 */
	public void setBulkData(boolean bulkData)
	{
		this.bulkData = bulkData;
	}

	public void setFormDefinitionId(long formDefinitionId)
	{
		this.formDefinitionId = formDefinitionId;
	}

	public void setValues(JsonNode values)
	{
		// Earlier values are discarded, so a null or JSON-null argument leaves an empty map.
		this.valuesMap = new HashMap<String, Serializable>();

		if(values != null && !values.isNull())
		{
			for(Iterator<String> i = values.fieldNames(); i.hasNext();)
			{
				String name = i.next();
				if(StringUtils2.isEmpty(name))
				{
					AppLog.logFatal("Found empty field name in FormJson.values");
				}
				else if(valuesMap.containsKey(name))
				{
					// A repeated name keeps its first value; the repeat is only logged.
					AppLog.logFatal("Found duplicate field name '" + name + "' in Form values");
				}
				else
				{
					String value = null;

					JsonNode fieldValue = values.get(name);
					if(fieldValue != null && !fieldValue.isNull())
					{
						// Arrays and objects are stored as their JSON text
						if(fieldValue.isArray() || fieldValue.isObject())
						{
							value = fieldValue.toString();
						}
						else
						{
							// Scalars become their text form: the number 12 becomes "12" and true
							// becomes "true". A JSON null field is stored as a null value under
							// its name.
							value = fieldValue.asText();
						}
					}

					valuesMap.put(name, value);
				}
			}
		}
	}

	@Override
	public void validate() throws DataValidationException
	{
		List<String> missing = new ArrayList<String>();

		try
		{
			super.validate();
		}
		catch (DataValidationException e)
		{
			missing.addAll(e.getMissingFields());
		}

		if (formDefinitionId == -1)
		{
			missing.add("formDefinitionId");
		}
		else
		{
			// Without a prior preValidate call the map is empty, so every definition id takes the
			// not-found branch.
			Collection<AttributeDefinition> attrDefs = formValidationMap.get(formDefinitionId);

			if (attrDefs == null)
			{
				AppLog.logFatal("Form definition " + formDefinitionId + " not found for form validation");
				missing.add("formDefinitionId " + formDefinitionId);
			}
			else
			{
				String geometryAttrDefName = AssetListItemFactory.findGeometryColumn(formDefinitionId, attrDefs);
				if (StringUtils2.isEmpty(geometryAttrDefName))
				{
					// no geometry column: continue without a map geometry
					AppLog.logError("No geometry field for form definition " + formDefinitionId);
				}
				else
				{
					// The stored value for the geometry column is cast to String and parsed into
					// the map geometry. Any missing fields collected earlier are still reported
					// below.
					mapGeometry = MapGeometry.fromString( (String) valuesMap.get(geometryAttrDefName));
				}
			}
		}

		if (!missing.isEmpty())
		{
			throw new DataValidationException(this, missing);
		}
	}
}
