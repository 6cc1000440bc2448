/*
 * Models saved queries keyed by the pair of createdBySid and id, recording each query's name,
 * text, type and whether it has been downloaded. The companion object shares one DataTable through
 * TABLE. Its finders filter on queryType, on the downloaded flag, or on both.
 */
package com.welvavex.unity.cityworks.sql.work

import com.welvavex.common.db.SqliteType
import schema.Column
import schema.Table
import dao.DataTable
import java.io.Serializable

@Table(key = "PRIMARY KEY (createdBySid, id) ON CONFLICT REPLACE")
internal class CWSavedQueries : Serializable {

    @Column(type = SqliteType.INTEGER)
    var createdBySid: Int? = null

    @Column(type = SqliteType.INTEGER)
    var id: Int? = null

    @Column(type = SqliteType.INTEGER)
    var isDownloaded = false

    @Column(type = SqliteType.TEXT)
    var name: String? = null

    @Column(type = SqliteType.TEXT)
    var query: String? = null

    @Column(type = SqliteType.TEXT)
    var queryType: String? = null


    companion object {
        internal const val TABLE_NAME = "CWSavedQueries"
        @JvmStatic
        val TABLE = DataTable(CWSavedQueries::class.java, "name ASC", TABLE_NAME)

        @JvmStatic
        fun findAllSavedQueriesForUser(type: String): List<CWSavedQueries> {
            return TABLE.findList(false, "queryType = ?", arrayOf(type))
        }

        fun findDownloadedQueriesByType(type: String): List<CWSavedQueries> {
            // The flag is matched against the string "1", which relies on a true isDownloaded
            // being stored as the integer 1.
            return TABLE.findList(false, "queryType = ? AND isDownloaded = ?", arrayOf(type, "1"))
        }

        fun queryAllSavedQueries(): List<CWSavedQueries> {
            return TABLE.findList(false, "", arrayOf())
        }

        fun queryDownloadedSavedQueries(): List<CWSavedQueries> {
            return TABLE.findList(false, "isDownloaded = ?", arrayOf("1"))
        }
    }
}
