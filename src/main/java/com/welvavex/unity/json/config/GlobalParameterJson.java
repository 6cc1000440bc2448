/*
 * Holds one named global parameter value read from JSON. validate combines the superclass check
 * with a required name and, for three known parameter names, a format check of val done by
 * isValidFormat. Any failure is collected and thrown as one DataValidationException.
 */
package com.welvavex.unity.json.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.SimpleJsonObject;
import text.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

@JsonIgnoreProperties(ignoreUnknown = true, value = { "valid", "jsonDataType" })
public class GlobalParameterJson extends SimpleJsonObject {
	private static final long serialVersionUID = -1L;

	
	private Long application = null;
	private String name = null;
	private AbstractModel userAccount;
    private String val = null;

    
    
   	public Long getApplication() {
		return application;
	}


	@Override
	public IJsonObject.JsonDataType getJsonDataType() {
    	return IJsonObject.JsonDataType.GLOBAL_PARAMETER;
	}
	
	
	
	public String getName() {
		return name;
	}



	public AbstractModel getUserAccount() {
		return userAccount;
	}



	public String getVal() {
		return val;
	}



	/** @param application the application to set */
	public void setApplication(Long application) {
		this.application = application;
	}



	/** @param name the name to set */
	public void setName(String name) {
		this.name = name;
	}



	/** @param userAccount the userAccount to set */
	public void setUserAccount(AbstractModel userAccount) {
		this.userAccount = userAccount;
	}



	/** @param val the val to set */
	public void setVal(String val) {
		this.val = val;
	}
	
	
	@Override
	public String toString() {
		// Builds a log-style label from the id and the name only.
		return AppLog.buildLogMessageForId(getId(), name);
	}
	
	
	/**
	 * Checks the value format of parameters whose type is known;
	 * values of other parameters are accepted as they are.
	 */
	private static boolean isValidFormat(String parameterName, String value) {
		// The value is lowercased with Locale.ENGLISH, so "TRUE" and "False" pass, while null,
		// "yes" or "1" fail.
		if ("GPS_EnableGPSTracking".equals(parameterName)) {
			String val = (value == null) ? null : value.toLowerCase(Locale.ENGLISH);
			
			if (("true".equals(val) == false) && ("false".equals(val) == false)) {
				AppLog.logFatal("GlobalParameter.val = '" + value + "' is not a valid Boolean for '" + parameterName + "'");
				return false;
			}
		} else if ("GPS_TrackingInterval".equals(parameterName)) {
			// Integer.parseInt throws NumberFormatException for null, "", "1.5" or a value beyond
			// int range, and each of these fails the check.
			try {
				Integer.parseInt(value);
			} catch (NumberFormatException e) {
				AppLog.logFatalWithException("GlobalParameter.val = '" + value + "' is not a valid int for '" + parameterName + "'", e);
				return false;
			}
		} else if ("Map.Initial Extent".equals(parameterName)) {
			return isValidInitialExtent(value);
		}
		
		return true;
	}
	
	
	/**
	 * The string 'value' should hold two comma-separated number pairs
	 * separated by whitespace, e.g. "x1, y1 x2,y2".
	 * @param value
	 * @return true if 'value' follows this format, else false
	 */
	public static boolean isValidInitialExtent(String value) {
		boolean isValid = true;
		
		// The pairs must be split by exactly one whitespace character. Spaces may surround the
		// first comma and may come before the second comma but not after it, so "1, 2 3,4" and
		// "-1.5,2 3 ,4" match, while "1,2 3, 4" and "1,2  3,4" do not.
		if (Pattern.matches("([+-]?\\d+(\\.\\d+)?)\\s*,\\s*([+-]?\\d+(\\.\\d+)?)\\s([+-]?\\d+(\\.\\d+)?)\\s*,[+-]?\\d+(\\.\\d+)?", value) == false) {
			isValid = false;
			
			AppLog.logError("Unexpected value for initial extent global parameter: [" + value + "] didn't match regex: ([+-]?\\d+(\\.\\d+)?)\\s*,\\s*([+-]?\\d+(\\.\\d+)?)\\s([+-]?\\d+(\\.\\d+)?)\\s*,[+-]?\\d+(\\.\\d+)?");			
		}
		
		return isValid;
	}
	
	
	@Override
	public void validate() throws DataValidationException {
		List<String> missingFields = new ArrayList<String>();
		
		try {
			super.validate();
		} catch(DataValidationException e) {
			missingFields.addAll(e.getMissingFields());
		}
		
		// A missing name is reported once, and the format check runs only when a name is present;
		// a value that fails the format check is also reported under "name".
		if (StringUtils2.isEmpty(name)) {	
			missingFields.add("name");
		}
		
		if (StringUtils2.isEmpty(name) == false) {
			if (isValidFormat(name, val) == false) {
				missingFields.add("name");
			}
		}
		
		if (missingFields.isEmpty() == false) {
			throw new DataValidationException(this, missingFields);
		}
	}


}
