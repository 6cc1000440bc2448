/*
 * Turns a map of crew ids to material lists into relationship rows, pairing each crew id with each
 * of its material ids, both as strings.
 */
package app.crew.links

import com.welvavex.cityworks.api.models.crew.MaterialBase
import com.welvavex.unity.db.config.RelationshipData
import com.welvavex.unity.model.work.Sequence

object CrewMaterialRelations {

    /**
     * Each row takes a new Sequence value as its id. An empty map or an empty list yields no rows.
     */
    fun buildMaterialRelations(
        crewMaterials: Map<Int, List<MaterialBase>>,
        materialCrewAttributeId: Long,
        materialMaterialAttributeId: Long
    ): List<RelationshipData> = crewMaterials.flatMap { (crewId, materials) ->
        materials.map { material ->
            RelationshipData(
                Sequence.getNextVal(),
                materialCrewAttributeId,
                crewId.toString(),
                materialMaterialAttributeId,
                material.materialSid.toString(),
                false
            )
        }
    }
}
