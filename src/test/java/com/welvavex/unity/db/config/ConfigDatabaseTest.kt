package com.welvavex.unity.db.config

import com.welvavex.unity.SignedInUser
import com.welvavex.common.db.DatabaseHelper
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.sql.RelationshipTable
import com.welvavex.unity.json.arcgis.FeatureLayerDefinitionJson
import com.welvavex.unity.json.config.FormDefinitionJson
import com.welvavex.unity.json.config.GlobalParameterJson
import com.welvavex.unity.json.config.WorkOrderTypeJson
import com.welvavex.util.android.JsonMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The user's configuration databases (ConfigDatabaseHelper: config_temp.db that a download fills,
 * config.db that the screens read), filled from the platform server's JSON (global parameters, a
 * form definition with its attribute definitions and accuracy tolerance, a work order type) through
 * FormDefinitionStore, and read back through the lookups the screens and sync call.
 */
@RunWith(RobolectricTestRunner::class)
class ConfigDatabaseTest {

    @Before fun signIn() {
        SignedInUser.signIn("org", "alice")
    }

    @After fun signOut() = SignedInUser.signOut()

    private inline fun <reified T> list(json: String): List<T> = JsonMapper.getMapper().readValue(json,
        JsonMapper.getMapper().typeFactory.constructCollectionType(List::class.java, T::class.java))

    private fun saveConfiguration(temp: Boolean) {
        list<GlobalParameterJson>("""[{"id": 71, "name": "ATTACHMENT_STORAGE_BASE_URL", "val": "http://127.0.0.1/files"}]""")
            .forEach { assertEquals(71L, FormDefinitionStore.saveGlobalParameter(temp, it)) }
        list<FormDefinitionJson>("""[{"id": 51, "name": "Valve inspection", "description": "Valve inspection", "active": true, "version": 1,
            "accuracyTolerance": {"horizontal": 0.5, "value": null, "vertical": 1.5, "unit": "meter"},
            "attributeDefinitions": [
              {"id": 511, "columnName": "turns", "aliasName": "Turns", "type": "FieldTypeInteger", "sortOrder": 2, "visibility": true, "active": true},
              {"id": 512, "columnName": "condition", "aliasName": "Condition", "type": "FieldTypeString", "sortOrder": 1, "visibility": true, "active": true}]}]""")
            .forEach { assertEquals(51L, FormDefinitionStore.saveFormDefinitionJson(temp, it)) }
        val types = list<WorkOrderTypeJson>("""[{"id": 41, "description": "Valve inspection",
            "internalName": "VALVE_INSPECTION", "active": true, "formDefinition": 51}]""")
        assertTrue(FormDefinitionStore.saveWorkOrderTypes(temp, types).contains(41L))
    }

    @Test fun aDownloadedConfigurationIsKeptInTheTempDatabaseUntilCleared() {
        saveConfiguration(true)

        assertEquals("http://127.0.0.1/files",
            FormDefinitionStore.queryGlobalParameter(true, null, "ATTACHMENT_STORAGE_BASE_URL").`val`)
        assertEquals("Valve inspection", FormDefinitionStore.findFormDefinition(true, 51).name)
        assertNull("config.db is untouched", FormDefinitionStore.findFormDefinition(false, 51))

        assertTrue(FormDefinitionStore.clearConfigDatabase(true))
        assertNull(FormDefinitionStore.queryGlobalParameter(true, null, "ATTACHMENT_STORAGE_BASE_URL"))
    }

    /** The temporary (negative id) relationships of a download are cleared from config_temp.db; config.db keeps its own. */
    @Test fun temporaryRelationshipsAreDeletedFromTheTempDatabase() {
        RelationshipTable.INSTANCE.insertAll(true, listOf(RelationshipData(-1, 511, "Open", 512, "Good", false),
            RelationshipData(-2, 511, "Open", 512, "Poor", false), RelationshipData(7, 511, "Open", 512, "Fair", false)))
        RelationshipTable.INSTANCE.insertAll(false, listOf(RelationshipData(-1, 511, "Open", 512, "Good", false)))

        FormDefinitionStore.deleteTemporaryRelationships()

        assertEquals(listOf(7L), RelationshipTable.INSTANCE.findList(true, null, null).map { it.id })
        assertEquals(listOf(-1L), RelationshipTable.INSTANCE.findList(false, null, null).map { it.id })
    }

    @Test fun theLiveConfigurationIsReadThroughTheStoresLookups() {
        saveConfiguration(false)

        assertEquals("http://127.0.0.1/files", State.getGlobalParameterValueForUser("ATTACHMENT_STORAGE_BASE_URL", -1))
        assertEquals("Valve inspection", State.getFormDefinitionName(51))
        assertEquals(51L, FormDefinitionStore.getWorkOrderType(41).formDefinitionId)
        // kept as the server's JSON text, read by the kotlinx-serialization model
        val tolerance = FormDefinitionStore.getFormDefinition(51).parsedAccuracyTolerance
        assertEquals(0.5, tolerance.horizontal!!, 0.0)
        assertEquals(1.5, tolerance.vertical!!, 0.0)
        assertEquals("meter", tolerance.unit)
        val attributes = FormDefinitionStore.getAttributeMapByFormDefinition(51)
        assertEquals(setOf("turns", "condition"), attributes.keys)
        assertEquals("Condition", attributes["condition"]!!.aliasName)
        assertEquals("FieldTypeInteger", attributes["turns"]!!.type)
    }

    /** A feature layer's fields keep the server's nullable flag (a field that may be left empty is not mandatory). */
    @Test fun aFeatureLayersFieldsKeepTheirNullableFlag() {
        val url = "http://127.0.0.1/arcgis/rest/services/Water/FeatureServer/0"
        val layers = list<FeatureLayerDefinitionJson>("""[{"name": "Valves", "geometryType": "esriGeometryPoint", "fields": [
            {"name": "notes", "alias": "Notes", "type": "esriFieldTypeString", "length": 50, "nullable": true, "editable": true},
            {"name": "valveid", "alias": "Valve id", "type": "esriFieldTypeString", "length": 1, "nullable": false, "editable": true}]}]""")
        layers.forEach { it.setFeatureLayerUrl(url) }
        assertTrue(FormDefinitionStore.saveFeatureLayers(false, layers))

        val fields = FormDefinitionStore.findFieldDefinitionsByUrl(false, url).associateBy { it.name }
        assertTrue(fields["notes"]!!.isNullable)
        assertFalse(fields["valveid"]!!.isNullable)
    }

    /** On a device set to Turkish (whose lower case of I is a dotless i) the databases are made and the configuration saved. */
    @Test fun theConfigurationIsSavedOnADeviceSetToTurkish() {
        SignedInUser.signOut()
        val locale = java.util.Locale.getDefault()
        java.util.Locale.setDefault(java.util.Locale.forLanguageTag("tr-TR"))
        try {
            SignedInUser.signIn("org", "bob")
            saveConfiguration(false)
            assertEquals("Valve inspection", State.getFormDefinitionName(51))
        } finally {
            java.util.Locale.setDefault(locale)
        }
    }
}
