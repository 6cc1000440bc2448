/*
 * Records one default action for a work order type as a row of workordertype_defaultaction, keyed
 * by the (workordertype_id, action_id) pair. Saving a pair that already exists replaces the old
 * row.
 */
package com.welvavex.unity.model.common

import com.fasterxml.jackson.annotation.JsonIgnore
import com.welvavex.common.db.SqliteType
import com.welvavex.unity.db.ConfigDao
import schema.Column
import schema.Table
import java.io.Serializable

@Table(key = "PRIMARY KEY (workordertype_id, action_id) ON CONFLICT REPLACE")
class WorkordertypeDefaultAction(@field:JsonIgnore
                                 @field:Column(name = "workordertype_id", nullable = false, type = SqliteType.INTEGER)
                                 var workOrderTypeId: Long? = -1,
                                 @field:JsonIgnore
                                 @field:Column(name = "action_id", nullable = false, type = SqliteType.INTEGER)
                                 var actionId: Long? = -1) : Serializable {

    companion object {
        const val TABLE_NAME = "workordertype_defaultaction"
        /**
         * WORK_ORDER_TYPE_ID and ACTION_ID repeat the key column names used in the Column
         * annotations.
         */
        const val WORK_ORDER_TYPE_ID = "workordertype_id"
        const val ACTION_ID = "action_id"

        @JvmStatic
        val TABLE = ConfigDao(WorkordertypeDefaultAction::class.java, "workordertype_id ASC", TABLE_NAME)
    }
}
