/*
 * Builds the work order form definition, meaning a set of display groups and the attribute
 * definitions (fields) that belong to them, and writes both to the database. defineAttributes is
 * the entry point. For each section it creates an AttributeDisplayGroupData with a fresh Sequence
 * value and a sort position, then hands that group to a private builder. The builder returns
 * fields that carry the group's id, and defineAttributes gathers the groups and fields into two
 * local lists. The cost and task sections also add child definitions, made by helper objects from
 * each parent definition. Every group and field created directly here takes its id from
 * Sequence.getNextVal, so the order of calls decides which ids they get, and nothing is inserted
 * until every section has been built.
 */
package com.welvavex.unity.cityworks.workorders

import com.fasterxml.jackson.core.JsonProcessingException
import com.welvavex.unity.State
import com.welvavex.unity.StringResources
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestAttributeDefinitions
import com.welvavex.unity.db.config.AttributeDisplayGroupData
import com.welvavex.unity.db.config.sql.AttributeDisplayGroupTable
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.model.work.Sequence
import com.welvavex.unity.util.getString2
import app.melvidex.CostAttributes
import app.melvidex.EquipmentAttributes
import app.melvidex.LaborCostAttributes
import app.melvidex.MaterialCostAttributes

/**
 * Has no per-form state of its own: each call to defineAttributes builds fresh local lists and
 * passes formDefinitionId to every definition it creates.
 */
object WorkOrderAttributeDefinitions {
    /**
     * Not read anywhere in this object. defineAttributes declares a local list with the same name,
     * so inside that method the bare name means the local list, and this field is reached only
     * through the qualified assignment that sets it back to empty at the end.
     */
    private var displayGroups = emptyList<AttributeDisplayGroupData>()

    /**
     * The ordinal of each entry is stored as a display group's sort position, so the declaration
     * order is the section order: General is 0, CustomField 1, Location 2, AssociatedAssets 3,
     * Attachments 4, Costs 5, Tasks 6, RelatedInspections 7, RelatedWorkOrders 8. Inserting or
     * reordering entries changes the stored position of every later group.
     */
    enum class WorkOrderDisplayGroupSortOrder {
        General,
        CustomField,
        Location,
        AssociatedAssets,
        Attachments,
        Costs,
        Tasks,
        RelatedInspections,
        RelatedWorkOrders,
        RelatedServiceRequest,
        UniversalCustomField
    }

    /**
     * Returns a single domain-items field, "assetToInspect", with order value 1 in the given
     * group. It uses the "list" parse setting and length 255, the same settings as the
     * related-item fields made in addRelatedGroups.
     */
    private fun createAssetAttributes(assetsDisplayGroup: AttributeDisplayGroupData, formDefinitionId: Long): Collection<AttributeDefinition> {
        return listOf(
                CityworksConfig.createAttributeDefinition(
                        Sequence.getNextVal(),
                        "assetToInspect",
                        getString2(StringResources.associatedAssets),
                        1,
                        getString2(StringResources.associatedAssets),
                        isMandatory = false,
                        isEditable = true,
                        isEditableInEditMode = true,
                        type = FieldType.FieldTypeDomainItems.name,
                        formDefinitionId = formDefinitionId,
                        displayGroupId = assetsDisplayGroup.id,
                        parseValueRegex = "list",
                        length = 255
                )
        )
    }

    /**
     * Returns one photos field, "cwAttachments". This call passes only four positional arguments:
     * the photo type name sits where other calls pass a localized label, the order value is 500,
     * and the length is 0.
     */
    private fun createAttachmentAttributes(attachmentGroup: AttributeDisplayGroupData, formDefinitionId: Long): List<AttributeDefinition> {
        val attachmentsAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "cwAttachments",
                FieldType.FieldTypePhotos.name,
                500,
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                type = FieldType.FieldTypePhotos.name,
                formDefinitionId = formDefinitionId,
                displayGroupId = attachmentGroup.id,
                parseValueRegex = "list",
                length = 0
        )

