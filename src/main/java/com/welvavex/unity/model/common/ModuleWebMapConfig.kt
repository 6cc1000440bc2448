/*
 * Holds one module's web map settings, bound from JSON with unknown fields ignored and stored in
 * application_webmapconfig through TABLE. findModuleWebMapConfigForModuleId queries whichever
 * database tempDb selects. get goes through the moduleWebMapConfig ValueCache, whose loader runs
 * that same query against the main database.
 */
package com.welvavex.unity.model.common

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.welvavex.common.db.SqliteType
import com.welvavex.unity.data.CachingLoader
import com.welvavex.unity.data.ValueCache
import com.welvavex.unity.db.ConfigDao
import schema.Column
import schema.Table

/**
 * The key replaces an existing row when applicationId conflicts, so a lookup by id expects at most
 * one row.
 */
@Table(key = "PRIMARY KEY (applicationId) ON CONFLICT REPLACE")
@JsonIgnoreProperties(ignoreUnknown = true)
class ModuleWebMapConfig {
    @Column(name = "applicationId", nullable = false, type = SqliteType.INTEGER)
    var applicationId: Long = -1

    @Column(name = "lastModified", type = SqliteType.INTEGER)
    var modified: Long? = null

    @Column(name = "webMapDefaultExtent", type = SqliteType.TEXT)
    var webMapDefaultExtent: String? = null

    @Column(name = "webMapEnabled", type = SqliteType.INTEGER)
    @get:JvmName("isWebMapEnabled")
    var webMapEnabled: Boolean = false

    @Column(name = "webMapId", type = SqliteType.TEXT)
    var webMapId: String? = null

    companion object {
        const val TABLE_NAME = "application_webmapconfig"
        @JvmStatic
        val TABLE = ConfigDao(ModuleWebMapConfig::class.java, "applicationId ASC", TABLE_NAME)

        // Looks up configs by module id in the main (non-temporary) database
        private val moduleWebMapConfig: ValueCache<Long, ModuleWebMapConfig> = CachingLoader { moduleId ->
            findModuleWebMapConfigForModuleId(moduleId!!, false)
        }

        @JvmStatic
        fun findModuleWebMapConfigForModuleId(id: Long, tempDb: Boolean): ModuleWebMapConfig? {
            val configs = TABLE.findList(
                tempDb,
                "applicationId = ?",
                arrayOf(id.toString())
            )
            // A null result and an empty list both mean no config; if several rows come back, only
            // the first is used.
            return if (configs != null && configs.isNotEmpty()) {
                configs[0]
            } else {
                null
            }
        }

        @JvmStatic
        fun get(id: Long): ModuleWebMapConfig? {
            return moduleWebMapConfig[id]
        }
    }
}
