/*
 * Stores which answers were chosen for each question of an inspection, as rows of inspection,
 * question and answer ids in a SQLite table reached through DataTable. The companion object
 * exposes the shared table with lookups by inspection alone or by inspection and question, plus a
 * bulk delete, while save writes a single instance. The key spans all three ids with ON CONFLICT
 * REPLACE, so saving an identical triple again replaces the existing row instead of failing.
 */
package com.welvavex.unity.cityworks.sql.work

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.welvavex.common.db.SqliteType
import schema.Column
import schema.Table
import dao.DataTable

@JsonIgnoreProperties(ignoreUnknown = true)
@Table(key = "PRIMARY KEY (inspectionId, questionId, answerId) ON CONFLICT REPLACE")
class CityworksInspectionAnswers {
    @Column(nullable = false, type = SqliteType.INTEGER)
    var inspectionId: Int? = null
    @Column(type = SqliteType.INTEGER)
    var questionId: Int? = null
    @Column(type = SqliteType.INTEGER)
    var answerId: Int? = null

    companion object {
        @JvmStatic
        val TABLE = DataTable(CityworksInspectionAnswers::class.java, "inspectionId ASC", "cityworksinspectionanswers")

        /**
         * Rows come back in the table's default order, inspectionId ascending; the id is turned
         * into a string to fill the single ? placeholder.
         */
        fun findByInspectionId(inspectionId: Int): List<CityworksInspectionAnswers> {
            return TABLE.findList(false, "inspectionId = ?",
                    arrayOf(inspectionId.toString()))
        }

        /**
         * Several answers can match one question, since answerId is part of the key, so this
         * returns a list rather than one row.
         */
        fun findByInspectionIdAndQuestionId(inspectionId: Int, questionId: Int): List<CityworksInspectionAnswers> {
            return TABLE.findList(false, "inspectionId = ? AND questionId = ?",
                    arrayOf(inspectionId.toString(), questionId.toString()))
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
