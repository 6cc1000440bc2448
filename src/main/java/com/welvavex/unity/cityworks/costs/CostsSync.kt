/*
 * Pushes cost changes recorded on the device for inspections, service requests and work orders to
 * the Cityworks server. Each public push function walks the modified domain items and reads a JSON
 * array stored under a cost field ("cw_labor_json", "cw_equipment_json" or "cw_material_json").
 * Every entry whose costStatus contains ADDED goes through a private builder that turns it into a
 * request model, and the model is sent with one API call per entry. Entries whose costStatus
 * contains DELETED and whose costId is not 0 are sent as one id list per field. Results are only
 * logged: nothing is retried, returned or written back to the items.
 */
package com.welvavex.unity.cityworks.costs

import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.json.CostAssetJson
import com.welvavex.cityworks.api.json.EquipmentCostJson
import com.welvavex.cityworks.api.json.LaborCostJson
import com.welvavex.cityworks.api.json.MaterialCostJson
import com.welvavex.cityworks.api.models.costs.inspection.AddInspectionEquipmentCost
import com.welvavex.cityworks.api.models.costs.inspection.AddInspectionLaborCost
import com.welvavex.cityworks.api.models.costs.inspection.AddRequestLaborCost
import com.welvavex.cityworks.api.models.costs.inspection.AddWorkOrderEquipmentCost
import com.welvavex.cityworks.api.models.costs.inspection.AddWorkOrderLaborCost
import com.welvavex.cityworks.api.models.costs.inspection.AddWorkOrderMaterialCost
import com.welvavex.cityworks.api.models.costs.inspection.EquipmentCostBase
import com.welvavex.cityworks.api.models.costs.inspection.LaborCostBase
import com.welvavex.cityworks.api.models.workorder.WorkOrderEntity
import com.welvavex.common.util.AppLog
import com.welvavex.unity.StringResources
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.db.work.BaseDomainItem.CityworksDomainItemSource
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.util.getString2
import com.welvavex.util.android.JsonMapper
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Holds no state, so separate push calls share nothing except the CityworksApi instance they are
 * given.
 */
object CostsSync {

    /**
     * Returns Any, so each caller casts the result to the model it expects. A model of the other
     * kind makes the as? cast null, and that cost is skipped with no log line.
     */
    private fun buildEquipmentCost(
        equipmentCost: EquipmentCostJson,
        domainItem: DomainItem
    ): Any {
        // The source comes from CityworksConfig based on workOrderTypeId. It decides which model
        // class is built and where the asset reference is read from.
        val cityWorksSource = CityworksConfig.getDomainItemSource(domainItem.workOrderTypeId)

        val addEquipmentCost: EquipmentCostBase =
            if (cityWorksSource == CityworksDomainItemSource.CITYWORKS_INSPECTION) {
                // Inspections parse externalId with toInt, so a non-numeric or out-of-range id
                // throws NumberFormatException. Every other source, service requests included,
                // gets a work order model that carries externalId both as text and as a Long.
                AddInspectionEquipmentCost(domainItem.externalId.toInt())
            } else {
                AddWorkOrderEquipmentCost(domainItem.externalId, domainItem.externalId.toLong())
            }

        // A missing equipmentId becomes the one-element list [0], never an empty list.
        addEquipmentCost.equipmentSids = mutableListOf(equipmentCost.equipmentId ?: 0)

        addEquipmentCost.hours = equipmentCost.hours
        addEquipmentCost.units = equipmentCost.units
        addEquipmentCost.acctNum = equipmentCost.account

        // Start and finish dates go through JsonMapper.convertFlexibleToLocal before they are set,
        // the same way buildLaborCost handles them.
        val startDate = JsonMapper.convertFlexibleToLocal(equipmentCost.startDate)
        val finishDate = JsonMapper.convertFlexibleToLocal(equipmentCost.finishDate)

        addEquipmentCost.startDate = startDate
        addEquipmentCost.finishDate = finishDate

        val equipmentCostAsset = equipmentCost.equipmentCostAsset
        // For work orders, the asset comes from the cost's own equipmentCostAsset JSON and is
        // stored in entities. For other sources it comes from the domain item's "entityUid" and
        // "entityType" values.
        if (cityWorksSource == CityworksDomainItemSource.CITYWORKS_WORKORDER) {
            if (!equipmentCostAsset.isNullOrBlank()) {
                // Malformed asset JSON makes decodeFromString throw. Nothing here catches it, so
                // it leaves the push function and the remaining items are not processed.
                val costAsset = Json.decodeFromString<CostAssetJson>(equipmentCostAsset)
                (addEquipmentCost as? AddWorkOrderEquipmentCost)?.entities = listOf(
                    WorkOrderEntity().apply {
                        entityType = costAsset.entityType
                        entityUid = costAsset.entityUid
                    }
                )
            }
        } else {
            // A null entityUid or the string "0" leaves entityUid and entityType unset on the
            // model.
            val entityUid = domainItem.getValue("entityUid")
            if (entityUid != null && entityUid != "0") {
                addEquipmentCost.entityUid = entityUid.toString()
                addEquipmentCost.entityType = domainItem.getValue("entityType").toString()
            }
        }
        return addEquipmentCost
    }

