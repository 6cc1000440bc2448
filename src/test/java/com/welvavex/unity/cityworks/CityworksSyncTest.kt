package com.welvavex.unity.cityworks

import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.unity.SignedInUser
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.AllActivitySync
import com.welvavex.unity.cityworks.common.AttachmentsSync
import com.welvavex.unity.cityworks.common.CityworksApiUrl
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.cityworks.common.CityworksOperationalState
import com.welvavex.unity.cityworks.common.CityworksUserSync
import com.welvavex.unity.cityworks.common.CommonConfigSync
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.inspections.InspectionTemplatesSync
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestSync
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestTemplateSync
import com.welvavex.unity.cityworks.sql.config.CWInspectionTemplate
import com.welvavex.unity.cityworks.sql.config.CWServiceRequestTemplate
import com.welvavex.unity.cityworks.sql.config.CWWOTemplateBase
import com.welvavex.unity.cityworks.sql.config.CWCustomField
import com.welvavex.unity.db.config.AttributeDisplayGroupData
import com.welvavex.unity.db.config.sql.AttributeDisplayGroupTable
import com.welvavex.unity.StringResources
import com.welvavex.unity.util.getString2
import com.welvavex.unity.cityworks.workorders.CustomFieldConfig
import com.welvavex.unity.cityworks.workorders.WorkOrderTemplatesSync
import com.welvavex.unity.db.config.sql.RelationshipTable
import com.welvavex.unity.cityworks.inspections.InspectionDomainSeeder
import com.welvavex.unity.cityworks.inspections.InspectionPush
import com.welvavex.unity.cityworks.sql.work.CityworksTemplateQuestion
import com.welvavex.unity.model.forms.AttributeDefinition
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import java.net.URI
import com.welvavex.unity.cityworks.map.MapServiceConfigurations
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestConfig
import com.welvavex.unity.cityworks.sql.config.CWEntity
import com.welvavex.unity.cityworks.ui.AssetTemplatePage
import com.welvavex.unity.cityworks.ui.CityworksTemplatePicker
import com.welvavex.unity.cityworks.sql.config.CWModule
import com.welvavex.unity.cityworks.sql.work.CWSavedQueries
import com.welvavex.unity.cityworks.workorders.CityworksWorkOrderConfig
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.PhotoAttachmentInfo
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.db.config.GlobalParameterData
import com.welvavex.unity.db.config.sql.DomainValueTable
import com.welvavex.unity.db.config.sql.GlobalParameterTable
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.DomainItemUtil
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.model.common.Module
import com.welvavex.common.model.location.BasePositionMetaData
import com.esri.core.geometry.Point
import com.esri.core.geometry.SpatialReference
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.forms.AndroidFormManager
import com.welvavex.unity.forms.AssetListItemFactory
import com.welvavex.unity.forms.FormExtras
import com.welvavex.unity.R
import com.welvavex.unity.ui.WorkOrderEditScreen
import com.welvavex.unity.ui.WorkOrderDetailScreen
import com.welvavex.unity.ui.ChildDomainItemListFragment
import androidx.recyclerview.widget.RecyclerView
import android.content.res.ColorStateList
import org.robolectric.util.ReflectionHelpers
import com.welvavex.unity.ui.cityworks.ManageQueriesActivity
import android.widget.ListView
import org.robolectric.Shadows.shadowOf
import com.welvavex.unity.ui.DomainItemListController
import com.welvavex.unity.ui.DomainItemListScreen
import com.welvavex.unity.ui.FilterConfigCache
import com.welvavex.unity.ui.SortOptions
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.compose.content.dropdownpopup.CityworksWorkOrderDownloadStatus
import com.welvavex.unity.db.config.UserData
import com.welvavex.unity.App
import android.app.AlertDialog
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.shadows.ShadowDialog
import androidx.fragment.app.DialogFragment
import org.robolectric.android.controller.ActivityController
import com.welvavex.unity.ui.cityworks.WorkorderTasksFragment
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import android.content.Intent
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowChoreographer
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.util.PickListItem
import com.welvavex.unity.ws.SyncService
import com.welvavex.unity.ws.SyncServiceKt
import com.welvavex.unity.ws.SyncStateManager
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import com.welvavex.util.arcgis.CityworksGeodatabaseManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.cityworks.CityworksServer
import java.io.File
import java.nio.file.Paths

/**
 * The Cityworks sync steps that stand behind the licence check (configuration pull, activity pull
 * through saved queries, push of edits, comments and costs), each run through the program's own
 * sync code against the Cityworks server stand-in. The stand-in refuses every licence, so
 * SyncServiceKt never reaches these steps; the tests begin behind the check, in the order
 * SyncServiceKt runs the steps, with the client it hands them.
 */
@RunWith(RobolectricTestRunner::class)
class CityworksSyncTest {

    private lateinit var server: CityworksServer
    private lateinit var api: CityworksAPIService

    @Before fun start() {
        server = CityworksServer.start(Paths.get(SAMPLE), 0)
        CityworksTokenManager.clearToken()
        CityworksTokenManager.setUsername("gis-token-fieldtech")
        SignedInUser.signIn(user = "fieldtech")
        State.getInstance().setCurrentUserId(USER)
        // the global parameter the platform's configuration download stores
        GlobalParameterTable.instance.insertAll(false, listOf(GlobalParameterData(1, "Cityworks", "CITYWORKS_API_URL", server.url(), null, null)))
        api = CityworksAPIService(CityworksApiUrl.getApiUrl())
    }

    /** BaseFeatureScreen puts its CrashHandler in for every thread of the process: the next tests get the one before. */
    private val uncaughtHandler = Thread.getDefaultUncaughtExceptionHandler()

    private val screens = ArrayList<ActivityController<*>>()

