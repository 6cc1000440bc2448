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
     * Each position becomes the sort order of its display group. The core groups use 0 to 2 and
     * the rest start at 102, so any group placed between 3 and 101 shows before Attachments. For
     * example, Costs (104) always sorts ahead of RelatedInspections (105).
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
     * Adds three groups to the given map: related inspections, work orders and service requests.
     * Each group holds one editable domain-item list field with sortOrder 1. The map is changed in
     * place and nothing is returned.
     */
    private fun addRelatedDisplayGroups(definitionsByGroup: MutableMap<AttributeDisplayGroupData, List<AttributeDefinition>>, formDefinitionId: Long)
    {
        val cityworksConfig = CityworksConfig
        val relatedInspectionsTitle = StringResources.relatedInspections.string
        // Each group id is drawn before its definition so the definition's attributeDisplayGroupId
        // can refer to it. Every Sequence.nextVal call takes a new id, so reordering these calls
        // changes which ids groups and definitions get.
        val cwServiceRequestInspectionsDisplayGroup = AttributeDisplayGroupData(Sequence.nextVal ,
                relatedInspectionsTitle,
                ServiceRequestDisplayGroupSortOrder.RelatedInspections.position, formDefinitionId)
        val cwServiceRequestInspections = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "cw_inspections",
                fieldDescription = relatedInspectionsTitle,
                sortOrder = 1,
                hintText = relatedInspectionsTitle,
                lovName = "list",
                fieldLength = 255,
                isHidden = false,
                isVisible = true,
                isEditable = true,
                fieldType = FieldType.FieldTypeDomainItems.name,
                attributeDisplayGroupId = cwServiceRequestInspectionsDisplayGroup.id,
                formDefId = formDefinitionId
        )
        // Each group is a new key with its own id, so these assignments add entries and never
        // replace earlier ones.
        definitionsByGroup[cwServiceRequestInspectionsDisplayGroup] = listOf(cwServiceRequestInspections)

        val cwServiceRequestWorkOrdersDisplayGroup = AttributeDisplayGroupData(Sequence.nextVal ,
                StringResources.relatedWorkOrders.string,
                ServiceRequestDisplayGroupSortOrder.RelatedWorkOrders.position, formDefinitionId)
        val cwServiceRequestWorkOrders = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "cw_workorders",
                fieldDescription = StringResources.relatedWorkOrders.string,
                sortOrder = 1,
                hintText = StringResources.relatedWorkOrders.string,
                lovName = "list",
                fieldLength = 255,
                isHidden = false,
                isVisible = true,
                isEditable = true,
                fieldType = FieldType.FieldTypeDomainItems.name,
                attributeDisplayGroupId = cwServiceRequestWorkOrdersDisplayGroup.id,
                formDefId = formDefinitionId
        )
        definitionsByGroup[cwServiceRequestWorkOrdersDisplayGroup] = listOf(cwServiceRequestWorkOrders)

        val relatedRequests = AttributeDisplayGroupData(Sequence.nextVal ,
                StringResources.relatedServiceRequests.string,
                ServiceRequestDisplayGroupSortOrder.RelatedServiceRequest.position, formDefinitionId)
        val cwRelatedServiceRequest = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "cw_servicerequests",
                fieldDescription = StringResources.relatedServiceRequests.string,
                sortOrder = 1,
                hintText = StringResources.relatedServiceRequests.string,
                lovName = "list",
                fieldLength = 255,
                isHidden = false,
                isVisible = true,
                isEditable = true,
                fieldType = FieldType.FieldTypeDomainItems.name,
                attributeDisplayGroupId = relatedRequests.id,
                formDefId = formDefinitionId
        )
        definitionsByGroup[relatedRequests] = listOf(cwRelatedServiceRequest)
    }

    private fun buildGeneralDefinitions(formDefinitionId: Long, generalDisplayGroup: AttributeDisplayGroupData, defaultPriority: String?)
            : List<AttributeDefinition>
    {
        val cityworksConfig = CityworksConfig
        val serviceRequestNumber = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "workOrderType",
                fieldDescription = StringResources.workOrderType.string,
                sortOrder = 0,
                hintText = StringResources.workOrderType.string,
                fieldType = FieldType.FieldTypeInteger.name,
                defaultValueToDisplay = "1",
                fieldListName = "work_order_type",
                attributeDisplayGroupId = generalDisplayGroup.id,
                formDefId = formDefinitionId
        )
        val status = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "status",
                fieldDescription = "status",
                sortOrder = 1,
                hintText = StringResources.status.string,
                defaultValueToDisplay = "",
                fieldType = FieldType.CODED_VALUE.name,
                fieldListName = "city_works_service_request_status",
                fieldLength = 10,
                isHidden = false,
                isVisible = true,
                isEditable = true,
                attributeDisplayGroupId = generalDisplayGroup.id,
                formDefId = formDefinitionId
        )
        val initiatedBy = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "initiatedBySid",
                fieldDescription = StringResources.initiatedBy.string,
                sortOrder = 2,
                hintText = StringResources.initiatedBy.string,
                fieldType = FieldType.CODED_VALUE.name,
                defaultValueToDisplay = State.session.cityworksEmployeeSid.toString(),
                fieldListName = "cw_employee_service_request_initiated_by",
                fieldLength = 100,
                isHidden = false,
                isVisible = false,
                isEditable = false,
                attributeDisplayGroupId = generalDisplayGroup.id,
                formDefId = formDefinitionId
        )
        val targetDate = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "prjCompleteDate",
                fieldDescription = "prjCompleteDate",
                sortOrder = 3,
                hintText = StringResources.targetDate.string,
                fieldType = FieldType.FieldTypeDate.name,
                fieldLength = 30,
                isHidden = false,
                isVisible = true,
                isEditable = true,
                attributeDisplayGroupId = generalDisplayGroup.id,
                formDefId = formDefinitionId
        )
        val priority = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "priority",
                fieldDescription =  "priority",
                sortOrder = 4,
                hintText = StringResources.priority.string,
                defaultValueToDisplay = defaultPriority,
                fieldType = FieldType.CODED_VALUE.name,
                fieldListName = "cw_ct_apriorit",
                fieldLength = 10,
                isHidden = false,
                isVisible = true,
                isEditable = true,
                attributeDisplayGroupId = generalDisplayGroup.id,
                formDefId = formDefinitionId
        )
        val submitToSid = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "submitToSid",
                fieldDescription =  StringResources.submitTo.string,
                sortOrder = 5,
                hintText = StringResources.submitTo.string,
                fieldType = FieldType.CODED_VALUE.name,
                defaultValueToDisplay = State.session.cityworksEmployeeSid.toString(),
                fieldListName = "cw_employee_service_request_submit_to",
                fieldLength = 100,
                isHidden = false,
                attributeDisplayGroupId = generalDisplayGroup.id,
                formDefId = formDefinitionId,
                isEditable = true,
                isVisible = true
        )
        // A JSON list field whose entries are edited through the child definitions below. Its
        // config only allows adding entries; delete, edit and the detail screen are turned off.
        val comments = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "cw_comments_json",
                fieldDescription = StringResources.comments.string,
                sortOrder = 6,
                hintText = StringResources.comments.string,
                fieldType = FieldType.FieldTypeJson.toString(),
                isHidden = false,
                isVisible = true,
                isEditable = true,
                attributeDisplayGroupId = generalDisplayGroup.id,
                formDefId = formDefinitionId
        )

        // summaryDisplayFields names a child by its columnName, so "comments_comment" must stay
        // equal to the columnName of commentsComment below, or the comment list shows no summary
        // text.
        comments.config = AttributeDefinition.Config().apply {
            addButtonVisible = true
            deleteButtonVisible = false
            editButtonVisible = false
            canViewDetailScreen = false
            summaryDisplayFields = listOf(
                    "comments_comment"
            )
        }

        // Comment children take no attributeDisplayGroupId; they belong to the comments JSON field
        // through parentAttributeDefinition. skipSave is true here and false on comment_status, so
        // the two children are saved differently.
        val commentsComment = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "comments_comment",
                fieldDescription = StringResources.comments.string,
                sortOrder = 7,
                hintText = StringResources.comments.string,
                fieldType = FieldType.FieldTypeString.name,
                fieldLength = Int.MAX_VALUE,
                isVisible = true,
                isEditable = true,
                isHidden = false,
                skipSave = true,
                isSearchable = false,
                formDefId = formDefinitionId,
                parentAttributeDefinition = comments
        )

        // Hidden but given a default, so every comment added through this form starts with status
        // CommentsStatus.ADDED.
        val commentStatus = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "comment_status",
                fieldDescription = "comment_status",
                sortOrder = 8,
                hintText = "comment_status",
                defaultValueToDisplay = CommentsStatus.ADDED.toString(),
                fieldType = FieldType.FieldTypeString.name,
                fieldLength = 30,
                isVisible = true,
                isEditable = true,
                isHidden = true,
                skipSave = false,
                formDefId = formDefinitionId,
                parentAttributeDefinition = comments
        )

        val resolution = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "resolution",
                fieldDescription = StringResources.resolution.string,
                sortOrder = 9,
                hintText = StringResources.resolution.string,
                fieldType = FieldType.CODED_VALUE.name,
                fieldListName = "cw_ct_srreso",
                isHidden = false,
                isVisible = true,
                isEditable = true,
                attributeDisplayGroupId = generalDisplayGroup.id,
                formDefId = formDefinitionId
        )

        val requestId = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "requestId",
                fieldDescription = StringResources.requestId.string,
                sortOrder = 10,
                hintText = StringResources.requestId.string,
                fieldType = FieldType.FieldTypeInteger.toString(),
                skipSave = false,
                attributeDisplayGroupId = generalDisplayGroup.id,
                formDefId = formDefinitionId
        )

        // This list order is not the sortOrder order; requestId (sortOrder 10) sits fifth, between
        // targetDate and priority.
        return listOf(serviceRequestNumber, status, initiatedBy, targetDate, requestId, priority, submitToSid, comments, commentsComment, commentStatus, resolution)
    }

    private fun buildLocationDefinitions(formDefinitionId: Long, locationDisplayGroup: AttributeDisplayGroupData)
            : List<AttributeDefinition>
    {
        val cityworksConfig = CityworksConfig
        val address = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "probAddress",
                fieldDescription = StringResources.address.string,
                sortOrder = 0,
                hintText = StringResources.address.string,
                fieldType = FieldType.FieldTypeString.toString(),
                fieldLength = 250,
                isHidden = false,
                isVisible = true,
                isEditable = true,
                attributeDisplayGroupId = locationDisplayGroup.id,
                formDefId = formDefinitionId
        )
        val details = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "details",
                fieldDescription = StringResources.details.string,
                sortOrder = 1,
                hintText = StringResources.details.string,
                fieldType = FieldType.FieldTypeString.toString(),
                fieldLength = 500,
                isHidden = false,
                isVisible = true,
                isEditable = true,
                attributeDisplayGroupId = locationDisplayGroup.id,
                formDefId = formDefinitionId
        )
        val facilityId = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "facility_Id",
                fieldDescription = StringResources.facilityId.string,
                sortOrder = 2,
                hintText = StringResources.facilityId.string,
                fieldType = FieldType.FieldTypeString.toString(),
                isHidden = false,
                isVisible = true,
                isEditable = true,
                attributeDisplayGroupId = locationDisplayGroup.id,
                formDefId = formDefinitionId
        )
        val levelId = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "level_Id",
                fieldDescription = StringResources.levelId.string,
                sortOrder = 3,
                hintText = StringResources.levelId.string,
                fieldType = FieldType.FieldTypeString.toString(),
                isHidden = false,
                isVisible = true,
                isEditable = true,
                attributeDisplayGroupId = locationDisplayGroup.id,
                formDefId = formDefinitionId
        )
        val geometry = cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "geometry",
                fieldDescription = "geometry",
                sortOrder = 4,
                hintText = StringResources.geometry.string,
                fieldType = FieldType.FieldTypeGeometry.name,
                fieldLength = 10,
                isHidden = false,
                isVisible = true,
                isEditable = true,
                skipSave = false,
                attributeDisplayGroupId = locationDisplayGroup.id,
                formDefId = formDefinitionId
        )

        return listOf(address, details, facilityId, levelId, geometry)
    }

    private fun buildAttachmentDefinitions(formDefinitionId: Long, attachmentDisplayGroup: AttributeDisplayGroupData)
            : List<AttributeDefinition>
    {
        val cityworksConfig = CityworksConfig
        // The attachments group holds exactly this one photos field. fieldLength 0 and sortOrder
        // 500 are given as they stand, not derived from other fields.
        return listOf(cityworksConfig.createAttributeDefinition(
                attributeDefinitionId = Sequence.nextVal,
                columnName = "cwAttachments",
                fieldDescription = "FieldTypePhotos",
                sortOrder = 500,
                lovName = "list",
                fieldLength = 0,
                isHidden = false,
                fieldType = FieldType.FieldTypePhotos.name,
                isVisible = true,
                isEditable = true,
                attributeDisplayGroupId = attachmentDisplayGroup.id,
                formDefId = formDefinitionId
        ))
    }

    private fun buildCostDefinitions(formDefinitionId: Long, costsDisplayGroup: AttributeDisplayGroupData)
            : List<AttributeDefinition>
    {
        val costAttributes = CostAttributes
        // Builds the cost entries for the costs group; every labor child list is appended after
        // all of them.
        val costAttributeDefinitions = costAttributes.createLaborAttributes(formDefinitionId, costsDisplayGroup.id, false)
        // Child definitions of the labor entry are appended after all cost definitions
        val laborAttributeDefinitions = mutableListOf<AttributeDefinition>()
        for (item in costAttributeDefinitions) {
            // Only the entry whose columnName is "cw_labor_json" gets labor children, tagged as
            // service request items. If no entry has that column, only the cost definitions are
            // returned; if several match, each gets its own child set.
            if (item.columnName == "cw_labor_json") {
                val costLaborAttributes = LaborCostAttributes
                laborAttributeDefinitions.addAll(costLaborAttributes.createLaborAttributes(formDefinitionId, item, BaseDomainItem.CityworksDomainItemSource.CITYWORKS_SERVICEREQUEST))
            }
        }

        return costAttributeDefinitions + laborAttributeDefinitions
    }

    /**
     * Returns the groups and their definitions, and also appends the custom field group to the
     * caller's displayGroups list. mutableMapOf keeps insertion order, so the map iterates as
     * General, Location, Attachments, Costs, then the three related groups. Each call draws fresh
     * ids from Sequence, so calling it twice gives distinct groups rather than reusing the first
     * ones.
     */
    fun createDefinitionsByGroup(formDefinitionId: Long, defaultPriority: String?, displayGroups: MutableList<AttributeDisplayGroupData>)
            : Map<AttributeDisplayGroupData, List<AttributeDefinition>>
    {
        AppLog.logDebug("Constructing the AttributeDefinitions for Cityworks Inspection form")

        val definitionsByGroup = mutableMapOf<AttributeDisplayGroupData, List<AttributeDefinition>>()

        val generalDisplayGroup = AttributeDisplayGroupData(Sequence.nextVal , StringResources.general.string,
                ServiceRequestDisplayGroupSortOrder.General.position, formDefinitionId)
        // The group must exist before its definitions are built, because every general definition
        // copies generalDisplayGroup.id.
        definitionsByGroup[generalDisplayGroup] = buildGeneralDefinitions(formDefinitionId, generalDisplayGroup, defaultPriority)

        // The custom field group has no definitions here; it is only added to the given display groups
        displayGroups.add(AttributeDisplayGroupData(Sequence.nextVal,
                StringResources.customFields.string, ServiceRequestDisplayGroupSortOrder.CustomField.position, formDefinitionId))

        val locationDisplayGroup = AttributeDisplayGroupData(Sequence.nextVal,
                StringResources.location.string, ServiceRequestDisplayGroupSortOrder.Location.position, formDefinitionId)
        definitionsByGroup[locationDisplayGroup] = buildLocationDefinitions(formDefinitionId, locationDisplayGroup)

        // All attachment definitions reference this group's id, so the group must be created
        // before buildAttachmentDefinitions runs.
        val photos = AttributeDisplayGroupData(Sequence.nextVal,
                StringResources.attachments.string, ServiceRequestDisplayGroupSortOrder.Attachments.position, formDefinitionId)
        definitionsByGroup[photos] =  buildAttachmentDefinitions(formDefinitionId, photos)

        val costs = AttributeDisplayGroupData(Sequence.nextVal,
                StringResources.costs.string, ServiceRequestDisplayGroupSortOrder.Costs.position, formDefinitionId)
        definitionsByGroup[costs] = buildCostDefinitions(formDefinitionId, costs)

        // Called last, so the related groups are added to the map after Costs.
        addRelatedDisplayGroups(definitionsByGroup, formDefinitionId)

        return definitionsByGroup
    }
}
