/*
 * Links a work order type to a user as one row of user_workordertype, keyed by the pair of ids.
 * Inserting a pair that already exists replaces that row instead of adding a duplicate.
 */
package com.welvavex.unity.model.common

import com.fasterxml.jackson.annotation.JsonIgnore
import com.welvavex.common.db.SqliteType
import com.welvavex.unity.db.ConfigDao
import schema.Column
import schema.Table
import java.io.Serializable

@Table(key = "PRIMARY KEY (workordertype_id, user_id) ON CONFLICT REPLACE")
class UserWorkOrderType(@field:JsonIgnore
                        @field:Column(name = "workordertype_id", nullable = false, type = SqliteType.INTEGER)
                        var workOrderTypeId: Long? = -1,
                        @field:JsonIgnore
                        @field:Column(name = "user_id", nullable = false, type = SqliteType.INTEGER)
                        var userId: Long? = -1) : Serializable {

    companion object {
        const val TABLE_NAME = "user_workordertype"
        /**
         * These constants repeat the key column names used in the Column annotations.
         */
        const val WORK_ORDER_TYPE_ID = "workordertype_id"
        const val USER_ID = "user_id"
        @JvmStatic
        val TABLE = ConfigDao(UserWorkOrderType::class.java, "workordertype_id ASC", TABLE_NAME)
    }
}
