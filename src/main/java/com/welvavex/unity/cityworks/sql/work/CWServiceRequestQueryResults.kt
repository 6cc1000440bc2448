/*
 * Links each query to the service request ids it returned, one row per queryId and requestId pair.
 * getServiceRequestIds reads back the request ids stored for a queryId.
 */
package com.welvavex.unity.cityworks.sql.work

import com.welvavex.common.db.SqliteType
import schema.Column
import schema.Table
import dao.DataTable
import java.io.Serializable

@Table(key = "PRIMARY KEY (queryId, requestId) ON CONFLICT REPLACE")
internal class CWServiceRequestQueryResults : Serializable {

    @Column(type = SqliteType.INTEGER)
    var queryId: Int? = null

    @Column(type = SqliteType.INTEGER)
    var requestId: Int? = null

    companion object {
        internal const val TABLE_NAME = "CWServiceRequestQueryResults"
        @JvmStatic
        val TABLE = DataTable(CWServiceRequestQueryResults::class.java, "queryId ASC", TABLE_NAME)

        @JvmStatic
        fun getServiceRequestIds(queryId: Int): List<Int> {
            val results = TABLE.findList(false, "queryId = ?", arrayOf("$queryId"))
            // The !! throws if a matched row has a null requestId, so a returned list never holds
            // null.
            return results.map { item -> item.requestId!! }
        }
    }
}
