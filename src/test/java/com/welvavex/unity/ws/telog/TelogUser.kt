package com.welvavex.unity.ws.telog

import com.fasterxml.jackson.databind.JsonNode
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.SignedInUser
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.Token
import com.welvavex.unity.json.config.GlobalParameterJson
import com.welvavex.unity.json.config.WorkOrderTypeJson
import com.welvavex.unity.ws.TokenManager
import com.welvavex.util.android.JsonMapper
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

    fun signIn(): TelogServer {
        val server = FileInputStream("stubs/servers/telog-sample.json").use { TelogServer.start(it, 0) }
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

    /** What the stand-in holds now: a GET of its API as the sample's user. */
    fun read(server: TelogServer, path: String): JsonNode {
        val connection = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("field.worker:demo-pass".toByteArray()))
        return connection.inputStream.use { JsonMapper.getMapper().readTree(it) }
    }

    fun signOut(server: TelogServer?) {
        server?.close()
        TokenManager.getInstance().setToken(null)
        SignedInUser.signOut()
    }
}
