package app.crew.links

import com.welvavex.cityworks.api.models.crew.EquipmentBase
import com.welvavex.unity.db.config.RelationshipData
import com.welvavex.unity.model.work.Sequence

object CrewEquipmentRelations {

    /**
     * Returns one row per equipment item; an empty map or empty list adds none. Each row takes
     * its own Sequence value as its id, as the employee and material builders do.
     */
    fun buildEquipmentRelations(
        crewEquipment: Map<Int, List<EquipmentBase>>,
        equipmentCrewAttributeId: Long,
        equipmentEquipmentAttributeId: Long
    ): List<RelationshipData> = crewEquipment.flatMap { (crewId, equipment) ->
        equipment.map { equip ->
            RelationshipData(
                Sequence.getNextVal(),
                equipmentCrewAttributeId,
                crewId.toString(),
                equipmentEquipmentAttributeId,
                equip.equipmentSid.toString(),
                false
            )
        }
    }
}