    /**
     * Follows the same steps as buildEquipmentCost but has three branches: inspection, work order,
     * and a request model for any other source.
     */
    private fun buildLaborCost(
        laborCost: LaborCostJson,
        domainItem: DomainItem
    ): Any {
        val cityWorksSource = CityworksConfig.getDomainItemSource(domainItem.workOrderTypeId)

        val addLaborCost: LaborCostBase = if (cityWorksSource == CityworksDomainItemSource.CITYWORKS_INSPECTION) {
            // Both the inspection branch and the request branch below parse externalId with toInt.
            // The work order branch uses the text form and toLong.
            AddInspectionLaborCost(domainItem.externalId.toInt())
        } else if (cityWorksSource == CityworksDomainItemSource.CITYWORKS_WORKORDER) {
            AddWorkOrderLaborCost(domainItem.externalId.toString(), domainItem.externalId.toLong())
        } else {
            AddRequestLaborCost(domainItem.externalId.toInt())
        }

        // A missing employeeId is sent as [0]. The other fields are copied as-is, apart from the
        // two dates, which are converted.
        addLaborCost.employeeSids = listOf(laborCost.employeeId ?: 0)
        addLaborCost.hours = laborCost.hours
        addLaborCost.acctNum = laborCost.account
        addLaborCost.startDate = JsonMapper.convertFlexibleToLocal(laborCost.startDate)
        addLaborCost.finishDate = JsonMapper.convertFlexibleToLocal(laborCost.finishDate)
        addLaborCost.description = laborCost.description

        val laborCostAsset = laborCost.laborCostAsset
        // The asset is attached the same way as in buildEquipmentCost. A work-order asset is only
        // set when the model really is AddWorkOrderLaborCost.
        if (cityWorksSource == CityworksDomainItemSource.CITYWORKS_WORKORDER) {
            if (!laborCostAsset.isNullOrBlank()) {
                val costAsset = Json.decodeFromString<CostAssetJson>(laborCostAsset)
                (addLaborCost as? AddWorkOrderLaborCost)?.entities = listOf(
                    WorkOrderEntity().apply {
                        entityType = costAsset.entityType
                        entityUid = costAsset.entityUid
                    }
                )
            }
        } else {
            val entityUid = domainItem.getValue("entityUid")
            if (entityUid != null && entityUid != "0") {
                addLaborCost.entityUid = entityUid.toString()
                addLaborCost.entityType = domainItem.getValue("entityType").toString()
            }
        }

        // Only the first matching rate type is flagged
        val rates = laborCost.rates
        // rates is matched against localized labels fetched with getString2, so the order of the
        // checks sets the priority. For example, rates containing both the regular and the
        // overtime labels sets only employeeRegular. If no label matches, all flags keep their
        // defaults.
        if (rates != null) {
            if (rates.contains(getString2(StringResources.EMPLOYEE_REGULAR))) {
                addLaborCost.employeeRegular = true
            } else if (rates.contains(getString2(StringResources.EMPLOYEE_BENEFIT))) {
                addLaborCost.employeeBenefit = true
            } else if (rates.contains(getString2(StringResources.EMPLOYEE_HOLIDAY))) {
                addLaborCost.employeeHoliday = true
            } else if (rates.contains(getString2(StringResources.EMPLOYEE_OVERHEAD))) {
                addLaborCost.employeeOverhead = true
            } else if (rates.contains(getString2(StringResources.EMPLOYEE_OVERTIME))) {
                addLaborCost.employeeOvertime = true
            } else if (rates.contains(getString2(StringResources.EMPLOYEE_SHIFT_DIFF))) {
                addLaborCost.employeeShiftDiff = true
            } else if (rates.contains(getString2(StringResources.EMPLOYEE_STANDBY))) {
                addLaborCost.employeeStandby = true
            } else if (rates.contains(getString2(StringResources.EMPLOYEE_OTHER))) {
                addLaborCost.employeeOther = true
            }
        }

        return addLaborCost
    }

