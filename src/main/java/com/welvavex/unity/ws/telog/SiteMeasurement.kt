/*
 * A site measurement definition that Jackson reads while skipping unknown properties and that
 * persists through @Column fields into the "telogmeasurement" table. The companion's TABLE,
 * ordered by id ascending, serves every query: deleteAll, a per-site lookup and the instance
 * insert.
 */
package com.welvavex.unity.ws.telog

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Serializable
import dao.DataTable
import schema.Column

@JsonIgnoreProperties(ignoreUnknown = true)
class SiteMeasurement() : Serializable {
    @Column(id = true)
    var id:Int? = null

    @Column
    var siteId: Long? = null

    @Column
    var name:String? = null

    @Column
    var isRaw: Boolean? = null

    @Column
    var isVirtual: Boolean? = null

    @Column
    var typeId:Long? = null

    @Column
    var unitId:Long? = null

    @Column
    var isHidden: Boolean? = null

    companion object{
        @JvmField
        val TABLE = DataTable<SiteMeasurement>(SiteMeasurement::class.java, "id ASC", "telogmeasurement")

        @JvmStatic
        fun deleteAll() {
            TABLE.deleteRows(false, null, null)
        }

        /**
         * The query runs on Dispatchers.IO, with siteId bound as a string argument.
         */
        suspend fun findBySiteId(siteId: Long): List<SiteMeasurement> {
            return withContext(Dispatchers.IO) {
                TABLE.findList(false, "siteId = ?", arrayOf("$siteId"))
            };
        }
    }

    fun save(){
        // This always inserts; the call does not look for an existing row.
        TABLE.insert(false, this)
    }

    override fun toString(): String {
        // A null name gives the text "null".
        return name.toString();
    }
}
