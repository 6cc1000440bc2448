package templateqa

import com.welvavex.cityworks.api.models.form.template.InspTemplateQA
import com.welvavex.common.util.AppLog
import com.welvavex.unity.cityworks.inspections.observations.ObservationDefinitions
import com.welvavex.unity.cityworks.sql.work.CityworksTemplateQuestion
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.sql.AttributeDisplayGroupTable
import com.welvavex.unity.db.config.sql.DomainValueTable
import com.welvavex.unity.model.forms.AttributeDefinition

/**
 * The questions of the inspection templates as observation fields of each template's form (the
 * form whose id is the template's work order type id): panels become display groups, questions
 * attributes, answers domain values, and each question is recorded in CityworksTemplateQuestion
 * under the column it got.
 */
object TemplateQaSync {

    /**
     * Writes the observation fields of each template. A field whose column the form already holds
     * keeps that attribute's id, so a second sync replaces it instead of adding a copy. Templates
     * the mapping does not know are skipped.
     */
    fun applyQaTemplates(templateQAs: List<InspTemplateQA>, templateToWorkOrderTypeMapping: Map<Int, Long>) {
        for (templateQA in templateQAs) {
            val formDefinitionId = templateToWorkOrderTypeMapping[templateQA.inspTemplateId] ?: continue
            val displayGroups = ObservationDefinitions.buildDisplayGroups(templateQA.panels, templateQA, formDefinitionId)
            val built = ObservationDefinitions.buildAttributeDefinitions(templateQA, formDefinitionId)

            val existing = AttributeDefinition.findMapByFormDefinitionId(false, formDefinitionId)
                ?.values?.associateBy { it.columnName }.orEmpty()
            built.a.forEach { attribute ->
                existing[attribute.columnName]?.let { attribute.id = it.id }
            }

            AppLog.logInfo("Template ${templateQA.inspTemplateId}: ${built.a.size} observation fields in form $formDefinitionId")
            AttributeDisplayGroupTable.instance.insertAll(false, displayGroups)
            AttributeDefinition.TABLE.insertAll(false, built.a)
            DomainValueTable.instance.insertAll(false, built.b)
            CityworksTemplateQuestion.TABLE.insertAll(false, built.c)
        }
        FormDefinitionStore.domainValuesByName.clear()
        FormDefinitionStore.attributesByFormDefinition.clear()
    }

    /**
     * Removes what a template no longer asks: its recorded questions that are not among the
     * template's questions now, and the form's attributes of their columns (unless a current
     * question still uses the column).
     */
    fun pruneQaTemplates(templateQAs: List<InspTemplateQA>, templateToWorkOrderTypeMapping: Map<Int, Long>) {
        for (templateQA in templateQAs) {
            val formDefinitionId = templateToWorkOrderTypeMapping[templateQA.inspTemplateId] ?: continue
            // Questions are recorded under their negated id (see ObservationDefinitions).
            val currentQuestionIds = templateQA.questions.orEmpty().map { -it.questionId }.toSet()
            val (kept, stale) = CityworksTemplateQuestion.findByTemplateId(templateQA.inspTemplateId)
                .partition { it.questionId in currentQuestionIds }
            if (stale.isEmpty()) continue

            val keptColumns = kept.mapNotNull { it.attributeColumnName }.toSet()
            val staleColumns = stale.mapNotNull { it.attributeColumnName }.filter { it !in keptColumns }.toSet()
            val staleAttributeIds = AttributeDefinition.findMapByFormDefinitionId(false, formDefinitionId)
                ?.values?.filter { it.columnName in staleColumns }?.map { it.id }.orEmpty()

            AppLog.logInfo("Template ${templateQA.inspTemplateId}: removing ${stale.size} questions, ${staleAttributeIds.size} fields")
            FormDefinitionStore.deleteAttributesForFormDefinition(false, staleAttributeIds, formDefinitionId)
            stale.forEach {
                CityworksTemplateQuestion.TABLE.deleteRows(false, "templateId = ? AND questionId = ?",
                    arrayOf(it.templateId.toString(), it.questionId.toString()))
            }
        }
        FormDefinitionStore.attributesByFormDefinition.clear()
    }
}
