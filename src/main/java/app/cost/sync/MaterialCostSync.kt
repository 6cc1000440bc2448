/*
 * Converts work order material cost records into MaterialCostJson entries and writes them onto a
 * DomainItem as one JSON array string under the key cw_material_json, using kotlinx.serialization
 * and putValue. Every entry is marked SYNCED, and the asset JSON is built only when both
 * entityType and entityUid are non-empty.
 */
package app.cost.sync

import android.annotation.SuppressLint
import com.welvavex.cityworks.api.json.MaterialCostJson
import com.welvavex.cityworks.api.models.costs.inspection.WorkOrderMaterialCost
import com.welvavex.unity.cityworks.costs.CostOperationStatus
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.util.android.JsonMapper
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@SuppressLint("CheckResult")
internal fun DomainItem.putWorkOrderMaterialCosts(materialCostList: List<WorkOrderMaterialCost>) {
    val materialCostJsonList: MutableList<MaterialCostJson> = mutableListOf()
    // costAssetJson holds entityType and entityUid only when both are non-empty; otherwise it is an
    // empty string.
    materialCostList.forEach { cost ->
        val costAssetJson =
                if (!cost.entityType.isNullOrEmpty() && !cost.entityUid.isNullOrEmpty()) {
                    """{"entityType": "${cost.entityType}", "entityUid": "${cost.entityUid}"}""".trimIndent()
                } else ""

        // Unlike the other cost kinds, account and description are passed as they are, without
        // orEmpty. A missing id becomes 0, missing units become 0.0, and a null transDate becomes
        // empty text before JsonMapper converts it.
        val costJson = MaterialCostJson(
                costId = cost.materialCostId ?: 0,
                0,
                materialId = cost.materialSid,
                account = cost.acctNum,
                transDate = JsonMapper.convertFlexibleToLocal(cost.transDate.orEmpty()),
                units = cost.unitsRequired ?: 0.0,
                description = cost.description,
                costStatus = CostOperationStatus.SYNCED.toString(),
                materialCostAsset = costAssetJson,
                entityType = cost.entityType,
                entityUid = cost.entityUid
        )

        materialCostJsonList.add(costJson)
    }

    putValue(
            "cw_material_json",
            Json.encodeToString(ListSerializer(MaterialCostJson.serializer()), materialCostJsonList)
    )
}
