/*
 * Converts equipment cost records from the API into EquipmentCostJson entries and writes them onto
 * a DomainItem as one JSON array string under the key cw_equipment_json. Both functions follow the
 * same path. Each record is mapped with null fields replaced by zero or empty text, its dates go
 * through JsonMapper.convertFlexibleToLocal, and every entry is marked SYNCED. The whole list is
 * then encoded with kotlinx.serialization and passed to putValue. Only the work order variant also
 * builds an asset JSON string from entityType and entityUid.
 */
package app.cost.sync

import android.annotation.SuppressLint
import com.welvavex.cityworks.api.json.EquipmentCostJson
import com.welvavex.cityworks.api.models.costs.inspection.InspectionEquipmentCost
import com.welvavex.cityworks.api.models.costs.inspection.WorkOrderEquipmentCost
import com.welvavex.unity.cityworks.costs.CostOperationStatus
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.util.android.JsonMapper
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@SuppressLint("CheckResult")
internal fun DomainItem.putInspectionEquipmentCosts(equipmentCostList: List<InspectionEquipmentCost>) {
    // Entries keep the input order, and an empty input list encodes as an empty JSON array.
    val equipmentCostJsonList: MutableList<EquipmentCostJson> = mutableListOf()
    // A missing cost id becomes 0 and missing hours or units become 0.0, so a record with no hours
    // encodes as 0.0 rather than null; a null date becomes empty text before conversion.
    equipmentCostList.forEach { cost ->
        val costJson = EquipmentCostJson(
                costId = cost.equipmentCostId ?: 0,
                0,
                equipmentId = cost.equipmentSid,
                hours = cost.hoursRequired ?: 0.0,
                units = cost.unitsRequired ?: 0.0,
                account = cost.acctNum.orEmpty(),
                startDate = JsonMapper.convertFlexibleToLocal(cost.startDate.orEmpty()),
                finishDate = JsonMapper.convertFlexibleToLocal(cost.finishDate.orEmpty()),
                costStatus = CostOperationStatus.SYNCED.toString(),
                entityType = cost.entityType,
                entityUid = cost.entityUid
        )

        equipmentCostJsonList.add(costJson)
    }

    // putWorkOrderEquipmentCosts uses this same key, so whichever function runs supplies the
    // equipment list for this item.
    putValue(
            "cw_equipment_json",
            Json.encodeToString(ListSerializer(EquipmentCostJson.serializer()), equipmentCostJsonList)
    )
}

@SuppressLint("CheckResult")
internal fun DomainItem.putWorkOrderEquipmentCosts(equipmentCostList: List<WorkOrderEquipmentCost>) {
    val equipmentCostJsonList: MutableList<EquipmentCostJson> = mutableListOf()
    // costAssetJson carries entityType and entityUid only when both are non-empty. If either is
    // null or empty, it is an empty string.
    equipmentCostList.forEach { cost ->

        val costAssetJson =
                if (!cost.entityType.isNullOrEmpty() && !cost.entityUid.isNullOrEmpty()) {
                    """{"entityType": "${cost.entityType}", "entityUid": "${cost.entityUid}"}""".trimIndent()
                } else ""

        // Unlike the inspection variant, this sets equipmentCostAsset: with entityType "PIPE" and
        // entityUid "7" it holds {"entityType": "PIPE", "entityUid": "7"}, and with either value
        // missing it is empty text.
        val costJson = EquipmentCostJson(
                costId = cost.equipmentCostId ?: 0,
                0,
                equipmentId = cost.equipmentSid,
                hours = cost.hoursRequired ?: 0.0,
                units = cost.unitsRequired ?: 0.0,
                account = cost.acctNum.orEmpty(),
                startDate = JsonMapper.convertFlexibleToLocal(cost.startDate.orEmpty()),
                finishDate = JsonMapper.convertFlexibleToLocal(cost.finishDate.orEmpty()),
                costStatus = CostOperationStatus.SYNCED.toString(),
                equipmentCostAsset = costAssetJson,
                entityType = cost.entityType,
                entityUid = cost.entityUid
        )

        equipmentCostJsonList.add(costJson)
    }
    putValue(
            "cw_equipment_json",
            Json.encodeToString(ListSerializer(EquipmentCostJson.serializer()), equipmentCostJsonList)
    )
}
