package com.welvavex.unity.ws

import android.content.Intent
import android.net.Uri
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.model.userrole.UserRole
import com.welvavex.unity.ui.AppSwitcher
import com.welvavex.unity.ui.login.AndroidLoginManager
import com.welvavex.unity.ui.login.LoginActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.platform.PlatformServer

/**
 * The platform token beyond the password sign-in: the roles it carries reach the user-role table
 * at sign-in, and a support link's token is extended (tokens/extend) to the sub-tenant of a module
 * switched to.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTokenTest {
    companion object {
        private lateinit var server: PlatformServer

        /** Sub-tenant 8 of the organisation, with an RM module 22 of the field worker's on it; the capability on. */
        @BeforeClass @JvmStatic fun startServer() {
            server = PlatformSession.startServer { sample ->
                (sample.withArray("organisations")[0] as ObjectNode).withArray("\$subTenants").addObject().put("id", 8)
                val modules = sample.withArray("applications")
                modules.addObject().setAll<ObjectNode>(modules[0] as ObjectNode)
                    .put("id", 22).put("shortCode", "RMA").put("description", "Sub-tenant assets").put("rmEnabled", true).put("subTenant", 8)
                    .putArray("workOrderTypes")
                (sample.withArray("users")[0] as ObjectNode).withArray("applications").add(22)
                sample.withArray("globalParameters").addObject()
                    .put("id", 79).put("name", "SUB_TENANT_CAPABILITY_ENABLED").put("val", "true")
            }
        }
        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @Before fun start() = PlatformSession.freshProcess(server)
    @After fun stop() = FormDefinitionStore.clearCache()

    @Test fun theSignedInUsersRolesFromTheTokenAreStoredAtSignIn() {
        PlatformSession.signIn("field.worker", "demo-pass")!!
        // before the sync's user download: the token's roles
        assertEquals(listOf("ROLE_FIELD"), UserRole.getUserRoleInternalNames("field.worker"))
    }

    @Test fun aSupportLinksTokenIsExtendedToTheSubTenantOfAModuleSwitchedTo() {
        PlatformSession.signInAndSync()
        AndroidLoginManager().onSyncComplete(11L, null) // the sign-in screen, as the sync ends
        val support = TokenManager.getInstance().tokenString
        // the support link opens the app (App's deep link on the resumed screen)
        val org = Uri.encode(SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_organisation.name, null))
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/support?token=$support&org=$org"))
        Robolectric.buildActivity(LoginActivity::class.java, link).setup()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        PlatformSession.await("the support link's sign-in") { app.nextStartedService }
        assertEquals(support, State.getSession().supportToken)
        // switching to the sub-tenant's module stores the sub-tenant and syncs with its token
        val ended = SyncEnd().also { EventBus.getDefault().register(it) }
        assertFalse(AppSwitcher.getInstance().switchAppInternal(22, null))
        assertEquals(8L, SettingsStore.getDefaultStore().getLong(State.Prefs.pk_login_subtenant.name, -1))
        PlatformSession.await("the sub-tenant token") { TokenManager.getInstance().subTenant?.takeIf { it == 8L } }
        // tokens/extend's answer is the new support token
        assertEquals(TokenManager.getInstance().tokenString, State.getSession().supportToken)
        // the sub-tenant sync's Telog steps have no Telog server here: only its end is awaited
        PlatformSession.await("the sub-tenant sync's end") { ended.results.poll() }
    }

    class SyncEnd {
        val results = java.util.concurrent.ArrayBlockingQueue<SyncProgressEvent>(4)
        @Subscribe fun onSyncProgress(event: SyncProgressEvent) { if (event.result != null) results.add(event) }
    }
}
