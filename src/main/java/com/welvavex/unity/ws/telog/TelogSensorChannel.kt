/*
 * Holds one channel's settings for a recorder as a SQLite row keyed by recId and channelIndex.
 * Jackson fills it and ignores unknown fields. save writes it through the shared TABLE. The
 * suspend finders read rows back on the IO dispatcher.
 */
package com.welvavex.unity.ws.telog

import annotations.ExposedApi
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.welvavex.common.db.SqliteType
import dao.DataTable
import schema.Column
import schema.Table
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@Table(key = "PRIMARY KEY (recId, channelIndex) ON CONFLICT REPLACE")
class TelogSensorChannel : Serializable {

    @Column(type = SqliteType.TEXT, nullable = false)
    var recId: String? = null

    @Column(type = SqliteType.INTEGER, nullable = false)
    var sensorIndex: Int? = null

    @Column(type = SqliteType.INTEGER)
    var channelIndex: Int? = null

    @Column(type = SqliteType.TEXT)
    var channelName: String? = null

    @Column(type = SqliteType.INTEGER)
    var category: Int? = null

    @Column(type = SqliteType.INTEGER)
    var measurementId: Int? = null

    @Column(type = SqliteType.INTEGER)
    var chnlRange: Int? = null

    @Column(type = SqliteType.INTEGER)
    var chnlType: Int? = null

    @Column(type = SqliteType.INTEGER)
    var dataFormat: Int? = null

    @Column(type = SqliteType.INTEGER)
    var displayedUnitId: Int? = null

    @Column(type = SqliteType.INTEGER)
    var nativeUnitId: Int? = null

    @Column(type = SqliteType.FLOAT)
    var displayOffset: Double? = null

    @Column(type = SqliteType.FLOAT)
    var displaySlope: Double? = null

    @Column(type = SqliteType.FLOAT)
    var offset: Double? = null

    @Column(type = SqliteType.FLOAT)
    var slope: Double? = null

    @Column(type = SqliteType.INTEGER)
    var storeAvg: Boolean? = null

    @Column(type = SqliteType.INTEGER)
    var storeMax: Boolean? = null

    @Column(type = SqliteType.INTEGER)
    var storeMin: Boolean? = null

    @Column(type = SqliteType.INTEGER)
    var storeTotal: Boolean? = null

    @Column(type = SqliteType.INTEGER)
    var enabled: Boolean? = null

    fun save() {
        // Acts as an upsert because of the table's conflict rule. recId and sensorIndex are
        // declared non-nullable in the schema.
        TABLE.insert(false, this)
    }

    companion object {
        /**
         * The ordering clause sorts by recId, then sensorIndex, then channelIndex.
         */
        @JvmField
        val TABLE: DataTable<TelogSensorChannel> = DataTable(TelogSensorChannel::class.java, "recId ASC, sensorIndex ASC, channelIndex ASC", "telogsensorchannel")

        /**
         * The blocking table query runs on Dispatchers.IO, off the caller's thread.
         */
        suspend fun findByRecorderId(recId: String): List<TelogSensorChannel> = withContext(Dispatchers.IO) { TABLE.findList(false, "recId = ?", arrayOf(recId)) }
        suspend fun findByRecorderIdAndChannelIndex(recId: String, channelIndex: Int): TelogSensorChannel? = withContext(Dispatchers.IO) {
            // channelIndex is bound as a string argument. The key allows at most one match, and
            // firstOrNull returns null when there is none.
            TABLE.findList(false, "recId = ? AND channelIndex = ?", arrayOf(recId, channelIndex.toString())).firstOrNull()
        }

        @JvmStatic
        @ExposedApi
        fun deleteAll() {
            // No filter or arguments are passed.
            TABLE.deleteRows(false, null, null)
        }
    }
}
