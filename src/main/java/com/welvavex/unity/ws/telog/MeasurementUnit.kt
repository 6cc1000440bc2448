package com.welvavex.unity.ws.telog

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.welvavex.common.db.KeyedCollector
import com.welvavex.unity.ws.telog.MeasurementUnit.Companion.TABLE
import schema.Column
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import dao.DataTable

@JsonIgnoreProperties(ignoreUnknown = true)
/**
 * A measurement unit defines a standard quantity.
 *
 * - id, a unique identifier
 * - shortName, the abbreviated name of the measurement
 * - mediumName, the medium length version of the measurement
 * - longName, the full, verbose, name of the measurement
 * - conversion, the conversion value
 * - classId, the ID of the unit class to which this measurement belongs
 * - isDefault, set to true when the unit is the default value for its class
 */
class MeasurementUnit : Serializable {
    @Column(id = true)
    var id: Int?= null
    @Column
    var shortName: String?= null
    @Column
    var mediumName: String?= null
    @Column
    var longName: String?= null
    @Column
    var conversion: Double?= null
    @Column
    var classId: Int?= null
    @Column
    var isDefault: Boolean?= null

    fun save(){
        TABLE.insert(false, this)
    }

    companion object {

        @JvmField
        val TABLE = DataTable(MeasurementUnit::class.java, "id ASC", "telogmeasurementunit")

        @JvmStatic
        fun deleteAll(){
            TABLE.deleteRows(false, null, null)
        }

        @JvmStatic
        suspend fun findAll(): MutableMap<Int, MeasurementUnit> {
            // The table read runs on the IO dispatcher, so callers on the main thread are not
            // blocked.
            return withContext(Dispatchers.IO) {
                // A LinkedHashMap keeps the rows in the order the query returns them, so callers
                // iterate in that order rather than hash order.
                TABLE.loadKeyedMap(LinkedHashMap<Int, MeasurementUnit>(), false, null, null, object : KeyedCollector<Int, MeasurementUnit>() {
                    override fun getKey(measurementUnit: MeasurementUnit): Int {
                        // Every stored row must have an id. A null id throws NullPointerException
                        // and aborts the whole query.
                        return measurementUnit.id!!
                    }
                })
            }
        }
    }
}
