/*
 * Builds the attribute definitions for Cityworks work order tasks: one parent attribute that holds
 * the tasks as JSON, and nine child columns that describe each task. The child list is linked to a
 * parent passed in by the caller. Every definition takes its id from Sequence.getNextVal, so ids
 * follow the order of creation. applyTaskResponseDomain then works on one child at a time for a
 * given task row. It reads per-task response rules stored in that child's parseValueRegex, can
 * persist a new default through AttributeDefinition.TABLE, and turns the task_response field into
 * a coded-value field backed by domain values from FormDefinitionStore.
 */
package com.welvavex.unity.cityworks.workorders

import com.fasterxml.jackson.core.JsonProcessingException
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.forms.CustomFieldValueInfo
import com.welvavex.unity.model.common.ChildAttributeData
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.DomainValue
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.model.work.Sequence
import com.welvavex.unity.StringResources
import com.welvavex.unity.util.getString
import com.welvavex.util.android.JsonMapper
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

object WorkOrderTaskAttributes
{
    // Returns the nine task columns with these fixed settings. The order of the list sets each
    // column's sortOrder.
    fun createTaskAttributes(formDefinitionId: Long, parentAttribute: AttributeDefinition): MutableList<AttributeDefinition>
    {
        // The description column is hidden and read-only, with empty labels and room for 1000
        // characters.
        var taskDescription = AttributeDefinition()
        taskDescription.id = Sequence.getNextVal()
        taskDescription.description = ""
        taskDescription.aliasName = ""
        taskDescription.columnName = "task_description"
        taskDescription.isEditable = false
        taskDescription.isEditableInEditMode = false
        taskDescription.type = FieldType.FieldTypeString.name
        taskDescription.length = 1000
        taskDescription.isVisibility=false



        // The label comes from string resources, so it shows in the user's language.
        var assignedToName = AttributeDefinition()
        assignedToName.id = Sequence.getNextVal()
        assignedToName.description = getString(StringResources.taskAssignedTo)
        assignedToName.aliasName = getString(StringResources.taskAssignedTo)
        assignedToName.columnName = "task_assigned_to_name"
        assignedToName.isEditable = false
        assignedToName.isEditableInEditMode = false
        assignedToName.type = FieldType.FieldTypeString.name
        assignedToName.length = 100
        assignedToName.isVisibility=true



        // Both date columns can be edited in normal mode and in edit mode.
        var actualStartDate = AttributeDefinition()
        actualStartDate.id = Sequence.getNextVal()
        actualStartDate.description = getString(StringResources.taskActualStartDate)
        actualStartDate.aliasName = getString(StringResources.taskActualStartDate)
        actualStartDate.columnName = "task_actual_start_date"
        actualStartDate.isEditable = true
        actualStartDate.isEditableInEditMode = true
        actualStartDate.type = FieldType.FieldTypeDate.name
        actualStartDate.length = 50
        actualStartDate.isVisibility=true



        var actualFinishDate = AttributeDefinition()
        actualFinishDate.id = Sequence.getNextVal()
        actualFinishDate.description = getString(StringResources.taskActualFinishDate)
        actualFinishDate.aliasName = getString(StringResources.taskActualFinishDate)
        actualFinishDate.columnName = "task_actual_finish_date"
        actualFinishDate.isEditable = true
        actualFinishDate.isEditableInEditMode = true
        actualFinishDate.type = FieldType.FieldTypeDate.name
        actualFinishDate.length = 50
        actualFinishDate.isVisibility=true



        // Response and comments have no length limit. The type of response is set to string here,
        // but applyTaskResponseDomain later replaces it with a coded-value type.
        var response = AttributeDefinition()
        response.id = Sequence.getNextVal()
        response.description = getString(StringResources.taskResponse)
        response.aliasName = getString(StringResources.taskResponse)
        response.columnName = "task_response"
        response.type = FieldType.FieldTypeString.name
        response.length = Integer.MAX_VALUE
        response.isVisibility=true
        response.isEditable = true
        response.isEditableInEditMode = true

        var comments = AttributeDefinition()
        comments.id = Sequence.getNextVal()
        comments.description = getString(StringResources.taskComments)
        comments.aliasName  = getString(StringResources.taskComments)
        comments.columnName = "task_comments"
        comments.type = FieldType.FieldTypeString.name
        comments.length = Integer.MAX_VALUE
        comments.isVisibility=true
        comments.isEditable = true
        comments.isEditableInEditMode = true



        // Status is stored but hidden and cannot be edited.
        var status = AttributeDefinition()
        status.id = Sequence.getNextVal()
        status.description = getString(StringResources.taskStatus)
        status.aliasName  = getString(StringResources.taskStatus)
        status.columnName = "task_status"
        status.isEditable = false
        status.isEditableInEditMode = false
        status.type = FieldType.FieldTypeString.name
        status.length = 100
        status.isVisibility=false



        // wo_task_id and task_sid are hidden integer keys. task_sid is the key
        // applyTaskResponseDomain uses to find a task's response rules.
        var woTaskId = AttributeDefinition()
        woTaskId.id = Sequence.getNextVal()

        woTaskId.columnName = "wo_task_id"
        woTaskId.isEditable = false
        woTaskId.isEditableInEditMode = false
        woTaskId.type = FieldType.FieldTypeInteger.name
        woTaskId.length = 100
        woTaskId.isVisibility=false



        var taskSid = AttributeDefinition()
        taskSid.id = Sequence.getNextVal()
        taskSid.columnName = "task_sid"
        taskSid.isEditable = false
        taskSid.isEditableInEditMode = false
        taskSid.type = FieldType.FieldTypeInteger.name
        taskSid.length = 100
        taskSid.isVisibility=false


        val attributes = arrayListOf(

            taskDescription,
            assignedToName,
            actualStartDate,
            actualFinishDate,
            response,
            comments,
            status,
            woTaskId,
            taskSid
                                    )

        // The post-increment numbers the columns in list order. taskDescription gets 0,
        // assignedToName gets 1, and so on up to taskSid with 8.
        var sortOrder = 0
        attributes.forEach{
            it.sortOrder = sortOrder++
            it.formDefinitionId = formDefinitionId
            // Every child points to the same parentAttribute and carries the same
            // formDefinitionId, which groups the children under it.
            it.parent = parentAttribute
            it.isActive = true
            it.weighting = 100.0
                          }
        return attributes

    }

