/*
 * Records, for each question of a template, the name of the attribute column it maps to, kept in a
 * SQLite table reached through DataTable. Static lookups fetch the rows of a template or of one
 * template question, deleteAll clears the table, and save writes a single instance. The key is
 * templateId plus questionId with ON CONFLICT REPLACE, so saving the same pair again overwrites
 * its attributeColumnName.
 */
package com.welvavex.unity.cityworks.sql.work

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.welvavex.common.db.SqliteType
import schema.Column
import schema.Table
import dao.DataTable

@JsonIgnoreProperties(ignoreUnknown = true)
@Table(key = "PRIMARY KEY (templateId, questionId) ON CONFLICT REPLACE")
class CityworksTemplateQuestion {

    @Column(type = SqliteType.INTEGER)
    var templateId: Int? = null
    @Column(type = SqliteType.INTEGER)
    var questionId: Int? = null
    @Column(type = SqliteType.TEXT)
    var attributeColumnName: String? = null

    companion object {
        @JvmStatic
        val TABLE = DataTable(CityworksTemplateQuestion::class.java, "templateId ASC", "cityworkstemplatequestions")

        @JvmStatic
        fun findByTemplateId(templateId: Int): List<CityworksTemplateQuestion> {
            return TABLE.findList(false, "templateId = ?",
                    arrayOf(templateId.toString()))
        }

        /**
         * Because of the two-column key this list holds at most one row per pair; ids are
         * converted to strings to fill the two placeholders in order.
         */
        @JvmStatic
        fun findByTemplateIdAndQuestionId(templateId: Int, questionId: Int): List<CityworksTemplateQuestion> {
            return TABLE.findList(false, "templateId = ? AND questionId = ?",
                    arrayOf(templateId.toString(), questionId.toString()))
        }

        @JvmStatic
        fun deleteAll() {
            TABLE.deleteRows(false, null, null)
        }
    }

    fun save() {
        TABLE.insert(false, this)
    }
}
