package com.welvavex.unity.db

import com.welvavex.unity.SignedInUser
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.db.config.UserData
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.model.common.Module
import com.welvavex.util.android.JsonMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The sync summary a work order pull writes (counts per work order type and priority, kept as the
 * JSON payload of the pull task and read back by the sync service): counts of a type whose module
 * is disabled are dropped, as the user's modules in config.db say.
 */
@RunWith(RobolectricTestRunner::class)
class SyncSummaryTest {

    @Before fun signIn() {
        SignedInUser.signIn("org", "alice")
    }

    @After fun signOut() = SignedInUser.signOut()

    @Test fun countsOfADisabledModuleAreLeftOutOfTheSummary() {
        // the signed-in user, as the user download stores it and the sign-in screen names it
        UserData(11, "alice", "Alice", null, null, "alice", emptyList(), emptyList(), emptyList(), listOf(21L, 22L),
            true, false, false, false, true).insert(false)
        SettingsStore.getDefaultStore().putString(State.Prefs.pk_login_username.name, "alice")
        val modules: List<Module> = JsonMapper.getMapper().readValue("""[
            {"id": 21, "description": "Inspections", "shortCode": "INS", "enabled": true, "visible": true, "configVersion": 1,
             "workOrderTypes": [{"id": 41, "description": "Valve inspection", "internalName": "VALVE_INSPECTION", "active": true}]},
            {"id": 22, "description": "Leaks", "shortCode": "LEA", "enabled": false, "visible": true, "configVersion": 1,
             "workOrderTypes": [{"id": 43, "description": "Leak", "internalName": "LEAK", "active": true}]}]""",
            JsonMapper.getMapper().typeFactory.constructCollectionType(List::class.java, Module::class.java))
        assertEquals(setOf(21L, 22L), FormDefinitionStore.saveModulesForUser(false, modules, 11))

        val summary = SyncSummary().add(41, 1, 2).add(43, 1, 5).add(41, 1, 1).add(41, 3, 1)

        val payload = JsonMapper.getMapper().writeValueAsString(summary)
        val read = SyncSummary.fromJson(payload)
        assertEquals(listOf(41L), read.entries.map { it.key })
        assertEquals(mapOf(1L to 3, 3L to 1), read.entries.first().value.entries.associate { it.key to it.value })
    }
}