    @Throws(JsonProcessingException::class)
    fun createCityworksTasksAttribute(formDefinitionId: Long, displayGroupId: Long, sortOrder: Int):  MutableList<AttributeDefinition>
    {
        // The parent attribute stores the whole task list as one JSON column of unlimited length.
        // It is placed with the caller's sortOrder and displayGroupId.
        val tasksAttribute = AttributeDefinition()
        tasksAttribute.id = Sequence.getNextVal()
        tasksAttribute.columnName = "cw_tasks_json"
        tasksAttribute.type = FieldType.FieldTypeCityworksTasks.name
        tasksAttribute.length = Integer.MAX_VALUE
        tasksAttribute.isActive = true
        tasksAttribute.isVisibility = true
        tasksAttribute.sortOrder = sortOrder
        tasksAttribute.version = 1
        tasksAttribute.isMandatory = false
        tasksAttribute.isEditable = false
        // The parent cannot be edited in normal mode but can be edited in edit mode.
        tasksAttribute.isEditableInEditMode = true
        tasksAttribute.weighting = 100.0
        tasksAttribute.formDefinitionId = formDefinitionId
        tasksAttribute.attributeDisplayGroup = displayGroupId


        // The config shows the add and delete buttons, hides the edit button and the detail
        // screen, and flags this attribute as the tasks parent.
        tasksAttribute.setConfig(AttributeDefinition.Config().apply {
            isAddButtonVisible = true
            isDeleteButtonVisible = true
            isEditButtonVisible = false
            isCanViewDetailScreen = false
            isCityworksTasksParentAttribute = true
                                              })


        // The result is a list that holds only this one attribute.
        return arrayListOf(tasksAttribute)

    }

    // Changes only the task_response child. Any other column passes through untouched. An empty
    // newValue means the stored default is kept.
    fun applyTaskResponseDomain(child: AttributeDefinition,
                                childAttributeData: ChildAttributeData,
                                newValue: String = "")
    {
        if(child.columnName == "task_response")
        {
            // If values is null or has no task_sid entry, Kotlin's nullable toString gives the
            // string "null". In that case the rule lookups below find nothing.
            val taskSid = childAttributeData.values?.get("task_sid").toString()
            // parseValueRegex holds the response rules as JSON, keyed by task sid
            val responseRuleMap = JsonMapper.getMapper().readValue(child.parseValueRegex, HashMap::class.java) as HashMap<String, HashMap<String,String>>

            // A non-empty newValue becomes the task's new default. It is written into the rule
            // map, serialized back into parseValueRegex, and the whole child row is updated by id.
            // If the task has no rule, set is skipped, but the row is still rewritten.
            if(newValue.isNotEmpty())
            {
                responseRuleMap[taskSid]?.set("defaultValue", newValue)
                child.parseValueRegex = JsonMapper.getMapper().writeValueAsString(responseRuleMap)
                AttributeDefinition.TABLE.updateOne(false,
                                                    "id = ?",
                                                    arrayOf("${child.id}"),
                                                    AttributeDefinition.TABLE.toContentValues(child))

            }

            // If the task has no rule or no responseLabel, toString turns the null into the label
            // "null".
            val attributeLabel = responseRuleMap[taskSid]?.get("responseLabel")
            val defaultValue = responseRuleMap[taskSid]?.get("defaultValue")
            // Each task gets its own domain table. For example, task_sid 42 gives
            // cw_wot_task_response_42.
            val referenceTable = "cw_wot_task_response_$taskSid"
            child.aliasName = attributeLabel.toString()
            child.description = attributeLabel.toString()
            child.referenceDataTable = referenceTable
            // A newValue passed in wins over the stored default, so the field shows the value just
            // saved.
            child.defaultValue = if(newValue.isEmpty()) defaultValue else newValue

            val fieldType: FieldType = child.fieldType
            // The domain values are looked up by the per-task table name built above.
            val domainValues: Collection<DomainValue> = FormDefinitionStore.domainValuesByName[referenceTable].values
            val domainNames = ArrayList<String>()
            // LinkedHashMap keeps the domain values in the order they are iterated, keyed by each
            // value's id.
            val valueInfos = LinkedHashMap<Serializable, CustomFieldValueInfo>()
            for (codedDomainValue in domainValues)
            {
                val id: Serializable = codedDomainValue.id
                valueInfos[id] = CustomFieldValueInfo(codedDomainValue)
                val domainName: String = codedDomainValue.domainName
                domainNames.add(domainName)
            }
            child.customFieldValueInfos = valueInfos
            // The type becomes a coded value only after customFieldValueInfos is filled, so the
            // field ends up with its list of choices.
            child.type = FieldType.CODED_VALUE.toString()
        }
    }
}
