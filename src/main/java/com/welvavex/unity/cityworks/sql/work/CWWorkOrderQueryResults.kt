/*
 * Links each query to its work order ids, one row per queryId and workOrderSid pair, and a
 * repeated pair replaces the earlier row. getWorkOrderIds reads back the ids stored for a queryId.
 */
package com.welvavex.unity.cityworks.sql.work

import com.welvavex.common.db.SqliteType
import schema.Column
import schema.Table
import dao.DataTable
import java.io.Serializable

@Table(key = "PRIMARY KEY (queryId, workOrderSid) ON CONFLICT REPLACE")
internal class CWWorkOrderQueryResults : Serializable {

    @Column(type = SqliteType.INTEGER)
    var queryId: Int? = null

    @Column(type = SqliteType.INTEGER)
    var workOrderSid: Int? = null

    companion object {
        internal const val TABLE_NAME = "CWWorkOrderQueryResults"
        @JvmStatic
        val TABLE = DataTable(CWWorkOrderQueryResults::class.java, "queryId ASC", TABLE_NAME)

        @JvmStatic
        fun getWorkOrderIds(queryId: Int): List<Int> {
            val results = TABLE.findList(false, "queryId = ?", arrayOf("$queryId"))
            // The !! throws on any matched row whose workOrderSid is null.
            return results.map { item -> item.workOrderSid!! }
        }
    }
}
