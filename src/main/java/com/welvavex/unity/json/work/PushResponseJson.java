/*
 * Holds the server's reply to one pushed work order: its old and new ids, a status, an external
 * id, old-to-new id maps for addresses and forms, and an audits map. The addresses and forms
 * arrive as JSON objects with string keys. setAddresses and setForms parse and filter them into
 * Long-keyed maps, and getAddresses and getForms turn those maps back into string-keyed JSON
 * trees, while the Long maps themselves are kept out of serialization. validate gathers every
 * missing field before throwing.
 */
package com.welvavex.unity.json.work;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.JsonObject;
import com.welvavex.util.android.JsonMapper;

import text.StringUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(value={"valid", "jsonDataType", "addressIdMap", "formIdMap"}, ignoreUnknown=true)
public class PushResponseJson extends JsonObject {

	private static final long serialVersionUID = -1L;
	
	// Boxed so that validate and toString can tell a field that was never set from one set to a
	// value; the setters take primitives, so once set these are never null.
	private Long oldId = null;
	private Long id = null;
	private Integer status = null;
	private String externalId = null;
	private Map<Long,Long> addressIdMap = new HashMap<Long,Long>();
	private Map<Long,Long> formIdMap = new HashMap<Long,Long>();
	// setAudits stores the given map by reference, replacing this default, and a null argument
	// leaves the field null.
	private Map<Long,Long> audits = new HashMap<Long,Long>();
	
	public Map<Long, Long> getAddressIdMap() {
		return addressIdMap;
	}
	
	public JsonNode getAddresses() {
		// Keys become decimal strings, so an entry -3 to 17 is written as the field "-3" with
		// value 17, the same shape setAddresses reads.
		Map<String, Long> localAddressMap = new HashMap<String, Long>();
		for (Map.Entry<Long, Long> entry : addressIdMap.entrySet()) {
			localAddressMap.put(String.valueOf(entry.getKey()), entry.getValue());
		}
		try {
			return JsonMapper.toJsonTree(localAddressMap);
		} catch (IOException e) {
			AppLog.logFatalWithException("Unexpected IOException writing JSON for push response addresses", e);
			return null;
		}
	}

	public Map<Long, Long> getAudits() {
		return audits;
	}
	
	public String getExternalId() {
		return externalId;
	}
	
	public Map<Long, Long> getFormIdMap() {
		return formIdMap;
	}
	
	public JsonNode getForms() {
		Map<String, Long> localFormMap = new HashMap<String, Long>();
		for (Map.Entry<Long, Long> entry : formIdMap.entrySet()) {
			localFormMap.put(String.valueOf(entry.getKey()), entry.getValue());
		}
		try {
			return JsonMapper.toJsonTree(localFormMap);
		} catch (IOException e) {
			AppLog.logFatalWithException("Unexpected IOException writing JSON for push response forms", e);
			return null;
		}
	}
	
	public Long getId() {
		return id;
	}

	@Override
	public IJsonObject.JsonDataType getJsonDataType() {
		return IJsonObject.JsonDataType.PUSH_RESPONSE;
	}
	
	public Long getOldId() {
		return oldId;
	}
	
	public Integer getStatus() {
		return status;
	}

	public void setAddresses(JsonNode jsonAddressMap) {
		// The map is replaced first, so a null or JSON null argument leaves it empty rather than
		// keeping earlier entries.
		addressIdMap = new HashMap<Long,Long>();
		if (jsonAddressMap == null || jsonAddressMap.isNull()) {
			return;
		}
		Iterator<String> i = jsonAddressMap.fieldNames();
		while (i.hasNext()) {
			String oldIdString = i.next();
			if (StringUtils2.isEmpty(oldIdString)) {
				AppLog.logFatal("Ignoring empty address ID field in PushResponseJson.addresses");
				continue;
			}
			long oldId;
			try {
				oldId = Long.parseLong(oldIdString);
			} catch (NumberFormatException e) {
				AppLog.logFatal("Ignoring non-numeric address ID field '" + oldIdString + "' in PushResponseJson.addresses");
				continue;
			}
			// only negative old IDs are mapped; others are skipped silently
			if (oldId >= 0) {
				continue;
			}
			// is oldId already in the map?
			if (addressIdMap.containsKey(oldId)) {
				AppLog.logFatal("Ignoring duplicate old address ID " + oldId + " in PushResponseJson.addresses (already mapped to " + addressIdMap.get(oldId) + ")");
				continue;
			}
			// Only a numeric, non-negative value not already used as a new id is accepted. For
			// {"-3": 17, "-4": 17, "5": 2, "x": 1} the result is just -3 to 17: -4 is dropped as a
			// duplicate new id, 5 is skipped silently and "x" is logged as non-numeric.
			JsonNode newNode = jsonAddressMap.get(oldIdString);
			long newId;
			if (null == newNode || newNode.isNull() || !newNode.isNumber()) {
				AppLog.logFatal("Ignoring non-numeric new address ID '" + newNode + "' for old address ID " + oldId + " in PushResponseJson.addresses");
				continue;
			}
			newId = newNode.longValue();
			if (newId < 0) {
				AppLog.logFatal("Ignoring negative new address ID " + newId + " for old address ID " + oldId + " in PushResponseJson.addresses");
				continue;
			}
			Long oldOfNew = null;
			// Linear scan over existing entries to find an old id already mapped to newId; newId
			// == entry.getValue() unboxes the Long, so the comparison is by value.
			for (Map.Entry<Long, Long> entry: addressIdMap.entrySet()) {
				if (newId == entry.getValue()) {
					oldOfNew = entry.getKey();
					break;
				}
			}
			// is newId already in the map?
			if (null != oldOfNew) {
				AppLog.logFatal("Ignoring duplicate new address ID " + newId + " for old address ID " + oldId + " in PushResponseJson.addresses (already mapped to " + oldOfNew + ")");
				continue;
			}
			if (oldId == newId) {
				AppLog.logFatal("Ignoring old address ID = new address ID " + newId + " in PushResponseJson.addresses");
				continue;
			}
			// Each accepted pair is unique in both directions, so the map can be inverted without
			// collisions.
			addressIdMap.put(oldId, newId);
		}
	}
	
