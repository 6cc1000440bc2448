package com.welvavex.unity.cityworks.sql.config

import com.welvavex.common.db.DbUtils
import com.welvavex.common.db.SqliteType.INTEGER
import com.welvavex.common.db.SqliteType.TEXT
import com.welvavex.unity.db.ConfigDao
import schema.Column
import schema.Table
import java.io.Serializable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Rows are keyed on the code and module pair, so one entity code can exist once per module. Saving
 * an existing pair replaces the stored row.
 */
@Table(key = "PRIMARY KEY (code, module) ON CONFLICT REPLACE")
@JsonIgnoreProperties(ignoreUnknown = true)
class CWEntity(): Serializable{
    companion object {

        const val TABLE_NAME = "CWEntity"
        @JvmStatic
        val TABLE = ConfigDao(CWEntity::class.java, "code ASC", TABLE_NAME)

        /**
         * Gets all of entities in CWEntity table.
         * @return The list of CWEntity.
         */
        fun findAllEntities(): List<CWEntity> {
            return TABLE.findList(false, "", null)
        }

        /**
         * Gets all of Entity having map layer name in CWEntity table.
         * @return The list of CWEntity.
         */
        fun findAllEntityTypesWithLayerName(): List<CWEntity> {
            // Entities with no map layer name are excluded.
            return TABLE.findList(false,"mapLayerName NOT NULL", null)
        }

        /**
         * Gets entity associated to layer name.
         * @param layerName The layer name corresponding with a entity .
         * @return The Entity that matches the given layer name.
         */
        fun findByLayerName(layerName: String): CWEntity? {
            return TABLE.findSingle(false, "mapLayerName = ?", arrayOf(layerName))
        }

        /**
         * Gets entities belongs to a module.
         * @param module The module corresponding with the entities.
         * @return List of entities belongs to a module.
         */
        @JvmStatic
        fun findByModule(module: String): List<CWEntity> {
            return TABLE.findList(false, "module = ?", arrayOf(module))
        }
        /**
         * Gets entities that match the given list of codes.
         * @param codes The list of codes corresponding with a entity .
         * @return The list of Entities that matches with the given codes.
         */
        fun findByCodes(codes: List<String>): List<CWEntity> {
            // The placeholder count is taken from codes.size, so each code binds to exactly one
            // parameter in the IN list.
            return TABLE.findList(false,
                    "code IN (${DbUtils.buildPlaceholders(codes.size)})",
                    DbUtils.toStringArray(codes))
        }
    }

    @Column(type = TEXT)
    var code: String?= null // entity codes
    @Column(type = INTEGER)
    var entityTableType: Int?= null
    @Column(type = TEXT)
    var description: String?= null
    @Column(type = TEXT)
    var mapLayerName: String?= null
    /**
     * Module and entityUidField are non-null columns. They default to an empty string so a row
     * built without them still satisfies the constraint.
     */
    @Column(type = TEXT, nullable = false)
    var module: String? = ""
    @Column(type = TEXT, nullable = false)
    var entityUidField = ""
}
