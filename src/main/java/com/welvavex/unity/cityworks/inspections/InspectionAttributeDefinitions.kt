package com.welvavex.unity.cityworks.inspections

import com.fasterxml.jackson.core.JsonProcessingException
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.cityworks.workorders.CommentsStatus
import com.welvavex.unity.db.config.AttributeDisplayGroupData
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.model.work.Sequence
import com.welvavex.unity.util.getString2
import app.melvidex.CostAttributes
import app.melvidex.EquipmentAttributes
import app.melvidex.LaborCostAttributes

object InspectionAttributeDefinitions {

    /**
     * This builds the whole inspection form as display groups mapped to their attributes. Every
     * group and attribute takes a fresh id from Sequence.getNextVal() in call order, so moving a
     * block changes which ids each item gets.
     */
    @Throws(JsonProcessingException::class)
    fun buildAttributeDefinitions(
        formDefinitionId: Long,
        defaultPriority: String
    ): Map<AttributeDisplayGroupData, List<AttributeDefinition>> {
        AppLog.logInfo("Constructing the AttributeDefinitions for Cityworks Inspection form")
        // mutableMapOf keeps insertion order, so iterating the map gives General, Location,
        // Assets, Attachments, Signatures, Costs and then the three related groups. The sort
        // position is carried separately on each group.
        val attributeDefinitions = mutableMapOf<AttributeDisplayGroupData, List<AttributeDefinition>>()

        // A group is always built before its attributes because each attribute stores the group's
        // id.
        val generalDisplayGroup = AttributeDisplayGroupData(
            Sequence.getNextVal(),
            getString2(R.string.switch_menu_general),
            InspectionDisplayGroupSortOrder.General.position,
            formDefinitionId
        )
        // The general builder is the only one that takes defaultPriority.
        val generalAttrs = buildGeneralAttributes(formDefinitionId, generalDisplayGroup, defaultPriority)
        attributeDefinitions[generalDisplayGroup] = generalAttrs

        val locationDisplayGroup = AttributeDisplayGroupData(
            Sequence.getNextVal(),
            getString2(R.string.location),
            InspectionDisplayGroupSortOrder.Location.position,
            formDefinitionId
        )
        // The location group carries the address, facility and level ids, and the position
        // metadata.
        val locationAttrs = buildLocationAttributes(formDefinitionId, locationDisplayGroup)
        attributeDefinitions[locationDisplayGroup] = locationAttrs

        val assetToinspectGroup = AttributeDisplayGroupData(
            Sequence.getNextVal(),
            getString2(R.string.assets),
            InspectionDisplayGroupSortOrder.AssociatedAsset.position,
            formDefinitionId
        )
        val assetToinspectAttrs = buildAssociatedAssetAttributes(formDefinitionId, assetToinspectGroup)
        attributeDefinitions[assetToinspectGroup] = assetToinspectAttrs

        val attachmentGroup = AttributeDisplayGroupData(
            Sequence.getNextVal(),
            getString2(R.string.cw_attchments),
            InspectionDisplayGroupSortOrder.Attachments.position,
            formDefinitionId
        )
        // Attachments and signatures each get a group of their own with a single attribute.
        val attachmentAttrs = buildAttachmentAttributes(formDefinitionId, attachmentGroup)
        attributeDefinitions[attachmentGroup] = attachmentAttrs

        val signatureGroup = AttributeDisplayGroupData(
            Sequence.getNextVal(),
            getString2(R.string.switch_menu_signature),
            InspectionDisplayGroupSortOrder.Signatures.position,
            formDefinitionId
        )
        val signatureAttrs = buildSignatureAttributes(formDefinitionId, signatureGroup)
        attributeDefinitions[signatureGroup] = signatureAttrs

        val costsGroup = AttributeDisplayGroupData(
            Sequence.getNextVal(),
            getString2(R.string.costs),
            InspectionDisplayGroupSortOrder.Costs.position,
            formDefinitionId
        )
        // Cost groups are built by the shared cost-form builders, tagged with the inspection
        // domain source.
        val costsAttrs = buildCostAttributes(formDefinitionId, costsGroup)
        attributeDefinitions[costsGroup] = costsAttrs

        // The related-record groups are added last, to the same map, so the returned map holds
        // nine groups.
        addRelatedInspectionGroups(attributeDefinitions, formDefinitionId)

        return attributeDefinitions
    }

