/*
 * Maps the CWCustomField SQLite table of custom field definitions to a row class. Its companion
 * helpers read or clear the table through one shared ConfigDao, which is given "sequenceId ASC" as
 * its ordering clause.
 */
package com.welvavex.unity.cityworks.sql.config

import com.welvavex.common.db.SqliteType.FLOAT
import com.welvavex.common.db.SqliteType.INTEGER
import com.welvavex.common.db.SqliteType.TEXT
import com.welvavex.unity.db.ConfigDao
import schema.Column
import schema.Table
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Category id and field id together form the key, so saving a row whose pair is already stored
 * replaces the old row rather than failing.
 */
@Table(key = "PRIMARY KEY (categoryId, custFieldId) ON CONFLICT REPLACE")
@JsonIgnoreProperties(ignoreUnknown = true)
class CWCustomField() {
    companion object {

        const val TABLE_NAME = "CWCustomField"
        @JvmStatic
        val TABLE = ConfigDao(CWCustomField::class.java, "sequenceId ASC", TABLE_NAME)

        @JvmStatic
        fun findByCategoryId(categoryId: Int): List<CWCustomField> {
            // The id is passed as text because the bind arguments are a string array.
            return TABLE.findList(false,"categoryId = ?", arrayOf(categoryId.toString()))
        }

        /**
         * Gets all of Custom Fields in CWCustomField table
         * @return The list of CWCustomField.
         */
        @JvmStatic
        fun findAll(): List<CWCustomField> {
           return TABLE.findList(false,null, arrayOf())
        }

        /**
         * Gets all of category id list in CWCustomField table
         * @return The list of distinct category ids.
         */
        @JvmStatic
        fun findAllCategoryIds(): List<Long> {
            // Turning the ids into a set and back drops repeats while keeping first-seen order, so
            // ids 3, 1, 3 become 3, 1.
            return TABLE.queryIds(false, "", arrayOf(), "categoryId").toSet().toList()
        }

        fun deleteAll() {
            // Unlike the lookups, this passes no selection and no arguments instead of filtering
            // on a column.
            TABLE.deleteRows(false, null, arrayOf())
        }
    }

    @Column(type = INTEGER)
    var categoryId: Int ?= null
    @Column(type = INTEGER)
    var custFieldId: Int ?= null
    @Column(type = TEXT)
    var custFieldName: String ?= null
    /**
     * Boolean flags such as this are stored in INTEGER columns.
     */
    @Column(type = INTEGER)
    var isRequired: Boolean?= null
    @Column(type = TEXT)
    var defaultValue: String ?= null
    @Column(type = FLOAT)
    var minValue: Double?= null
    @Column(type = FLOAT)
    var maxValue: Double?= null
    @Column(type = TEXT)
    var useCodeDesc: String ?= null
    @Column(type = INTEGER)
    var useCodeForDisplay: Boolean?= null
    @Column(type = INTEGER)
    var forceSortByCode: Boolean?= null
    @Column(type = INTEGER)
    var custFieldType: Int ?= null
    @Column(type = TEXT)
    var linkFieldName: String ?= null
    @Column(type = INTEGER)
    var sequenceId: Int ?= null
    @Column(type = INTEGER)
    var isVisible: Boolean ?= null
    @Column(type = TEXT)
    var codeType: String ?= null
}
