package com.welvavex.util.android

import android.security.keystore.KeyGenParameterSpec
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The credential vault keeps the portal credentials encrypted in the settings under a key of the
 * device's key store. The key store is the device's hardware: this test stands in for it with an
 * in-memory "AndroidKeyStore" provider (AES keys kept by alias).
 */
@RunWith(RobolectricTestRunner::class)
class CredentialVaultTest {

    companion object {
        private val keys = HashMap<String, SecretKey>()

        class DeviceKeyStore : KeyStoreSpi() {
            override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
            override fun engineContainsAlias(alias: String) = alias in keys
            override fun engineAliases() = Collections.enumeration(keys.keys)
            override fun engineSize() = keys.size
            override fun engineIsKeyEntry(alias: String) = alias in keys
            override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
            override fun engineLoad(stream: InputStream?, password: CharArray?) {}
            override fun engineStore(stream: OutputStream?, password: CharArray?) {}
            override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
            override fun engineGetCertificate(alias: String): Certificate? = null
            override fun engineGetCreationDate(alias: String): Date? = null
            override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key as SecretKey }
            override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
            override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
            override fun engineIsCertificateEntry(alias: String) = false
            override fun engineGetCertificateAlias(cert: Certificate): String? = null
        }

        class DeviceKeyGenerator : KeyGeneratorSpi() {
            private var alias = ""
            override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) { alias = (params as KeyGenParameterSpec).keystoreAlias }
            override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException()
            override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()
            override fun engineGenerateKey(): SecretKey =
                KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().also { keys[alias] = it }
        }

        private val provider = object : Provider("AndroidKeyStore", "1.0", "test stand-in for the device key store") {
            init {
                put("KeyStore.AndroidKeyStore", DeviceKeyStore::class.java.name)
                put("KeyGenerator.AES", DeviceKeyGenerator::class.java.name)
            }
        }

        @BeforeClass @JvmStatic fun installKeyStore() { Security.addProvider(provider) }
        @AfterClass @JvmStatic fun removeKeyStore() { Security.removeProvider(provider.name) }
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
