/*
 * Holds a module icon's normal and selected images, which arrive as Base64 text and are stored as
 * decoded bytes. Empty text, or text that decodes to nothing, leaves the image null, and validate
 * reports only what the superclass check finds.
 */
package com.welvavex.unity.json.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.Base64Encoder;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.JsonObject;
import text.StringUtils2;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true, value = { "valid", "jsonDataType" })
public class ModuleIconJson extends JsonObject {
	private static final long serialVersionUID = -1L;
	
	private byte[] normal = null;
	private byte[] selected = null;
	
	@Override
	public IJsonObject.JsonDataType getJsonDataType() {
		return IJsonObject.JsonDataType.MODULE_ICON;
	}
	
	public byte[] getNormal() {
		return normal;
	}

	public byte[] getSelected() {
		return selected;
	}
	
	// Returns null for empty input, and also, after logging the input, when decoding gives null or
	// zero bytes, so callers get null rather than an empty array.
	private static byte[] toBytes(String value) {
		if (StringUtils2.isEmpty(value)) {
			return null;
		}
		
		byte[] bytes = Base64Encoder.decode(value);
		
		if ((bytes == null) || (bytes.length == 0)) {
			AppLog.logFatal("Unable to decode Base64 icon data: " + value);
			bytes = null;
		}
		
		return bytes;
	}
	
	@Override
	public String toString() {
		return "";
	}
	
	public void setNormal(String base64) {
		normal = toBytes(base64);
	}
	
	
	public void setSelected(String base64) {
		selected = toBytes(base64);
	}
	
	@Override
	public void validate() throws DataValidationException {
		List<String> missingFields = new ArrayList<String>();
		
		try {
			super.validate();
		} catch(DataValidationException e) {
			missingFields.addAll(e.getMissingFields());
		}
		
		if (missingFields.isEmpty() == false) {
			throw new DataValidationException(this, missingFields);
		}
	}
}