    @Throws(JsonProcessingException::class)
    private fun buildGeneralAttributes(
        formDefinitionId: Long,
        generalDisplayGroup: AttributeDisplayGroupData,
        defaultPriority: String
    ): List<AttributeDefinition> {
        // The General group ends up with 21 attributes, indices 0 to 20. Two of them, at 290 and
        // 308, are children of the comments list, not direct members of the group.
        val generalAttrs = mutableListOf<AttributeDefinition>()
        val cityworksConfig = CityworksConfig

        val workOrderType = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "workOrderType",
            label = "workOrderType",
            attributeIndex = 0,
            hint = getString2(R.string.type),
            listName = "work_order_type",
            stringLength = 10,
            fieldTypeStr = FieldType.FieldTypeInteger.name,
            isComment = false,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(workOrderType)

        // The default status is the code of the start status. If InspectionDomainItems has no
        // start status, choices is null and the field starts without a default.
        val statusAttribute = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "status",
            label = "status",
            attributeIndex = 1,
            hint = getString2(R.string.status),
            choices = InspectionDomainItems.getStartStatus()?.code,
            listName = "city_works_inspection_status",
            stringLength = 10,
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.CODED_VALUE.name,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(statusAttribute)

        val geometry = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "geometry",
            label = "geometry",
            attributeIndex = 2,
            hint = getString2(R.string.geometry),
            stringLength = 10,
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.FieldTypeGeometry.name,
            isComment = false,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(geometry)

        val description = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "description",
            label = "description",
            attributeIndex = 3,
            hint = getString2(R.string.description),
            stringLength = 255,
            mandatory = false,
            editable = true,
            fieldTypeStr = FieldType.FieldTypeString.name,
            isComment = false,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(description)

        val inspectionTemplateLabel = getString2(R.string.inspection_template)
        // The label here is the localized text, not the column name as with workOrderType. It is
        // read-only on the form.
        val inspectionTemplate = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "inspectionTemplate",
            label = inspectionTemplateLabel,
            attributeIndex = 4,
            hint = inspectionTemplateLabel,
            listName = "city_works_inspection_template",
            stringLength = 55,
            editable = false,
            fieldTypeStr = FieldType.FieldTypeInteger.name,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(inspectionTemplate)

        // This defaults to the signed-in employee's SID and is hidden and read-only, so the
        // initiator is always the current session user. It reads its choices from the same list as
        // submitToEmployeeSid at 328.
        val initiatedBySid = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "initiatedBySid",
            label = getString2(R.string.inspector),
            attributeIndex = 5,
            hint = getString2(R.string.inspector),
            choices = State.getSession().getEmployeeSid().toString(), // default value
            listName = "cw_employee_inspection_submit_to",
            stringLength = 100,
            mandatory = false,
            editable = false,
            visible = false,
            fieldTypeStr = FieldType.CODED_VALUE.name,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(initiatedBySid)

        // "now" goes in choices, the slot other fields here use for their default value.
        val prjStartDate = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "prjStartDate",
            label = "prjStartDate",
            attributeIndex = 6,
            hint = getString2(R.string.start_date),
            choices = "now",
            stringLength = 30,
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.FieldTypeDate.name,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(prjStartDate)

        // The validation string names the start-date field by its column name, so renaming the
        // "prjStartDate" column at 198 means editing this JSON too, or the finish date loses its
        // link to the start date.
        val prjFinishDate = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "prjFinishDate",
            label = "prjFinishDate",
            attributeIndex = 7,
            hint = getString2(R.string.end_date),
            stringLength = 30,
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.FieldTypeDate.name,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id,
            validationString = "{\"startDateColumnName\": \"prjStartDate\"}"
        )
        generalAttrs.add(prjFinishDate)

