/*
 * Holds one row per queryId, carrying the query type and the query's result as a JSON string. ON
 * CONFLICT REPLACE makes a second save for the same queryId overwrite the first.
 */
package com.welvavex.unity.cityworks.sql.work

import com.welvavex.common.db.SqliteType
import schema.Column
import schema.Table
import dao.DataTable
import java.io.Serializable

@Table(key = "PRIMARY KEY (queryId) ON CONFLICT REPLACE")
internal class CWQueryResults : Serializable {

    @Column(type = SqliteType.INTEGER)
    var queryId: Int? = null

    @Column(type = SqliteType.TEXT)
    var queryType: String? = null

    @Column(type = SqliteType.TEXT)
    var resultJson: String? = null

    companion object {
        internal const val TABLE_NAME = "CWQueryResults"
        @JvmStatic
        val TABLE = DataTable(CWQueryResults::class.java, "queryId ASC", TABLE_NAME)

        @JvmStatic
        fun findResultsForQueryId(queryId: Int): List<CWQueryResults>? {
            return TABLE.findList(false, "queryId = ?", arrayOf("$queryId"))
        }
    }
}
