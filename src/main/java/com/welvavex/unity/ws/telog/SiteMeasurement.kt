package com.welvavex.unity.ws.telog

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Serializable

/**
 * Unknown JSON fields are skipped rather than failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SiteMeasurement() : Serializable {
    @d6.a_2(id = true)
    var id:Int? = null

    @d6.a_2
    var siteId: Long? = null

    @d6.a_2
    var name:String? = null

    @d6.a_2
    var isRaw: Boolean? = null

    @d6.a_2
    var isVirtual: Boolean? = null

    @d6.a_2
    var typeId:Long? = null

    @d6.a_2
    var unitId:Long? = null

    @d6.a_2
    var isHidden: Boolean? = null

    companion object{
        @JvmField
        val TABLE = x6.a_2<SiteMeasurement>(SiteMeasurement::class.java, "id ASC", "telogmeasurement")

        @JvmStatic
        fun deleteAll() {
            TABLE.f0(null, null)
        }

        /**
         * Suspends; the site id is passed as a string bind argument.
         */
        suspend fun findBySiteId(siteId: Long): List<SiteMeasurement> {
            return withContext(Dispatchers.b()) {
                TABLE.g0("siteId = ?", arrayOf("$siteId"))
            };
        }
    }

    fun save(){
        TABLE.r(false, this)
    }

    override fun toString(): String {
        // Gives "null" when name is unset.
        return name.toString();
    }
}
