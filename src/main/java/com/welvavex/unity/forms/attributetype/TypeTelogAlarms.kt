/*
 * A field type that accepts any value but neither parses nor stores one. String and JSON parsing
 * return null, valueToString returns null, and script serialization always gives the literal null.
 */
package com.welvavex.unity.forms.attributetype

import com.fasterxml.jackson.databind.JsonNode
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.model.forms.AttributeDefinition
import java.io.Serializable

class TypeTelogAlarms : BaseAbstractType() {
    /**
     * Validation never rejects a value, null included.
     */
    override fun isValidType(value: Serializable?): Boolean {
        return true
    }

    override fun parseStringValue(attributeDefinition: AttributeDefinition?, strVal: String?): Serializable? {
        return null
    }

    override fun valueToString(customFieldData: CustomFieldData?): String? {
        return null
    }

    override fun serializeToJavascript(customFieldData: CustomFieldData?): String {
        return "null"
    }

    override fun parseJsonNode(attributeDefinition: AttributeDefinition?, jsonValue: JsonNode?): Serializable? {
        return null
    }
}
