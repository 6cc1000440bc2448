/*
 * Parses, shows and stores a field whose value is a list of child records, each record built by
 * running every configured child attribute's own type over the matching column of one JSON array
 * element. Text goes through parseStringValue to a Jackson tree, and parseJsonNode hands JSON to
 * parseChildAttributes. For the task_response column, each record rewrites that child definition
 * in place from a JSON map held in its parseValueRegex and from the domain store, so the last such
 * record leaves its label, default and choices on the shared definition. Any conversion failure
 * yields failSentinel, which parseStringValue turns into null.
 */
package com.welvavex.unity.forms.attributetype

import com.fasterxml.jackson.databind.JsonNode
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.unity.StringResources
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldValueInfo
import com.welvavex.unity.model.common.ChildAttributeData
import com.welvavex.unity.model.common.ChildAttributeDataList
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.ui.AppUiHelper
import com.welvavex.unity.ui.DialogArgs
import com.welvavex.unity.util.getLocalizedString
import com.welvavex.util.android.JsonMapper
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import java.io.IOException
import java.io.Serializable
import java.time.LocalDateTime
import java.util.Date

class TypeCityworksTask : BaseJsonType() {
    /**
     * Every value, null included, passes validation for this type.
     */
    override fun isValidType(value: Serializable?): Boolean {
        return true
    }

    /**
     * With no children configured the result is an empty list whatever the JSON holds. A non-array
     * yields failSentinel. Each array element becomes one ChildAttributeData keyed by child column
     * name. One failing child ends the whole parse with failSentinel, and any records already
     * built are dropped.
     */
    fun parseChildAttributes(parent: AttributeDefinition, jsonValue: JsonNode): Serializable {
        if (parent.children == null) {
            return ChildAttributeDataList()
        } else {
            if (jsonValue.isArray) {

                val dataList = ChildAttributeDataList()
                //iterate through each child
                for (jsonNode in jsonValue) {
                    val childAttributeData = ChildAttributeData()
                    //iterate over each attribute in the child
                    for (childDefinition in parent.children) {
                        // Grab the response label and default value from the customer parseValueRegex first
                        // then override the domain with the TaskResponse options
                        val taskId = jsonNode["task_sid"]?.toString()
                        // Jackson's get returns null when the element has no field of this column
                        // name, and that null is passed on to the child type.
                        var nodeValue = jsonNode[childDefinition.columnName]
                        var parsedValue = childDefinition.baseAbstractType.parseJsonValue(childDefinition, nodeValue, false)

                        // parseValueRegex must hold a JSON object keyed by task id, whose entries
                        // have responseLabel and defaultValue. taskId is the task_sid node's JSON
                        // text. For example, task_sid 17 with
                        // {"17":{"responseLabel":"Result","defaultValue":"OK"}} sets the alias and
                        // description to "Result", the default to "OK" and the reference table to
                        // cw_wot_task_response_17.
                        if (childDefinition.columnName == "task_response") {
                            // 1. Parse the regex as JSON Map
                            val customerValMap = JsonMapper.getMapper()
                                    .readValue(childDefinition.parseValueRegex,
                                            HashMap::class.java) as HashMap<*, HashMap<String, String>>

                            // 2. Look up the response label and default value for the current task
                            val extractedResponseLabel = customerValMap[taskId]?.get("responseLabel")
                            val defaultValue = customerValMap[taskId]?.get("defaultValue")

                            // 3. Apply the response label as alias name and description
                            val workOrderTypeResponseName = "cw_wot_task_response_$taskId"
                            // When the map has no entry for this task, the label is null, and
                            // Kotlin's toString on null makes the alias and description the text
                            // "null".
                            childDefinition.aliasName = extractedResponseLabel.toString()
                            childDefinition.description = extractedResponseLabel.toString()

                            // 4. Update the parsed value and domain value to reflect the extracted information
                            childDefinition.referenceDataTable = workOrderTypeResponseName
                            // This is null when the task has no entry or the entry lacks
                            // defaultValue.
                            childDefinition.defaultValue = defaultValue

                            // 5. Use the node's text value as the parsed value
                            parsedValue = jsonNode.get(childDefinition.columnName).textValue()

                            // 6. Rebuild the custom field value informations
                            val domainValues = FormDefinitionStore.domainValuesByName.get("$workOrderTypeResponseName").values

                            // parsedValue now holds the column's raw text, which is null for a
                            // non-text node. The choices come from the domain table named above.
                            val domainValueNames = ArrayList<String>()
                            val customFieldValueInfoMap = hashMapOf<Serializable, CustomFieldValueInfo>()

                            // Domain values are keyed by id, so a repeated id keeps the last one.
                            // Names are collected in iteration order.
                            for (domainValue in domainValues) {
                                customFieldValueInfoMap[domainValue.id] = CustomFieldValueInfo(domainValue)

                                domainValueNames.add(domainValue.domainName)
                            }

                            childDefinition.customFieldValueInfos = customFieldValueInfoMap

                            // Two or more names are encoded as a JSON string array, for example
                            // ["Yes","No"]. With one name or none, the node's own JSON text is
                            // kept.
                            val jsonTextValue = if (domainValueNames.size > 1) {
                                Json.encodeToString(ListSerializer(String.serializer()), domainValueNames)
                            } else {
                                nodeValue.toString()
                            }

                            // After this point nodeValue is only read by the failure log below.
                            nodeValue = JsonMapper.getMapper().readTree(jsonTextValue)
                        }

                        // The check is by identity against the shared sentinel. For task_response,
                        // parsedValue was already replaced by text, so only other columns can end
                        // the parse here.
                        if (parsedValue === failSentinel) {
                            AppLog.logFatal("Failed convert to type " + childDefinition.type + " value: " + nodeValue.asText())
                            return failSentinel
                        }

                        childAttributeData[childDefinition.columnName] = parsedValue
                    }


                    dataList.addOrReplace(childAttributeData)
                }

                return dataList
            } else {
                //error json is not an array
                AppLog.logFatal("Cannot convert to type FieldTypeJson, expected an array. field: " + parent.columnName + " value: " + jsonValue.asText())
                return failSentinel
            }
        }
    }

