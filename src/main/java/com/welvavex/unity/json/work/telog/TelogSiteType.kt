/*
 * Describes a site type that is both read from JSON and stored as a row in a SQLite table. The
 * Column annotations give each field's storage type. The companion's DataTable is the single
 * handle on that table: save() inserts this instance through it, and deleteAll and findByName
 * operate on the same rows. Because the table's key is the name, a type saved under an existing
 * name takes that row's place.
 */
package com.welvavex.unity.json.work.telog

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.welvavex.common.db.SqliteType
import schema.Column
import schema.Table
import java.io.Serializable
import java.util.ArrayList
import annotations.ExposedApi
import dao.DataTable

/**
 * With ON CONFLICT REPLACE, inserting a name already present deletes the old row and stores the
 * new one, so at most one row exists per name.
 */
@Table(key = "PRIMARY KEY (name) ON CONFLICT REPLACE")
@JsonIgnoreProperties(ignoreUnknown = true)
class TelogSiteType : Serializable {

    @Column(nullable = false, type = SqliteType.TEXT)
    var name: String? = null

    @Column(type = SqliteType.TEXT)
    var description: String? = null

    /**
     * Stored in an INTEGER column, as SQLite has no boolean type.
     */
    @Column(type = SqliteType.INTEGER)
    var isCore: Boolean? = false

    @JsonProperty("isDefault")
    @Column(type = SqliteType.INTEGER)
    var isDefault: Boolean? = false

    @Column(type = SqliteType.FLOAT)
    var defaultMeasTypeId: Long? = null

    @Column(type = SqliteType.FLOAT)
    var defaultTemplateId: Long? = null

    @Column(type = SqliteType.TEXT)
    var userField1Label: String? = null

    @Column(type = SqliteType.TEXT)
    var userField2Label: String? = null

    @Column(type = SqliteType.TEXT)
    var userField3Label: String? = null

    @Column(type = SqliteType.TEXT)
    var userField4Label: String? = null

    @Column(type = SqliteType.TEXT)
    var userField5Label: String? = null

    fun save() {
        // A second save of a type with the same name overwrites the first instead of raising a
        // constraint error.
        TABLE.insert(false, this)
    }

    companion object {
        @JvmField
        val TABLE = DataTable(
            TelogSiteType::class.java, "name ASC, description ASC", "telogsitetype"
        )

        @ExposedApi
        @JvmStatic
        fun deleteAll(){
            // Passes no selection and no arguments to deleteRows.
            TABLE.deleteRows(false, null, null)
        }

        @ExposedApi
        @JvmStatic
        fun findByName(name: String): List<TelogSiteType> {
            // The name is bound as a ? parameter, not spliced into the SQL. Since name is the
            // primary key, the list holds at most one element.
            return TABLE.findList(false, "name = ?", arrayOf(name))
        }
    }

    /**
     * The elements are nullable, so this list can hold null entries.
     */
    class TelogSiteTypeList : ArrayList<TelogSiteType?>()
}
