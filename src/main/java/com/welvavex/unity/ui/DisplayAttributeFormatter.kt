/*
 * Builds display strings from a small expression language: tokens joined by plus signs are either
 * quoted literals or $feature references. Each reference is resolved against a domain item or a
 * form, and the results are joined in order. Both formatters share one pipeline: flatten newlines,
 * turn single quotes into double quotes, split on plus signs outside quotes, then resolve each
 * trimmed token. Lookups ignore case because tokens and map keys are both lowercased. A token that
 * cannot be resolved is logged and adds an empty string, so a result is always returned.
 */
package com.welvavex.unity.ui

import com.welvavex.common.util.AppLog
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.unity.data.FormListItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.forms.AssetListItemFactory
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.FieldType
import java.util.Date

object DisplayAttributeFormatter {
    /**
     * Splits on a plus only when an even number of double quotes follows it up to the end of the
     * string, so the plus lies outside any quoted literal. For $feature.Name + " + " + $feature.Id
     * the middle plus is followed by one quote and stays inside the literal, which gives three
     * tokens.
     */
    val plusOutsideQuotesRegex = Regex("\\+(?=([^\"]*\"[^\"]*\")*[^\"]*\$)")

    @JvmStatic
    fun isFeatureToken(token : String): Boolean {
        val lowerCase = token.lowercase().filterNot { it.isWhitespace() }
        val regex = Regex("\\\$feature.(\\w.+)")
        val match = regex.find(lowerCase)
        return match != null
    }

    @JvmStatic
    fun formatDisplayAttribute(_displayAttribute: String,
                               domainItem: DomainItem,
                               _attributeDefinitionMap: Map<String, AttributeDefinition>):String
    {
        var displayAttribute = _displayAttribute.replace("\n"," ")
        displayAttribute = displayAttribute.replace("'","\"").trim()
        // A limit of 0 puts no cap on the number of pieces.
        var tokens = plusOutsideQuotesRegex.split(displayAttribute, 0)
        tokens = tokens.map { it.trim() }
        // Keys are lowercased to match the lowercased attribute names taken from tokens. If two
        // keys differ only by case, the later entry wins.
        val attributeDefinitionMap = _attributeDefinitionMap.mapKeys { it.key.lowercase() }

        var values = mutableListOf<Any?>()
        for (token in tokens) {
            // Starts as empty text, so a token that fails to resolve adds nothing visible to the
            // result.
            var tokenValue : Any? = ""
            var lowerCase = token.lowercase().filterNot { it.isWhitespace() }
            val regex = Regex("\\\$feature.(\\w.+)")
            val match = regex.find(lowerCase)
            if(match != null){
                // Group 1 is everything after "$feature" and one separator character, already
                // lowercased, for example "assetid" for "$feature.AssetId".
                val attributeName = match.groupValues[1]
                val attributeDefinition = attributeDefinitionMap[attributeName]
                val type = attributeDefinition?.fieldType

                // A missing definition is logged and leaves the token empty. The work order cases
                // below are reached only when a definition exists.
                if (attributeDefinition == null) {
                    AppLog.logFatal("Unable to find attribute definition for columnName: $attributeName")
                }
                else if (attributeName == "workOrderPriority".lowercase()) {
                    tokenValue = domainItem.getDomainValue("workOrderPriority")?.description
                }
                else if (attributeName == "workOrderStatus".lowercase()) {
                    tokenValue = domainItem.getDomainValue("workOrderStatus")?.description
                }
                else {
                    val fieldValue = AssetListItemFactory.getFieldValue(domainItem, domainItem.getAddressData(), attributeDefinition)

                    // Date fields show the formatted date and time. Any value that is not a Date,
                    // including null, becomes empty text.
                    if (attributeDefinition.fieldType == FieldType.FieldTypeDate) {
                        tokenValue = if (fieldValue is Date) {
                            DateTimeUtils.getInstance().formatDateAndTime(fieldValue)
                        } else {
                            ""
                        }
                    }
                    else if (attributeDefinition.fieldType == FieldType.CODED_VALUE) {
                        // When field values is set to code value, field value will be code value integer and not the value.
                        // Check if domain customFieldValueInfos is available for the object code
                        val customFieldValueInfo = attributeDefinition.customFieldValueInfos[fieldValue]

                        if (customFieldValueInfo?.domainValue?.description != null) {
                            tokenValue = customFieldValueInfo.domainValue?.description
                        }
                        else {
                            // odd case in which code and code value are not set
                            tokenValue = ""
                        }
                    }
                    else {
                        // Other field types pass through unchanged, except Date values, which are
                        // formatted the same way as date fields.
                        tokenValue = fieldValue

                        if (fieldValue is Date) {
                            tokenValue = DateTimeUtils.getInstance().formatDateAndTime(fieldValue)
                        }
                    }
                }
            }
            else {
                // A literal keeps its inner text without the surrounding quotes. The length check
                // stops a lone quote character from counting as both ends.
                if (token.startsWith("\"") && token.endsWith("\"") && token.length > 1) {
                    tokenValue = token.substring(1, token.length - 1)
                }
                else if (token.startsWith("'") && token.endsWith("'") && token.length > 1) {
                    tokenValue = token.substring(1, token.length - 1)
                }
                else {
                    // Unquoted text that is not a feature reference is logged and adds empty text.
                    AppLog.logFatal("Incorrect syntax in _displayAttribute")
                }
            }
            values.add(tokenValue)
        }

        // Nulls from unresolved lookups become empty text, so the joined string never contains
        // "null".
        values = values.map { it ?: "" }.toMutableList()
        // Join all of the string values
        var r = ""
        values.forEach {
            r += it
        }
        return r
    }

