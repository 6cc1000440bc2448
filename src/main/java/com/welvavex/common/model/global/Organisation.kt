/*
 * Describes an organisation as a kotlinx-serializable model that is also a SQLite row, holding its
 * URL, tenant and SSO settings such as client id and authority URL. The Column annotations map
 * each stored property to a name constant in the companion, and the companion's TABLE binds the
 * class to the organisation table.
 */
package com.welvavex.common.model.global

import com.welvavex.common.db.SqliteType
import schema.Column
import schema.Table
import dao.TableDao as DbTable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Table(key = "PRIMARY KEY (description, tenant) ON CONFLICT REPLACE")
data class Organisation(
    @Column(name = ID, nullable = false, type = SqliteType.INTEGER)
    var id: Long = 0,

    @Column(name = DESCRIPTION, type = SqliteType.TEXT)
    var description: String? = null,

    @Column(name = URL, type = SqliteType.TEXT)
    var url: String? = null,

    @Column(name = TENANT, type = SqliteType.TEXT)
    var tenant: String? = null,

    @Column(name = SSO, nullable = false, type = SqliteType.INTEGER)
    var sso: Boolean = false,

    @Column(name = CLIENT_ID, type = SqliteType.TEXT)
    var clientId: String? = null,

    @Column(name = AUTHORITY_URL, type = SqliteType.TEXT)
    var authorityUrl: String? = null,

    @Column(name = SSO_TOKEN_EXCHANGE_URL, type = SqliteType.TEXT)
    var ssoTokenExchangeUrl: String? = null,

    @Column(name = SSO_RESOURCE, type = SqliteType.TEXT)
    var ssoResource: String? = null,

    // Excluded from Java serialization only; still part of the kotlinx form
    @Transient
    @Column(name = LAST_REFRESH, type = SqliteType.INTEGER)
    var lastRefresh: Long? = null,

    @SerialName("ssoconfig")
    val ssoConfig: List<OrganisationSsoConfig>? = null
) : java.io.Serializable {

    fun isSso(): Boolean = sso

    companion object {
        const val TABLE_NAME = "organisation"

        const val ID = "_id"
        const val DESCRIPTION = "description"
        const val URL = "url"
        const val TENANT = "tenant"
        const val SSO = "sso"
        const val CLIENT_ID = "client_id"
        const val AUTHORITY_URL = "authority_url"
        const val SSO_TOKEN_EXCHANGE_URL = "sso_token_exchange_url"
        const val SSO_RESOURCE = "sso_resource"
        const val LAST_REFRESH = "last_refresh"

        /**
         * JvmStatic lets Java callers reach TABLE as a static getter on Organisation.
         */
        @JvmStatic
        val TABLE = DbTable(
            Organisation::class.java,
            "",
            TABLE_NAME
        )
    }
}
