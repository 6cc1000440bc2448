package com.welvavex.util.android

import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State

/**
 * Each method locks on this object, so a read and a write of the stored credential never
 * interleave.
 */
object CredentialVault: KeystoreCipher() {
    /**
     * Retrieve the credentials stored in the vault
     * @return the decrypted credentials, or an empty string if they cannot be read
     */
    fun getPassword(): String {
        synchronized(this) {
            // Any failure is logged and turns into an empty string, so callers cannot tell a
            // failed read from an empty credential.
            return try {
                SettingsStore.getDefaultStore().getString(State.Prefs.pk_ago_credentials.name, "")
                    .let(::decrypt)
            } catch (e: java.lang.Exception) {
                AppLog.logFatalWithException("Failed to retrieve password!", e)
                ""
            }
        }
    }

     /**
     * store credentials in the vault
     * @param credentials - credentials to encrypt and store
     */
    fun storePassword(credentials: String){
        synchronized(this) {
            try {
                SettingsStore.getDefaultStore().putString(
                    State.Prefs.pk_ago_credentials.name,
                    encrypt(
                        credentials,
                        ActivityTrackingApplication.getCurrentActivity()
                    )
                )
            } catch (e: java.lang.Exception) {
                // If encryption throws, putString never runs, so the value stored before stays in
                // place.
                AppLog.logFatalWithException("Failed to store password!", e)
            }
        }
    }
}
