/*
 * Builds the display groups and attribute definitions for a Cityworks service request form, all
 * tied to one formDefinitionId. createDefinitionsByGroup is the entry point: it creates each
 * display group with a new id from Sequence.getNextVal(), passes that group to a builder method,
 * and stores the returned definitions in a map keyed by the group. Definitions point to their
 * group through displayGroupId, and child definitions point to their container through parent, so
 * each group or container must exist before the definitions that reference it. The custom field
 * group goes into the caller's list rather than the map, and addRelatedDisplayGroups adds the
 * related-item groups last. All ids come from the shared sequence, so the order of calls decides
 * which ids each object gets.
 */
package com.welvavex.unity.cityworks.servicerequests

import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.cityworks.workorders.CommentsStatus
import com.welvavex.unity.db.config.AttributeDisplayGroupData
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.model.work.Sequence
import com.welvavex.unity.StringResources
import com.welvavex.unity.util.string
import app.melvidex.CostAttributes
import app.melvidex.LaborCostAttributes

object ServiceRequestAttributeDefinitions {

    /**
     * Each entry's position is passed as the sort order argument whenever a display group is
     * created in this object. For example, the Costs group is built with 104 and the General group
     * with 0.
     */
    enum class ServiceRequestDisplayGroupSortOrder(val position: Int) {
        General(0),
        CustomField(1),
        Location(2),
        Attachments(102),
        Costs(104),
        RelatedInspections(105),
        RelatedWorkOrders(106),
        RelatedServiceRequest(107),
        RelatedPllTask(108),
        UniversalCustomField(109)
    }

    /**
     * Adds three groups to the caller's map: related inspections, related work orders and related
     * service requests. Each group holds a single definition of type FieldTypeDomainItems with
     * parseValueRegex "list", length 255, not mandatory and editable in both modes. The only
     * output is the change to definitionsByGroup.
     */
    private fun addRelatedDisplayGroups(definitionsByGroup: MutableMap<AttributeDisplayGroupData, List<AttributeDefinition>>, formDefinitionId: Long)
    {
        val cityworksConfig = CityworksConfig
        val relatedInspectionsTitle = StringResources.relatedInspections.string
        // Each group id is drawn before its definition so the definition's attributeDisplayGroupId
        // can refer to it. Every Sequence.getNextVal() call takes a new id, so reordering these calls
        // changes which ids groups and definitions get.
        val cwServiceRequestInspectionsDisplayGroup = AttributeDisplayGroupData(Sequence.getNextVal() ,
                relatedInspectionsTitle,
                ServiceRequestDisplayGroupSortOrder.RelatedInspections.position, formDefinitionId)
        // sortOrder 1 applies inside this group only. The group has no other definition, so the
        // value has nothing to compete with.
        val cwServiceRequestInspections = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "cw_inspections",
                description = relatedInspectionsTitle,
                sortOrder = 1,
                aliasName = relatedInspectionsTitle,
                parseValueRegex = "list",
                length = 255,
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                type = FieldType.FieldTypeDomainItems.name,
                displayGroupId = cwServiceRequestInspectionsDisplayGroup.id,
                formDefinitionId = formDefinitionId
        )
        // Each related group maps to a one-element list. A caller that reads this group finds
        // exactly this definition.
        definitionsByGroup[cwServiceRequestInspectionsDisplayGroup] = listOf(cwServiceRequestInspections)