        return listOf(
                attachmentsAttribute
        )
    }

    /**
     * Builds the cost section in two passes. First CostAttributes supplies the top-level cost
     * definitions, labor first and then material. Then each of those definitions is passed to a
     * matching builder that creates its child definitions. Parents come before children in the
     * result, and every definition points at costGroup.id or at its parent.
     */
    @Throws(JsonProcessingException::class)
    private fun createCostAttributes(costGroup: AttributeDisplayGroupData, formDefinitionId: Long): List<AttributeDefinition> {
        val costDefinitions = mutableListOf<AttributeDefinition>()
        // The object is bound to a local name only for use in the next two calls, and no state is
        // kept between them.
        val costAttributes = CostAttributes
        costDefinitions.addAll(costAttributes.createLaborAttributes(formDefinitionId, costGroup.id))
        // The current list size is passed after the labor definitions have been added, so the
        // material definitions continue from there. For example, if the labor call returned 2
        // definitions, the material call receives 2.
        costDefinitions.addAll(costAttributes.createMaterialAttributes(formDefinitionId, costGroup.id, costDefinitions.size))

        val dependentDefinitions = mutableListOf<AttributeDefinition>()

        for (costDefinition in costDefinitions) {
            // The parent's column name chooses the child builder. Only "cw_labor_json" and
            // "cw_equipment_json" have their own branches, so any other column name CostAttributes
            // returns, including a new one, gets material children.
            when (costDefinition.columnName) {
                "cw_labor_json" -> dependentDefinitions.addAll(LaborCostAttributes.createLaborAttributes(
                        formDefinitionId,
                        costDefinition,
                        BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER
                ))

                "cw_equipment_json" -> dependentDefinitions.addAll(EquipmentAttributes.createEquipmentAttributes(
                        formDefinitionId,
                        costDefinition,
                        BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER
                ))

                else -> {
                    dependentDefinitions.addAll(MaterialCostAttributes.createMaterialAttributes(
                            formDefinitionId,
                            costDefinition,
                            BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER
                    ))
                }
            }
        }

        // The concatenation returns a new list that puts all parents ahead of all children, and
        // defineAttributes adds the list in that order.
        return costDefinitions + dependentDefinitions
    }

    /**
     * Builds the 19 fields of the General group. Each call passes an order value, from 0 for
     * workOrderType up to 18 for workOrderId. Two of the fields, the comment text and the comment
     * status, have no display group and hang instead under the comments JSON field as its
     * children. The remaining top-level fields all use generalGroup.id.
     */
    @Throws(JsonProcessingException::class)
    private fun createGeneralAttributes(generalGroup: AttributeDisplayGroupData, formDefinitionId: Long): List<AttributeDefinition> {
        // Only the type, form, group and reference table are given, so mandatory, editable and
        // visibility come from the defaults of createAttributeDefinition.
        val workOrderTypeAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "workOrderType",
                getString2(StringResources.workOrderType),
                0,
                getString2(StringResources.workOrderType),
                type = FieldType.FieldTypeInteger.name,
                formDefinitionId = formDefinitionId,
                displayGroupId = generalGroup.id,
                referenceDataTable = "work_order_type"
        )
        // Mandatory but not editable, in create or edit mode, so its value has to be filled in by
        // code rather than by the user. Its display label is the literal "Entity Type", not a
        // string resource.
        val applyToEntityAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "applyToEntity",
                "applyToEntity",
                1,
                "Entity Type",
                isMandatory = true,
                isEditable = false,
                isEditableInEditMode = false,
                type = FieldType.FieldTypeString.name,
                formDefinitionId = formDefinitionId,
                displayGroupId = generalGroup.id,
                length = 100
        )
        // A coded value whose choices come from the city_works_workorder_status reference table.
        // The default is set to the empty string, while priority below passes null explicitly.
        val statusAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "status",
                "status",
                2,
                getString2(StringResources.status),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                defaultValue = "",
                referenceDataTable = "city_works_workorder_status",
                type = FieldType.CODED_VALUE.name,
                formDefinitionId = formDefinitionId,
                displayGroupId = generalGroup.id,
                length = 50
        )
        // Has the same shape as status, but uses its own reference table and a null default.
        val priorityAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "priority",
                "priority",
                3,
                getString2(StringResources.priority),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                defaultValue = null,
                referenceDataTable = "city_works_workorder_priority",
                type = FieldType.CODED_VALUE.name,
                formDefinitionId = formDefinitionId,
                displayGroupId = generalGroup.id,
                length = 50
        )
        // The default is the current session's cityworksEmployeeSid, turned into a string when
        // this method runs. It is stored in the definition as a fixed value, so State.session must
        // already be populated before defineAttributes is called.
        val submitToAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "submitToSid",
                getString2(StringResources.submitTo),
                4,
                getString2(StringResources.submitTo),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                defaultValue = State.session.cityworksEmployeeSid.toString(),
                referenceDataTable = "cw_employee_workorder_submit_to",
                type = FieldType.CODED_VALUE.name,
                formDefinitionId = formDefinitionId,
                displayGroupId = generalGroup.id
        )
        // Has the same setup as submitTo but no default value, and it draws its choices from its
        // own employee reference table.
        val supervisorAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "supervisorSid",
                getString2(StringResources.supervisor),
                5,
                getString2(StringResources.supervisor),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                referenceDataTable = "cw_employee_workorder_supervisor",
                type = FieldType.CODED_VALUE.name,
                formDefinitionId = formDefinitionId,
                displayGroupId = generalGroup.id
        )
        // The literal default "now" is stored as is; the date field type decides how it is read.
        val projStartDateAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "projStartDate",
                "projStartDate",
                6,
                getString2(StringResources.projectedStartDate),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                defaultValue = "now",
                type = FieldType.FieldTypeDate.name,
                formDefinitionId = formDefinitionId,
                displayGroupId = generalGroup.id,
                length = 30
        )
        // The config JSON names "projStartDate" as the start column for this finish date. The name
        // has to match the column of the start attribute above exactly, or the link between the
        // two breaks.
        val projFinishDateAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "projFinishDate",
                "projFinishDate",
                7,
                getString2(StringResources.projectedFinishDate),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                type = FieldType.FieldTypeDate.name,
                formDefinitionId = formDefinitionId,
                displayGroupId = generalGroup.id,
                length = 30,
                config = "{\"startDateColumnName\": \"projStartDate\"}"
        )
        // A date field with no default and no config; actualFinishDate points back to it by column
        // name.
        val actualStartDateAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "actualStartDate",
                "actualStartDate",
                8,
                getString2(StringResources.actualStartDate),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                type = FieldType.FieldTypeDate.name,
                formDefinitionId = formDefinitionId,
                displayGroupId = generalGroup.id,
                length = 30
        )
        // Linked to actualStartDate by column name in the same way that projFinishDate is linked
        // to projStartDate.
        val actualFinishDateAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "actualFinishDate",
                "actualFinishDate",
                9,
                getString2(StringResources.actualFinishDate),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                type = FieldType.FieldTypeDate.name,
                formDefinitionId = formDefinitionId,
                displayGroupId = generalGroup.id,
                length = 30,
                config = "{\"startDateColumnName\": \"actualStartDate\"}"
        )
        // Uses the largest declared length in this method apart from the comment text, which is
        // set to Int.MAX_VALUE.
        val instructionAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "instruction",
                getString2(StringResources.instructions),
                10,
                getString2(StringResources.instructions),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                type = FieldType.FieldTypeString.toString(),
                formDefinitionId = formDefinitionId,
                displayGroupId = generalGroup.id,
                length = 5000
        )
        // A JSON field that holds a list of comment entries. The config passed to setConfig
        // controls how that list is shown.
        val commentsJsonAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "cw_comments_json",
                getString2(StringResources.comments),
                11,
                getString2(StringResources.comments),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                type = FieldType.FieldTypeJson.toString(),
                formDefinitionId = formDefinitionId,
                displayGroupId = generalGroup.id
        ).apply {
            // summaryDisplayFields names "comments_comment", which is the column of the child
            // field defined just below, so renaming that child also requires changing this entry.
            // Of the four button and screen flags, only the add button is turned on; delete, edit
            // and the detail screen are off.
            setConfig(AttributeDefinition.Config().apply {
                summaryDisplayFields = listOf("comments_comment")
                isDeleteButtonVisible = false
                isEditButtonVisible = false
                isAddButtonVisible = true
                isCanViewDetailScreen = false
            })
        }
        // Comment fields are stored inside the comments JSON attribute
        val commentAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "comments_comment",
                getString2(StringResources.comments),
                12,
                getString2(StringResources.comments),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                type = FieldType.FieldTypeString.name,
                visibility = true,
                isAllowMultiSelect = false,
                isServerControlled = false,
                formDefinitionId = formDefinitionId,
                parent = commentsJsonAttribute,
                length = Int.MAX_VALUE
        )
        // A hidden child of the comments JSON field with no display group. It is mandatory and
        // defaults to CommentsStatus.ADDED, so every new comment entry carries a status without
        // the user choosing one.
        val commentStatusAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "comment_status",
                "comment_status",
                13,
                "comment_status",
                isMandatory = true,
                isEditable = true,
                isEditableInEditMode = true,
                visibility = false,
                type = FieldType.FieldTypeString.name,
                formDefinitionId = formDefinitionId,
                parent = commentsJsonAttribute,
                defaultValue = CommentsStatus.ADDED.toString(),
                length = 30
        )
        // Hidden by default; it is a double field in the General group.
        val unitsAccomplishedAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "unitsAccomplished",
                getString2(StringResources.unitsAccomplished),
                14,
                getString2(StringResources.unitsAccomplished),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                type = FieldType.FieldTypeDouble.name,
                visibility = false,
                formDefinitionId = formDefinitionId,
                displayGroupId = generalGroup.id,
                length = 100
        )
        // A hidden coded value that takes its choices from cityworks_units_accomplished_desc and
        // has length 1000.
        val unitsAccompDescAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "unitsAccompDesc",
                getString2(StringResources.unitsAccomplishedDescription),
                15,
                getString2(StringResources.unitsAccomplishedDescription),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                referenceDataTable = "cityworks_units_accomplished_desc",
                type = FieldType.CODED_VALUE.name,
                visibility = false,
                formDefinitionId = formDefinitionId,
                displayGroupId = generalGroup.id,
                length = 1000
        )
        // Typed as a string even though it names a reference table, unlike the coded-value fields
        // around it.
        val projectAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "projectSid",
                getString2(StringResources.project),
                16,
                getString2(StringResources.project),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                referenceDataTable = "cityworks_project",
                type = FieldType.FieldTypeString.name,
                formDefinitionId = formDefinitionId,
                displayGroupId = generalGroup.id
        )
        // A coded value whose choices come from the cw_ct_woreso reference table.
        val resolutionAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "resolution",
                getString2(StringResources.resolution),
                17,
                getString2(StringResources.resolution),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                referenceDataTable = "cw_ct_woreso",
                type = FieldType.CODED_VALUE.name,
                formDefinitionId = formDefinitionId,
                displayGroupId = generalGroup.id
        )
        // The list order differs from the order values. workOrderId, with order value 18, sits
        // between the comment status (13) and unitsAccomplished (14). Its definition is built
        // inside the listOf call, so its Sequence value is drawn after resolutionAttribute's.
        return listOf(
                workOrderTypeAttribute,
                applyToEntityAttribute,
                statusAttribute,
                priorityAttribute,
                submitToAttribute,
                supervisorAttribute,
                projStartDateAttribute,
                projFinishDateAttribute,
                actualStartDateAttribute,
                actualFinishDateAttribute,
                instructionAttribute,
                commentsJsonAttribute,
                commentAttribute,
                commentStatusAttribute,
                CityworksConfig.createAttributeDefinition(
                        Sequence.getNextVal(),
                        "workOrderId",
                        "WorkOrder Name",
                        18,
                        "WorkOrder Name",
                        visibility = false,
                        formDefinitionId = formDefinitionId,
                        displayGroupId = generalGroup.id,
                        type = FieldType.FieldTypeInteger.toString()
                ),
                unitsAccomplishedAttribute,
                unitsAccompDescAttribute,
                projectAttribute,
                resolutionAttribute
        )
    }

    /**
     * Returns five location fields with order values 0 to 4. Geometry is hidden and has length 10.
     * The last field, the position metadata, has a parse setting made of pipe-separated entries,
     * each in the form key;label;flag, where the flag is either b or d. It leaves isMandatory to
     * the default.
     */
    private fun createLocationAttributes(locationGroup: AttributeDisplayGroupData, formDefinitionId: Long): List<AttributeDefinition> {

        return listOf(
                CityworksConfig.createAttributeDefinition(
                        Sequence.getNextVal(),
                        "woAddress",
                        getString2(StringResources.address),
                        0,
                        getString2(StringResources.address),
                        isMandatory = false,
                        isEditable = true,
                        isEditableInEditMode = true,
                        type = FieldType.FieldTypeString.toString(),
                        formDefinitionId = formDefinitionId,
                        displayGroupId = locationGroup.id,
                        length = 130
                ),
                CityworksConfig.createAttributeDefinition(
                        Sequence.getNextVal(),
                        "facilityId",
                        getString2(StringResources.facility),
                        1,
                        getString2(StringResources.facility),
                        isMandatory = false,
                        isEditable = true,
                        isEditableInEditMode = true,
                        type = FieldType.FieldTypeString.toString(),
                        formDefinitionId = formDefinitionId,
                        displayGroupId = locationGroup.id
                ),
                CityworksConfig.createAttributeDefinition(
                        Sequence.getNextVal(),
                        "levelId",
                        getString2(StringResources.level),
                        2,
                        getString2(StringResources.level),
                        isMandatory = false,
                        isEditable = true,
                        isEditableInEditMode = true,
                        type = FieldType.FieldTypeString.toString(),
                        formDefinitionId = formDefinitionId,
                        displayGroupId = locationGroup.id
                ),
                CityworksConfig.createAttributeDefinition(
                        Sequence.getNextVal(),
                        "geometry",
                        "geometry",
                        3,
                        getString2(StringResources.geometry),
                        isMandatory = false,
                        isEditable = true,
                        isEditableInEditMode = true,
                        type = FieldType.FieldTypeGeometry.name,
                        visibility = false,
                        formDefinitionId = formDefinitionId,
                        displayGroupId = locationGroup.id,
                        length = 10
                ),
                CityworksConfig.createAttributeDefinition(
                        Sequence.getNextVal(),
                        "metadata",
                        getString2(StringResources.location),
                        4,
                        getString2(StringResources.location),
                        isEditable = true,
                        isEditableInEditMode = true,
                        type = FieldType.FieldTypePositionMetaData.name,
                        formDefinitionId = formDefinitionId,
                        displayGroupId = locationGroup.id,
                        parseValueRegex = "x;Longitude;b|y;Latitude;b|horizontalAccuracy;H. Acc.;b|verticalAccuracy;V. Acc.;b|fixType;Fix Type;d|source;Source;d|pdop;PDOP;d|hdop;HDOP;d|geoidHeight;Geoid H.;d|geoidModel;Geoid Model;d|hamsl;H. MSL;b|hae;H. Ellips.;d|satellites;Satellites;d|dateTime;Date;d"
                )
        )
    }

    /**
     * Appends three display groups to groups, and one domain-items field for each of them to
     * attributes, changing the caller's lists in place. Each field has order value 1 inside its
     * own group and uses the "list" parse setting with length 255.
     */
    private fun addRelatedGroups(groups: MutableList<AttributeDisplayGroupData>, attributes: MutableList<AttributeDefinition>, formDefinitionId: Long) {
        // The label is read once and used as the group name and as both labels of the inspections
        // field.
        val groupLabel = getString2(StringResources.relatedInspections)

        // Its sort position is RelatedInspections.ordinal, which is 7.
        val relatedInspectionsGroup = AttributeDisplayGroupData(Sequence.getNextVal(),
                groupLabel, WorkOrderDisplayGroupSortOrder.RelatedInspections.ordinal, formDefinitionId)
        val relatedInspectionsAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "cw_inspections",
                groupLabel, 1, groupLabel, isMandatory = false, isEditable = true, isEditableInEditMode = true,
                type = FieldType.FieldTypeDomainItems.name,
                formDefinitionId = formDefinitionId, displayGroupId = relatedInspectionsGroup.id,
                parseValueRegex = "list", length = 255)

        // Its sort position is RelatedWorkOrders.ordinal, which is 8.
        val relatedWorkOrdersGroup = AttributeDisplayGroupData(Sequence.getNextVal(), getString2(StringResources.relatedWorkOrders),
                WorkOrderDisplayGroupSortOrder.RelatedWorkOrders.ordinal, formDefinitionId)
        val relatedWorkordersAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "cw_workorders",
                getString2(StringResources.relatedWorkOrders),
                1,
                getString2(StringResources.relatedWorkOrders),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                type = FieldType.FieldTypeDomainItems.name,
                formDefinitionId = formDefinitionId,
                displayGroupId = relatedWorkOrdersGroup.id,
                parseValueRegex = "list",
                length = 255)

        // Its sort position comes from the RelatedServiceRequest entry of
        // ServiceRequestAttributeDefinitions' enum, not from this object's enum. Reordering that
        // other enum therefore moves this group within the work order form as well.
        val relatedServiceRequestGroup = AttributeDisplayGroupData(Sequence.getNextVal(), getString2(StringResources.relatedServiceRequests),
                ServiceRequestAttributeDefinitions.ServiceRequestDisplayGroupSortOrder.RelatedServiceRequest.ordinal, formDefinitionId)
        val relatedServiceRequestAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "cw_servicerequests",
                getString2(StringResources.relatedServiceRequests),
                1,
                getString2(StringResources.relatedServiceRequests),
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                type = FieldType.FieldTypeDomainItems.name,
                formDefinitionId = formDefinitionId,
                displayGroupId = relatedServiceRequestGroup.id,
                parseValueRegex = "list",
                length = 255)

        // The groups are appended in the same order as their fields on the next line: inspections,
        // work orders, service requests.
        groups.addAll(listOf(relatedInspectionsGroup, relatedWorkOrdersGroup, relatedServiceRequestGroup))
        attributes.addAll(listOf(relatedInspectionsAttribute, relatedWorkordersAttribute, relatedServiceRequestAttribute))
    }

    /**
     * Works like createCostAttributes with a single source. WorkOrderTaskAttributes supplies the
     * top-level task definitions, and each of them then gets its child definitions from the same
     * object. All parents come before all children in the result.
     */
    @Throws(JsonProcessingException::class)
    private fun createTaskAttributes(taskGroup: AttributeDisplayGroupData, formDefinitionId: Long): List<AttributeDefinition> {
        val tasks = mutableListOf<AttributeDefinition>()
        val taskAttributes = WorkOrderTaskAttributes
        // The list is still empty at this point, so the value passed is 0.
        tasks.addAll(taskAttributes.createCityworksTasksAttribute(formDefinitionId, taskGroup.id, tasks.size))

        val taskAttributesJsonDefinitions = mutableListOf<AttributeDefinition>()

        // Each task definition is passed as the parent of the children built for it, so the
        // children reference it rather than taskGroup.
        for (taskAttribute in tasks) {
            taskAttributesJsonDefinitions.addAll(taskAttributes.createTaskAttributes(formDefinitionId, taskAttribute))
        }

        return tasks + taskAttributesJsonDefinitions
    }

    /**
     * The single public entry point; it builds the whole form and then persists it. Each group is
     * created before its builder runs, because the builder needs the group's id. The group is
     * added to the list after its fields are built. For example, the General group takes the first
     * Sequence value, and its builder then draws 19 more. Any JsonProcessingException from a
     * builder is passed on to the caller before either insert happens.
     */
    @Throws(JsonProcessingException::class)
    fun defineAttributes(formDefinitionId: Long) {
        // This local list hides the field of the same name, so every mention of displayGroups
        // below refers to the local list.
        val displayGroups = mutableListOf<AttributeDisplayGroupData>()
        val attributes = mutableListOf<AttributeDefinition>()

        // It is given sort position 0, from WorkOrderDisplayGroupSortOrder.General.
        val generalDisplayGroup = AttributeDisplayGroupData(
                Sequence.getNextVal(),
                getString2(StringResources.general),
                WorkOrderDisplayGroupSortOrder.General.ordinal,
                formDefinitionId
        )

        val generalAttributes = createGeneralAttributes(generalDisplayGroup, formDefinitionId)
        displayGroups.add(generalDisplayGroup)
        attributes.addAll(generalAttributes)

        // Sort position 1, from WorkOrderDisplayGroupSortOrder.CustomField.
        val customFieldGroup = AttributeDisplayGroupData(
                Sequence.getNextVal(),
                getString2(StringResources.customFields),
                WorkOrderDisplayGroupSortOrder.CustomField.ordinal,
                formDefinitionId
        )
        // Only the group is stored here; this method adds no fields to it.
        displayGroups.add(customFieldGroup)

        // Location fields
        val locationFieldGroup = AttributeDisplayGroupData(
                Sequence.getNextVal(),
                getString2(StringResources.location),
                WorkOrderDisplayGroupSortOrder.Location.ordinal,
                formDefinitionId
        )

        // Location fields take the Sequence values drawn right after this group's own id.
        val locationGroupAttributes = createLocationAttributes(locationFieldGroup, formDefinitionId)
        displayGroups.add(locationFieldGroup)
        attributes.addAll(locationGroupAttributes)

        // asset fields
        val assetsGroup = AttributeDisplayGroupData(
                Sequence.getNextVal(),
                getString2(StringResources.associatedAssets),
                WorkOrderDisplayGroupSortOrder.AssociatedAssets.ordinal,
                formDefinitionId
        )

        // The assets group takes sort position 3, and its builder adds one field.
        val assetAttributes = createAssetAttributes(assetsGroup, formDefinitionId)
        displayGroups.add(assetsGroup)
        attributes.addAll(assetAttributes)

        val attachmentsGroup = AttributeDisplayGroupData(
                Sequence.getNextVal(), getString2(StringResources.attachments),
                WorkOrderDisplayGroupSortOrder.Attachments.ordinal, formDefinitionId
        )
        // The attachments group takes sort position 4, and its builder adds one photos field.
        val attachmentAttributes = createAttachmentAttributes(attachmentsGroup, formDefinitionId)
        displayGroups.add(attachmentsGroup)
        attributes.addAll(attachmentAttributes)

        val costGroup = AttributeDisplayGroupData(
                Sequence.getNextVal(), getString2(StringResources.costs),
                WorkOrderDisplayGroupSortOrder.Costs.ordinal, formDefinitionId
        )
        // Can throw JsonProcessingException. If it does, the groups and fields built so far are
        // dropped, because the inserts below have not happened yet.
        val costAttributes = createCostAttributes(costGroup, formDefinitionId)
        displayGroups.add(costGroup)
        attributes.addAll(costAttributes)

        val tasksGroup = AttributeDisplayGroupData(
                Sequence.getNextVal(), getString2(StringResources.tasks),
                WorkOrderDisplayGroupSortOrder.Tasks.ordinal, formDefinitionId
        )
        // The tasks group takes sort position 6. Its builder can throw JsonProcessingException in
        // the same way as the cost builder.
        val taskAttributes = createTaskAttributes(tasksGroup, formDefinitionId)
        displayGroups.add(tasksGroup)
        attributes.addAll(taskAttributes)

        // Runs last, so the three related groups and their fields come after the tasks section in
        // both lists.
        addRelatedGroups(displayGroups, attributes, formDefinitionId)

        // The groups are written before the fields that refer to their ids. The fields list holds
        // parents ahead of their children.
        AttributeDisplayGroupTable.instance.insertAll(false, displayGroups)
        AttributeDefinition.TABLE.insertAll(false, attributes)
        // Clears the object's field through a qualified name, because the bare name would refer to
        // the local list.
        this@WorkOrderAttributeDefinitions.displayGroups = emptyList()
    }
}
