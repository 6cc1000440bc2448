/*
 * Stores which inspection ids belong to each query, one row per queryId and inspectionId pair.
 * getInspectionIds reads back the ids stored for a given queryId.
 */
package com.welvavex.unity.cityworks.sql.work

import com.welvavex.common.db.SqliteType
import schema.Column
import schema.Table
import dao.DataTable
import java.io.Serializable

@Table(key = "PRIMARY KEY (queryId, inspectionId) ON CONFLICT REPLACE")
internal class CWInspectionQueryResults : Serializable {

    @Column(type = SqliteType.INTEGER)
    var inspectionId: Int? = null

    @Column(type = SqliteType.INTEGER)
    var queryId: Int? = null

    companion object {
        internal const val TABLE_NAME = "CWInspectionQueryResults"
        @JvmStatic
        val TABLE = DataTable(CWInspectionQueryResults::class.java, "queryId ASC", TABLE_NAME)

        @JvmStatic
        fun getInspectionIds(queryId: Int): List<Int> {
            val results = TABLE.findList(false, "queryId = ?", arrayOf("$queryId"))
            // The !! makes the mapping throw if any matched row has a null inspectionId, so the
            // returned list never holds null.
            return results.map { item -> item.inspectionId!! }
        }
    }
}
