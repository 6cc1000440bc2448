/*
 * Holds a position-metadata object for a form field. PositionMetaDataParser reads it from text or
 * JSON text, and the object's own toJson writes it back. The attribute's parseValueRegex holds a
 * format of "name;label;location" entries separated by "|". getAliasName, lookupColumnValue and
 * toFieldMaps use the location codes b, s and d from that format to choose entries. Read and write
 * errors are logged, and then null, "null" or failSentinel is returned depending on the caller.
 */
package com.welvavex.unity.forms.attributetype

import annotations.ExposedApi
import com.fasterxml.jackson.databind.JsonNode
import com.welvavex.common.location.PositionMetaDataParser
import com.welvavex.common.model.location.BasePositionMetaData
import com.welvavex.common.util.AppLog
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.model.forms.AttributeDefinition
import java.io.IOException
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern

class TypePositionMetaData : TypeGeometry() {

    /**
     * Only null or a BasePositionMetaData is valid.
     */
    override fun isValidType(value: Serializable?): Boolean {
        return value == null || value is BasePositionMetaData
    }

    /**
     * An IOException from the parser is logged and gives null.
     */
    override fun parseStringValue(attributeDefinition: AttributeDefinition, strVal: String): Serializable? {
        return try {
            PositionMetaDataParser.getInstance().readMetaData(strVal)
        } catch (e: IOException) {
            AppLog.logFatalWithException("Cannot convert to type PositionMetaData error: ${e.message} value: '$strVal'", e)
            null
        }

    }

    /**
     * Only IOException is caught. A null or non-metadata value makes the cast itself throw.
     */
    override fun valueToString(customFieldData: CustomFieldData): String? {
        return try {
            (customFieldData.value as BasePositionMetaData).toJson()
        } catch (e: IOException) {
            AppLog.logFatalWithException("Error saving PositionMetaData to JSON: ${e.message}", e)
            null
        }
    }

    override fun serializeToJavascript(customFieldData: CustomFieldData): String {
        return try {
            (customFieldData.value as BasePositionMetaData).toJson()
        } catch (e: IOException) {
            AppLog.logFatalWithException("Failed to serialize PositionMetaData to JSON: ${e.message}", e)
            "null"
        }
    }

    /**
     * String conversion is delegated to the shared JSON helper of BaseJsonType.
     */
    override fun toStringValue(attributeDefinition: AttributeDefinition, value: Serializable?): String {
        return BaseJsonType.toJsonString(attributeDefinition, value)
    }

    /**
     * Parses the column's stored text from formValues, then joins the values of the b and s
     * entries with ", ". For example, format "createDate;Report Date;b|id;Id;d|note;Note;s" yields
     * the createDate and note values. A null metadata appends the text "null". Each entry needs at
     * least three ";" fields, or info[2] throws. An IOException gives "".
     */
    override fun lookupColumnValue(attributeDefinition: AttributeDefinition, formValues: Map<String, String>): String {
        var metadataList: String? = null

        try {
            val metadata = PositionMetaDataParser.getInstance().readMetaData(formValues[attributeDefinition.columnName])

            val sb = StringBuilder()
            // Split the format string into its "name;label;location" entries
            val attributes = attributeDefinition.parseValueRegex.split(Pattern.quote("|").toRegex()).toTypedArray()

            for (attribute in attributes) {
                val map = HashMap<String, String>()
                val info = attribute.split(";".toRegex()).toTypedArray()
                val name = info[0]
                val location = info[2]
                if ("b" == location || "s" == location) {
                    if (sb.isNotEmpty()) {
                        sb.append(", ")
                    }
                    sb.append(metadata?.getValue(name))
                }
            }

            metadataList = sb.toString()
        } catch (e: IOException) {
            AppLog.logFatalWithException("Couldn't convert form values to csv string!", e)
        }

        return metadataList ?: ""
    }

    /**
     * Builds the header from the labels of b and s entries, in format order. The format in the
     * example above gives "Report Date, Note". A null format gives "".
     */
    override fun getAliasName(attributeDefinition: AttributeDefinition): String {
        val sb = StringBuilder()
        if (attributeDefinition.parseValueRegex != null) {
            val formats = attributeDefinition.parseValueRegex.split(Pattern.quote("|").toRegex()).toTypedArray()
            for (format in formats) {
                val info = format.split(";".toRegex()).toTypedArray()
                val label = info[1]
                val location = info[2]
                // Only include labels of entries located at "b" or "s"
                if ("b" == location || "s" == location) {
                    if (sb.isNotEmpty()) {
                        sb.append(", ")
                    }
                    sb.append(label)
                }
            }
        }
        return sb.toString()
    }

    /**
     * Only a textual JSON node is parsed. Any other node kind, or a parse error, gives
     * failSentinel.
     */
    override fun parseJsonNode(attributeDefinition: AttributeDefinition, jsonValue: JsonNode): Serializable {
        try {
            if (jsonValue.isTextual) {
                return PositionMetaDataParser.getInstance().readMetaData(jsonValue.textValue())
            }
        } catch (e: IOException) {
            AppLog.logFatalWithException("Error parsing PositionMetaData json from script: " + e.message, e)
        }

        return failSentinel
    }

    companion object {

        /**
         * This is the Java serialization version for this type.
         */
        private const val serialVersionUID = 4402195302112090034L

        // function to convert position meta data to key value map.  Uses the format from form definitions
        // createDate;Report Date;b|detectionDate;Detection Date;b|id;Id;b
        @ExposedApi
        fun toFieldMaps(positionMetaData: BasePositionMetaData?, details: Boolean, format: String?): List<Map<String, String?>> {
            // Produces one map per chosen entry, in format order, with the keys label, name,
            // display_value and value. For the example format, details=true picks createDate and
            // id, while details=false picks createDate and note. A null format gives an empty
            // list, and null metadata leaves both values null.
            val fieldMaps = ArrayList<Map<String, String?>>()

            if (format != null) {
                val formats = format.split(Pattern.quote("|").toRegex()).toTypedArray()

                for (formatInfo in formats) {
                    val map = HashMap<String, String?>()
                    val fields = formatInfo.split(";".toRegex()).toTypedArray()
                    val name = fields[0]
                    val label = fields[1]
                    val location = fields[2]

                    // Construct an object based on the attribute data
                    // "b" entries are always included, "d" entries only for details and "s" entries otherwise
                    if ("b" == location || details && "d" == location || !details && "s" == location) {
                        map["label"] = label
                        map["name"] = name
                        if (positionMetaData != null) {
                            map["display_value"] = positionMetaData.getDisplayValue(name)
                            map["value"] = positionMetaData.getValue(name)
                        } else {
                            map["display_value"] = null
                            map["value"] = null
                        }
                        fieldMaps.add(map)
                    }
                }
            }

            return fieldMaps
        }
    }

}