    /**
     * Always builds a work order model whatever the item's source. Only workOrderCostsPush calls
     * it. transDate is passed through unconverted, unlike the start and finish dates in the other
     * builders.
     */
    private fun buildMaterialCost(
        domainItem: DomainItem,
        materialCostJson: MaterialCostJson
    ): AddWorkOrderMaterialCost {
        // Material costs always target a work order. acctNum carries the account, and a missing
        // materialId is sent as 0.
        val addMaterialCost = AddWorkOrderMaterialCost(
            acctNum = materialCostJson.account,
            materialSids = listOf(materialCostJson.materialId ?: 0),
            transDate = materialCostJson.transDate,
            units = materialCostJson.units,
            workOrderId = domainItem.externalId,
            workOrderSid = domainItem.externalId.toLong()
        )

        val materialCostAsset = materialCostJson.materialCostAsset
        // The asset is attached only from the cost's own materialCostAsset. A blank or null value
        // leaves entities unset, and there is no fallback to the item's values.
        if (!materialCostAsset.isNullOrBlank()) {
            val costAsset = Json.decodeFromString<CostAssetJson>(materialCostAsset)
            addMaterialCost.entities = listOf(
                WorkOrderEntity().apply {
                    entityType = costAsset.entityType
                    entityUid = costAsset.entityUid
                }
            )
        }

        return addMaterialCost
    }

