package com.welvavex.unity.ws

import com.welvavex.unity.data.Token
import com.welvavex.unity.ws.SyncTaskChecker.SyncTaskCheckResult

/**
 * Sync policy to be extended by policies that are restricted for sub-tenants.
 */
open class SubTenantRestrictedSyncPolicy : SyncTaskChecker {

    /**
     * @return true if token is user acts on behalf of sub-tenant, otherwise false.
     */
    open val isSubTenantRestricted: Boolean
        get() {
            // With no token, the policy is not restricted, so sync is allowed.
            val token: Token? = TokenManager.getInstance().tokenObject
            return token?.isSubTenantRestricted ?: false
        }

    /**
     * Sync is allowed exactly when the current token is not sub-tenant restricted.
     */
    override fun checkSync(userId: Long, appId: Long?): SyncTaskChecker.SyncTaskCheckResult {
        // Only allow sync if not restricted.
        return SyncTaskCheckResult(!isSubTenantRestricted, false, null)
    }
}
