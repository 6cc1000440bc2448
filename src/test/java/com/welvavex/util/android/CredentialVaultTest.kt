package com.welvavex.util.android

import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The credential vault keeps the portal credentials encrypted in the settings under a key of the
 * device's key store (the test's DeviceKeyStore stands in for that hardware).
 */
@RunWith(RobolectricTestRunner::class)
class CredentialVaultTest {

    companion object {
        @BeforeClass @JvmStatic fun installKeyStore() = DeviceKeyStore.install()
        @AfterClass @JvmStatic fun removeKeyStore() = DeviceKeyStore.remove()
    }

    private fun stored() = SettingsStore.getDefaultStore().getString(State.Prefs.pk_ago_credentials.name, "")

    @Test fun credentialsAreStoredEncryptedAndReadBack() {
        CredentialVault.storePassword("{\"username\":\"gis.user\",\"password\":\"p4ss\"}")
        assertFalse(stored().contains("p4ss"))
        assertEquals("{\"username\":\"gis.user\",\"password\":\"p4ss\"}", CredentialVault.getPassword())
    }

    @Test fun aStoredValueThatDoesNotDecryptReadsAsNoCredentials() {
        CredentialVault.storePassword("secret")
        val sealed = android.util.Base64.decode(stored(), android.util.Base64.NO_WRAP)
        sealed[sealed.size - 1] = (sealed[sealed.size - 1].toInt() xor 1).toByte()
        SettingsStore.getDefaultStore().putString(State.Prefs.pk_ago_credentials.name, android.util.Base64.encodeToString(sealed, android.util.Base64.NO_WRAP))
        assertEquals("", CredentialVault.getPassword())
    }
}
