/*
 * Handles an asset list field whose value is a LinkedHashMap of AssetSummary entries, converting
 * it to and from JSON text with AssetSummary and exposing it to native callers as a plain list.
 * Decoding and encoding failures are logged and give null, except that the JavaScript form falls
 * back to the literal null, and these fields are kept out of the top-level field list.
 */
package com.welvavex.unity.forms.attributetype;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.model.common.AssetSummary;
import com.welvavex.unity.model.forms.AttributeDefinition;
import text.StringUtils2;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Asset list field type, stored as JSON.
 */
public class TypeAssets extends BaseJsonType {
    private static final long serialVersionUID = 2242346278435350912L;

    @Override
    public boolean isValidType(Serializable value) {
        // Only a LinkedHashMap or null is accepted; the unchecked casts in getValueOrNull,
        // valueToString and serializeToJavascript rely on this.
        return value == null || value instanceof LinkedHashMap;
    }
    
    @Override
    public boolean isVisibleTopLevel(AttributeDefinition attributeDefinition) {
        // asset fields are never shown among the top level fields
        return false;
    }
    
    /**
     * Convert to native. 
     * @return {@link ArrayList} of the asset values, or null when the value is null.
     */
    @Override
    public Serializable getValueOrNull(CustomFieldData customFieldData) {
        if (customFieldData.getValue() == null) {
            return null;
        } else {
            // Native callers get a new list of the summaries in the map's insertion order, not the
            // map itself or its keys.
            final LinkedHashMap<String, AssetSummary> value = (LinkedHashMap<String, AssetSummary>) customFieldData.getValue();
            return new ArrayList<AssetSummary>(value.values());
        }
    }

    /** Transform from json. */
    @Override
    protected Serializable parseStringValue(AttributeDefinition attributeDefinition, String value) {
        try {
            // parseNonBlank reaches this method, which decodes with fromJson; parseString below is
            // overridden and does not come here.
            return AssetSummary.fromJson(value);
            
        } catch (IOException e) {
            AppLog.logFatalWithException("Cannot convert to type FieldTypeAssets error: " + e.getMessage() + " value: '"+ value + "'", e);
            return null;
        }
    }
    
    @Override
    protected Serializable parseJsonNode(AttributeDefinition attributeDefinition, JsonNode value) throws Exception {
        if (value.isTextual()) {
            return AssetSummary.fromJson(value.textValue());
        }
        // Non-text JSON nodes, such as an inline array or object, return the fail marker, which
        // parseJsonOrThrow turns into a ParseException.
        return failSentinel;
    }

    /** Transform to json. */
    @Override
    protected String valueToString(CustomFieldData customFieldData) {
        try {
            // An encoding failure is logged and gives null as the stored text.
            return AssetSummary.toJson((LinkedHashMap<String, AssetSummary>) customFieldData.getValue());
            
        } catch (IOException e) {
            AppLog.logFatalWithException("Error saving AssetSummary[] to JSON: "+e.getMessage(), e);
            return null;
        }
    }
    
    @Override
    protected String serializeToJavascript(CustomFieldData customFieldData) {
        try {
            return AssetSummary.toJson((LinkedHashMap<String, AssetSummary>) customFieldData.getValue());
            
        } catch (IOException e) {
            AppLog.logFatalWithException("Failed to serialize AssetSummary[] to JSON: " + e.getMessage(), e);
            // The literal null keeps the result a valid JavaScript expression when encoding fails.
            return "null";
        }
    }
    
    @Override
    public Serializable parseString(AttributeDefinition attributeDefinition, String value) {
        // Empty or null text gives null without logging, as parseNonBlank would.
        if (StringUtils2.isEmpty(value)) {
            return null;
        }

        try {
            // Reads the text as a JSON array of asset summaries, unlike parseStringValue, which
            // uses fromJson.
            return AssetSummary.fromJsonArray(value);
        }
        catch (IOException e) {
            AppLog.logFatalWithException("Cannot convert to type FieldTypeAssets error: " + e.getMessage() + " value: '"+value+"'", e);
            return null;
        }
    }
}
