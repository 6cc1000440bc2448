package com.welvavex.unity.ui.login

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.microsoft.aad.adal.ADALError
import com.microsoft.aad.adal.AuthenticationCallback
import com.microsoft.aad.adal.AuthenticationContext
import com.microsoft.aad.adal.AuthenticationException
import com.microsoft.aad.adal.AuthenticationResult
import com.microsoft.aad.adal.MemoryTokenCacheStore
import com.microsoft.aad.adal.UserInfo
import com.welvavex.common.model.global.Organisation
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.AuthSession
import com.welvavex.unity.data.Credentials
import java.io.Serializable
import java.util.Date

/**
 * STAND-IN for the Azure AD single sign-on of the program (ADAL against the organisation's Azure AD
 * tenant). No identity provider can be reached here, so the authentication contexts it makes answer
 * from [account] alone: the SSO account a test or the start gives it. Without an account, or for
 * another user, a sign-in ends as a cancelled one does and no access token is given.
 */
class AzureLoginHelper : AuthSession() {

    /** The one SSO account the stand-in knows. */
    class Account(val userId: String, val displayableId: String, val accessToken: String)

    override fun putPreference(preferenceName: String, value: Any?) {
        SettingsStore.getDefaultStore().putString(preferenceName, value?.toString())
    }

    override fun getAccessToken(credentials: Credentials): String? {
        val known = account ?: return null
        return if (known.displayableId.equals(credentials.username, true)) known.accessToken else null
    }

    override fun storeCredentials(preferenceName: String, credentials: Credentials, user: Serializable?) {
        putPreference(preferenceName, credentials.username)
    }

    /** An ADAL context whose token requests are answered by the stand-in. */
    private class StandInContext(context: Context, authority: String) :
        AuthenticationContext(context, authority, false, MemoryTokenCacheStore()) {

        override fun acquireToken(activity: Activity?, resource: String?, clientId: String?, redirectUri: String?,
                                  loginHint: String?, callback: AuthenticationCallback<AuthenticationResult>) {
            answer(callback, loginHint)
        }

        override fun acquireTokenSilentAsync(resource: String?, clientId: String?, userId: String?,
                                             callback: AuthenticationCallback<AuthenticationResult>) {
            answer(callback, userId)
        }

        /** Answers for [user] only when no user is asked for or it is the known account. */
        private fun answer(callback: AuthenticationCallback<AuthenticationResult>, user: String?) {
            val known = account
            if (user.isNullOrEmpty() || known == null || known.userId == user || known.displayableId.equals(user, true)) {
                answer(callback)
            } else {
                Handler(Looper.getMainLooper()).post {
                    callback.onError(AuthenticationException(ADALError.AUTH_FAILED_CANCELLED, "Not the SSO account"))
                }
            }
        }

        private fun answer(callback: AuthenticationCallback<AuthenticationResult>) {
            val known = account
            Handler(Looper.getMainLooper()).post {
                if (known == null) {
                    callback.onError(AuthenticationException(ADALError.AUTH_FAILED_CANCELLED, "No SSO account"))
                } else {
                    callback.onSuccess(result(known))
                }
            }
        }

        /** ADAL makes its results itself; its constructor is not public. */
        private fun result(known: Account): AuthenticationResult {
            val constructor = AuthenticationResult::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Date::class.java, Boolean::class.javaPrimitiveType,
                UserInfo::class.java, String::class.java, String::class.java, Date::class.java, String::class.java)
            constructor.isAccessible = true
            val userInfo = UserInfo(known.userId, null, null, null, known.displayableId)
            val expires = Date(System.currentTimeMillis() + 3600_000L)
            return constructor.newInstance(known.accessToken, null, expires, false, userInfo, null, null, expires, null)
        }
    }

    companion object {
        /** The SSO account the stand-in answers for; null: none. */
        @JvmStatic
        var account: Account? = null

        private var appContext: Context? = null
        private var activeContext: AuthenticationContext? = null

        @JvmStatic
        fun init(context: Context) {
            appContext = context.applicationContext
        }

        /** A context for the organisation's Azure AD authority; it becomes the active one. */
        @JvmStatic
        fun createAuthContext(context: Context, organisation: Organisation?): AuthenticationContext {
            val authContext = StandInContext(context, organisation?.authorityUrl ?: "https://login.example/common")
            activeContext = authContext
            return authContext
        }

        @JvmStatic
        fun getActiveContext(): AuthenticationContext? = activeContext
    }
}
