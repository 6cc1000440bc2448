/*
 * Maps asset type rows (id, name, layer URL, uid field) to an SQLite table through ConfigDao,
 * ordered by id, with helpers to empty the table and to read a layer's uid field by its URL.
 */
package com.welvavex.unity.db.config.sql

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.welvavex.common.db.SqliteType
import com.welvavex.unity.db.ConfigDao
import schema.Column
import schema.Table

/**
 * Because the primary key uses ON CONFLICT REPLACE, inserting a row whose id already exists
 * replaces the stored row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(key = "PRIMARY KEY (id) ON CONFLICT REPLACE")
class AssetType {

    companion object {
        const val TABLE_NAME = "assettype"

        @JvmStatic
        val TABLE = ConfigDao(AssetType::class.java, "id ASC", TABLE_NAME)

        fun clearTable() {
            val db = false
            TABLE.deleteRows(db, null, arrayOf())
        }

        fun getUidFieldByLayerUrl(layerUrl:String): String? {
            // Yields null both when no row has this layer URL and when the matching row has no
            // uidField.
            return TABLE.findSingle(
                false,
                "layerUrl = ?", arrayOf(layerUrl)
            )?.uidField
        }

    }

    @Column(type = SqliteType.INTEGER)
    var id: Int? = null

    @Column(type = SqliteType.TEXT)
    var name: String? = null

    @Column(type = SqliteType.TEXT)
    var layerUrl: String? = null

    @Column(type = SqliteType.TEXT)
    var uidField: String? = null

}
