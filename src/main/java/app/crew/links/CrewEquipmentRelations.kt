package app.crew.links

import com.welvavex.cityworks.api.models.crew.EquipmentBase
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.db.config.RelationshipData
import com.welvavex.unity.model.work.Sequence

object CrewEquipmentRelations {

    /**
     * Returns one row per equipment item; an empty map or empty list adds none. Unlike the
     * employee and material builders, each Sequence value is passed through CommonUtil.nextId.
     */
    fun buildEquipmentRelations(
        crewEquipment: Map<Int, List<EquipmentBase>>,
        equipmentCrewAttributeId: Long,
        equipmentEquipmentAttributeId: Long
    ): List<RelationshipData> = crewEquipment.flatMap { (crewId, equipment) ->
        equipment.map { equip ->
            RelationshipData(
                RelationshipId = CommonUtil.nextId(Sequence.getNextVal()),
                RelationshipNameId = equipmentCrewAttributeId,
                ModuleRecordId = crewId.toString(),
                RelatedRecordNameID = equipmentEquipmentAttributeId,
                RelatedRecordId = equip.equipmentSid.toString(),
                ClearLRSRelationship = false
            )
        }
    }
}
