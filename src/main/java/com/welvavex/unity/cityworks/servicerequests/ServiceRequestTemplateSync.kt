/*
 * Saves service request templates fetched from the server and applies them to the service request
 * configuration. For each template, `saveTemplates` builds a template row, a work order type and a
 * form definition that share one id. It then bulk-inserts them along with domain values and a link
 * for every module application. That shared id is reused across syncs for a `problemSid` already
 * stored, so templates that are synced again keep the same work order type.
 * `syncServiceRequestTemplates` saves first and then re-reads all stored templates before applying
 * them.
 */
package com.welvavex.unity.cityworks.servicerequests

import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.models.CWFieldBase
import com.welvavex.cityworks.api.models.ProblemLeafBase
import com.welvavex.cityworks.api.models.QASequenceModel
import com.welvavex.cityworks.api.models.crew.EmployeeBase
import com.welvavex.unity.R
import com.welvavex.unity.cityworks.sql.config.CWServiceRequestTemplate
import com.welvavex.unity.db.config.FormDefinitionData
import com.welvavex.unity.db.config.ModuleWorkOrderTypeData
import com.welvavex.unity.db.config.WorkOrderTypeData
import com.welvavex.unity.db.config.sql.DomainValueTable
import com.welvavex.unity.db.config.sql.FormDefinitionTable
import com.welvavex.unity.db.config.sql.ModuleWorkOrderTypeTable
import com.welvavex.unity.db.config.sql.WorkOrderTypeTable
import com.welvavex.unity.model.forms.DomainValue
import com.welvavex.unity.model.work.Sequence
import com.welvavex.unity.util.getString
import formdefaults.defaultFormLayout
import formdefaults.defaultFormSettings
import formdefaults.defaultFormStyle

object ServiceRequestTemplateSync {

    private fun saveTemplates(templateList: List<ProblemLeafBase>, userId: Long) {
        val templateAdds = ArrayList<CWServiceRequestTemplate>()
        val woTypeAdds = ArrayList<WorkOrderTypeData>()
        val formDefAdds = ArrayList<FormDefinitionData>()
        // Maps each stored `problemSid` to its work order type id, so ids are reused on later
        // syncs.
        val existingTemplates = CWServiceRequestTemplate.findAllTemplates().associate { it.problemSid to it.workOrderTypeId }

        // Save to DB
        for (template in templateList) {
            // Templates without a `problemSid` are skipped entirely and produce no rows.
            val id = template.problemSid ?: continue
            // A known template keeps its id; for example, if sid 42 was stored with 1007, it stays
            // 1007. A new template takes the next sequence value.
            val workOrderTypeId = existingTemplates.getOrElse(id) { Sequence.getNextVal() }

            val cwTemplate = CWServiceRequestTemplate()
            // Only the Branch QA model sets this flag; any other model, or null, leaves it false.
            cwTemplate.isBranchingModel = template.qaModel == QASequenceModel.Branch
            cwTemplate.comments = template.comments
            // Null numeric fields from the server are stored as 0.
            cwTemplate.defaultProjectSid = template.defaultProjectSid ?: 0
            cwTemplate.description = template.description
            cwTemplate.dispatchTo = template.dispatchTo ?: 0
            cwTemplate.domainId = template.domainId ?: 0
            cwTemplate.priority = template.priority
            cwTemplate.problemCode = template.problemCode
            cwTemplate.problemSid = id
            cwTemplate.reqCustFieldCatId = template.reqCustFieldCatId ?: 0
            cwTemplate.submitTo = template.submitTo ?: 0
            cwTemplate.workOrderTypeId = workOrderTypeId

            val wot = WorkOrderTypeData(workOrderTypeId, template.description, -1, -1, null, workOrderTypeId, ServiceRequestConfig.getDomainItemClassificationId(), null)
            // Create FormDefinition for the template
            val formDef = FormDefinitionData(
                    workOrderTypeId,
                    template.description,
                    ServiceRequestConfig.getMapLayerId(),
                    null, null, false, null, getString(R.string.edit_access), false,
                    "city_works_service_request_template",
                    null,
                    defaultFormStyle(),
                    defaultFormLayout(),
                    defaultFormSettings(), null, false, null, null, null, false, null, 0)

            templateAdds += cwTemplate
            woTypeAdds += wot
            formDefAdds += formDef
        }

        // Rows are inserted in bulk only after every template has been built, with work order
        // types and form definitions written before the template rows.
        WorkOrderTypeTable.instance.insertAll(false, woTypeAdds)
        FormDefinitionTable.instance.insertAll(false, formDefAdds)
        CWServiceRequestTemplate.TABLE.insertAll(false, templateAdds)

        // Save Domain Values
        val domainValuesForResolution = templateAdds.map { DomainValue("city_works_service_request_template", it.problemSid, it.description) }
        val domainValuesForWoTypes = templateAdds.map { DomainValue("work_order_type", it.workOrderTypeId, it.description) }
        DomainValueTable.instance.insertAll(false, domainValuesForWoTypes + domainValuesForResolution)

        // Save Module Work Order Types
        val moduleApplicationIds = ServiceRequestConfig.getModuleApplicationIds()
        // Links every template to every module application, so 2 modules and 3 templates give 6
        // rows.
        val moduleWorkOrderTypes = moduleApplicationIds.flatMap { moduleApplicationId ->
            templateAdds.map { ModuleWorkOrderTypeData(moduleApplicationId.toLong(), it.workOrderTypeId, userId, true) }
        }

        ModuleWorkOrderTypeTable.instance.insertAll(false, moduleWorkOrderTypes)
    }

    suspend fun fetchServiceRequestTemplates(cityworksAPI: CityworksAPIService, problemSids: List<Int>): List<ProblemLeafBase> {
        // A response whose value is null yields an empty list.
        return cityworksAPI.fetchProblemLeaves(problemSids).value ?: emptyList()
    }

    suspend fun syncServiceRequestTemplates(
        userId: Long,
        templateList: List<ProblemLeafBase>,
        universalCustomFieldList: List<CWFieldBase>,
        crewEmployees: Map<Int, List<EmployeeBase>>,
        isEmptyAccountDomains: Boolean,
        cityworksAPI: CityworksApi
    ) {
        // Save request templates
        saveTemplates(templateList, userId)

        // Apply the stored templates to the service request configuration
        val templates = CWServiceRequestTemplate.findAllTemplates()
        // Works from the templates read back from the database, so templates stored by earlier
        // syncs are applied too, not just the ones in this call.
        ServiceRequestConfig.applyServiceRequestTemplates(templates, crewEmployees, isEmptyAccountDomains, universalCustomFieldList)
    }

}
