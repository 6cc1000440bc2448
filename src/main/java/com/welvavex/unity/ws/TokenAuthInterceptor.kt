package com.welvavex.unity.ws

import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.data.Credentials
import com.welvavex.util.android.ws.WebServiceException
import okhttp3.Interceptor
import okhttp3.Response
import org.springframework.web.client.ResourceAccessException
import java.util.Date

/**
 * Adds a bearer token to outgoing requests, refreshing it when the cached one is missing or
 * expired.
 */
class TokenAuthInterceptor : Interceptor {

    /**
     * Built once per interceptor; the entry may be null.
     */
    private val openUrls = arrayListOf(
                                        State.getInstance()?.directoryServerUrl
                                    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        var bearerToken = ""

        val tokenObject = TokenManager.getInstance().getTokenObject()

       // A cached unexpired token is reused without any network call.
       if(tokenObject != null && !tokenObject.isExpired(Date())) {
           bearerToken = tokenObject.token
            AppLog.logInfo("Token expires: ${tokenObject?.expires}")
        } else {
           val credentials: Credentials?
           if (openUrls.any { it?.contains(chain.request().url.host) == true }) {
               return chain.proceed(request.build())
           }
           try {
               credentials = State.getInstance().credentials
               // A refresh needs a username plus either a password or a tenant.
               if (credentials != null && credentials.username != null && (credentials.password != null || credentials.tenant != null)) {
                   val token = TokenManager.getInstance().getAuthToken(credentials)
                   if (null != token) {
                       bearerToken = token
                   }
                   AppLog.logInfo("Refreshed Token expires: ${tokenObject?.expires}")
               } else {
                   AppLog.logInfo("No valid credential available right now}")
               }
           } catch (e: WebServiceException) {
               AppLog.logFatalWithException("Error while getting the token", e)
           } catch (e: ResourceAccessException) {
               AppLog.logFatalWithException("Error while getting the token", e)
           }
       }

        // The header is added only when a token was actually obtained.
        if(bearerToken.isNotEmpty()) {
            request.addHeader("Authorization", "Bearer $bearerToken")
        }

        return chain.proceed(request.build())
    }
}