    /**
     * Malformed JSON and a failSentinel result both land in the catch, so every failure is logged
     * the same way and returns null.
     */
    override fun parseStringValue(parent: AttributeDefinition, strVal: String): Serializable? {
        return try {
            val jsonNode = JsonMapper.getMapper().readTree(strVal)
            val parsedValue = parseJsonValue(parent, jsonNode, false)
            if (parsedValue === failSentinel)
                throw Exception("Failed to convert to type FieldTypeJson field: " + parent.columnName + " value: " + strVal)

            parsedValue
        } catch (e: Exception) {
            AppLog.logFatalWithException("Cannot convert to type FieldTypeJson error: " + e.message + " value: '" + strVal + "'", e)
            null
        }
    }


    /**
     * Jackson writes the stored list as JSON text. Its processing errors are IOExceptions, which
     * are logged here and give null.
     */
    override fun valueToString(customFieldData: CustomFieldData): String? {
        try {
            return JsonMapper.getMapper().writeValueAsString(customFieldData.value)
        } catch (e: IOException) {
            AppLog.logFatalWithException("Failed to serialize ChildAttributeDataList to JSON for database: " + e.message, e)
        }
        return null
    }

    /**
     * On failure the script receives the literal null.
     */
    override fun serializeToJavascript(customFieldData: CustomFieldData): String {
        return try {
            JsonMapper.getMapper().writeValueAsString(customFieldData.value)
        } catch (e: IOException) {
            AppLog.logFatalWithException("Failed to serialize ChildAttributeDataList to JSON: " + e.message, e)
            "null"
        }
    }

    /**
     * This field is never shown at the top level.
     */
    override fun isVisibleTopLevel(attributeDefinition: AttributeDefinition): Boolean {
        return false
    }

    companion object {

        /**
         * A missing CustomFieldData gives a null Date, which is passed on to truncateToMinutes. A
         * value that is not a Date makes the cast throw.
         */
        fun toDateTimePair(startDateCustomFieldData: CustomFieldData?, finishDateCustomFieldData: CustomFieldData?): Pair<LocalDateTime, LocalDateTime> {
            val startDate = startDateCustomFieldData?.value as Date?
            val finishDate = finishDateCustomFieldData?.value as Date?
            val startDateTime = DateTimeUtils.truncateToMinutes(startDate)
            val finishDateTime = DateTimeUtils.truncateToMinutes(finishDate)
            return Pair(startDateTime, finishDateTime)
        }

        /**
         * Nothing in the program holds a task start time apart from the task's own start field, which
         * WorkorderTasksFragment edits itself, so there is nothing else to clear.
         */
        fun clearStartTime() {
        }

        /**
         * Both title and message are localized and handed to the shared UI helper.
         */
        fun showErrorDialog() {
            val errorMsg = getLocalizedString(StringResources.errorDialogMessage)
            val dialogArgs = DialogArgs<Any>(getLocalizedString(StringResources.errorDialogTitle), errorMsg)
            AppUiHelper.getInstance().showDialog(dialogArgs)
        }

    }

    /**
     * Within a record, child display texts are joined by ", ", and records are joined by " - ".
     * Two records with status and note give "Open, Checked - Closed, Done". Children whose value
     * is absent are skipped. An empty list or a non-list gives "Empty", and no configured children
     * gives "null".
     */
    override fun getDisplayText(attributeDefinition: AttributeDefinition, value: Serializable): String {
        if (value is ChildAttributeDataList && !value.isEmpty()) {
            if (attributeDefinition.children != null && attributeDefinition.children.isNotEmpty()) {
                val sb = StringBuilder()
                for (record in value) {
                    val recordStart = sb.length
                    for (child in attributeDefinition.children) {
                        val customField = record.values[child.columnName]
                        if (customField is Serializable) {
                            sb.append(child.baseAbstractType.getDisplayText(child, customField)).append(", ")
                        }
                    }
                    //remove last comma
                    if (sb.length > recordStart) sb.delete(sb.length - 2, sb.length)
                    sb.append(" - ")
                }
                // Two empty records build " -  - ", which trims to " - ".
                if (sb.isNotEmpty()) {
                    //remove last ' - '
                    sb.delete(sb.length - 3, sb.length)
                } //else empty

                return sb.toString()
            } else {
                AppLog.logError("FieldTypeJson attribute should have children configured: $attributeDefinition")
                return "null"
            }
        } else {
            return "Empty"
        }
    }

    /**
     * JSON input goes straight to the child-record parser.
     */
    override fun parseJsonNode(parent: AttributeDefinition, jsonValue: JsonNode): Serializable {
        return parseChildAttributes(parent, jsonValue)
    }
}
