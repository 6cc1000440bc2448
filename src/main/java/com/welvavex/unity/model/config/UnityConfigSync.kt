/*
 * Describes one persisted sync record per user, kept in the config_sync table and keyed by the
 * user_id column. It also provides a helper that changes only the stored record's sub-tenant by
 * loading the record, setting the field and saving it back.
 */
package com.welvavex.unity.model.config

import com.welvavex.common.db.SqliteType
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.ConfigDao
import schema.Column
import schema.Table
import java.util.Date
import annotations.ExposedApi

@Table
class UnityConfigSync(
    @field:Column(id = true, name = USER_ID_COLUMN_NAME, nullable = false, type = SqliteType.INTEGER)
    var userId: Long = 0L,
    @field:Column(nullable = false, type = SqliteType.INTEGER) var timestamp: Date? = null,
    @field:Column(nullable = false) var serverUrl: String? = null,
    @field:Column(nullable = false) var serverVersion: String? = null,
    @field:Column(
        nullable = false, config = "NULL DEFAULT 'NOT_REQUIRED'",
        name = UPGRADE_REQUIRED
    ) var upgradeRequired: UpgradeRequired? = null,
    @field:Column(type = SqliteType.INTEGER) var subTenant: Long? = null
) {

    companion object {
        const val UPGRADE_REQUIRED = "upgraderequired"
        const val USER_ID_COLUMN_NAME = "user_id"

        /**
         * The table object is built from this class, the key column constant and the table name,
         * so the column names used in the annotations above must match these constants.
         */
        @JvmField
        val TABLE: ConfigDao<UnityConfigSync> = ConfigDao<UnityConfigSync>(
            UnityConfigSync::class.java, USER_ID_COLUMN_NAME, "config_sync"
        )

        @Suppress("unused")
        @JvmStatic
        @ExposedApi
        fun updateLastSyncSubTenant(subTenant: Long?) {
            // The whole stored record is loaded first so that saving it keeps every other field as
            // it was; a null argument is assigned as is.
            val lastSyncInfo: UnityConfigSync = FormDefinitionStore.getUnityConfigSync()
            lastSyncInfo.subTenant = subTenant
            FormDefinitionStore.saveUnityConfigSync(lastSyncInfo)
        }

    }

    enum class UpgradeRequired {
        NOT_REQUIRED, RECOMMENDED_CONFIG, RECOMMENDED, FORCE_CONFIG, FORCE, CITYWORKS_FORCE
    }
}