    /**
     * For each item, it handles added labor costs, then deleted labor costs, then the same two
     * steps for equipment. Calls are made one after another inside the suspend function.
     * Inspections have no material step.
     */
    suspend fun inspectionCostsPush(cityworksApi: CityworksApi, modifiedDomainItem: List<DomainItem>) {
        modifiedDomainItem.forEach { domainItem ->
            domainItem.getValue("cw_labor_json")?.let { laborCostJson ->
                if (laborCostJson.toString().isNotEmpty() && laborCostJson.toString() != "[]") {
                    val laborCosts = Json.decodeFromString<List<LaborCostJson>>(laborCostJson.toString())

                    // The status check matches a substring, so any costStatus text containing the
                    // ADDED name qualifies. One entry whose status holds both names is added and
                    // then also listed for deletion.
                    laborCosts.filter { it.costStatus.orEmpty().contains(CostOperationStatus.ADDED.toString()) }?.forEach { laborCost ->
                        (buildLaborCost(laborCost, domainItem) as? AddInspectionLaborCost)?.let { costToAdd ->
                            val result = cityworksApi.addInspectionLaborCost(costToAdd)
                            // Success needs both isSuccess and a non-empty value. A successful
                            // call that returns an empty value is logged as a failure.
                            if (result.isSuccess && result.value?.isNotEmpty() == true) {
                                AppLog.logInfo("Insp-${domainItem.externalId} - Successfully synced labor costs with server")
                            } else {
                                AppLog.logInfo("Insp-${domainItem.externalId} - Failed to update labor costs")
                            }
                        }
                    }

                    val deletedLaborCosts = laborCosts.filter {
                        // Entries with costId 0 are left out. A null costId passes this test and
                        // then reaches the non-null assertion below.
                        it.costStatus.orEmpty().contains(CostOperationStatus.DELETED.toString()) && it.costId != 0
                    }
                    val laborCostIds = deletedLaborCosts.map { it.costId!! }

                    if (laborCostIds.isNotEmpty()) {
                        // All qualifying labor ids for this item are sent in one call. The outcome
                        // is only logged, and the item's JSON is not changed.
                        val result = cityworksApi.fetchLaborCostFlags(laborCostIds)
                        if (result.isSuccess && result.value?.isNotEmpty() == true) {
                            AppLog.logInfo("Insp-${domainItem.externalId} - Successfully deleted labor costs with server")
                        } else {
                            AppLog.logInfo("Insp-${domainItem.externalId} - Failed to delete labor costs")
                        }
                    }
                }
            }

            // Unlike the labor check above, a whitespace-only value is also skipped here because
            // isBlank is used.
            domainItem.getValue("cw_equipment_json")?.let { equipmentCostJson ->
                if (!equipmentCostJson.toString().isBlank() && equipmentCostJson.toString() != "[]") {
                    val equipmentCosts = Json.decodeFromString<List<EquipmentCostJson>>(equipmentCostJson.toString())

                    // Only models built as AddInspectionEquipmentCost are sent, which requires the
                    // item's source to be CITYWORKS_INSPECTION.
                    equipmentCosts.filter { it.costStatus.orEmpty().contains(CostOperationStatus.ADDED.toString()) }?.forEach { equipmentCost ->
                        (buildEquipmentCost(equipmentCost, domainItem) as? AddInspectionEquipmentCost)?.let { costToAdd ->
                            val result = cityworksApi.addInspectionEquipmentCost(costToAdd)
                            if (result.isSuccess && result.value?.isNotEmpty() == true) {
                                AppLog.logInfo("Insp-${domainItem.externalId} - Successfully synced equipment costs with server")
                            } else {
                                AppLog.logInfo("Insp-${domainItem.externalId} - Failed to update equipment costs")
                            }
                        }
                    }

                    val deletedEquipmentCosts = equipmentCosts.filter {
                        it.costStatus.orEmpty().contains(CostOperationStatus.DELETED.toString()) && it.costId != 0
                    }
                    // The ids come from the DELETED filter above. Entries whose costId is 0 are
                    // already excluded from it.
                    val equipmentCostIds = deletedEquipmentCosts.map { it.costId!! }

                    if (equipmentCostIds.isNotEmpty()) {
                        // Deleted equipment ids for the inspection go to fetchEquipmentCostFlags
                        // in a single call.
                        val result = cityworksApi.fetchEquipmentCostFlags(equipmentCostIds)
                        if (result.isSuccess && result.value?.isNotEmpty() == true) {
                            AppLog.logInfo("Insp-${domainItem.externalId} - Successfully deleted equipment costs with server")
                        } else {
                            AppLog.logInfo("Insp-${domainItem.externalId} - Failed to delete equipment costs")
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles labor only. buildLaborCost produces AddRequestLaborCost only when the source is
     * neither inspection nor work order. Otherwise the cast gives null and the cost is skipped
     * without a log line.
     */
    suspend fun serviceRequestCostsPush(cityworksApi: CityworksApi, modifiedDomainItem: List<DomainItem>) {
        modifiedDomainItem.forEach { domainItem ->
            domainItem.getValue("cw_labor_json")?.let { laborCostsJson ->
                if (laborCostsJson.toString().isNotEmpty() && laborCostsJson.toString() != "[]") {

                    val laborCosts = Json.decodeFromString<List<LaborCostJson>>(laborCostsJson.toString())
                    // Json.decodeFromString returns a non-null list, so the safe calls here always
                    // proceed.
                    laborCosts?.filter {
                        it.costStatus.orEmpty().contains(CostOperationStatus.ADDED.toString())
                    }?.forEach { laborCostSync ->
                        (buildLaborCost(laborCostSync, domainItem) as? AddRequestLaborCost)?.let { costToAdd ->
                            val result = cityworksApi.addRequestLaborCost(costToAdd)
                            if (result.isSuccess && result.value?.isNotEmpty() == true) {
                                AppLog.logInfo("Service Request - ${domainItem.externalId} - Successfully synced labor costs with server")
                            } else {
                                AppLog.logInfo("Service Request - ${domainItem.externalId} - Failed to update labor costs")
                            }
                        }
                    }

                    val deletedLaborCosts = laborCosts.filter {
                        it.costStatus.orEmpty().contains(CostOperationStatus.DELETED.toString()) && it.costId != 0
                    }
                    // Example: entries with costIds 12 (DELETED), 0 (DELETED) and 15 (ADDED) give
                    // the list [12].
                    val laborCostIds = deletedLaborCosts?.map { it.costId!! }

                    if(laborCostIds?.isNotEmpty() == true) {
                        // Deleted labor ids for a service request go to checkLaborCostsInUse in
                        // one call, and only its outcome is logged.
                        val result = cityworksApi.checkLaborCostsInUse(laborCostIds)
                        if (result.isSuccess && result.value?.isNotEmpty() == true) {
                            AppLog.logInfo("Service Request - ${domainItem.externalId} - Successfully deleted labor costs with server")
                        } else {
                            AppLog.logInfo("Service Request - ${domainItem.externalId} - Failed to delete labor costs")
                        }
                    }
                }
            }
        }
    }

    /**
     * For each item, it processes labor, then equipment, then material. Each field runs its add
     * step before its delete step. A decoding error in any field stops the whole loop.
     */
    suspend fun workOrderCostsPush(cityworksApi: CityworksApi, modifiedDomainItem: List<DomainItem>) {

        modifiedDomainItem.forEach { domainItem ->
            domainItem.getValue("cw_labor_json")?.let { laborCostsJson ->
                if (laborCostsJson.toString().isNotEmpty() && laborCostsJson.toString() != "[]") {
                    val laborCosts = Json.decodeFromString<List<LaborCostJson>>(laborCostsJson.toString())

                    // The cast to AddWorkOrderLaborCost succeeds only when the source is
                    // CITYWORKS_WORKORDER. Entries on items from other sources are skipped.
                    laborCosts?.filter {
                        it.costStatus.orEmpty().contains(CostOperationStatus.ADDED.toString())
                    }?.forEach { laborCostSync ->
                        (buildLaborCost(laborCostSync, domainItem) as? AddWorkOrderLaborCost)?.let { costToAdd ->
                            val result = cityworksApi.addWorkOrderLaborCost(costToAdd)
                            if (result.isSuccess && result.value?.isNotEmpty() == true) {
                                AppLog.logInfo("Wo-${domainItem.externalId} - Successfully synced labor costs with server")
                            } else {
                                AppLog.logInfo("Wo-${domainItem.externalId} - Failed to update labor costs")
                            }
                        }
                    }

                    val deletedLaborCosts = laborCosts?.filter {
                        it.costStatus.orEmpty().contains(CostOperationStatus.DELETED.toString()) && it.costId != 0
                    }
                    // The ids are built the same way as in the inspection path.
                    val laborCostIds = deletedLaborCosts?.map {it.costId!!}

                    if(laborCostIds?.isNotEmpty() == true) {
                        // Deleted labor ids for a work order go to checkLaborCostsLocked in one
                        // call.
                        val result = cityworksApi.checkLaborCostsLocked(laborCostIds)
                        if (result.isSuccess && result.value?.isNotEmpty() == true) {
                            AppLog.logInfo("Wo-${domainItem.externalId} - Successfully deleted labor costs with server")
                        } else {
                            AppLog.logInfo("Wo-${domainItem.externalId} - Failed to delete labor costs")
                        }
                    }
                }
            }

            domainItem.getValue("cw_equipment_json")?.let { equipmentCostsJson ->
                if (equipmentCostsJson.toString().isNotBlank() && equipmentCostsJson.toString() != "[]") {
                    val equipmentCosts = Json.decodeFromString<List<EquipmentCostJson>>(equipmentCostsJson.toString())

                    // buildEquipmentCost returns a work order model for every source except
                    // inspection, so this cast also succeeds for service-request items.
                    equipmentCosts?.filter {
                        it.costStatus.orEmpty().contains(CostOperationStatus.ADDED.toString())
                    }?.forEach { equipmentCostSync ->
                        (buildEquipmentCost(equipmentCostSync, domainItem) as? AddWorkOrderEquipmentCost)?.let { costToAdd ->
                            val result = cityworksApi.addWorkOrderEquipmentCost(costToAdd)
                            if (result.isSuccess && result.value?.isNotEmpty() == true) {
                                AppLog.logInfo("Wo-${domainItem.externalId} - Successfully synced equipment costs with server")
                            } else {
                                AppLog.logInfo("Wo-${domainItem.externalId} - Failed to update equipment costs")
                            }
                        }
                    }

                    val deletedEquipmentCosts = equipmentCosts?.filter {
                        it.costStatus.orEmpty().contains(CostOperationStatus.DELETED.toString()) && it.costId != 0
                    }
                    // The ids are built the same way as the labor ids above.
                    val equipmentCostIds = deletedEquipmentCosts?.map { it.costId!! }

                    if(equipmentCostIds?.isNotEmpty() == true) {
                        // Deleted equipment ids for a work order go to
                        // fetchInspectionEquipmentFlags in one call.
                        val result = cityworksApi.fetchInspectionEquipmentFlags(equipmentCostIds)
                        if (result.isSuccess && result.value?.isNotEmpty() == true) {
                            AppLog.logInfo("Wo-${domainItem.externalId} - Successfully deleted equipment costs with server")
                        } else {
                            AppLog.logInfo("Wo-${domainItem.externalId} - Failed to delete equipment costs")
                        }
                    }
                }
            }

            domainItem.getValue("cw_material_json")?.let { materialCostsJson ->
                if (materialCostsJson.toString().isNotBlank() && materialCostsJson.toString() != "[]") {
                    // Material entries are decoded only when the work order push runs. The other
                    // two push functions never read "cw_material_json".
                    val materialCosts = Json.decodeFromString<List<MaterialCostJson>>(materialCostsJson.toString())

                    materialCosts?.filter {
                        it.costStatus.orEmpty().contains(CostOperationStatus.ADDED.toString())
                    }?.forEach { materialCostSync ->
                        val costToAdd = buildMaterialCost(domainItem, materialCostSync)
                        // No cast is needed because buildMaterialCost returns the concrete model.
                        // Every added material entry is sent, whatever the item's source.
                        val result = cityworksApi.addWorkOrderMaterialCost(costToAdd)
                        if (result.isSuccess && result.value?.isNotEmpty() == true) {
                            AppLog.logInfo("Wo-${domainItem.externalId} - Successfully synced Material costs with server")
                        } else {
                            AppLog.logInfo("Wo-${domainItem.externalId} - Failed to update Material costs")
                        }
                    }

                    val deletedMaterialCosts = materialCosts?.filter {
                        it.costStatus.orEmpty().contains(CostOperationStatus.DELETED.toString()) && it.costId != 0
                    }
                    // The ids are built the same way as the labor and equipment ids above.
                    val materialCostIds = deletedMaterialCosts?.map { it.costId!! }

                    if(materialCostIds?.isNotEmpty() == true) {
                        // Deleted material ids go to fetchMaterialCostFlags in one call. This is
                        // the last step for each item.
                        val result = cityworksApi.fetchMaterialCostFlags(materialCostIds)
                        if (result.isSuccess && result.value?.isNotEmpty() == true) {
                            AppLog.logInfo("Wo-${domainItem.externalId} - Successfully deleted Material costs with server")
                        } else {
                            AppLog.logInfo("Wo-${domainItem.externalId} - Failed to delete Material costs")
                        }
                    }
                }
            }
        }
    }
}
