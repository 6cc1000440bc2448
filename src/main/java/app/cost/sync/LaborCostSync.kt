/*
 * Converts labor cost records for inspections, service requests and work orders into LaborCostJson
 * entries and writes them onto a DomainItem as one JSON array string under the key cw_labor_json.
 * Each function maps every record with null ids, hours and text replaced by 0, 0.0 or empty text,
 * and runs its dates through JsonMapper.convertFlexibleToLocal. Every entry is marked SYNCED, and
 * the list is encoded with kotlinx.serialization before putValue is called. The three functions
 * differ only in the source field names and in how laborCostAsset and the entity fields are
 * filled.
 */
package app.cost.sync

import android.annotation.SuppressLint
import com.welvavex.cityworks.api.json.LaborCostJson
import com.welvavex.cityworks.api.models.costs.inspection.InspectionLaborCost
import com.welvavex.cityworks.api.models.costs.inspection.RequestLaborCost
import com.welvavex.cityworks.api.models.costs.inspection.WorkOrderLaborCost
import com.welvavex.unity.cityworks.costs.CostOperationStatus
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.util.android.JsonMapper
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@SuppressLint("CheckResult")
internal fun DomainItem.putInspectionLaborCosts(laborCostList: List<InspectionLaborCost>) {
    val laborCostJsonList: MutableList<LaborCostJson> = mutableListOf()
    // Inspection records pass entityType and entityUid straight through and leave laborCostAsset
    // at the LaborCostJson default; a null date becomes empty text before conversion.
    laborCostList.forEach { item ->
        val costJson = LaborCostJson(
                costId = item.laborCostId ?: 0,
                0,
                employeeId = item.laborSid,
                hours = item.hours ?: 0.0,
                account = item.acctNum.orEmpty(),
                startDate = JsonMapper.convertFlexibleToLocal(item.startDate.orEmpty()),
                finishDate = JsonMapper.convertFlexibleToLocal(item.finishDate.orEmpty()),
                description = item.description.orEmpty(),
                costStatus = CostOperationStatus.SYNCED.toString(),
                entityType = item.entityType,
                entityUid = item.entityUid
        )
        laborCostJsonList.add(costJson)
    }

    // All three functions here write under this one key, so whichever of them runs supplies the
    // labor list for the item.
    putValue(
            "cw_labor_json",
            Json.encodeToString(ListSerializer(LaborCostJson.serializer()), laborCostJsonList)
    )
}

@SuppressLint("CheckResult")
internal fun DomainItem.putRequestLaborCosts(laborCostList: List<RequestLaborCost>) {
    val laborCostJsonList: MutableList<LaborCostJson> = mutableListOf()
    // Service request records name their dates startTime and finishTime, which map onto startDate
    // and finishDate here; no entity fields are passed and laborCostAsset is always empty text.
    laborCostList.forEach { item ->
        val costJson = LaborCostJson(

                costId = item.laborCostId ?: 0,
                0,
                employeeId = item.laborSid,
                hours = item.hours ?: 0.0,
                account = item.acctNum.orEmpty(),
                startDate = JsonMapper.convertFlexibleToLocal(item.startTime.orEmpty()),
                finishDate = JsonMapper.convertFlexibleToLocal(item.finishTime.orEmpty()),
                description = item.description.orEmpty(),
                costStatus = CostOperationStatus.SYNCED.toString(),
                laborCostAsset = ""
        )
        laborCostJsonList.add(costJson)
    }

    putValue(
            "cw_labor_json",
            Json.encodeToString(ListSerializer(LaborCostJson.serializer()), laborCostJsonList)
    )
}

@SuppressLint("CheckResult")
internal fun DomainItem.putWorkOrderLaborCosts(laborCostList: List<WorkOrderLaborCost>) {
    val laborCostJsonList: MutableList<LaborCostJson> = mutableListOf()
    // costAssetJson holds entityType and entityUid only when both are non-empty; otherwise it is an
    // empty string.
    laborCostList.forEach { item ->

        val costAssetJson =
                if (!item.entityType.isNullOrEmpty() && !item.entityUid.isNullOrEmpty()) {
                    """{"entityType": "${item.entityType}", "entityUid": "${item.entityUid}"}""".trimIndent()
                } else ""

        // Only work order entries can carry a non-empty laborCostAsset: with entityType "PIPE" and
        // entityUid "7" it holds {"entityType": "PIPE", "entityUid": "7"}.
        val costJson = LaborCostJson(
                costId = item.laborCostId ?: 0,
                0,
                employeeId = item.laborSid,
                hours = item.hours ?: 0.0,
                account = item.acctNum.orEmpty(),
                startDate = JsonMapper.convertFlexibleToLocal(item.startDate.orEmpty()),
                finishDate = JsonMapper.convertFlexibleToLocal(item.finishDate.orEmpty()),
                description = item.description.orEmpty(),
                costStatus = CostOperationStatus.SYNCED.toString(),
                laborCostAsset = costAssetJson,
                entityType = item.entityType,
                entityUid = item.entityUid
        )

        laborCostJsonList.add(costJson)
    }

    putValue(
            "cw_labor_json",
            Json.encodeToString(ListSerializer(LaborCostJson.serializer()), laborCostJsonList)
    )
}