	// Forces both keys and values to Long, so string field names in the JSON become Long keys.
	@JsonDeserialize(contentAs=Long.class, keyAs=Long.class)
	public void setAudits(Map<Long, Long> audits) {
		this.audits = audits;
	}

	public void setExternalId(String sharedExternalId) {
		this.externalId = sharedExternalId;
	}

	public void setForms(JsonNode jsonFormMap) {
		// Same parsing and filtering rules as setAddresses, applied to the form id map.
		formIdMap = new HashMap<Long,Long>();
		if (jsonFormMap == null || jsonFormMap.isNull()) {
			return;
		}
		Iterator<String> i = jsonFormMap.fieldNames();
		while (i.hasNext()) {
			String oldIdString = i.next();
			if (StringUtils2.isEmpty(oldIdString)) {
				AppLog.logFatal("Ignoring empty form ID field in PushResponseJson.forms");
				continue;
			}
			long oldId;
			try {
				oldId = Long.parseLong(oldIdString);
			} catch (NumberFormatException e) {
				AppLog.logFatal("Ignoring non-numeric form ID field '" + oldIdString + "' in PushResponseJson.forms");
				continue;
			}
			// only negative old IDs are mapped; others are skipped silently
			if (oldId >= 0) {
				continue;
			}
			// is oldId already in the map?
			if (formIdMap.containsKey(oldId)) {
				AppLog.logFatal("Ignoring duplicate old form ID " + oldId + " in PushResponseJson.forms (already mapped to " + formIdMap.get(oldId) + ")");
				continue;
			}
			JsonNode newNode = jsonFormMap.get(oldIdString);
			long newId;
			if (null == newNode || newNode.isNull() || !newNode.isNumber()) {
				AppLog.logFatal("Ignoring non-numeric new form ID '" + newNode + "' for old form ID " + oldId + " in PushResponseJson.forms");
				continue;
			}
			newId = newNode.longValue();
			if (newId < 0) {
				AppLog.logFatal("Ignoring negative new form ID " + newId + " for old form ID " + oldId + " in PushResponseJson.forms");
				continue;
			}
			Long oldOfNew = null;
			for (Map.Entry<Long, Long> entry: formIdMap.entrySet()) {
				if (newId == entry.getValue()) {
					oldOfNew = entry.getKey();
					break;
				}
			}
			// is newId already in the map?
			if (null != oldOfNew) {
				AppLog.logFatal("Ignoring duplicate new form ID " + newId + " for old form ID " + oldId + " in PushResponseJson.forms (already mapped to " + oldOfNew + ")");
				continue;
			}
			if (oldId == newId) {
				AppLog.logFatal("Ignoring old form ID = new form ID " + newId + " in PushResponseJson.forms");
				continue;
			}
			formIdMap.put(oldId, newId);
		}
	}
	
	public void setId(long id) {
		this.id = id;
	}

	public void setOldId(long oldId) {
		this.oldId = oldId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Return a log 'print' string representation of the JSON object.
	 */
	@Override
	public String toString() {
		// oldId takes precedence when both ids are set; with neither set, -1 is passed as the id.
		if (null != oldId) {
			return AppLog.buildLogMessage(oldId, id, externalId);
		}
		else if (null != id) {
			return AppLog.buildLogMessageForBoxedId(id, externalId);
		}
		else {
			return AppLog.buildLogMessageForId(-1L, externalId);
		}
	}

	@Override
	public void validate() throws DataValidationException {
		List<String> missing = new ArrayList<String>();
		try {
			super.validate();
		}
		catch (DataValidationException e) {
			missing.addAll(e.getMissingFields());
		}
		// The id is required only when no oldId was received; with an oldId, a null or negative id
		// still passes.
		if (null == oldId && (null == id || id < 0)) {
			missing.add("id");
		}
		if (null == status) {
			missing.add("status");
		}
		if (!missing.isEmpty()) {
			throw new DataValidationException(this, missing); 
		}
	}
}
