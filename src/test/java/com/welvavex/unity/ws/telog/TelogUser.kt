package com.welvavex.unity.ws.telog

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.SignedInUser
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.Token
import com.welvavex.unity.json.config.GlobalParameterJson
import com.welvavex.unity.json.config.WorkOrderTypeJson
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.ui.AppSwitcher
import com.welvavex.unity.ui.FilterConfigCache
import com.welvavex.unity.ui.SortOptions
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.ws.SyncService
import com.welvavex.unity.ws.TokenManager
import com.welvavex.util.android.JsonMapper
import org.robolectric.android.controller.ActivityController
import stubs.platform.PlatformServer
import stubs.telog.TelogServer
import java.io.FileInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import java.util.Date

/**
 * A signed-in user of an organisation with Telog, as the sign-in leaves the program: the user's
 * databases open (their directory set), the platform token held, and the configuration the sync
 * downloads saved by the program's own store: the TELOG_DHS_TWA_URL and MOBILE_WEBVIEWS_URL global
 * parameters pointing at the Telog server stand-in (started here on stubs/servers/telog-sample.json)
 * and the "Telog Site Type" work order type the Telog sites are stored under.
 */
object TelogUser {
    const val USER_ID = 11L
    const val SITE_TYPE_ID = 95L
    const val RTU_TYPE_ID = 96L
    const val RTU_CLASSIFICATION_ID = 46L

    /** The Telog server stand-in on stubs/servers/telog-sample.json. */
    fun startTelog(): TelogServer = FileInputStream("stubs/servers/telog-sample.json").use { TelogServer.start(it, 0) }

    /** The Telog stand-in and the platform stand-in on platformSample of it, a test's own sample changes after it. */
    fun startServers(change: (ObjectNode) -> Unit = {}): Pair<TelogServer, PlatformServer> {
        val telog = startTelog()
        return telog to PlatformSession.startServer { sample -> platformSample(telog)(sample); change(sample) }
    }

    /**
     * The sign-in's sync on the platform stand-in, then the module screen's state: the user (nothing in the
     * program sets it yet), module 21 switched to as the module list does, and signed in.
     */
    fun signInToModuleScreen(platform: PlatformServer) {
        PlatformSession.freshProcess(platform)
        PlatformSession.signInAndSync()
        State.getInstance().setCurrentUserId(USER_ID)
        AppSwitcher.getInstance().switchApp(21)
        SyncService.loggedIn = true
    }

    fun signIn(): TelogServer {
        val server = startTelog()
        SignedInUser.signIn("demo", "field.worker")
        SettingsStore.getDefaultStore().putString(State.Prefs.pk_login_username.name, "field.worker")
        State.getSession().setPassword("demo-pass")
        State.getSession().setCurrentUserId(USER_ID)
        val claims = """{"userName":"field.worker","exp":${System.currentTimeMillis() / 1000 + 3600}}"""
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val jwt = encoder.encodeToString("""{"alg":"none"}""".toByteArray()) + "." +
            encoder.encodeToString(claims.toByteArray()) + ".sig"
        TokenManager.getInstance().setToken(Token().setToken(jwt).setExpires(Date(System.currentTimeMillis() + 3_600_000)))

        val mapper = JsonMapper.getMapper()
        FormDefinitionStore.saveGlobalParameter(false, mapper.readValue(
            """{"id":91,"name":"TELOG_DHS_TWA_URL","val":"${server.baseUrl}"}""", GlobalParameterJson::class.java))
        FormDefinitionStore.saveGlobalParameter(false, mapper.readValue(
            """{"id":92,"name":"MOBILE_WEBVIEWS_URL","val":"${server.webViewsUrl}"}""", GlobalParameterJson::class.java))
        FormDefinitionStore.saveWorkOrderTypes(false, listOf(mapper.readValue(
            """{"id":$SITE_TYPE_ID,"description":"Telog Site Type","internalName":"TELOG_SITE","active":true}""",
            WorkOrderTypeJson::class.java)))
        return server
    }

    /**
     * The RTU (46) and site (TMO, 45) classifications with their work order types, as the
     * configuration download stores them for an organisation with Telog.
     */
    fun classifications() {
        val mapper = JsonMapper.getMapper()
        FormDefinitionStore.saveWorkOrderTypes(false, listOf(mapper.readValue(
            """{"id":$RTU_TYPE_ID,"description":"Telog RTU","internalName":"TELOG_RTU","active":true}""", WorkOrderTypeJson::class.java)))
        mapper.readValue("""{"id":$RTU_CLASSIFICATION_ID,"alias":"RTU","pluralAlias":"RTUs","shortCode":"RTU","domainItemTypes":[{"id":$RTU_TYPE_ID}]}""",
            DomainItemClassification::class.java).insert(false)
        mapper.readValue("""{"id":45,"alias":"Site","pluralAlias":"Sites","shortCode":"TMO","domainItemTypes":[{"id":$SITE_TYPE_ID}]}""",
            DomainItemClassification::class.java).insert(false)
    }