        val cwServiceRequestWorkOrdersDisplayGroup = AttributeDisplayGroupData(Sequence.getNextVal() ,
                StringResources.relatedWorkOrders.string,
                ServiceRequestDisplayGroupSortOrder.RelatedWorkOrders.position, formDefinitionId)
        val cwServiceRequestWorkOrders = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "cw_workorders",
                description = StringResources.relatedWorkOrders.string,
                sortOrder = 1,
                aliasName = StringResources.relatedWorkOrders.string,
                parseValueRegex = "list",
                length = 255,
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                type = FieldType.FieldTypeDomainItems.name,
                displayGroupId = cwServiceRequestWorkOrdersDisplayGroup.id,
                formDefinitionId = formDefinitionId
        )
        definitionsByGroup[cwServiceRequestWorkOrdersDisplayGroup] = listOf(cwServiceRequestWorkOrders)

        // Built in the same way as the two groups above. The group id is taken first, and the
        // definition then takes the next sequence value.
        val relatedRequests = AttributeDisplayGroupData(Sequence.getNextVal() ,
                StringResources.relatedServiceRequests.string,
                ServiceRequestDisplayGroupSortOrder.RelatedServiceRequest.position, formDefinitionId)
        val cwRelatedServiceRequest = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "cw_servicerequests",
                description = StringResources.relatedServiceRequests.string,
                sortOrder = 1,
                aliasName = StringResources.relatedServiceRequests.string,
                parseValueRegex = "list",
                length = 255,
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                type = FieldType.FieldTypeDomainItems.name,
                displayGroupId = relatedRequests.id,
                formDefinitionId = formDefinitionId
        )
        definitionsByGroup[relatedRequests] = listOf(cwRelatedServiceRequest)
    }

    /**
     * Builds the General group's fields and the comments container with its two child definitions.
     * defaultPriority is passed unchanged as the priority field's default and may be null. Every
     * definition here draws its own id from the sequence, in the order written, so adding a field
     * in the middle shifts the ids of all fields that follow it.
     */
    private fun buildGeneralDefinitions(formDefinitionId: Long, generalDisplayGroup: AttributeDisplayGroupData, defaultPriority: String?)
            : List<AttributeDefinition>
    {
        val cityworksConfig = CityworksConfig
        // Despite the variable name, this defines the workOrderType integer column. It defaults to
        // "1" and takes its values from the work_order_type reference table.
        val serviceRequestNumber = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "workOrderType",
                description = StringResources.workOrderType.string,
                sortOrder = 0,
                aliasName = StringResources.workOrderType.string,
                type = FieldType.FieldTypeInteger.name,
                defaultValue = "1",
                referenceDataTable = "work_order_type",
                displayGroupId = generalDisplayGroup.id,
                formDefinitionId = formDefinitionId
        )
        // A coded value limited to 10 characters. Its choices come from the
        // city_works_service_request_status reference table.
        val status = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "status",
                description = "status",
                sortOrder = 1,
                aliasName = StringResources.status.string,
                defaultValue = "",
                type = FieldType.CODED_VALUE.name,
                referenceDataTable = "city_works_service_request_status",
                length = 10,
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                displayGroupId = generalDisplayGroup.id,
                formDefinitionId = formDefinitionId
        )
        // The default is the current session's Cityworks employee sid turned into a string. It is
        // read at the moment this method runs. The field cannot be edited in either mode, so it
        // keeps that default on the form.
        val initiatedBy = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "initiatedBySid",
                description = StringResources.initiatedBy.string,
                sortOrder = 2,
                aliasName = StringResources.initiatedBy.string,
                type = FieldType.CODED_VALUE.name,
                defaultValue = State.session.cityworksEmployeeSid.toString(),
                referenceDataTable = "cw_employee_service_request_initiated_by",
                length = 100,
                isMandatory = false,
                isEditable = false,
                isEditableInEditMode = false,
                displayGroupId = generalDisplayGroup.id,
                formDefinitionId = formDefinitionId
        )
        val targetDate = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "prjCompleteDate",
                description = "prjCompleteDate",
                sortOrder = 3,
                aliasName = StringResources.targetDate.string,
                type = FieldType.FieldTypeDate.name,
                length = 30,
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                displayGroupId = generalDisplayGroup.id,
                formDefinitionId = formDefinitionId
        )
        // Coded from the cw_ct_apriorit table. Its default is whatever the caller passed as
        // defaultPriority.
        val priority = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "priority",
                description =  "priority",
                sortOrder = 4,
                aliasName = StringResources.priority.string,
                defaultValue = defaultPriority,
                type = FieldType.CODED_VALUE.name,
                referenceDataTable = "cw_ct_apriorit",
                length = 10,
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                displayGroupId = generalDisplayGroup.id,
                formDefinitionId = formDefinitionId
        )
        // Uses the same session-based employee default as initiatedBy. Unlike initiatedBy, it is
        // editable both when creating and when editing.
        val submitToSid = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "submitToSid",
                description =  StringResources.submitTo.string,
                sortOrder = 5,
                aliasName = StringResources.submitTo.string,
                type = FieldType.CODED_VALUE.name,
                defaultValue = State.session.cityworksEmployeeSid.toString(),
                referenceDataTable = "cw_employee_service_request_submit_to",
                length = 100,
                isMandatory = false,
                displayGroupId = generalDisplayGroup.id,
                formDefinitionId = formDefinitionId,
                isEditableInEditMode = true,
                isEditable = true
        )
        // A JSON container for comment entries. It has no coded table of its own; its rows are
        // described by the child definitions below that name it as parent.
        val comments = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "cw_comments_json",
                description = StringResources.comments.string,
                sortOrder = 6,
                aliasName = StringResources.comments.string,
                type = FieldType.FieldTypeJson.toString(),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                displayGroupId = generalDisplayGroup.id,
                formDefinitionId = formDefinitionId
        )

        // The config limits the comments list to adding entries: the edit and delete buttons are
        // hidden and there is no detail screen. Each row's summary shows the comments_comment
        // column. That name must match the column of the child definition created just below.
        comments.setConfig(AttributeDefinition.Config().apply {
            isAddButtonVisible = true
            isDeleteButtonVisible = false
            isEditButtonVisible = false
            isCanViewDetailScreen = false
            summaryDisplayFields = listOf(
                    "comments_comment"
            )
        })

        // A child of comments through parent, so no displayGroupId is given. Its length is
        // Int.MAX_VALUE, so the text length is not capped here.
        val commentsComment = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "comments_comment",
                description = StringResources.comments.string,
                sortOrder = 7,
                aliasName = StringResources.comments.string,
                type = FieldType.FieldTypeString.name,
                length = Int.MAX_VALUE,
                isEditable = true,
                isEditableInEditMode = true,
                isMandatory = false,
                visibility = true,
                isServerControlled = false,
                formDefinitionId = formDefinitionId,
                parent = comments
        )

        // A hidden, mandatory child of comments that defaults to CommentsStatus.ADDED. Because of
        // this default, a newly added comment gets a status even though the user cannot see this
        // field.
        val commentStatus = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "comment_status",
                description = "comment_status",
                sortOrder = 8,
                aliasName = "comment_status",
                defaultValue = CommentsStatus.ADDED.toString(),
                type = FieldType.FieldTypeString.name,
                length = 30,
                isEditable = true,
                isEditableInEditMode = true,
                isMandatory = true,
                visibility = false,
                formDefinitionId = formDefinitionId,
                parent = comments
        )

        // Coded from the cw_ct_srreso table. No length is given, so the value is whatever
        // createAttributeDefinition uses as its default.
        val resolution = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "resolution",
                description = StringResources.resolution.string,
                sortOrder = 9,
                aliasName = StringResources.resolution.string,
                type = FieldType.CODED_VALUE.name,
                referenceDataTable = "cw_ct_srreso",
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                displayGroupId = generalDisplayGroup.id,
                formDefinitionId = formDefinitionId
        )

        // A hidden integer field in the General group. It is created last, so it gets the last id
        // drawn in this method.
        val requestId = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "requestId",
                description = StringResources.requestId.string,
                sortOrder = 10,
                aliasName = StringResources.requestId.string,
                type = FieldType.FieldTypeInteger.toString(),
                visibility = false,
                displayGroupId = generalDisplayGroup.id,
                formDefinitionId = formDefinitionId
        )

        // The list order differs from the sortOrder values. requestId, which has sortOrder 10,
        // appears fifth, right after targetDate, and the two comment children appear right after
        // their container.
        return listOf(serviceRequestNumber, status, initiatedBy, targetDate, requestId, priority, submitToSid, comments, commentsComment, commentStatus, resolution)
    }

    /**
     * Builds the Location group. It has three visible editable strings: address, limited to 250
     * characters; details, limited to 500; and facility and level ids with no length given. It
     * also has a hidden geometry field.
     */
    private fun buildLocationDefinitions(formDefinitionId: Long, locationDisplayGroup: AttributeDisplayGroupData)
            : List<AttributeDefinition>
    {
        val cityworksConfig = CityworksConfig
        val address = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "probAddress",
                description = StringResources.address.string,
                sortOrder = 0,
                aliasName = StringResources.address.string,
                type = FieldType.FieldTypeString.toString(),
                length = 250,
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                displayGroupId = locationDisplayGroup.id,
                formDefinitionId = formDefinitionId
        )
        val details = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "details",
                description = StringResources.details.string,
                sortOrder = 1,
                aliasName = StringResources.details.string,
                type = FieldType.FieldTypeString.toString(),
                length = 500,
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                displayGroupId = locationDisplayGroup.id,
                formDefinitionId = formDefinitionId
        )
        val facilityId = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "facility_Id",
                description = StringResources.facilityId.string,
                sortOrder = 2,
                aliasName = StringResources.facilityId.string,
                type = FieldType.FieldTypeString.toString(),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                displayGroupId = locationDisplayGroup.id,
                formDefinitionId = formDefinitionId
        )
        val levelId = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "level_Id",
                description = StringResources.levelId.string,
                sortOrder = 3,
                aliasName = StringResources.levelId.string,
                type = FieldType.FieldTypeString.toString(),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                displayGroupId = locationDisplayGroup.id,
                formDefinitionId = formDefinitionId
        )
        // A FieldTypeGeometry field with visibility false. It is part of the group's definitions
        // but is not shown as a field.
        val geometry = cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "geometry",
                description = "geometry",
                sortOrder = 4,
                aliasName = StringResources.geometry.string,
                type = FieldType.FieldTypeGeometry.name,
                length = 10,
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                visibility = false,
                displayGroupId = locationDisplayGroup.id,
                formDefinitionId = formDefinitionId
        )

        return listOf(address, details, facilityId, levelId, geometry)
    }

    /**
     * Returns a one-element list with the photos definition for the Attachments group. It uses
     * parseValueRegex "list" and length 0, and its sortOrder of 500 applies only within this
     * group.
     */
    private fun buildAttachmentDefinitions(formDefinitionId: Long, attachmentDisplayGroup: AttributeDisplayGroupData)
            : List<AttributeDefinition>
    {
        val cityworksConfig = CityworksConfig
        return listOf(cityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "cwAttachments",
                description = "FieldTypePhotos",
                sortOrder = 500,
                parseValueRegex = "list",
                length = 0,
                isMandatory = false,
                type = FieldType.FieldTypePhotos.name,
                isEditable = true,
                isEditableInEditMode = true,
                displayGroupId = attachmentDisplayGroup.id,
                formDefinitionId = formDefinitionId
        ))
    }

    /**
     * Builds the Costs group from the definitions that CostAttributes provides for this form and
     * group id, with false as the third argument. It then adds the children of the labor entry,
     * created by LaborCostAttributes for the CITYWORKS_SERVICEREQUEST source.
     */
    private fun buildCostDefinitions(formDefinitionId: Long, costsDisplayGroup: AttributeDisplayGroupData)
            : List<AttributeDefinition>
    {
        val costAttributes = CostAttributes
        val costAttributeDefinitions = costAttributes.createLaborAttributes(formDefinitionId, costsDisplayGroup.id, false)
        // Child definitions of the labor entry are appended after all cost definitions
        val laborAttributeDefinitions = mutableListOf<AttributeDefinition>()
        // Every cost definition is checked. Labor children are created for each item whose column
        // is cw_labor_json. If no item matches, only the cost definitions are returned.
        for (item in costAttributeDefinitions) {
            if (item.columnName == "cw_labor_json") {
                val costLaborAttributes = LaborCostAttributes
                // The matching labor definition is passed to LaborCostAttributes so that the
                // children it creates can refer to it.
                laborAttributeDefinitions.addAll(costLaborAttributes.createLaborAttributes(formDefinitionId, item, BaseDomainItem.CityworksDomainItemSource.CITYWORKS_SERVICEREQUEST))
            }
        }

        // The two lists are joined, so the group's list holds the cost definitions first and the
        // labor children after them.
        return costAttributeDefinitions + laborAttributeDefinitions
    }

    /**
     * Returns the new map from each display group to its definitions. It also appends the custom
     * field group to the caller's displayGroups list, which must therefore be mutable. Groups are
     * created in the order General, custom fields, Location, Attachments, Costs, then the related
     * groups, and ids are drawn in that order.
     */
    fun createDefinitionsByGroup(formDefinitionId: Long, defaultPriority: String?, displayGroups: MutableList<AttributeDisplayGroupData>)
            : Map<AttributeDisplayGroupData, List<AttributeDefinition>>
    {
        AppLog.logDebug("Constructing the AttributeDefinitions for Cityworks Inspection form")

        // This mutable map is the value returned, even though the return type is a read-only Map.
        val definitionsByGroup = mutableMapOf<AttributeDisplayGroupData, List<AttributeDefinition>>()

        // The group id is drawn before buildGeneralDefinitions runs. As a result, the group has a
        // lower id than every definition inside it.
        val generalDisplayGroup = AttributeDisplayGroupData(Sequence.getNextVal() , StringResources.general.string,
                ServiceRequestDisplayGroupSortOrder.General.position, formDefinitionId)
        definitionsByGroup[generalDisplayGroup] = buildGeneralDefinitions(formDefinitionId, generalDisplayGroup, defaultPriority)

        // The custom field group has no definitions here; it is only added to the given display groups
        displayGroups.add(AttributeDisplayGroupData(Sequence.getNextVal(),
                StringResources.customFields.string, ServiceRequestDisplayGroupSortOrder.CustomField.position, formDefinitionId))

        // Drawn after all General definitions and the custom field group. The location group's id
        // is therefore higher than all of their ids.
        val locationDisplayGroup = AttributeDisplayGroupData(Sequence.getNextVal(),
                StringResources.location.string, ServiceRequestDisplayGroupSortOrder.Location.position, formDefinitionId)
        definitionsByGroup[locationDisplayGroup] = buildLocationDefinitions(formDefinitionId, locationDisplayGroup)

        val photos = AttributeDisplayGroupData(Sequence.getNextVal(),
                StringResources.attachments.string, ServiceRequestDisplayGroupSortOrder.Attachments.position, formDefinitionId)
        // Each builder receives the same group object that becomes the map key. This keeps every
        // definition's displayGroupId equal to its key's id.
        definitionsByGroup[photos] =  buildAttachmentDefinitions(formDefinitionId, photos)

        val costs = AttributeDisplayGroupData(Sequence.getNextVal(),
                StringResources.costs.string, ServiceRequestDisplayGroupSortOrder.Costs.position, formDefinitionId)
        // The Costs entry holds both the cost definitions and the labor child definitions under
        // this one group.
        definitionsByGroup[costs] = buildCostDefinitions(formDefinitionId, costs)

        // Runs last, so the three related groups and their definitions take the highest ids of
        // this call.
        addRelatedDisplayGroups(definitionsByGroup, formDefinitionId)

        return definitionsByGroup
    }
}