    @After fun stop() {
        screens.forEach { it.pause().stop().destroy() }
        ShadowLooper.idleMainLooper()
        SyncService.loggedIn = false
        // the query picked in the work list, the list's sort and filter
        DomainItemListController.clearCounts()
        SortOptions.clearCache()
        FilterConfigCache.resetAll()
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler)
        // the create screen's save starts the auto-sync timer
        SyncStateManager.getInstance().stopAutoSync()
        CityworksTokenManager.clearToken()
        CityworksTokenManager.setUsername("")
        server.close()
        FormDefinitionStore.clearCache()
        SignedInUser.signOut()
    }

    /** CITYWORKS_MAP_CONFIG_PULL's seeders, then CITYWORKS_CONFIG_PULL. */
    private suspend fun pullConfiguration() {
        seed()
        CommonConfigSync.downloadAssetGroupsAndEntityTypes(api)
        CommonConfigSync.downloadCityworksConfig(api)
        CommonConfigSync.fetchAndPersistEmployeePermissions(api)
    }

    private fun seed() {
        CityworksConfig.deleteCityworksClassification()
        InspectionDomainSeeder.ensureCityworksClassification()
        CityworksWorkOrderConfig.initializeWorkOrderClassification()
        ServiceRequestConfig.createClassificationIfMissing(USER)
        InspectionDomainSeeder.initialize()
        ServiceRequestConfig.setUp()
    }

    @Test fun theLicenceCheckRefusesSoTheProgramSkipsTheGatedSteps() = runBlocking {
        seed()
        CityworksUserSync.checkCityworksStatus(api)
        assertEquals(CityworksOperationalState(true, false), CityworksUserSync.visibilityState)

        SyncServiceKt.getInstance().runTask(SyncService.SyncTask.CITYWORKS_CONFIG_PULL, null, USER, null)
        assertTrue(CWModule.findAllCWModules()!!.isEmpty())
    }

    @Test fun configurationPullSeedsTheWorkOrderFormAndStoresGroupsEntitiesAndCodes() = runBlocking {
        pullConfiguration()

        assertNotNull(DomainItemClassification.TABLE.findSingle(false, "shortCode = ? AND id < 0", arrayOf("CWW")))
        assertEquals(listOf("WATER"), CWModule.findAllCWModules()!!.map { it.cwModule })
        assertEquals("FACILITYID", CWEntity.findAllEntities().single { it.code == "WHYDRANT" }.entityUidField)
        // the template picker's asset type page for the group, as BaseFragmentActivityViewModel's picker builds it
        val picker = object : CityworksTemplatePicker() {
            override fun <T> showPickerDialog(items: MutableList<PickListItem<T>>, page: AssetTemplatePage) {}
        }
        val assetTypes = picker.getAssetTypeItems(CWModule.findAllCWModules()!!.single()) {}
        assertEquals(setOf("Hydrant", "Valve"), assetTypes.filterNot { it.isHeader }.map { it.text }.toSet())
        val statuses = DomainValueTable.instance.findList(false, "domainname = ?", arrayOf("city_works_workorder_status"))
        assertEquals(setOf("OPEN"), statuses.map { it.id.toString() }.toSet())
    }

    @Test fun activityPullBringsTheUsersWorkOrdersAndSavedQueries() = runBlocking {
        pullConfiguration()
        AllActivitySync.sync(api, USER, EMPLOYEE)

        assertEquals(setOf(1, 2, 3), CWSavedQueries.queryAllSavedQueries().map { it.id }.toSet())
        assertEquals("Repair hydrant", workOrder("5001").getValue("description"))
        assertNotNull(DomainItem.findByExternalId("9001", CityworksApiUrl.getApiUrl() + "services/Ams/ServiceRequest/ByIds"))
    }

    @Test fun theWorkOrderCountsCountThePulledInspectionAndWorkOrderUnderTheirOwnTypes() = runBlocking {
        pullConfiguration()
        AllActivitySync.sync(api, USER, EMPLOYEE)

        val counts = DomainItemUtil.getUserDomainItemCounts(USER)
        val inspections = counts[item("7001", "Inspection").workOrderTypeId]!!
        val workOrders = counts[workOrder("5001").workOrderTypeId]!!
        assertEquals(listOf(1, 0), listOf(inspections.cityworksInspectionCount, inspections.cityworksWorkOrderCount))
        assertEquals(listOf(0, 1), listOf(workOrders.cityworksInspectionCount, workOrders.cityworksWorkOrderCount))
    }

    @Test fun pushSendsTheEditedWorkOrderWithItsNewCommentLaborCostAndTaskResponse() = runBlocking {
        pullConfiguration()
        AllActivitySync.sync(api, USER, EMPLOYEE)

        // what the edit screen stores when the work order is saved
        val workOrder = workOrder("5001")
        workOrder.putValue("instruction", "Flushed, then repaired")
        workOrder.putValue("cw_comments_json", """[{"comments_comment":"Valve seized","comment_status":"ADDED"}]""")
        workOrder.putValue("cw_labor_json", """[{"labor_employee":101,"labor_hours":1.5,"cost_status":"ADDED"}]""")
        workOrder.putValue("cw_tasks_json", """[{"wo_task_id":1,"task_sid":401,"task_status":"COMPLETE","task_response":"0"}]""")
        workOrder.putValue("SYNC_STATUS", "UNSYNCED")
        DomainItemRepository.updateWorkOrder(workOrder)

        AllActivitySync.push(api)

        val stored = server.records("WorkOrders").single { it.path("WorkOrderId").asText() == "5001" }
        assertEquals("Flushed, then repaired", stored.path("Instructions").asText())
        assertTrue(server.records("Comments").any { it.path("ActivityId").asText() == "5001" && it.path("Comments").asText() == "Valve seized" })
        assertEquals(2, server.records("WorkOrderLaborCosts").count { it.path("WorkOrderId").asText() == "5001" })
        val task = server.records("WorkOrderTasks").single { it.path("WOTaskId").asInt() == 1 }
        assertEquals("COMPLETE", task.path("Status").asText())
        assertEquals("DONE", task.path("TaskCode").asText())
        assertEquals("SYNCED", workOrder("5001").getValue("SYNC_STATUS"))
    }

    @Test fun attachmentPushUploadsAPhotoTakenOnAPulledWorkOrder() = runBlocking {
        pullConfiguration()
        AllActivitySync.sync(api, USER, EMPLOYEE)
        val photo = File(RuntimeEnvironment.getApplication().filesDir, "hydrant.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // what the edit screen does with a photo taken on the work order
        workOrder("5001").saveAttachment(PhotoAttachmentInfo(photo).attachmentData, false)

        AttachmentsSync.cityworksAttachmentPush(api)

        assertTrue(server.records("WorkOrderAttachments").any { it.path("WorkOrderId").asText() == "5001" && it.path("Attachment").asText() == "hydrant.jpg" })
        assertTrue(AttachmentData.findAttachmentsPendingSync().isEmpty())
    }

    @Test fun aSignatureWhoseUploadTheServerRefusesIsUploadedByTheNextPush() = runBlocking {
        pullConfiguration()
        AllActivitySync.sync(api, USER, EMPLOYEE)
        val signature = File(RuntimeEnvironment.getApplication().filesDir, "sig_1.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        workOrder("5001").saveAttachment(PhotoAttachmentInfo(signature).attachmentData, false)
        // meanwhile the work order was removed on the server, which refuses the upload
        restartServer { putArray("WorkOrders") }
        CityworksTokenManager.clearToken()
        AttachmentsSync.cityworksAttachmentPush(api)
        restartServer { }
        CityworksTokenManager.clearToken()

        AttachmentsSync.cityworksAttachmentPush(api)

        assertTrue(server.records("WorkOrderAttachments").any { it.path("WorkOrderId").asText() == "5001" && it.path("Attachment").asText() == "InspectionSignature5001.png" })
    }

    @Test fun activityPullPutsTheCommentsAndSyncedCostsOnTheWorkOrderInTheFieldsOfItsCostForms() = runBlocking {
        pullConfiguration()
        AllActivitySync.sync(api, USER, EMPLOYEE)

        val workOrder = workOrder("5001")
        assertTrue(JSONArray(workOrder.getValue("cw_comments_json").toString()).getJSONObject(0).getString("comments_comment").contains("Hydrant leaking at the base"))
        val form = FormDefinitionStore.findAttributeDefinitions(CityworksWorkOrderConfig.workOrderFormDefinitionId)
        val columnById = form.associate { it.id to it.columnName }
        for ((costs, resource, sid) in listOf(Triple("cw_labor_json", "labor_employee", 101),
                Triple("cw_equipment_json", "equipment_equipment", 201), Triple("cw_material_json", "material_material", 301))) {
            val entry = JSONArray(workOrder.getValue(costs).toString()).getJSONObject(0)
            assertEquals(sid, entry.getInt(resource))
            assertEquals("SYNCED", entry.getString("cost_status"))
            // the cost entry form under that cost list holds both keys
            val fields = form.filter { columnById[it.parent?.id] == costs }.map { it.columnName }
            assertTrue("$costs: $fields", fields.containsAll(listOf(resource, "cost_status")))
        }
    }

    @Test fun pushSendsTheEditedInspectionAndServiceRequest() = runBlocking {
        pullConfiguration()
        AllActivitySync.sync(api, USER, EMPLOYEE)

        // what the edit screen stores when each item is saved
        val inspection = item("7001", "Inspection")
        inspection.putValue("observationSum", "Cap cracked")
        inspection.putValue("SYNC_STATUS", "UNSYNCED")
        DomainItemRepository.updateWorkOrder(inspection)
        val request = item("9001", "ServiceRequest")
        request.putValue("details", "Leak at the kerb valve")
        request.putValue("SYNC_STATUS", "UNSYNCED")
        DomainItemRepository.updateWorkOrder(request)

        AllActivitySync.push(api)

        assertEquals("Cap cracked", server.records("Inspections").single { it.path("InspectionId").asInt() == 7001 }.path("ObservationSum").asText())
        assertEquals("Leak at the kerb valve", server.records("ServiceRequests").single { it.path("RequestId").asInt() == 9001 }.path("Details").asText())
        assertEquals("SYNCED", item("7001", "Inspection").getValue("SYNC_STATUS"))
        assertEquals("SYNCED", item("9001", "ServiceRequest").getValue("SYNC_STATUS"))
    }

    /**
     * CITYWORKS_MAP_CONFIG_PULL's Cityworks steps (the web map and layer definitions it then asks of
     * the platform and the map engine are left out), then CITYWORKS_TEMPLATES_PULL's steps over the
     * layers it stored.
     */
    private suspend fun pullMapConfigurationAndTemplates(): List<String> {
        pullConfiguration()
        CityworksUserSync.downloadCityworksUserDetails(api)
        MapServiceConfigurations.syncMapServiceConfiguration(api)

        val mapLayers = CommonUtil.getFeatureAndTableLayers()
        val layerNames = mapLayers.map { it.layerName }
        val templatesByLayer = InspectionTemplatesSync.fetchTemplates(api, layerNames)
        val customFieldSetList = CommonConfigSync.fetchUniversalCustomFields(api)
        val problemSids = CWServiceRequestTemplate.findAllTemplates().map { it.problemSid }
        val srTemplateBases = if (problemSids.isEmpty()) arrayListOf() else ServiceRequestTemplateSync.fetchServiceRequestTemplates(api, problemSids)
        CommonConfigSync.fetchAndPersistCrewCostAndActivityTemplates(api, State.getSession().cityworksEmployeeSid.toInt(), USER,
            templatesByLayer.values.flatten().distinct(), srTemplateBases, customFieldSetList)
        val woTemplateBases = WorkOrderTemplatesSync.fetchWoTemplateBases(api, layerNames)
        WorkOrderTemplatesSync.saveWoTemplates(woTemplateBases.values.flatten(), USER)
        val woUniversalCustomFields = CustomFieldConfig.fetchAndPersistCustomFieldAttributes(api)
        CommonConfigSync.fetchAndPersistCustomFieldsCodeTypes(api, woUniversalCustomFields, customFieldSetList)
        CityworksWorkOrderConfig.syncUniversalCustomFields(customFieldSetList)
        CommonUtil.rebuildTemplateMapLayers(mapLayers, templatesByLayer, woTemplateBases.mapValues { it.value.toMutableList() })
        return layerNames
    }

    @Test fun mapConfigurationAndTemplatesPullStoreTheLayersTemplatesAndCrewLinksForThePicker() = runBlocking {
        val layerNames = pullMapConfigurationAndTemplates()

        assertEquals(listOf("Hydrants"), layerNames)
        assertEquals(listOf(501), CWWOTemplateBase.findAllTemplates().map { it.woTemplateId })
        assertEquals(listOf(601), CWInspectionTemplate.findAllTemplates().map { it.inspTemplateId })
        // the crew's employees become the labor form's choices
        val crewOne = RelationshipTable.instance.findList(false, null, null).filter { it.parentValue == "1" }.map { it.childValue }
        assertTrue(crewOne.containsAll(listOf("101", "102")))
        // the template picker's template page for a hydrant, from a work order and from an inspection
        val picker = object : CityworksTemplatePicker() {
            override fun <T> showPickerDialog(items: MutableList<PickListItem<T>>, page: AssetTemplatePage) {}
        }
        val hydrant = CWEntity.findAllEntities().single { it.code == "WHYDRANT" }
        fun templates(classification: DomainItemClassification) =
            picker.getWorkOrderTypeItems(hydrant, classification, null) {}.filterNot { it.isHeader }.map { it.text }
        assertEquals(listOf("Repair hydrant"), templates(classification("CWW")))
        assertEquals(listOf("Yearly hydrant check"), templates(classification("CWI")))
    }

    @Test fun twoFormsGivenTheSameCustomFieldCategoryEachKeepTheirOwnFormAndGroup() {
        // a stored category, as fetchCustomFields keeps it, and a custom field group on each of two forms
        CWCustomField.TABLE.insertAll(false, listOf(CWCustomField().apply {
            categoryId = 9301; custFieldId = 12; custFieldName = "Valve turns"; sequenceId = 1 }))
        val groupName = getString2(StringResources.customFieldGroupName)
        AttributeDisplayGroupTable.instance.insertAll(false, listOf(AttributeDisplayGroupData(-9401, groupName, 1, -9201),
            AttributeDisplayGroupData(-9402, groupName, 1, -9202)))

        val first = mutableListOf<AttributeDefinition>()
        CustomFieldConfig.populateAttributeDefinitions(9301, first, emptyList(), -9201L)
        CustomFieldConfig.populateAttributeDefinitions(9301, mutableListOf(), emptyList(), -9202L)

        assertEquals(listOf(-9201L to -9401L), first.map { it.formDefinitionId to it.attributeDisplayGroup })
    }

    @Test fun templateQuestionsBecomeInspectionFieldsWhoseAnswersArePulledAndPushed() = runBlocking {
        pullMapConfigurationAndTemplates()
        val question = CityworksTemplateQuestion.findByTemplateId(601).single()
        assertEquals(-1, question.questionId)
        val field = AttributeDefinition.findByColumnNameAndFormDefinitionId(false, question.attributeColumnName,
            CWInspectionTemplate.findAllTemplates().single().workOrderTypeId)
        val choices = DomainValueTable.instance.findList(false, "domainname = ?", arrayOf(field.referenceDataTable))
        assertEquals(listOf("Yes", "No"), choices.sortedBy { it.sortOrder }.map { it.description })

        AllActivitySync.sync(api, USER, EMPLOYEE)
        val inspection = item("7001", "Inspection")
        assertEquals("-1", inspection.getValue(question.attributeColumnName))
        // the inspector picks "No" on the edit screen
        inspection.putValue(question.attributeColumnName, "-2")
        inspection.putValue("SYNC_STATUS", "UNSYNCED")
        DomainItemRepository.updateWorkOrder(inspection)
        AllActivitySync.push(api)

        val answer = server.records("InspectionAnswers").single { it.path("InspectionId").asInt() == 7001 && it.path("QuestionId").asInt() == 1 }
        assertEquals(2, answer.path("AnswerId").asInt())
        assertEquals("No", answer.path("AnswerValue").asText())
    }

    @Test fun anUpdateTheServerRefusesLeavesTheInspectionPendingAndItsCommentUnsent() = runBlocking {
        pullConfiguration()
        AllActivitySync.sync(api, USER, EMPLOYEE)
        val inspection = item("7001", "Inspection")
        inspection.putValue("observationSum", "Cap cracked")
        inspection.putValue("cw_comments_json", """[{"comments_comment":"Cap replaced","comment_status":"ADDED"}]""")
        inspection.putValue("SYNC_STATUS", "UNSYNCED")
        DomainItemRepository.updateWorkOrder(inspection)
        // meanwhile the inspection was removed on the server, which now refuses its update
        restartServer { putArray("Inspections") }

        AllActivitySync.push(api)

        assertEquals("UNSYNCED", item("7001", "Inspection").getValue("SYNC_STATUS"))
        assertTrue(server.records("Comments").none { it.path("Comments").asText() == "Cap replaced" })
        assertTrue(InspectionPush.getUnsyncedDomainItems().any { it.externalDomainItemId == "7001" })
    }

    @Test fun anUpdateTheServerRefusesLeavesTheWorkOrderPending() = runBlocking {
        pullConfiguration()
        AllActivitySync.sync(api, USER, EMPLOYEE)
        val workOrder = workOrder("5001")
        workOrder.putValue("instruction", "Flushed, then repaired")
        workOrder.putValue("SYNC_STATUS", "UNSYNCED")
        DomainItemRepository.updateWorkOrder(workOrder)
        // meanwhile the work order was removed on the server, which now refuses its update
        restartServer { putArray("WorkOrders") }

        AllActivitySync.push(api)

        assertEquals("UNSYNCED", workOrder("5001").getValue("SYNC_STATUS"))
    }

    /** The Cityworks module of the platform's configuration, picked by the user, then the pulls that seed its forms. */
    private suspend fun pickCityworksModuleAndPullTemplates() {
        Module.TABLE.insert(false, Module(CITYWORKS_MODULE, "Cityworks", true, null).apply { shortCode = "CWM" })
        State.getInstance().setCurrentModuleId(CITYWORKS_MODULE)
        pullMapConfigurationAndTemplates()
    }

    /** What the create screen does with a new item of that type: a new detail, filled in, saved complete. */
    private fun createOnTheDevice(typeId: Long, values: Map<String, java.io.Serializable>): Long {
        val detail = AssetListItemFactory.createWorkOrderDetail(State.getInstance().currentModuleId, typeId, false)!!
        // placed on the map
        detail.geometry = MapGeometry.create(Point(-8238310.0, 4970071.0), SpatialReference.create(102100))
        detail.attributes["metadata"]!!.value = BasePositionMetaData(detail.geometry)
        values.forEach { (column, value) -> detail.attributes[column]!!.value = value }
        val id = AssetListItemFactory.saveFeatureIfValid(AndroidFormManager(), detail, BaseDomainItem.Status.COMPLETE)
        assertTrue(AssetListItemFactory.invalidFields.toString(), id != Long.MIN_VALUE)
        return detail.id
    }

    /** The push creates them (a service request is only ever updated: the program has no create call for it). */
    @Test fun aWorkOrderAndAnInspectionCreatedOnTheDeviceAreCreatedOnTheServerAndTakeTheirIds() = runBlocking {
        pickCityworksModuleAndPullTemplates()
        val inspection = createOnTheDevice(CWInspectionTemplate.findAllTemplates().single().workOrderTypeId, mapOf("observationSum" to "Cap missing"))
        val workOrderType = CWWOTemplateBase.findAllTemplates().single().workOrderTypeId!!
        val workOrder = createOnTheDevice(workOrderType, mapOf("workOrderType" to workOrderType, "instruction" to "Replace the cap"))

        AllActivitySync.push(api)

        val newInspection = server.records("Inspections").single { it.path("ObservationSum").asText() == "Cap missing" }
        assertEquals(newInspection.path("InspectionId").asText(), DomainItem.findById(inspection).externalId)
        val newWorkOrder = server.records("WorkOrders").single { it.path("Instructions").asText() == "Replace the cap" }
        assertEquals(newWorkOrder.path("WorkOrderId").asText(), DomainItem.findById(workOrder).externalId)
        assertEquals("SYNCED", DomainItem.findById(workOrder).getValue("SYNC_STATUS"))
    }

    @Test fun anInspectionCreatedFromAPulledWorkOrdersRelatedListIsCreatedOnTheServerFromThatWorkOrder() = runBlocking {
        pickCityworksModuleAndPullTemplates()
        AllActivitySync.sync(api, USER, EMPLOYEE)
        // the work order's screen, opened from its classification's list: its related inspections field
        // starts the create with the extras BaseFeatureScreen.createRelatedClickListener puts
        val parent = workOrder("5001")
        val parentClassification = FormDefinitionStore.getWorkOrderType(parent.workOrderTypeId).domainItemClassificationId!!
        State.getInstance().setCurrentClassificationId(parentClassification)
        val related = FormDefinitionStore.getAttributeMapByFormDefinition(parent.formDefinitionIdForDomainItem)["cw_inspections"]!!
        val extras = FormExtras(ArrayList(), mapOf<String, Any>("parentAttributeId" to related.id,
            "parentDomainItemId" to parent.id, "parentClassificationId" to parentClassification))
        // the create screen FeatureDetailScreen.onWorkOrderTypeSelected opens for the picked inspection template
        val intent = Intent(RuntimeEnvironment.getApplication(), WorkOrderEditScreen::class.java)
            .putExtra("EXTRA_CURRENT_USER_ID", USER).putExtra("EXTRA_CURRENT_MODULE_ID", CITYWORKS_MODULE).putExtra("EXTRA_IS_CREATE", true)
            .putExtra("EXTRA_WORK_ORDER_TYPE_ID", CWInspectionTemplate.findAllTemplates().single().workOrderTypeId).putExtra("FORM_EXTRAS", extras)
        val screen = Robolectric.buildActivity(WorkOrderEditScreen::class.java, intent).setup().get()
        // placed on the map, filled in, saved with the tick
        screen.formController.setGeometryValue(MapGeometry.create(Point(-8238310.0, 4970071.0), SpatialReference.create(102100)), null)
        screen.featureDetail.attributes["observationSum"]!!.value = "Cap loose"
        screen.findViewById<View>(R.id.nav_tick).performClick()
        ShadowLooper.idleMainLooper()

        AllActivitySync.push(api)

        val created = server.records("Inspections").single { it.path("ObservationSum").asText() == "Cap loose" }
        assertEquals("5001", created.path("WorkOrderId").asText())
    }

    /** The edit screen the work order's detail screen opens (FeatureDetailScreen's edit action), from its classification's list. */
    private fun editScreen(workOrder: DomainItem): WorkOrderEditScreen {
        State.getInstance().setCurrentClassificationId(FormDefinitionStore.getWorkOrderType(workOrder.workOrderTypeId).domainItemClassificationId!!)
        val intent = Intent(RuntimeEnvironment.getApplication(), WorkOrderEditScreen::class.java)
            .putExtra("EXTRA_WORK_ORDER_ID", workOrder.id).putExtra("EXTRA_FORM_DEFINITION", workOrder.formDefinitionIdForDomainItem)
            .putExtra("EXTRA_WORK_ORDER_TYPE_ID", workOrder.workOrderTypeId)
            .putExtra("EXTRA_CURRENT_USER_ID", USER).putExtra("EXTRA_CURRENT_MODULE_ID", CITYWORKS_MODULE)
        return Robolectric.buildActivity(WorkOrderEditScreen::class.java, intent).setup().get()
    }

    private fun selectTab(screen: WorkOrderEditScreen, label: String) {
        val tabs = screen.findViewById<TabLayout>(R.id.tabs)
        // a tab with items shows their count ("Attachments (1)")
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text.toString().startsWith(label) }.select()
        ShadowLooper.idleMainLooper()
    }

    @Test fun aPulledWorkOrdersTaskIsStartedAndFinishedOnItsEditScreen() = runBlocking {
        pickCityworksModuleAndPullTemplates()
        AllActivitySync.sync(api, USER, EMPLOYEE)
        val screen = editScreen(workOrder("5001"))
        selectTab(screen, "Tasks")
        val card = (screen.supportFragmentManager.findFragmentByTag("TaskListFragment") as WorkorderTasksFragment).requireView()
        assertEquals("Flush until clear", card.findViewById<TextView>(R.id.task_template_title).text.toString())
        card.findViewById<View>(R.id.task_start_button).performClick()
        card.findViewById<View>(R.id.task_stop_button).performClick()
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.task_complete_label).visibility)
        screen.findViewById<View>(R.id.nav_tick).performClick()
        ShadowLooper.idleMainLooper()

        val task = JSONArray(workOrder("5001").getValue("cw_tasks_json").toString()).getJSONObject(0)
        assertTrue(task.toString(), task.optString("task_actual_start_date").isNotEmpty() && task.optString("task_actual_finish_date").isNotEmpty())
    }

    /** The edit is saved as a new item from the form (CommonUtil.buildDomainItem): the form's photo is saved with it. */
    @Test fun aPhotoTakenOnAPulledWorkOrdersEditScreenIsUploadedWithItsEditOnceSaved() = runBlocking {
        pickCityworksModuleAndPullTemplates()
        AllActivitySync.sync(api, USER, EMPLOYEE)
        val screen = editScreen(workOrder("5001"))
        screen.featureDetail.attributes["instruction"]!!.value = "Cap replaced"
        // the attachments page's photos field, its source list's photo, then the camera's photo
        selectTab(screen, "Attachments")
        screen.findViewById<View>(R.id.custom_field_add_photos_button).performClick()
        ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>().last { it.listView != null }.listView.performItemClick(null, 0, 0)
        val capture = shadowOf(screen).nextStartedActivityForResult
        screen.contentResolver.openOutputStream(capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        val photo = screen.featureDetail.attachments.single { it.file.name.endsWith(".jpg") }.file.name
        screen.findViewById<View>(R.id.nav_tick).performClick()
        ShadowLooper.idleMainLooper()

        AllActivitySync.push(api)
        AttachmentsSync.cityworksAttachmentPush(api)

        assertEquals("Cap replaced", server.records("WorkOrders").single { it.path("WorkOrderId").asText() == "5001" }.path("Instructions").asText())
        assertTrue(server.records("WorkOrderAttachments").any { it.path("WorkOrderId").asText() == "5001" && it.path("Attachment").asText() == photo })
    }

    @Test fun anInspectionWhoseCreateTheServerRefusesIsCreatedByTheNextPush() = runBlocking {
        pickCityworksModuleAndPullTemplates()
        val inspection = createOnTheDevice(CWInspectionTemplate.findAllTemplates().single().workOrderTypeId, mapOf())
        // meanwhile the template was removed on the server, which now refuses the create
        restartServer { putArray("InspectionTemplates") }
        AllActivitySync.push(api)
        assertEquals(null, DomainItem.findById(inspection).externalId)

        restartServer { }
        AllActivitySync.push(api)
        val created = server.records("Inspections").single { it.path("InspTemplateId").asInt() == 601 && it.path("InspectionId").asInt() != 7001 }
        assertEquals(created.path("InspectionId").asText(), DomainItem.findById(inspection).externalId)
    }

    @Test fun aSavedQueryPickedInTheWorkListIsDownloadedOnConfirmAndItsWorkOrdersAreListed() = runBlocking<Unit> {
        val (list, pulled) = workListWithDownloadedQuery()
        val adapter = list.getDomainItemAdapter()!!
        ComposeScreen.await<Int>("the work order in the list") { (0 until adapter.count).firstOrNull { adapter.getItemAt(it).id == pulled.id } }
    }

    /** The query bar's Manage Queries opens the saved-query screen, whose clear removes the downloaded query's work orders. */
    @Test fun aDownloadedQueryIsClearedFromManageQueries() = runBlocking {
        val (list, pulled) = workListWithDownloadedQuery()
        // the query bar shows the picked query with its count
        ComposeScreen.click(list, ComposeScreen.texts(list).first { it.endsWith("My open work orders") })
        ComposeScreen.await("the query list") { ComposeScreen.dialogTexts().takeIf { "Manage Queries" in it } }
        ComposeScreen.clickInDialog("Manage Queries")
        val manage = Robolectric.buildActivity(ManageQueriesActivity::class.java, shadowOf(list).nextStartedActivity).also { screens += it }.setup().get()
        // its content comes with the first frame
        ComposeScreen.await("the saved-query screen") { runCatching { ComposeScreen.texts(manage) }.getOrNull()?.takeIf { "My open work orders" in it } }
        // the downloaded query's clear button (the other query's is disabled)
        ComposeScreen.clickAfter(manage, "My open work orders")
        ComposeScreen.await("the confirmation") { ComposeScreen.dialogTexts().takeIf { "Clear" in it } }
        ComposeScreen.clickInDialog("Clear")

        assertEquals(null, DomainItem.findById(pulled.id))
    }

    /** A filtered count given with the downloaded query picked goes on that query alone: the query bar's first entry keeps its own count. */
    @Test fun aFilteredCountGoesOnThePickedQueryOnly() = runBlocking {
        val (list, _) = workListWithDownloadedQuery()
        list.viewModel.selectPopupMenuItem()
        val ownCount = list.viewModel.popupMenuItems.value.first().count
        list.viewModel.selectPopupMenuItem(ownCount + 7)
        assertEquals(listOf(ownCount, ownCount + 7),
            listOf(list.viewModel.popupMenuItems.value.first().count, list.viewModel.selectedPopupMenuItemState.value.count))
    }

    /** Clearing a downloaded service request query removes the service requests that only it selected. */
    @Test fun clearingADownloadedServiceRequestQueryRemovesItsServiceRequests() = runBlocking {
        // a service request of another employee, which only the saved query selects
        restartServer {
            val requests = withArray("ServiceRequests")
            requests.add((requests[0].deepCopy() as ObjectNode).put("RequestId", 9003).put("SubmitToSid", 102))
            (withArray("SavedQueries")[2] as ObjectNode).put("Query", "ServiceRequest(SubmitToSid = 102)")
        }
        pullConfiguration()
        CityworksUserSync.downloadCityworksUserDetails(api)
        AllActivitySync.sync(api, USER, EMPLOYEE)
        // the work list's download of the picked query
        ServiceRequestSync.syncSRForQueryId(3)
        val pulled = item("9003", "ServiceRequest")

        AllActivitySync.clearDownloadedQuery(3)

        assertEquals(null, DomainItem.findById(pulled.id))
    }

    /**
     * The work list with a work order of another employee, which only the saved query selects, downloaded: the query
     * picked in the query bar's dropdown, then the download dialog's button. Gives the list and the work order.
     */
    private suspend fun workListWithDownloadedQuery(): Pair<DomainItemListScreen, DomainItem> {
        // the dropdown's animations run on a paced clock
        ShadowChoreographer.setPaused(true)
        // a work order of another employee, which only the saved query selects
        restartServer {
            val orders = withArray("WorkOrders")
            orders.add((orders[0].deepCopy() as ObjectNode).put("WorkOrderSid", 5003).put("WorkOrderId", "5003").put("SubmitToSid", 102))
            (withArray("SavedQueries")[0] as ObjectNode).put("Query", "WorkOrder(SubmitToSid = 102)")
        }
        val list = workList()

        // the query bar's dropdown, the saved query in it, then the download dialog's button
        ComposeScreen.await("the query bar") { ComposeScreen.texts(list).takeIf { "My work orders" in it } }
        ComposeScreen.click(list, "My work orders")
        ComposeScreen.await("the saved queries") { ComposeScreen.dialogTexts().takeIf { "My open work orders" in it } }
        ComposeScreen.clickInDialog("My open work orders")
        val dialog = ComposeScreen.await("the download dialog") {
            list.supportFragmentManager.findFragmentByTag(DomainItemListScreen.getDownloadTag(list)) as? DialogFragment
        }
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // the list shows the query downloading
        ComposeScreen.await("the query downloading") { ComposeScreen.texts(list).takeIf { list.getString(R.string.work_activities_downloading) in it } }
        val pulled = ComposeScreen.await("the query's work order") {
            DomainItem.findByExternalId("5003", CityworksApiUrl.getApiUrl() + "services/Ams/WorkOrder/ByIds")
        }
        ComposeScreen.await("the query downloaded") {
            list.viewModel.selectedPopupMenuItemState.value.takeIf { it.downloadState == CityworksWorkOrderDownloadStatus.Downloaded }
        }
        return list to pulled
    }

    /**
     * The work list of the Cityworks inspections: its add button's template picker (asset group, asset type, then
     * template) opens the create screen of an inspection of the picked template, which holds that template; its save stores it.
     */
    @Test fun anInspectionIsCreatedFromATemplatePickedInTheWorkList() = runBlocking {
        // a second template for hydrants: the one picked is not the only choice
        restartServer {
            withArray("InspectionTemplates").addObject().put("InspTemplateId", 602).put("InspTemplateName", "Hydrant flow")
                .put("Description", "Hydrant flow test").put("IsActive", true).put("DomainId", 1).put("Priority", "2")
            withArray("InspectionTemplateEntityTypes").addObject().put("InspTemplateId", 602).put("ApplyToEntity", "WHYDRANT")
        }
        val create = createScreenFromThePicker("CWI", "Hydrant flow test")
        // the read-only Inspection Template holds the picked template
        assertEquals(602L, create.featureDetail.attributes["inspectionTemplate"]!!.value)
        create.featureDetail.attributes["observationSum"]!!.value = "Cap loose"
        create.findViewById<View>(R.id.nav_tick).performClick()

        val saved = ComposeScreen.await("the saved inspection") { DomainItem.findById(create.featureDetail.id) }
        assertEquals("Cap loose", saved.getValue("observationSum"))
        assertEquals(CWInspectionTemplate.findAllTemplates().single { it.inspTemplateId == 602 }.workOrderTypeId, saved.workOrderTypeId)
    }

    /** The work list of the Cityworks work orders: its add button's picker opens the create screen of the picked template. */
    @Test fun aWorkOrderIsCreatedFromATemplatePickedInTheWorkList() = runBlocking {
        val create = createScreenFromThePicker("CWW", "Repair hydrant")
        // the read-only Entity Type holds the picked asset type
        assertEquals("WHYDRANT", create.featureDetail.attributes["applyToEntity"]!!.value)
        create.featureDetail.attributes["instruction"]!!.value = "Replace the cap"
        create.findViewById<View>(R.id.nav_tick).performClick()

        val saved = ComposeScreen.await("the saved work order") { DomainItem.findById(create.featureDetail.id) }
        assertEquals("WHYDRANT", saved.getValue("applyToEntity"))
    }

    /**
     * The create screen that the add button of the work list of that classification opens, through its template picker
     * (asset group, asset type, then the template), placed on the map.
     */
    private suspend fun createScreenFromThePicker(classification: String, template: String): WorkOrderEditScreen {
        ShadowChoreographer.setPaused(true)
        val list = workList(classification)
        ComposeScreen.await("the add button") { list.findViewById<View>(R.id.add_domain_item_fab).takeIf { it.visibility == View.VISIBLE } }.performClick()
        for (pick in listOf("Water", "Hydrant", template)) {
            ComposeScreen.await(pick) { ComposeScreen.dialogTexts().takeIf { pick in it } }
            ComposeScreen.clickInDialog(pick)
        }
        val intent = ComposeScreen.await("the create screen") { shadowOf(list).nextStartedActivity }
        val create = Robolectric.buildActivity(WorkOrderEditScreen::class.java, intent).also { screens += it }.setup().get()
        create.formController.setGeometryValue(MapGeometry.create(Point(-8238310.0, 4970071.0), SpatialReference.create(102100)), null)
        return create
    }

    /** The Cityworks work list's drawer shows the offline geodatabases' status; its details link lists each map service's. */
    @Test fun theDrawersCacheStatusDetailsListTheMapServices() = runBlocking {
        val list = workList()
        ComposeScreen.click(list, list.getString(R.string.click_for_details))
        ComposeScreen.await("the status list") {
            list.supportFragmentManager.findFragmentByTag("OfflineGeodatabaseStatusListDialog")
        }
        // one row per map service of the module, as the geodatabase manager holds them
        val services = CityworksGeodatabaseManager.sharedInstance!!.refreshGenerationStatuses().keys
        assertTrue(services.isNotEmpty())
        assertTrue(ComposeScreen.dialogTexts().toString(), ComposeScreen.dialogTexts().containsAll(services))
    }

    /** A pulled work order's attachment, listed on its detail screen opened from the work list, is downloaded when tapped. */
    @Test fun aPulledWorkOrdersAttachmentIsDownloadedFromItsDetailScreen() = runBlocking {
        val list = workList()
        val detail = detailScreen(list, workOrder("5001"))
        selectTab(detail, "Attachments")
        val rows = ComposeScreen.await("the attachment listed") {
            detail.findViewById<ListView>(R.id.feature_detail_photo_video_thumbnails)?.takeIf { it.adapter?.count == 1 }
        }
        rows.performItemClick(rows.adapter.getView(0, null, rows), 0, 0)

        ComposeScreen.await("the attachment downloaded") {
            detail.featureDetail.attachments.single().attachmentData.downloaded.takeIf { it == AttachmentData.SyncStatus.SYNCED }
        }
        assertEquals("Hydrant leaks at the base.\n", File(State.getSession().attachmentsDir, "1-hydrant-note.txt").readText())
    }

    /** A pulled work order's related inspections tab lists its inspection with the badge of its status. */
    @Test fun aWorkOrdersRelatedInspectionsShowTheirStatusBadges() = runBlocking {
        // inspection 7001 was raised from work order 5001
        restartServer {
            withArray("ActivityLinks").addObject().put("ActivityLinkId", 2).put("SourceType", "WorkOrder").put("SourceSid", 5001)
                .put("SourceId", "5001").put("DestType", "Inspection").put("DestSid", 7001).put("DestId", "7001").put("LinkType", "1")
        }
        val list = workList()
        val detail = detailScreen(list, workOrder("5001"))
        selectTab(detail, "Related inspections")
        val rows = ComposeScreen.await("the related inspection") {
            detail.supportFragmentManager.fragments.filterIsInstance<ChildDomainItemListFragment>()
                .mapNotNull { it.view?.findViewById<RecyclerView>(android.R.id.list) }.firstOrNull { (it.adapter?.itemCount ?: 0) > 0 }
        }
        rows.measure(0, 0); rows.layout(0, 0, 480, 1600)
        // the badge of the status the inspection started in (its work order's, OPEN): not started
        val badge = rows.getChildAt(0).findViewById<TextView>(R.id.asset_status_icon)
        assertEquals("O", badge.text.toString())
        val tint = ReflectionHelpers.getField<ColorStateList>(badge.background.constantState, "mTint")
        assertEquals(detail.getColor(R.color.asset_badge_not_started), tint.defaultColor)
    }

    /** The detail screen of that item, opened by its card's detail button in the list. */
    private fun detailScreen(list: DomainItemListScreen, item: DomainItem): WorkOrderDetailScreen {
        val adapter = list.getDomainItemAdapter()!!
        val at = ComposeScreen.await("the item in the list") { (0 until adapter.count).firstOrNull { adapter.getItemAt(it).id == item.id } }
        list.binding.workOrderList.let { it.adapter.getView(at, null, it) }.findViewById<View>(R.id.domain_item_detail_button).performClick()
        return Robolectric.buildActivity(WorkOrderDetailScreen::class.java, shadowOf(list).nextStartedActivity).also { screens += it }.setup().get()
    }

    /** The screen's page whose tab title starts with that (titles carry a count). */
    private fun selectTab(screen: WorkOrderDetailScreen, title: String) {
        val tabs = ComposeScreen.await("the tabs") { screen.findViewById<TabLayout>(R.id.tabs)?.takeIf { it.tabCount > 0 } }
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text.toString().startsWith(title) }.select()
    }

    /** The work list of the module's Cityworks work orders, after the Cityworks module's pulls, as the signed-in user. */
    private suspend fun workList(classification: String = "CWW"): DomainItemListScreen {
        pickCityworksModuleAndPullTemplates()
        AllActivitySync.sync(api, USER, EMPLOYEE)
        // the signed-in user, as the platform's user download stores it
        UserData(USER, "fieldtech", "Alex Field", null, null, "fieldtech", emptyList(), emptyList(), emptyList(),
            listOf(CITYWORKS_MODULE), true, false, false, false, true).insert(false)
        SyncService.loggedIn = true // signed in: the screen is not sent back to the sign-in
        // App's activity tracker of this process (as PlatformSession.freshProcess), where the dialog goes
        App.registerLifecycleCallbacks(RuntimeEnvironment.getApplication())
        State.getInstance().setCurrentClassificationId(classification(classification).id)
        val intent = Intent(RuntimeEnvironment.getApplication(), DomainItemListScreen::class.java)
            .putExtra("EXTRA_CURRENT_USER_ID", USER).putExtra("EXTRA_CURRENT_MODULE_ID", CITYWORKS_MODULE)
        return Robolectric.buildActivity(DomainItemListScreen::class.java, intent).also { screens += it }.setup().get()
    }

    /** The Cityworks stand-in again on the same address, on the sample changed by [change]. */
    private fun restartServer(change: ObjectNode.() -> Unit) {
        val port = URI(server.url()).port
        server.close()
        val data = (ObjectMapper().readTree(File(SAMPLE)) as ObjectNode).apply(change)
        val file = File.createTempFile("cityworks", ".json").apply { writeText(data.toString()); deleteOnExit() }
        server = CityworksServer.start(file.toPath(), port)
    }

    private fun classification(shortCode: String): DomainItemClassification =
        DomainItemClassification.TABLE.findSingle(false, "shortCode = ? AND id < 0", arrayOf(shortCode))!!

    private fun item(id: String, type: String): DomainItem =
        DomainItem.findByExternalId(id, CityworksApiUrl.getApiUrl() + "services/Ams/$type/ByIds")!!

    private fun workOrder(id: String): DomainItem =
        DomainItem.findByExternalId(id, CityworksApiUrl.getApiUrl() + "services/Ams/WorkOrder/ByIds")!!

    private companion object {
        const val USER = 1L
        const val CITYWORKS_MODULE = 31L
        const val EMPLOYEE = 101
        const val SAMPLE = "stubs/servers/cityworks/sample-data.json"
    }
}