    /**
     * The platform sample (for PlatformSession.startServer) of an organisation with Telog, the
     * additions appended: the Telog site (TMO) and RTU classifications with their types and
     * forms in the field worker's module (remote monitoring on), the Telog and web chart addresses pointing at that stand-in, and the
     * RTU manager role for the field worker. Its sign-in sync runs the Telog sync steps too.
     */
    fun platformSample(telog: TelogServer): (ObjectNode) -> Unit = { sample ->
        val mapper = JsonMapper.getMapper()
        fun add(array: String, json: String) = (sample.get(array) as ArrayNode).add(mapper.readTree(json))
        for ((id, name, internal, form) in listOf(listOf(SITE_TYPE_ID, "Telog Site Type", "TELOG_SITE", 55), listOf(RTU_TYPE_ID, "Telog RTU", "TELOG_RTU", 56))) {
            val type = """{"id":$id,"description":"$name","internalName":"$internal","active":true,"formDefinition":$form}"""
            add("workOrderTypes", type)
            (sample.get("applications")[0].get("workOrderTypes") as ArrayNode).add(mapper.readTree(type))
            add("formDefinitions", """{"id":$form,"name":"$name","description":"$name","active":true,"version":1,
                "attributeDefinitions":[{"id":${form}1,"columnName":"displayName","aliasName":"Name","type":"FieldTypeString","sortOrder":1,"visibility":true,"active":true}],
                "attributeDisplayGroups":[],"cardConfig":{"showAvatar":false,"title":[{"displayText":"{0}","values":["displayName"]}],"subtitle":[],"rows":[]},
                "sortConfig":{"sortableAttributes":[]},"filterConfig":{"filterableAttributes":[]}}""")
        }
        add("domainItemClassifications", """{"id":45,"alias":"Site","pluralAlias":"Sites","shortCode":"TMO","formDefinition":55,"domainItemTypes":[{"id":$SITE_TYPE_ID}]}""")
        add("domainItemClassifications", """{"id":$RTU_CLASSIFICATION_ID,"alias":"RTU","pluralAlias":"RTUs","shortCode":"RTU","formDefinition":56,"domainItemTypes":[{"id":$RTU_TYPE_ID}]}""")
        (sample.get("applications")[0] as ObjectNode).put("rmEnabled", true) // the Telog (remote monitoring) steps run for it
        (sample.get("applications")[0].get("visibleDIClassifications") as ArrayNode).add(mapper.readTree("""{"id":45}""")).add(mapper.readTree("""{"id":$RTU_CLASSIFICATION_ID}"""))
        add("globalParameters", """{"id":91,"name":"TELOG_DHS_TWA_URL","val":"${telog.baseUrl}"}""")
        // the alarm and telemetry screens' web chart pages are the Telog stand-in's
        sample.get("globalParameters").first { it.path("name").asText() == "MOBILE_WEBVIEWS_URL" }.let { (it as ObjectNode).put("val", telog.webViewsUrl) }
        (sample.get("users")[0].get("roles") as ArrayNode).add(mapper.readTree("""{"id":15,"internalName":"ROLE_RM_MANAGE_RTU","description":"RTU manager","visible":true}"""))
    }

    /** What the stand-in holds now: a GET of its API as the sample's user (in the include format: with the linked models). */
    fun read(server: TelogServer, path: String, includeFormat: Boolean = false): JsonNode {
        val connection = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        if (includeFormat) connection.setRequestProperty("Accept", "application/json;format=include")
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("field.worker:demo-pass".toByteArray()))
        return connection.inputStream.use { JsonMapper.getMapper().readTree(it) }
    }

    fun signOut(server: TelogServer?) {
        server?.close()
        SignedInUser.signOut()
    }

    /**
     * A test's end: its screens closed; the signed-in flag, the cached forms and the filter and sort caches a list
     * fills for its classification dropped.
     */
    fun closeScreens(screens: List<ActivityController<*>>) {
        ComposeScreen.close(screens)
        SyncService.loggedIn = false
        FormDefinitionStore.clearCache()
        FilterConfigCache.resetAll()
        SortOptions.clearCache()
    }

    /** An RTU test's end: closeScreens, then the user signed out. */
    fun close(screens: List<ActivityController<*>>, server: TelogServer?) {
        closeScreens(screens)
        signOut(server)
    }
}
