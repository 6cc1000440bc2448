/*
 * Builds the in-memory layout of a Cityworks inspection form: a map from display groups to the
 * attribute definitions shown in each group. buildAttributeDefinitions creates each group with a
 * fresh sequence id, a localized title and a position from InspectionDisplayGroupSortOrder. It
 * then hands that group to a private builder, which creates the group's attributes through
 * CityworksConfig.createAttributeDefinition and links them back by the group's id. Cost attributes
 * come from CostAttributes and are expanded by LaborCostAttributes or EquipmentAttributes, and the
 * related-record groups are added by writing into the same map. Every group and attribute id comes
 * from Sequence.getNextVal, so the ids handed out follow the order of these calls.
 */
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

/**
 * Declares no properties, so each call builds a new map. It still reads the current session and
 * string resources at the moment it runs.
 */
object InspectionAttributeDefinitions {

    @Throws(JsonProcessingException::class)
    fun buildAttributeDefinitions(
        formDefinitionId: Long,
        defaultPriority: String?
    ): Map<AttributeDisplayGroupData, List<AttributeDefinition>> {
        AppLog.logInfo("Constructing the AttributeDefinitions for Cityworks Inspection form")
        // Kept mutable because addRelatedInspectionGroups writes its groups straight into this map
        // instead of returning them.
        val attributeDefinitions = mutableMapOf<AttributeDisplayGroupData, List<AttributeDefinition>>()

        // Each group is created before its attributes, so its id is drawn from Sequence.getNextVal
        // first and already exists when it is passed as displayGroupId.
        val generalDisplayGroup = AttributeDisplayGroupData(
            Sequence.getNextVal(),
            getString2(R.string.switch_menu_general),
            InspectionDisplayGroupSortOrder.General.position,
            formDefinitionId
        )
        // defaultPriority passes through unchanged; a null value reaches the priority attribute as
        // a null default.
        val generalAttrs = buildGeneralAttributes(formDefinitionId, generalDisplayGroup, defaultPriority)
        attributeDefinitions[generalDisplayGroup] = generalAttrs

        val locationDisplayGroup = AttributeDisplayGroupData(
            Sequence.getNextVal(),
            getString2(R.string.location),
            InspectionDisplayGroupSortOrder.Location.position,
            formDefinitionId
        )
        val locationAttrs = buildLocationAttributes(formDefinitionId, locationDisplayGroup)
        attributeDefinitions[locationDisplayGroup] = locationAttrs

        // The group title is the generic assets string, and its position is AssociatedAsset, which
        // is 101.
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
        // Attachments and signatures each form a group holding a single attribute.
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
        // The costs list holds the top-level cost attributes followed by their expanded labor and
        // equipment attributes; see buildCostAttributes.
        val costsAttrs = buildCostAttributes(formDefinitionId, costsGroup)
        attributeDefinitions[costsGroup] = costsAttrs

        // Runs last, so with mutableMapOf's insertion order these three groups are iterated after
        // the six above, which matches their positions of 105 to 107.
        addRelatedInspectionGroups(attributeDefinitions, formDefinitionId)

        return attributeDefinitions
    }

