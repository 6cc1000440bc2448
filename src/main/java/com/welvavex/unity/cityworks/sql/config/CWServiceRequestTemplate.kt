/*
 * Maps one row of a SQLite configuration table, keyed by problemSid, to a mutable object whose
 * @Column fields set each column's SQLite type and nullability. The companion object owns one
 * shared ConfigDao through TABLE. Its finders pass ids as string arguments for the "?"
 * placeholders and turn a null findList result into an empty list. With ON CONFLICT REPLACE,
 * writing a row whose problemSid already exists replaces the old row.
 */
package com.welvavex.unity.cityworks.sql.config

import com.welvavex.common.db.SqliteType
import com.welvavex.unity.db.ConfigDao
import schema.Column
import schema.Table
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * An internal CW Object that should not be exposed externally.
 */
@Table(key = "PRIMARY KEY (problemSid) ON CONFLICT REPLACE")
@JsonIgnoreProperties(ignoreUnknown = true)
class CWServiceRequestTemplate {

    /**
     * Primary key column; it holds -9999 until a real value is assigned.
     */
    @Column(nullable = false, type = SqliteType.INTEGER)
    var problemSid = -9999

    @Column(type = SqliteType.TEXT)
    var description: String? = null

    @Column(type = SqliteType.INTEGER)
    var dispatchTo = -9999

    @Column(type = SqliteType.TEXT)
    var comments: String? = null

    @Column(type = SqliteType.INTEGER)
    var domainId = -9999

    @Column(type = SqliteType.TEXT)
    var priority: String? = null

    @Column(type = SqliteType.TEXT)
    var problemCode: String? = null

    @Column(nullable = false, type = SqliteType.INTEGER)
    var reqCustFieldCatId = -9999

    @Column(nullable = false, type = SqliteType.INTEGER)
    var submitTo = -9999

    @Column(nullable = false, type = SqliteType.INTEGER)
    var isBranchingModel = false

    /**
     * Declared as a Long, unlike the Int ids around it, which matches the Long parameter of
     * findByWorkOrderTypeId.
     */
    @Column(nullable = false, type = SqliteType.INTEGER)
    var workOrderTypeId = 0L

    @Column(nullable = false, type = SqliteType.INTEGER)
    var defaultProjectSid = -9999

    companion object {

        internal const val TABLE_NAME = "CWServiceRequestTemplate"
        @JvmStatic
        val TABLE = ConfigDao(CWServiceRequestTemplate::class.java, "problemSid ASC", TABLE_NAME)

        fun findAllTemplates(): List<CWServiceRequestTemplate> {
            return TABLE.findList(false, "", arrayOf()) ?: emptyList()
        }

        /**
         * Because problemSid is the whole primary key, the list holds at most one row; an id of 5
         * is bound as the argument "5".
         */
        fun findByProblemId(problemSid: Long): List<CWServiceRequestTemplate> {
            return TABLE.findList(false, "problemSid = ?", arrayOf(problemSid.toString())) ?: emptyList()
        }

        fun findByWorkOrderTypeId(workOrderTypeId: Long): CWServiceRequestTemplate? {
            return TABLE.findSingle(false, "workOrderTypeId = ?", arrayOf("$workOrderTypeId"))
        }
    }
}
