package com.welvavex.unity.ws

import com.fasterxml.jackson.core.JsonProcessingException
import com.welvavex.common.model.global.DeviceUsers
import com.welvavex.common.util.AppLog
import com.welvavex.unity.AuthExceptionHandler
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.OrganisationManager
import com.welvavex.unity.json.config.FormDefinitionModel
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.common.ModuleWebMapConfig
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.TaskCreateException
import com.welvavex.util.android.ws.WebServiceException

abstract class SyncServiceKt : SyncService() {

    private suspend fun downloadOrganisationData(): SimpleTaskResult {
            AppLog.logInfo("Launching new task to retrieve organisation data")
            try {
                val organisationName = OrganisationManager.currentOrganisationName
                organisationName?.let { name ->
                    val service = OrganisationApi(name)
                    service.getOrganisationDetails()
                }
            } catch (e: Exception) {
                AppLog.logErrorWithException("Retrieving organisation data failed", e)
            }
            // Failures are only logged, so this always reports SUCCESS; a null organisation name
            // skips the request.
            return SimpleTaskResult(WebServiceException.ErrorStatus.SUCCESS)
    }

    @Throws(JsonProcessingException::class)
    private suspend fun downloadWebMapConfigForModule(userId: Long, tempdb: Boolean): SimpleTaskResult {
            val moduleIds = FormDefinitionStore.findModuleIdsForUser(tempdb, userId)
            val currentOrganisation = OrganisationManager.getCurrentOrganisation()
            // Throws before the loop if there is no current organisation or it has no description.
            val providerName = DeviceUsers.getSsoProviderNameForOrg(currentOrganisation!!.description!!)
            val ssoConfigListItem = FormDefinitionStore.getSsoConfig(providerName, currentOrganisation)

            for (moduleId in moduleIds) {
                val config = ModuleWebMapConfig.findModuleWebMapConfigForModuleId(moduleId, tempdb)

                if (config != null && State.getInstance().hasWebMap(config.applicationId, tempdb)) {
                    val answer = createShimForWebMapConfig(
                        config, null, userId, tempdb, ssoConfigListItem.baseUrl!!
                    )
                    // 498 and 499 signal an authentication problem with the web map service
                    when (answer.errorCode) {
                        // The first authentication error stops the remaining modules and fails the
                        // whole download.
                        498, 499 -> {
                            AuthExceptionHandler.getInstance().showAuthExceptionDialog(true)
                            return SimpleTaskResult.FAILURE_RESULT
                        }
                    }
                }
            }
            return SimpleTaskResult.SUCCESS_RESULT
    }

    private suspend fun downloadWorkOrderFormDefinition(): SimpleTaskResult {
        AppLog.logInfo("Launching new task to retrieve work order form definition")
        val workOrderTypes = FormDefinitionStore.getWorkOrderTypes(true)
        // Sets drop ids shared by work order types and classifications, so each downloads once.
        val formDefinitionIds = HashSet<Long>()
        val referencedFormDefinitionIds = HashSet<Long>()
        for (workOrderTypeData in workOrderTypes) {
            referencedFormDefinitionIds.add(workOrderTypeData.formDefinitionId)
        }
        for (classification in DomainItemClassification.findAll(true)) {
            // Only positive ids are collected; zero or below means no form definition.
            if (classification.formDefinition > 0L) {
                referencedFormDefinitionIds.add(classification.formDefinition)
            }
        }
        val shallowFormDefinitionIds = FormDefinitionStore.findShallowFormDefinitionIds(true)
        // Only shallow form definitions that nothing references have their server version fetched
        val unreferencedShallowIds = shallowFormDefinitionIds.filter { !referencedFormDefinitionIds.contains(it) }
        formDefinitionIds.addAll(referencedFormDefinitionIds + unreferencedShallowIds)
        val listeners = HashSet<SyncService.TaskCompletionListener>()
        val taskName = "work order form definition"
        // Versions are only looked up for unreferenced shallow ids, so every referenced id reaches
        // isFormDefinitionCurrent with a null version.
        val versions = fetchFormDefinitionVersions(unreferencedShallowIds.toSet())
        for (formDefinitionId in formDefinitionIds) {
            val version = versions[formDefinitionId]?.version
            if (!FormDefinitionStore.formDefinitionExists(formDefinitionId, version)) {
                val task = try {
                    TaskFactory.createFormDefinitionDownloadTask(
                        taskName + formDefinitionId,
                        State.getInstance().getCurrentUserId(),
                        formDefinitionId,
                        true
                    )
                } catch (e: TaskCreateException) {
                    // One failed task creation ends the whole download with UNKNOWN; tasks already
                    // started are not awaited here.
                    return SimpleTaskResult(WebServiceException.ErrorStatus.UNKNOWN)
                }
                val listener = SyncService.TaskCompletionListener(-1, -1)
                listeners.add(listener)
                task.addListener(listener)
            }
        }
        // Flushed before waiting so the tasks work against stored config data.
        FormDefinitionStore.clearCache()
        // With no tasks started the listener set is empty.
        return awaitTasks(taskName, listeners)
    }

    private suspend fun fetchFormDefinitionVersions(formDefinitionIds: Set<Long>): Map<Long, FormDefinitionModel> {
        val url = UnityAPIService.toApiUrl(State.getInstance().dataServerUrl)
        val webService = UnityService(url)
        val formDefinitionMap: MutableMap<Long, FormDefinitionModel> = mutableMapOf()
        formDefinitionIds.forEach { id ->
            val answer = webService.fetchFormDefinition(
                "formdefinitions/",
                id
            )
            // A failed or empty fetch leaves the id out of the map, so its version later resolves
            // to null.
            if (answer.isSuccess) {
                @Suppress("UNCHECKED_CAST")
                val responseBody = answer.value as List<FormDefinitionModel?>?
                if (responseBody != null && responseBody.isNotEmpty()) {
                    // Only the first element of the response is used, and it is keyed by its own
                    // id rather than the requested one.
                    val formDefinitionModel = responseBody[0]!!
                    formDefinitionMap.put(formDefinitionModel.id, formDefinitionModel)
                }
            }
        }
        return formDefinitionMap
    }

    companion object {
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var instance: SyncServiceKt
    }
}
