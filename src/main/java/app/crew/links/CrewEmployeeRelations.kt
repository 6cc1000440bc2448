package app.crew.links

import com.welvavex.cityworks.api.models.crew.EmployeeBase
import com.welvavex.unity.db.config.RelationshipData
import com.welvavex.unity.model.work.Sequence

/**
 * Builds [RelationshipData] rows linking crews to their employees.
 * Each crew can have many employees — one row is created per employee.
 */
object CrewEmployeeRelations {

    /**
     * Returns one row per employee across all crews, so a crew with an empty list adds no rows.
     * Each row takes its own Sequence value as its id.
     */
    fun buildEmployeeRelations(
        crewEmployees: Map<Int, List<EmployeeBase>>,
        laborCrewAttributeId: Long,
        laborEmployeeAttributeId: Long
    ): List<RelationshipData> = crewEmployees.flatMap { (crewId, employees) ->
        employees.map { employee ->
            RelationshipData(
                Sequence.getNextVal(),
                laborCrewAttributeId,
                crewId.toString(),
                laborEmployeeAttributeId,
                employee.employeeSid.toString(),
                false
            )
        }
    }
}
