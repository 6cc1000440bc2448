package com.welvavex.unity.ui.login

import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.common.model.global.Organisation
import com.welvavex.common.model.global.OrganisationList
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.db.ConfigSyncService
import com.welvavex.unity.ui.DomainItemListScreen
import com.welvavex.unity.ws.SyncService
import com.welvavex.unity.ws.TokenManager
import com.welvavex.util.android.ws.WebServiceException
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import stubs.platform.PlatformServer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sign-in as the program runs it from its start: App, the sign-in screen, the organisation lookup
 * on the platform server stand-in's directory, the password sign-in, the sign-in sync
 * (ConfigSyncService, as the screen starts it, run as Android runs it) and on to the only module's work
 * list; the support link, Azure AD single sign-on and the ArcGIS portal sign-in; the start-up check
 * that refuses a device without storage.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    companion object {
        private lateinit var server: PlatformServer

        /** A second organisation, "citysso", signs in through Azure AD and offers an ArcGIS Online portal sign-in; its user sso.worker. */
        @BeforeClass @JvmStatic fun startServer() {
            server = PlatformSession.startServer { sample ->
                sample.withArray("organisations").addObject().put("\$name", "citysso").put("id", 2).put("description", "City Water")
                    .put("tenant", "city").put("sso", true).put("clientId", "unity-app").put("authorityUrl", "https://login.example/city")
                    .put("ssoResource", "https://platform.example").put("ssoTokenExchangeUrl", "{{server}}/unity/tokens/sso")
                    .putArray("ssoconfig").addObject().put("id", 1).put("description", "City ArcGIS").put("providerType", "Arcgis Online")
                    .put("baseUrl", "https://city.maps.example/portal").put("clientId", "city-portal-app").put("active", true)
                sample.withArray("users").addObject().setAll<ObjectNode>(sample.withArray("users")[0] as ObjectNode)
                    .put("id", 13).put("userName", "sso.worker").put("\$organisation", "citysso").put("\$ssoAccessToken", "azure-access-token")
            }
        }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @Before fun pointAtServer() = PlatformSession.freshProcess(server)

    private fun await(what: String, condition: () -> Boolean) = PlatformSession.await(what, 20000) { if (condition()) Unit else null }

    private val screens = ArrayList<ActivityController<LoginActivity>>()

    /** The screens close as the user leaves them. */
    @After fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
    }

    private fun lookUpOrganisation(name: String): LoginActivity {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        screens += controller
        val activity = controller.get()
        activity.findViewById<EditText>(R.id.login_screen_organisation).setText(name)
        activity.findViewById<View>(R.id.login_screen_next_button).performClick()
        return activity
    }

    /** The sync the sign-in starts runs as Android runs it; its end opens the user's only module's work list by itself. */
    @Test fun passwordSignInOpensTheOnlyModulesWorkList() {
        val activity = lookUpOrganisation("demo")
        val orgLabel = activity.findViewById<TextView>(R.id.organisation_name)
        await("organisation shown") { orgLabel.text.toString() == "Demo Water" }

        activity.findViewById<EditText>(R.id.login_screen_username).setText("field.worker")
        activity.findViewById<EditText>(R.id.login_screen_password).setText("demo-pass")
        activity.findViewById<View>(R.id.login_screen_submit_button).performClick()

        // the token is held and the sign-in sync is handed the whole set to load
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var sync: Intent? = null
        await("sign-in sync started") { sync = app.nextStartedService; sync?.hasExtra("EXTRA_USER_ID") == true }
        assertEquals(ConfigSyncService::class.java.name, sync!!.component!!.className)
        assertEquals(SyncService.SyncTaskSet.FULL, sync!!.getSerializableExtra("EXTRA_TASK_SET"))
        assertEquals("field.worker", TokenManager.getInstance().tokenObject.payload.userName)

        // the sync's end reaches the sign-in screen through the program's own receiver
        assertEquals(WebServiceException.ErrorStatus.SUCCESS, PlatformSession.runSync(sync!!).result.status)
        val next = PlatformSession.await("the next screen started") {
            generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull()
        }
        assertEquals(DomainItemListScreen::class.java.name, next.component!!.className)
        assertEquals(listOf(11L, 21L), listOf(next.getLongExtra("EXTRA_CURRENT_USER_ID", -1), next.getLongExtra("EXTRA_CURRENT_MODULE_ID", -1)))
    }

    @Test fun aSupportLinkSignsInOnADeviceThatHasNotLookedUpTheOrganisation() {
        // the support portal's link: a token the platform issued for the user, the organisation's server and name
        val request = URL(server.serverUrl + "tokens").openConnection() as HttpURLConnection
        request.doOutput = true
        request.setRequestProperty("Content-Type", "application/json")
        request.outputStream.use { it.write("""{"username":"field.worker","password":"demo-pass","tenant":"demo"}""".toByteArray()) }
        val token = request.inputStream.use { ObjectMapper().readTree(it).path("token").asText() }
        val link = Uri.parse("https://app.example/support?token=$token&orgUrl=${Uri.encode(server.serverUrl)}&org=demo")
        screens += Robolectric.buildActivity(LoginActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()

        val app = shadowOf(RuntimeEnvironment.getApplication())
        val sync = PlatformSession.await("the link's sign-in sync") {
            generateSequence { app.nextStartedService }.firstOrNull { it.hasExtra("EXTRA_USER_ID") }
        }
        assertEquals(11L, sync.getLongExtra("EXTRA_USER_ID", -1))
        assertEquals(WebServiceException.ErrorStatus.SUCCESS, PlatformSession.runSync(sync).result.status)
    }

    @Test fun anSsoOrganisationsUserSignsInWithTheirAzureAccount() {
        AzureLoginHelper.account = AzureLoginHelper.Account("azure-13", "sso.worker", "azure-access-token")
        try {
            val activity = lookUpOrganisation("citysso")
            await("organisation shown") { activity.findViewById<TextView>(R.id.organisation_name).text.toString() == "City Water" }
            activity.findViewById<EditText>(R.id.login_screen_username).setText("sso.worker")
            activity.findViewById<View>(R.id.login_screen_submit_button).performClick()

            // the Azure access token is exchanged for the platform's token, and the sign-in sync starts
            val app = shadowOf(RuntimeEnvironment.getApplication())
            val sync = PlatformSession.await("sign-in sync started") {
                generateSequence { app.nextStartedService }.firstOrNull { it.hasExtra("EXTRA_USER_ID") }
            }
            assertEquals(13L, sync.getLongExtra("EXTRA_USER_ID", -1))
            assertEquals("sso.worker", TokenManager.getInstance().tokenObject.payload.userName)
        } finally {
            AzureLoginHelper.account = null
        }
    }

    @Test fun anArcGisPortalSignInEndsWhereTheMapEngineCannotSignIn() {
        val activity = lookUpOrganisation("citysso")
        val buttons = activity.findViewById<ViewGroup>(R.id.sso_buttons_container)
        val button = PlatformSession.await("the portal's button") { buttons.getChildAt(0) as Button? }
        assertEquals("Sign in with City ArcGIS", button.text.toString())
        button.performClick()

        // the portal's sign-in page sends the browser back to the app's redirect address
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("trimbleunity-app://auth?code=one-time-code"))
        val back = Robolectric.buildActivity(LoginActivity::class.java, redirect).also { screens += it }.setup().get()
        val error = back.findViewById<TextView>(R.id.login_error_label)
        await("error shown") { error.visibility == View.VISIBLE && error.text.isNotEmpty() }
        assertTrue(error.text.toString(), error.text.startsWith("The ArcGIS portal could not be reached"))
    }

    @Test fun aWrongPasswordIsRefusedOnTheScreen() {
        val activity = lookUpOrganisation("demo")
        await("organisation shown") { activity.findViewById<TextView>(R.id.organisation_name).text.isNotEmpty() }
        activity.findViewById<EditText>(R.id.login_screen_username).setText("field.worker")
        activity.findViewById<EditText>(R.id.login_screen_password).setText("wrong")
        activity.findViewById<View>(R.id.login_screen_submit_button).performClick()

        val error = activity.findViewById<TextView>(R.id.login_error_label)
        await("error shown") { error.visibility == View.VISIBLE && error.text.isNotEmpty() }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue(generateSequence { app.nextStartedService }.none { it.hasExtra("EXTRA_USER_ID") })
    }

    /** With no storage mounted the start-up check refuses: the sign-in screen shows its error, whose OK closes the program. */
    @Test fun withoutStorageTheStartEndsAtTheStorageError() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        val controller = Robolectric.buildActivity(LoginActivity::class.java).also { screens += it }.setup()
        val error = PlatformSession.await("the storage error") {
            controller.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .firstOrNull { it.arguments?.getString("ARG_TITLE") == "Storage" }
        }
        assertEquals("The external storage is not available.", error.arguments!!.getString("ARG_MESSAGE"))
        (error.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().isFinishing)
    }

    /** Offline, the organisation lookup sends nothing and ends with its error on the screen. */
    @Test fun anOrganisationLookupOfflineEndsWithAnError() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val error = lookUpOrganisation("demo").findViewById<TextView>(R.id.organisation_error_label)
        await("error shown") { error.visibility == View.VISIBLE && error.text.isNotEmpty() }
    }

    @Test fun anUnknownOrganisationIsRefused() {
        val activity = lookUpOrganisation("nosuch")
        val error = activity.findViewById<TextView>(R.id.organisation_error_label)
        await("error shown") { error.visibility == View.VISIBLE && error.text.isNotEmpty() }
        assertTrue(activity.findViewById<TextView>(R.id.organisation_name).text.isEmpty())
    }

    /** The lookup's answer, a top-level array of organisations, decodes as the named list type. */
    @Test fun anArrayOfOrganisationsDecodesAsAnOrganisationList() {
        val organisations = Json.decodeFromString(OrganisationList.serializer(), """[{"id":1,"description":"Demo Water"}]""")
        assertEquals("Demo Water", organisations.single().description)
    }

    /** An organisation with its single sign-on providers goes through Java serialization whole. */
    @Test fun anOrganisationWithItsSsoConfigSerializes() {
        val organisation = Json.decodeFromString(Organisation.serializer(),
            """{"id":2,"description":"City Water","ssoconfig":[{"id":1,"description":"City ArcGIS"}]}""")
        val bytes = ByteArrayOutputStream().also { out -> ObjectOutputStream(out).use { it.writeObject(organisation) } }.toByteArray()
        val copy = ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() } as Organisation
        assertEquals("City ArcGIS", copy.ssoConfig!!.single().providerName)
    }
}
