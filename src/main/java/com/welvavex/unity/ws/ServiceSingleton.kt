/*
 * One shared SubTenantRestrictedSyncPolicy instance that adds no members of its own.
 */
package com.welvavex.unity.ws

object ServiceSingleton : SubTenantRestrictedSyncPolicy()
