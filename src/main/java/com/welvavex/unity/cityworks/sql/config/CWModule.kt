/*
 * Maps the CWModule table of module codes and names to a Serializable row class, with one helper
 * that reads rows through a shared ConfigDao. Code and name together form the key, so re-saving a
 * pair replaces the row.
 */
package com.welvavex.unity.cityworks.sql.config

import com.welvavex.common.db.SqliteType.TEXT
import com.welvavex.unity.db.ConfigDao
import schema.Column
import schema.Table
import java.io.Serializable

@Table(key = "PRIMARY KEY (cwModule, cwModuleName) ON CONFLICT REPLACE")
class CWModule(): Serializable{
    companion object {

        const val TABLE_NAME = "CWModule"
        @JvmStatic
        val TABLE = ConfigDao(CWModule::class.java,"cwModule ASC", TABLE_NAME)

        /**
         * Gets all the modules in CWModule table
         * @return The list of CWModules.
         */
        @JvmStatic
        fun findAllCWModules(): List<CWModule>? {
            // An empty selection with null arguments applies no filter. The declared return type
            // is nullable.
            return TABLE.findList(false,"",null)
        }
    }

    @Column(type = TEXT)
    var cwModule : String?= null
    @Column(type = TEXT)
    var cwModuleName : String?= null
}
