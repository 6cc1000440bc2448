/*
 * Maps rows of the CW_WOTemplateBase SQLite table to a mutable object in which every field is
 * nullable. A row's key is the combination of applyToEntity, description and woTemplateId, and a
 * write with the same three values replaces the existing row. The companion object shares one
 * ConfigDao through TABLE. Its finders pass ids as strings for the "?" placeholders and turn a
 * null list result into an empty list.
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
@Table(key = "PRIMARY KEY (applyToEntity, description, woTemplateId) ON CONFLICT REPLACE")
@JsonIgnoreProperties(ignoreUnknown = true)
internal class CWWOTemplateBase {

    @Column(type = SqliteType.TEXT)
    var applyToEntity: String? = null

    @Column(type = SqliteType.INTEGER)
    var workOrderTypeId: Long? = null

    @Column(type = SqliteType.TEXT)
    var description: String? = null

    @Column(type = SqliteType.TEXT)
    var instructions: String? = null

    @Column(type = SqliteType.TEXT)
    var priority: String? = null

    @Column(type = SqliteType.INTEGER)
    var submitToEmployeeSid: Int? = null

    @Column(type = SqliteType.INTEGER)
    var supervisorEmployeeSid: Int? = null

    @Column(type = SqliteType.TEXT)
    var woComments: String? = null

    @Column(type = SqliteType.INTEGER)
    var woCustomFieldCatId: Int? = null

    @Column(type = SqliteType.INTEGER)
    var woTemplateId: Int? = null

    companion object {

        internal const val TABLE_NAME = "CW_WOTemplateBase"
        @JvmStatic
        val TABLE = ConfigDao(CWWOTemplateBase::class.java, "woTemplateId ASC", TABLE_NAME)

        fun findAllTemplates(): List<CWWOTemplateBase> {
            return TABLE.findList(false, "", arrayOf()) ?: emptyList()
        }

        /**
         * woTemplateId is only one part of the key, so several rows can match when their
         * applyToEntity or description differ.
         */
        fun findByTemplateId(templateId: Long): List<CWWOTemplateBase> {
            return TABLE.findList(false, "woTemplateId = ?", arrayOf(templateId.toString())) ?: emptyList()
        }

        fun findByWorkOrderTypeId(workOrderTypeId: Long): CWWOTemplateBase? {
            return TABLE.findSingle(false, "workOrderTypeId = ?", arrayOf("$workOrderTypeId"))
        }
    }
}