    /**
     * Top-level fields use sortOrder values 0 to 20 in list order with no gaps. Every entry is
     * tied to generalDisplayGroup by id, except comments_comment and comment_status, which are
     * tied to commentsJson through parent. Inserting a field means picking a free sortOrder or
     * renumbering the ones after it.
     */
    @Throws(JsonProcessingException::class)
    private fun buildGeneralAttributes(
        formDefinitionId: Long,
        generalDisplayGroup: AttributeDisplayGroupData,
        defaultPriority: String?
    ): List<AttributeDefinition> {
        val generalAttrs = mutableListOf<AttributeDefinition>()
        // CityworksConfig is an object, so this local only aliases the singleton and creates
        // nothing new.
        val cityworksConfig = CityworksConfig

        // Hidden through visibility = false. It is an integer resolved against the work_order_type
        // reference table.
        val workOrderType = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "workOrderType",
            description = "workOrderType",
            sortOrder = 0,
            aliasName = getString2(R.string.type),
            referenceDataTable = "work_order_type",
            length = 10,
            type = FieldType.FieldTypeInteger.name,
            visibility = false,
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(workOrderType)

        // The default code comes from InspectionDomainItems.getStartStatus(). The safe call means
        // that when no start status is returned, the default passed is null.
        val statusAttribute = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "status",
            description = "status",
            sortOrder = 1,
            aliasName = getString2(R.string.status),
            defaultValue = InspectionDomainItems.getStartStatus()?.code,
            referenceDataTable = "city_works_inspection_status",
            length = 10,
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.CODED_VALUE.name,
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(statusAttribute)

        // Hidden from view but marked editable, so geometry can change on the record without
        // appearing as a form field.
        val geometry = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "geometry",
            description = "geometry",
            sortOrder = 2,
            aliasName = getString2(R.string.geometry),
            length = 10,
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.FieldTypeGeometry.name,
            visibility = false,
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(geometry)

        val description = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "description",
            description = "description",
            sortOrder = 3,
            aliasName = getString2(R.string.description),
            length = 255,
            isMandatory = false,
            isEditable = true,
            type = FieldType.FieldTypeString.name,
            visibility = false,
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(description)

        // The label is read once and used for both description and aliasName. The template is not
        // editable here.
        val inspectionTemplateLabel = getString2(R.string.inspection_template)
        val inspectionTemplate = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "inspectionTemplate",
            description = inspectionTemplateLabel,
            sortOrder = 4,
            aliasName = inspectionTemplateLabel,
            referenceDataTable = "city_works_inspection_template",
            length = 55,
            isEditable = false,
            type = FieldType.FieldTypeInteger.name,
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(inspectionTemplate)

        // Defaults to the session's Cityworks employee SID as a string. With both editability
        // flags false, that default is what the record keeps. It shares the
        // cw_employee_inspection_submit_to table with submitToEmployeeSid.
        val initiatedBySid = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "initiatedBySid",
            description = getString2(R.string.inspector),
            sortOrder = 5,
            aliasName = getString2(R.string.inspector),
            defaultValue = State.getSession().getCityworksEmployeeSid().toString(), // default value
            referenceDataTable = "cw_employee_inspection_submit_to",
            length = 100,
            isMandatory = false,
            isEditable = false,
            isEditableInEditMode = false,
            type = FieldType.CODED_VALUE.name,
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(initiatedBySid)

        // The default is the literal string "now", not a date computed here.
        val prjStartDate = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "prjStartDate",
            description = "prjStartDate",
            sortOrder = 6,
            aliasName = getString2(R.string.start_date),
            defaultValue = "now",
            length = 30,
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.FieldTypeDate.name,
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(prjStartDate)

        // The config JSON names prjStartDate as the start-date column by its text. If
        // prjStartDate's columnName is renamed, this string has to change with it, or the link is
        // lost.
        val prjFinishDate = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "prjFinishDate",
            description = "prjFinishDate",
            sortOrder = 7,
            aliasName = getString2(R.string.end_date),
            length = 30,
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.FieldTypeDate.name,
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id,
            config = "{\"startDateColumnName\": \"prjStartDate\"}"
        )
        generalAttrs.add(prjFinishDate)

        // Unlike prjFinishDate, this date has no default and no config tying it to a start column.
        val actFinishDate = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "actFinishDate",
            description = "actFinishDate",
            sortOrder = 8,
            aliasName = getString2(R.string.finish_date),
            length = 30,
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.FieldTypeDate.name,
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(actFinishDate)

        // Coded value from city_works_inspection_priority. Its default is whatever the caller
        // passed, possibly null.
        val prioritySeverityAttribute = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "priority",
            description = "priority",
            sortOrder = 9,
            aliasName = getString2(R.string.priority),
            defaultValue = defaultPriority,
            referenceDataTable = "city_works_inspection_priority",
            length = 10,
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.CODED_VALUE.name,
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(prioritySeverityAttribute)

