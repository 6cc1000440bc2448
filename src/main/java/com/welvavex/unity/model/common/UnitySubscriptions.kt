/*
 * Describes one subscription record, read from JSON with unknown fields ignored and persisted in
 * unity_subscriptions through TABLE. It is keyed by the text id, so a second row with the same id
 * replaces the first.
 */
package com.welvavex.unity.model.common

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.welvavex.common.db.SqliteType
import com.welvavex.unity.db.ConfigDao
import schema.Column
import schema.Table

@Table(key = "PRIMARY KEY (id) ON CONFLICT REPLACE")
@JsonIgnoreProperties(ignoreUnknown = true)
class UnitySubscriptions {

    /**
     * Boolean flags such as active and orgLevel are kept in INTEGER columns.
     */
    @Column(name = "active", nullable = false, type = SqliteType.INTEGER)
    @JsonProperty("active")
    var active: Boolean? = null

    @Column(name = "description", nullable = true, type = SqliteType.TEXT)
    var description: String? = null

    /**
     * Text primary key, so a duplicate id is resolved by replacing the row, not by an error.
     */
    @Column(name = "id", nullable = false, type = SqliteType.TEXT)
    var id: String? = null

    @Column(name = "internalName", nullable = true, type = SqliteType.TEXT)
    var internalName: String? = null

    @Column(name = "orgLevel", nullable = true, type = SqliteType.INTEGER)
    var orgLevel: Boolean? = null

    @Column(name = "version", nullable = false, type = SqliteType.INTEGER)
    var version: Int? = null

    companion object {
        val tableName = "unity_subscriptions"
        @JvmStatic
        val TABLE = ConfigDao(UnitySubscriptions::class.java, "id ASC", tableName)
    }

}
