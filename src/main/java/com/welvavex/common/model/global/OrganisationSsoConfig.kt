/*
 * Holds one organisation's single sign-on provider settings. Column annotations store it as a row
 * of the organisation_ssoconfig SQLite table, and kotlinx.serialization and Java serialization can
 * both carry it. The companion's constants name the columns for the annotations, and its table
 * object is built from the class.
 */
package com.welvavex.common.model.global

import com.welvavex.common.db.SqliteType
import schema.Column
import schema.Table
import dao.TableDao as EOTable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Rows are keyed by the pair of organisation and provider id, so inserting a row with an existing
 * pair replaces the stored row instead of failing.
 */
@Table(
    key = "PRIMARY KEY (organisation_desc, "
        + "idp_id) ON CONFLICT REPLACE"
)
@Serializable
class OrganisationSsoConfig : java.io.Serializable {
    @Column(
        name = OrganisationSsoConfig.ORGANISATION_DESC,
        type = SqliteType.TEXT,
        nullable = false
    )
    var organisationDesc: String = ""

    @Column(
            name = OrganisationSsoConfig.CLIENT_ID,
            nullable = true, type = SqliteType.TEXT
    )
    var clientId: String? = null

    @Column(
        name = OrganisationSsoConfig.PROVIDER_NAME,
        nullable = true, type = SqliteType.TEXT
    )
    /**
     * This value is called description in JSON but is stored in the provider_name column.
     */
    @SerialName("description")
    var providerName: String? = null

    @Column(
        name = OrganisationSsoConfig.PROVIDER_TYPE,
        nullable = true, type = SqliteType.TEXT
    )
    var providerType: String? = null

    @Column(
        name = OrganisationSsoConfig.BASE_URL,
        nullable = true, type = SqliteType.TEXT
    )
    var baseUrl: String? = null

    @Column(
        name = OrganisationSsoConfig.ACTIVE,
        nullable = true, type = SqliteType.INTEGER
    )
    var active: Boolean? = null

    @Column(
        name = OrganisationSsoConfig.IDP_ID,
        nullable = true, type = SqliteType.INTEGER
    )
    /**
     * The JSON key id fills this field, and it stays 0 when that key is missing.
     */
    @SerialName("id")
    var idpId: Long = 0

    companion object {

        const val ACTIVE = "active"

        const val BASE_URL = "base_url"

        const val CLIENT_ID = "client_id"

        const val IDP_ID = "idp_id"

        const val ORGANISATION_DESC = "organisation_desc"

        const val PROVIDER_NAME = "provider_name"

        const val PROVIDER_TYPE = "provider_type"

        const val TABLE_NAME = "organisation_ssoconfig"

        @JvmStatic
        val TABLE = EOTable(
            OrganisationSsoConfig::class.java,
            "$ORGANISATION_DESC ASC", TABLE_NAME
        )
    }
}