        // Created without a config; the Config built below is attached afterwards with setConfig.
        // Its two children point to this object through parent.
        val commentsJson = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "cw_comments_json",
            description = getString2(R.string.comments),
            sortOrder = 10,
            aliasName = getString2(R.string.comments),
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.FieldTypeJson.toString(),
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id
        )

        // Only adding is allowed: the add button is shown, edit and delete buttons are hidden, and
        // no detail screen opens. summaryDisplayFields names comments_comment, which has to equal
        // the columnName of the child defined below, or the summary shows nothing from it.
        val commentsJsonConfig = AttributeDefinition.Config()
        commentsJsonConfig.setAddButtonVisible(true)
        commentsJsonConfig.setDeleteButtonVisible(false)
        commentsJsonConfig.setEditButtonVisible(false)
        commentsJsonConfig.setCanViewDetailScreen(false)
        commentsJsonConfig.summaryDisplayFields = listOf("comments_comment")

        // Sets the config on the same object the children below take as parent.
        commentsJson.setConfig(commentsJsonConfig)
        generalAttrs.add(commentsJson)

        // Has no displayGroupId and is attached to commentsJson through parent instead. Its length
        // of Int.MAX_VALUE leaves no practical limit on comment text.
        val commentsComment = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "comments_comment",
            description = getString2(R.string.comments),
            sortOrder = 11,
            aliasName = getString2(R.string.comments),
            length = Int.MAX_VALUE,
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.FieldTypeString.name,
            visibility = true,
            isServerControlled = false,
            formDefinitionId = formDefinitionId,
            parent = commentsJson // commentJSON as the parent
        )
        generalAttrs.add(commentsComment)

        // Hidden but mandatory, so the ADDED default from CommentsStatus is what satisfies the
        // requirement for each new comment entry.
        val commentStatus = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "comment_status",
            description = "comment_status",
            sortOrder = 12,
            aliasName = "comment_status",
            defaultValue = CommentsStatus.ADDED.toString(), // default value
            length = 30,
            isMandatory = true,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.FieldTypeString.name,
            visibility = false,
            formDefinitionId = formDefinitionId,
            parent = commentsJson // commentJSON as the parent
        )

        generalAttrs.add(commentStatus)

        val assignedToLabel = getString2(R.string.assigned_to)
        // Starts from the same session SID and reference table as initiatedBySid, but is editable
        // in both modes, so the assignee can be changed.
        val submitToEmployeeSid = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "submitToEmployeeSid",
            description = assignedToLabel,
            sortOrder = 13,
            aliasName = assignedToLabel,
            defaultValue = State.getSession().getCityworksEmployeeSid().toString(), // default value
            referenceDataTable = "cw_employee_inspection_submit_to",
            length = 100,
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.CODED_VALUE.name,
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(submitToEmployeeSid)

        val inspectionIdLabel = getString2(R.string.inspection_id)
        // Hidden integer with no length given, so length comes from createAttributeDefinition's
        // default.
        val inspectionId = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "inspectionId",
            description = inspectionIdLabel,
            sortOrder = 14,
            aliasName = inspectionIdLabel,
            type = FieldType.FieldTypeInteger.toString(),
            visibility = false,
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(inspectionId)

        val inspectedByLabel = getString2(R.string.inspected_by)
        // Passes neither type nor the editability flags, so all of these come from
        // createAttributeDefinition's defaults.
        val inspectedBy = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "inspectedBy",
            description = inspectedByLabel,
            sortOrder = 15,
            aliasName = inspectedByLabel,
            isMandatory = false,
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(inspectedBy)

        val inspectionDateLabel = getString2(R.string.inspection_date)
        // Typed as a date, but its editability is left to the defaults.
        val inspDate = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "inspDate",
            description = inspectionDateLabel,
            sortOrder = 16,
            aliasName = inspectionDateLabel,
            isMandatory = false,
            type = FieldType.FieldTypeDate.toString(),
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(inspDate)

        val observationLabel = getString2(R.string.observation)
        // Editable free-text string. It has no length, unlike description's 255.
        val observationSum = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "observationSum",
            description = observationLabel,
            sortOrder = 17,
            aliasName = observationLabel,
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.FieldTypeString.toString(),
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(observationSum)

        val repairLabel = getString2(R.string.repair)
        // repairsMade, like foremanRecomnd below, passes no type, so its field type is
        // createAttributeDefinition's default.
        val repairsMade = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "repairsMade",
            description = repairLabel,
            sortOrder = 18,
            aliasName = repairLabel,
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(repairsMade)

        val recommendationsLabel = getString2(R.string.recommendations)
        val foremanRecomnd = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "foremanRecomnd",
            description = recommendationsLabel,
            sortOrder = 19,
            aliasName = recommendationsLabel,
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(foremanRecomnd)

        // Coded value looked up in cw_ct_inspreso, with no default.
        val resolution = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "resolution",
            description = getString2(R.string.resolution),
            sortOrder = 20,
            aliasName = getString2(R.string.resolution),
            referenceDataTable = "cw_ct_inspreso",
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.CODED_VALUE.name,
            formDefinitionId = formDefinitionId,
            displayGroupId = generalDisplayGroup.id
        )
        generalAttrs.add(resolution)

        return generalAttrs
    }

    /**
     * Builds the Location group: an address string of up to 130 characters, facility and level id
     * strings, and a position metadata field, with sortOrder 0 to 3.
     */
    private fun buildLocationAttributes(
        formDefinitionId: Long,
        locationDisplayGroup: AttributeDisplayGroupData
    ): List<AttributeDefinition> {

        val locationAttrs = mutableListOf<AttributeDefinition>()
        val cityworksConfig = CityworksConfig

        // The column is named location, but it is labelled with the address string.
        val locationAttr = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "location",
            description = getString2(R.string.address),
            sortOrder = 0,
            aliasName = getString2(R.string.address),
            length = 130,
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.FieldTypeString.toString(),
            formDefinitionId = formDefinitionId,
            displayGroupId = locationDisplayGroup.id
        )
        locationAttrs.add(locationAttr)

        // facility_Id and level_Id are stored as strings. They are free text, not coded values.
        val facilityIdAttribute = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "facility_Id",
            description = getString2(R.string.facility_id),
            sortOrder = 1,
            aliasName = getString2(R.string.facility_id),
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.FieldTypeString.toString(),
            formDefinitionId = formDefinitionId,
            displayGroupId = locationDisplayGroup.id
        )
        locationAttrs.add(facilityIdAttribute)

        val levelIdAttribute = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "level_Id",
            description = getString2(R.string.level_id),
            sortOrder = 2,
            aliasName = getString2(R.string.level_id),
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.FieldTypeString.toString(),
            formDefinitionId = formDefinitionId,
            displayGroupId = locationDisplayGroup.id
        )
        locationAttrs.add(levelIdAttribute)

        // The field type is the name of FieldTypePositionMetaData.
        val metadata = FieldType.FieldTypePositionMetaData.name
        // parseValueRegex here holds a |-separated list of fourteen entries, each made of three
        // ;-separated parts: a key, a display label and a flag of b or d. For example,
        // "hdop;HDOP;d" gives key hdop, label HDOP and flag d. Adding a position field means
        // appending one more entry in the same three-part form.
        val metadataAttribute = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "metadata",
            description = "metadata",
            sortOrder = 3,
            aliasName = getString2(R.string.metadata),
            parseValueRegex = "x;Longitude;b|y;Latitude;b|horizontalAccuracy;H. Acc.;b|verticalAccuracy;V. Acc.;b|fixType;Fix Type;d|source;Source;d|pdop;PDOP;d|hdop;HDOP;d|geoidHeight;Geoid H.;d|geoidModel;Geoid Model;d|hamsl;H. MSL;b|hae;H. Ellips.;d|satellites;Satellites;d|dateTime;Date;d",
            length = 0,
            isEditable = true,
            isEditableInEditMode = true,
            type = metadata,
            formDefinitionId = formDefinitionId,
            displayGroupId = locationDisplayGroup.id
        )
        locationAttrs.add(metadataAttribute)

        return locationAttrs
    }

    /**
     * Builds the Assets group, which holds a single domain-items attribute.
     */
    private fun buildAssociatedAssetAttributes(
        formDefinitionId: Long,
        associatedAssetGroup: AttributeDisplayGroupData
    ): List<AttributeDefinition> {

        val associatedAssetAttrs = mutableListOf<AttributeDefinition>()
        val cityworksConfig = CityworksConfig

        // sortOrder starts at 1 here, not 0. parseValueRegex is "list", the same value given to
        // the related-record attributes.
        val assetsToInspects = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "assetToInspect",
            description = getString2(R.string.assets),
            sortOrder = 1,
            aliasName = getString2(R.string.assets),
            parseValueRegex = "list",
            length = 255,
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.FieldTypeDomainItems.name,
            formDefinitionId = formDefinitionId,
            displayGroupId = associatedAssetGroup.id
        )
        associatedAssetAttrs.add(assetsToInspects)
        return associatedAssetAttrs
    }

    /**
     * Builds the Attachments group, which holds a single photos attribute.
     */
    private fun buildAttachmentAttributes(
        formDefinitionId: Long,
        attachmentGroup: AttributeDisplayGroupData
    ): List<AttributeDefinition> {

        val attachmentAttrs = mutableListOf<AttributeDefinition>()
        val cityworksConfig = CityworksConfig

        // Passes no aliasName; its description is the literal text FieldTypePhotos. sortOrder 500
        // is the same value the signature attribute uses.
        val attachmentsAttr = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "cwAttachments",
            description = "FieldTypePhotos",
            sortOrder = 500,
            parseValueRegex = "list",
            length = 0,
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.FieldTypePhotos.name,
            formDefinitionId = formDefinitionId,
            displayGroupId = attachmentGroup.id
        )
        attachmentAttrs.add(attachmentsAttr)
        return attachmentAttrs
    }

    /**
     * Builds the Signatures group, which holds a single signature attribute with sortOrder 500.
     */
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
            description = getString2(R.string.cw_signature),
            sortOrder = 500,
            aliasName = getString2(R.string.cw_signature),
            length = 0,
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.FieldTypeSignature.name,
            formDefinitionId = formDefinitionId,
            displayGroupId = signatureGroup.id
        )
        signatureAttrs.add(signatureAttr)

        return signatureAttrs
    }

    /**
     * Returns the top-level cost attributes first, then each one's expanded attributes in the same
     * order. For example, with [cw_labor_json, E], the result is [cw_labor_json, E, the labor
     * attributes of cw_labor_json, the equipment attributes of E]. CityworksConfig is not used
     * here.
     */
    private fun buildCostAttributes(
        formDefinitionId: Long,
        costGroup: AttributeDisplayGroupData
    ): List<AttributeDefinition> {

        val costAttrs = mutableListOf<AttributeDefinition>()

        // Top-level cost attributes, bound to the costs group by its id.
        val costLaborAttrs = CostAttributes.createLaborAttributes(
            formDefinitionId,
            costGroup.id
        )

        // Expand each cost attribute into its labor or equipment attributes
        for (costLaborAttr in costLaborAttrs) {
            // An exact column-name match selects labor. Any other column, including a cost kind
            // added later, goes to the equipment branch.
            if (costLaborAttr.columnName == "cw_labor_json") {
                // Expands the labor attribute, tagged with CITYWORKS_INSPECTION as its domain item
                // source.
                costAttrs.addAll(
                    LaborCostAttributes.createLaborAttributes(
                        formDefinitionId,
                        costLaborAttr,
                        BaseDomainItem.CityworksDomainItemSource.CITYWORKS_INSPECTION
                    )
                )
            } else {
                // Expands every non-labor cost attribute as equipment with the same source tag.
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
     * Adds three groups to the caller's map: related inspections, work orders and service
     * requests. Each group holds one domain-items attribute with sortOrder 1 and parseValueRegex
     * "list". Each draws its own group id and then its attribute id from the sequence.
     */
    private fun addRelatedInspectionGroups(
        attributeDefinitions: MutableMap<AttributeDisplayGroupData, List<AttributeDefinition>>,
        formDefinitionId: Long
    ) {
        // Related Inspections
        val relatedInspectionsLabel = getString2(R.string.related_inspections)
        // The related inspections label is read once and reused as the group title, the
        // description and the aliasName.
        val inspectionDisplayGroup = AttributeDisplayGroupData(
            Sequence.getNextVal(),
            relatedInspectionsLabel,
            InspectionDisplayGroupSortOrder.RelatedInspections.position,
            formDefinitionId
        )
        // Aliases the same CityworksConfig singleton and is shared by all three groups below.
        val cityworksConfig = CityworksConfig
        val inspectionAttributes = mutableListOf<AttributeDefinition>()
        val inspectionDefinition = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "cw_inspections",
            description = relatedInspectionsLabel,
            sortOrder = 1,
            aliasName = relatedInspectionsLabel,
            parseValueRegex = "list",
            length = 255,
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.FieldTypeDomainItems.name,
            formDefinitionId = formDefinitionId,
            displayGroupId = inspectionDisplayGroup.id
        )
        inspectionAttributes.add(inspectionDefinition)
        // Each group is written into the map as soon as its single attribute is built.
        attributeDefinitions[inspectionDisplayGroup] = inspectionAttributes


        // Related Work Orders
        val workOrdersDisplayGroup = AttributeDisplayGroupData(
            Sequence.getNextVal(),
            getString2(R.string.related_work_orders),
            InspectionDisplayGroupSortOrder.RelatedWorkOrders.position,
            formDefinitionId
        )
        val workOrdersAttributes = mutableListOf<AttributeDefinition>()
        // The related work orders string is fetched three times: once for the group title and once
        // each for description and aliasName.
        val workOrderDefinition = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "cw_workorders",
            description = getString2(R.string.related_work_orders),
            sortOrder = 1,
            aliasName = getString2(R.string.related_work_orders),
            parseValueRegex = "list",
            length = 255,
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.FieldTypeDomainItems.name,
            formDefinitionId = formDefinitionId,
            displayGroupId = workOrdersDisplayGroup.id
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
        // Same shape as the two groups above, only with a different column, label and position.
        val serviceRequestDefinition = cityworksConfig.createAttributeDefinition(
            id = Sequence.getNextVal(),
            columnName = "cw_servicerequests",
            description = getString2(R.string.related_service_requests),
            sortOrder = 1,
            aliasName = getString2(R.string.related_service_requests),
            parseValueRegex = "list",
            length = 255,
            isMandatory = false,
            isEditable = true,
            isEditableInEditMode = true,
            type = FieldType.FieldTypeDomainItems.name,
            formDefinitionId = formDefinitionId,
            displayGroupId = serviceRequestDisplayGroup.id
        )
        serviceRequestAttributes.add(serviceRequestDefinition)
        attributeDefinitions[serviceRequestDisplayGroup] = serviceRequestAttributes
    }

    /**
     * Each position is the third argument given to AttributeDisplayGroupData, so it sets where a
     * group sorts, separately from map order. General is 0 and Location is 1; every other group
     * sits between 101 and 109. A new group needs its own position to keep the ordering
     * unambiguous.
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
