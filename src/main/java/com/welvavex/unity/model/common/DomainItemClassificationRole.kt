/*
 * Maps rows of a SQLite table that link a classification id to a role, identified by internal
 * name, numeric id or both, and looks those rows up. The table key makes an insert with an
 * existing classification-and-role-name pair replace the old row. The secondary constructor fills
 * in a missing role name from the id through RoleNames. The user lookup first joins on role name
 * and falls back to a join on role id only when the first join returns no rows.
 */
package com.welvavex.unity.model.common

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.welvavex.common.db.SqliteType
import com.welvavex.unity.db.ConfigDao
import com.welvavex.unity.util.RoleNames

import schema.Column
import schema.Table

import java.io.Serializable
import java.util.ArrayList

@Table(key = "PRIMARY KEY (classification_id, role_internal_name) ON CONFLICT REPLACE")
class DomainItemClassificationRole : Serializable {
    /**
     * Delegates with classification id -1 and both role fields null, so no name lookup happens.
     */
    constructor() : this(-1L, null, null)

    /**
     * Not read from or written to JSON; its value comes from the constructor or the database
     * column.
     */
    @JsonIgnore
    @Column(name = CLASSIFICATION_ID, nullable = false, type = SqliteType.INTEGER)
    var classificationId: Long = 0

    @JsonProperty("internalName")
    @Column(name = ROLE_INTERNAL_NAME, type = SqliteType.TEXT)
    var roleInternalName: String? = null

    @JsonProperty("id")
    @Column(name = ROLE_ID, type = SqliteType.INTEGER)
    var roleId: Long? = null

    constructor(classificationId: Long, roleInternalName: String?, roleId: Long?) {
        this.classificationId = classificationId
        // An explicit name always wins, and the id is used only when the name is null; for
        // example, (5, null, 3) takes whatever RoleNames maps to 3.
        this.roleInternalName = if (roleInternalName == null && roleId != null) {
            RoleNames.getRoleNames()[roleId]
        } else {
            roleInternalName
        }
        this.roleId = roleId
    }

    companion object {
        const val CLASSIFICATION_ID = "classification_id"
        const val ROLE_INTERNAL_NAME = "role_internal_name"
        const val ROLE_ID = "role_id"
        const val TABLE_NAME = "domain_item_classification_role"

        @JvmStatic
        val TABLE: ConfigDao<DomainItemClassificationRole> =
            ConfigDao(
                DomainItemClassificationRole::class.java,
                "$CLASSIFICATION_ID ASC",
                TABLE_NAME
            )

        /**
         * Counts the classification roles stored for the given classification id.
         */
        @JvmStatic
        @Suppress("unused")
        fun findByClassificationId(classificationId: Long): Int {
            // Loads the matching rows and returns their number.
            return TABLE.findList(
                false,
                "$CLASSIFICATION_ID = ?",
                arrayOf(classificationId.toString())
            ).size
        }

        @JvmStatic
        fun findClassificationByUserName(
            userName: String?,
            tempDb: Boolean
        ): List<DomainItemClassificationRole> {
            // When the user name is null, this empty list is returned without any query.
            val classifications = ArrayList<DomainItemClassificationRole>()
            if (userName != null) {
                // Finds rows whose role name matches one of the user's roles, comparing the user
                // name without regard to case.
                TABLE.queryCollection(
                    classifications, tempDb, "SELECT dicr.* FROM " + TABLE_NAME + " dicr " +
                            " INNER JOIN user_role ur ON " +
                            "dicr." + ROLE_INTERNAL_NAME + " = ur.role_internal_name " +
                            " WHERE ur.user_name = ? COLLATE NOCASE ",
                    arrayOf(userName)
                )
                // Tries matching by role id only when the name join found nothing, so the result
                // never mixes rows from both joins.
                if (classifications.isEmpty()) {
                    TABLE.queryCollection(
                        classifications, tempDb, "SELECT dicr.* FROM " + TABLE_NAME + " dicr " +
                                " INNER JOIN user_role ur ON " +
                                "dicr." + ROLE_ID + " = ur.role_id " +
                                " WHERE ur.user_name = ? COLLATE NOCASE ",
                        arrayOf(userName)
                    )
                }
            }
            return classifications
        }
    }
}