    @JvmStatic
    fun formatFormDisplayAttribute(_displayAttribute: String,
                               form: FormListItem,
                               _formAttributeValuesMap: Map<String, String>):String
    {
        // Uses the same normalising and splitting as formatDisplayAttribute, but values come from
        // the form and a plain string map instead of attribute definitions.
        var displayAttribute = _displayAttribute.replace("\n"," ")
        displayAttribute = displayAttribute.replace("'","\"").trim()
        var tokens = plusOutsideQuotesRegex.split(displayAttribute, 0)
        tokens = tokens.map { it.trim() }
        val attributeValuesMap = _formAttributeValuesMap.mapKeys { it.key.lowercase() }

        var values = mutableListOf<String>()
        for (token in tokens) {
            var tokenValue : String = ""
            var lowerCase = token.lowercase().filterNot { it.isWhitespace() }
            val regex = Regex("\\\$feature.(\\w.+)")
            val match = regex.find(lowerCase)
            if(match != null){
                val attributeName = match.groupValues[1]
                // Built-in names are checked first and win over map entries with the same name. A
                // null serverId leaves the token empty.
                when (attributeName) {
                    "displayText".lowercase() -> tokenValue = form.getDisplayName()
                    "description".lowercase() -> tokenValue = form.getDescription()
                    "id".lowercase() -> tokenValue = form.id.toString()
                    "serverId".lowercase() -> if (form.serverId != null) tokenValue = form.serverId.toString()
                    else -> {
                        // Any other name is looked up in the lowercased value map. A missing entry
                        // is logged and gives empty text.
                        val formAttributeValue = attributeValuesMap[attributeName]
                        if (formAttributeValue == null) {
                            AppLog.logFatal("Unable to find attribute definition for attributeName: $attributeName")
                        }
                        tokenValue = formAttributeValue ?: ""
                    }
                }
            }
            else {
                if (token.startsWith("\"") && token.endsWith("\"") && token.length > 1) {
                    tokenValue = token.substring(1, token.length - 1)
                }
                else if (token.startsWith("'") && token.endsWith("'") && token.length > 1) {
                    tokenValue = token.substring(1, token.length - 1)
                }
                else {
                    AppLog.logFatal("Incorrect syntax in _displayAttribute")
                }
            }
            values.add(tokenValue)
        }

        // Join all of the string values
        var r = ""
        values.forEach {
            r += it
        }
        return r
    }
}