        val actFinishDate = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "actFinishDate",
            label = "actFinishDate",
            attributeIndex = 8,
            hint = getString2(R.string.finish_date),
            stringLength = 30,
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.FieldTypeDate.name,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(actFinishDate)

        // The priority default comes from the caller's defaultPriority, not from a domain lookup.
        val prioritySeverityAttribute = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "priority",
            label = "priority",
            attributeIndex = 9,
            hint = getString2(R.string.priority),
            choices = defaultPriority,
            listName = "city_works_inspection_priority",
            stringLength = 10,
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.CODED_VALUE.name,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(prioritySeverityAttribute)

        // This JSON field is the container for the comment rows defined at 290 and 308. It has to
        // be created first because both children reference it as their parent.
        val commentsJson = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "cw_comments_json",
            label = getString2(R.string.comments),
            attributeIndex = 10,
            hint = getString2(R.string.comments),
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.FieldTypeJson.toString(),
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id
        )

        // Comments can only be added from this list. Delete, edit and the detail screen are turned
        // off, so an entry can't be changed once it is added.
        val commentsJsonConfig = AttributeDefinition.Config()
        commentsJsonConfig.setAddButtonVisible(true)
        commentsJsonConfig.setDeleteButtonVisible(false)
        commentsJsonConfig.setEditButtonVisible(false)
        commentsJsonConfig.setCanViewDetailScreen(false)
        // The summary field must equal the columnName of the child at 290 ("comments_comment"). If
        // either is renamed alone, the comment list shows nothing useful.
        commentsJsonConfig.summaryDisplayFields = listOf("comments_comment")

        commentsJson.config = commentsJsonConfig
        generalAttrs.add(commentsJson)

        // This child is tied to commentsJson through parentAttributeDefinition and gets no display
        // group id. It belongs to the comments list, not directly to the General group. An
        // Int.MAX_VALUE length places no practical cap on comment text.
        val commentsComment = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "comments_comment",
            label = getString2(R.string.comments),
            attributeIndex = 11,
            hint = getString2(R.string.comments),
            stringLength = Int.MAX_VALUE,
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.FieldTypeString.name,
            isComment = true,
            autogenerate = false,
            formDefinitionId = formDefinitionId,
            parentAttributeDefinition = commentsJson // commentJSON as the parent
        )
        generalAttrs.add(commentsComment)

        // This is the second child of commentsJson. Every new comment row starts with the ADDED
        // status. It is mandatory, so a row without a status won't pass.
        val commentStatus = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "comment_status",
            label = "comment_status",
            attributeIndex = 12,
            hint = "comment_status",
            choices = CommentsStatus.ADDED.toString(), // default value
            stringLength = 30,
            mandatory = true,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.FieldTypeString.name,
            isComment = false,
            formDefinitionId = formDefinitionId,
            parentAttributeDefinition = commentsJson // commentJSON as the parent
        )

        generalAttrs.add(commentStatus)

        val assignedToLabel = getString2(R.string.assigned_to)
        // This also defaults to the current employee, but unlike initiatedBySid it is visible and
        // editable, so the assignee can be changed on the form.
        val submitToEmployeeSid = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "submitToEmployeeSid",
            label = assignedToLabel,
            attributeIndex = 13,
            hint = assignedToLabel,
            choices = State.getSession().getEmployeeSid().toString(), // default value
            listName = "cw_employee_inspection_submit_to",
            stringLength = 100,
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.CODED_VALUE.name,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(submitToEmployeeSid)

        val inspectionIdLabel = getString2(R.string.inspection_id)
        // No fieldTypeStr is given for some fields in this group (inspectedBy, repairsMade,
        // foremanRecomnd), so createAttributeDefinition's own default applies to them.
        val inspectionId = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "inspectionId",
            label = inspectionIdLabel,
            attributeIndex = 14,
            hint = inspectionIdLabel,
            fieldTypeStr = FieldType.FieldTypeInteger.toString(),
            isComment = false,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(inspectionId)

        val inspectedByLabel = getString2(R.string.inspected_by)
        // There is no editable or visible argument here, so createAttributeDefinition's defaults
        // decide both.
        val inspectedBy = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "inspectedBy",
            label = inspectedByLabel,
            attributeIndex = 15,
            hint = inspectedByLabel,
            mandatory = false,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(inspectedBy)

        val inspectionDateLabel = getString2(R.string.inspection_date)
        val inspDate = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "inspDate",
            label = inspectionDateLabel,
            attributeIndex = 16,
            hint = inspectionDateLabel,
            mandatory = false,
            fieldTypeStr = FieldType.FieldTypeDate.toString(),
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(inspDate)

        val observationLabel = getString2(R.string.observation)
        val observationSum = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "observationSum",
            label = observationLabel,
            attributeIndex = 17,
            hint = observationLabel,
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.FieldTypeString.toString(),
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(observationSum)

        val repairLabel = getString2(R.string.repair)
        val repairsMade = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "repairsMade",
            label = repairLabel,
            attributeIndex = 18,
            hint = repairLabel,
            mandatory = false,
            editable = true,
            visible = true,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(repairsMade)

        val recommendationsLabel = getString2(R.string.recommendations)
        val foremanRecomnd = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "foremanRecomnd",
            label = recommendationsLabel,
            attributeIndex = 19,
            hint = recommendationsLabel,
            mandatory = false,
            editable = true,
            visible = true,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(foremanRecomnd)

        val resolution = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "resolution",
            label = getString2(R.string.resolution),
            attributeIndex = 20,
            hint = getString2(R.string.resolution),
            listName = "cw_ct_inspreso",
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.CODED_VALUE.name,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(resolution)

        return generalAttrs
    }

    private fun buildLocationAttributes(
        formDefinitionId: Long,
        locationDisplayGroup: AttributeDisplayGroupData
    ): List<AttributeDefinition> {

        val locationAttrs = mutableListOf<AttributeDefinition>()
        val cityworksConfig = CityworksConfig

        val locationAttr = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "location",
            label = getString2(R.string.address),
            attributeIndex = 0,
            hint = getString2(R.string.address),
            stringLength = 130,
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.FieldTypeString.toString(),
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = locationDisplayGroup.id
        )
        locationAttrs.add(locationAttr)

        val facilityIdAttribute = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "facility_Id",
            label = getString2(R.string.facility_id),
            attributeIndex = 1,
            hint = getString2(R.string.facility_id),
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.FieldTypeString.toString(),
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = locationDisplayGroup.id
        )
        locationAttrs.add(facilityIdAttribute)

        val levelIdAttribute = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "level_Id",
            label = getString2(R.string.level_id),
            attributeIndex = 2,
            hint = getString2(R.string.level_id),
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.FieldTypeString.toString(),
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = locationDisplayGroup.id
        )
        locationAttrs.add(levelIdAttribute)

        val metadata = FieldType.FieldTypePositionMetaData.name
        // fieldType holds "|"-separated entries, each "columnName;label;flag". A new position
        // field is added as one more entry in the same three-part form, with no stray separators.
        val metadataAttribute = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "metadata",
            label = "metadata",
            attributeIndex = 3,
            hint = getString2(R.string.metadata),
            fieldType = "x;Longitude;b|y;Latitude;b|horizontalAccuracy;H. Acc.;b|verticalAccuracy;V. Acc.;b|fixType;Fix Type;d|source;Source;d|pdop;PDOP;d|hdop;HDOP;d|geoidHeight;Geoid H.;d|geoidModel;Geoid Model;d|hamsl;H. MSL;b|hae;H. Ellips.;d|satellites;Satellites;d|dateTime;Date;d",
            stringLength = 0,
            editable = true,
            visible = true,
            fieldTypeStr = metadata,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = locationDisplayGroup.id
        )
        locationAttrs.add(metadataAttribute)

        return locationAttrs
    }

    private fun buildAssociatedAssetAttributes(
        formDefinitionId: Long,
        associatedAssetGroup: AttributeDisplayGroupData
    ): List<AttributeDefinition> {

        val associatedAssetAttrs = mutableListOf<AttributeDefinition>()
        val cityworksConfig = CityworksConfig

        // Indexing in this group starts at 1, not 0.
        val assetsToInspects = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "assetToInspect",
            label = getString2(R.string.assets),
            attributeIndex = 1,
            hint = getString2(R.string.assets),
            fieldType = "list",
            stringLength = 255,
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.FieldTypeDomainItems.name,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = associatedAssetGroup.id
        )
        associatedAssetAttrs.add(assetsToInspects)
        return associatedAssetAttrs
    }

    private fun buildAttachmentAttributes(
        formDefinitionId: Long,
        attachmentGroup: AttributeDisplayGroupData
    ): List<AttributeDefinition> {

        val attachmentAttrs = mutableListOf<AttributeDefinition>()
        val cityworksConfig = CityworksConfig

        // Both this field and the signature at 588 use index 500, each alone in its group. There
        // is no hint, and the label is the field type name.
        val attachmentsAttr = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "cwAttachments",
            label = "FieldTypePhotos",
            attributeIndex = 500,
            fieldType = "list",
            stringLength = 0,
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.FieldTypePhotos.name,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = attachmentGroup.id
        )
        attachmentAttrs.add(attachmentsAttr)
        return attachmentAttrs
    }

    private fun buildSignatureAttributes(
        formDefinitionId: Long,
        signatureGroup: AttributeDisplayGroupData
    ): List<AttributeDefinition> {

        val signatureAttrs = mutableListOf<AttributeDefinition>()
        val cityworksConfig = CityworksConfig

        // Signatures
        val signatureAttr = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "cwSignature",
            label = getString2(R.string.cw_signature),
            attributeIndex = 500,
            hint = getString2(R.string.cw_signature),
            stringLength = 0,
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.FieldTypeSignature.name,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = signatureGroup.id
        )
        signatureAttrs.add(signatureAttr)

        return signatureAttrs
    }

    private fun buildCostAttributes(
        formDefinitionId: Long,
        costGroup: AttributeDisplayGroupData
    ): List<AttributeDefinition> {

        val costAttrs = mutableListOf<AttributeDefinition>()

        // These are the parent cost attributes. Each one is expanded below, and they go first in
        // the returned list, before the rows expanded from them.
        val costLaborAttrs = CostAttributes.createLaborAttributes(
            formDefinitionId,
            costGroup.id
        )

        // Expand each cost attribute into its labor or equipment attributes
        for (costLaborAttr in costLaborAttrs) {
            // This is an exact string match. Any other cost column, including one added later to
            // CostAttributes, goes to the equipment builder.
            if (costLaborAttr.columnName == "cw_labor_json") {
                costAttrs.addAll(
                    LaborCostAttributes.createLaborAttributes(
                        formDefinitionId,
                        costLaborAttr,
                        BaseDomainItem.CityworksDomainItemSource.CITYWORKS_INSPECTION
                    )
                )
            } else {
                costAttrs.addAll(
                    EquipmentAttributes.createEquipmentAttributes(
                        formDefinitionId,
                        costLaborAttr,
                        BaseDomainItem.CityworksDomainItemSource.CITYWORKS_INSPECTION
                    )
                )
            }
        }

        // Costs first, followed by their expanded attributes
        return costLaborAttrs + costAttrs
    }

    /**
     * This adds three groups (inspections, work orders, service requests). Each one holds a single
     * domain-item list attribute at index 1, and each is stored in the caller's map.
     */
    private fun addRelatedInspectionGroups(
        attributeDefinitions: MutableMap<AttributeDisplayGroupData, List<AttributeDefinition>>,
        formDefinitionId: Long
    ) {
        // Related Inspections
        val relatedInspectionsLabel = getString2(R.string.related_inspections)
        val inspectionDisplayGroup = AttributeDisplayGroupData(
            Sequence.getNextVal(),
            relatedInspectionsLabel,
            InspectionDisplayGroupSortOrder.RelatedInspections.position,
            formDefinitionId
        )
        val cityworksConfig = CityworksConfig
        val inspectionAttributes = mutableListOf<AttributeDefinition>()
        val inspectionDefinition = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "cw_inspections",
            label = relatedInspectionsLabel,
            attributeIndex = 1,
            hint = relatedInspectionsLabel,
            fieldType = "list",
            stringLength = 255,
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.FieldTypeDomainItems.name,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = inspectionDisplayGroup.id
        )
        inspectionAttributes.add(inspectionDefinition)
        // The group object is the key, so each group needs its own instance.
        attributeDefinitions[inspectionDisplayGroup] = inspectionAttributes


        // Related Work Orders
        val workOrdersDisplayGroup = AttributeDisplayGroupData(
            Sequence.getNextVal(),
            getString2(R.string.related_work_orders),
            InspectionDisplayGroupSortOrder.RelatedWorkOrders.position,
            formDefinitionId
        )
        val workOrdersAttributes = mutableListOf<AttributeDefinition>()
        val workOrderDefinition = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "cw_workorders",
            label = getString2(R.string.related_work_orders),
            attributeIndex = 1,
            hint = getString2(R.string.related_work_orders),
            fieldType = "list",
            stringLength = 255,
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.FieldTypeDomainItems.name,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = workOrdersDisplayGroup.id
        )
        workOrdersAttributes.add(workOrderDefinition)
        attributeDefinitions[workOrdersDisplayGroup] = workOrdersAttributes


        // Related Service Requests
        val serviceRequestDisplayGroup = AttributeDisplayGroupData(
            Sequence.getNextVal(),
            getString2(R.string.related_service_requests),
            InspectionDisplayGroupSortOrder.RelatedServiceRequest.position,
            formDefinitionId
        )
        val serviceRequestAttributes = mutableListOf<AttributeDefinition>()
        val serviceRequestDefinition = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "cw_servicerequests",
            label = getString2(R.string.related_service_requests),
            attributeIndex = 1,
            hint = getString2(R.string.related_service_requests),
            fieldType = "list",
            stringLength = 255,
            mandatory = false,
            editable = true,
            visible = true,
            fieldTypeStr = FieldType.FieldTypeDomainItems.name,
            formDefinitionId = formDefinitionId,
            attributeDisplayGroupId = serviceRequestDisplayGroup.id
        )
        serviceRequestAttributes.add(serviceRequestDefinition)
        attributeDefinitions[serviceRequestDisplayGroup] = serviceRequestAttributes
    }

    /**
     * Positions give the group display order. General and Location are 0 and 1, and the others run
     * 101 to 109, leaving 2 to 100 free. Each group in this file takes a distinct position, and
     * reusing a value would make the order between two groups depend on something other than this
     * enum.
     */
    enum class InspectionDisplayGroupSortOrder(val position: Int) {
        General(0),
        Location(1),
        AssociatedAsset(101),
        Attachments(102),
        Signatures(103),
        Costs(104),
        RelatedInspections(105),
        RelatedWorkOrders(106),
        RelatedServiceRequest(107),
        RelatedPllTask(108),
        UniversalCustomField(109);
    }
}
