package com.welvavex.unity.ws.telog

import kotlinx.coroutines.Dispatchers
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.welvavex.common.db.SqliteType
import schema.Column
import schema.Table
import java.io.Serializable
import kotlinx.coroutines.withContext
import dao.DataTable

/**
 * The composite key with ON CONFLICT REPLACE means that inserting a second row for the same recId
 * and channelId replaces the earlier row instead of failing. Both key columns are declared
 * non-nullable, so set them before saving. Booleans are stored as INTEGER columns because SQLite
 * has no boolean type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(key = "PRIMARY KEY (recId, channelId) ON CONFLICT REPLACE")
class TelogChannelConfig : Serializable {

    /**
     * true if measurement is enabled on channel
     */
    @Column(type = SqliteType.INTEGER)
    var enabled: Boolean? = null

    /**
     * Channel identifier.
     */
    @Column(type = SqliteType.INTEGER, nullable = false)
    var channelId: Int? = null

    /**
     * Identifier of the measurement configured on the channel.
     */
    @Column(type = SqliteType.INTEGER)
    var measurementId: Int? = null

    /**
     * Identifier of the configured sample rate set.
     */
    @Column(type = SqliteType.INTEGER)
    var sampleRateSetId: Int? = null

    /**
     * Identifier of the configured interval length set.
     */
    @Column(type = SqliteType.INTEGER)
    var intervalLengthSetId: Int? = null

    /**
     * Measurement range of the channel.
     */
    @Column(type = SqliteType.INTEGER)
    var range: Int? = null

    /**
     * Whether this channel supports generating impulses.
     */
    @Column(type = SqliteType.INTEGER)
    var impulseAvailable: Boolean? = null

    /**
     * Slope used for the impulse generation.
     */
    @Column(type = SqliteType.FLOAT)
    var impulseSlope : Double? = null

    /**
     * Offset used for the impulse generation.
     */
    @Column(type = SqliteType.FLOAT)
    var impulseOffset : Double? = null

    /**
     * Number of bits per reading.
     */
    @Column(type = SqliteType.INTEGER)
    var bitsPerReading: Int? = null

    /**
     * The minimum value supported for the channel.
     */
    @Column(type = SqliteType.FLOAT)
    var min: Double? = null

    /**
     * The maximum value supported for the channel.
     */
    @Column(type = SqliteType.FLOAT)
    var max: Double? = null

    /**
     * Slope of the channel.
     */
    @Column(type = SqliteType.FLOAT)
    var slope : Double? = null

    /**
     * Offset of the channel.
     */
    @Column(type = SqliteType.FLOAT)
    var offset : Double? = null

    /**
     * Indicates if the sample rate configuration is necessary
     */
    @Column(type = SqliteType.INTEGER)
    var sampleRateRequired: Boolean? = null

    /**
     * Indicates if the interval length configuration is necessary
     */
    @Column(type = SqliteType.INTEGER)
    var intervalLengthRequired: Boolean? = null

    /**
     * Channel type
     */
    @Column(type = SqliteType.INTEGER)
    var type: Int? = null

    /**
     * Channel category
     */
    @Column(type = SqliteType.INTEGER)
    var category: Int? = null

    @Column(type = SqliteType.TEXT, nullable = false)
    var recId: String? = null

    /**
     * Relies on the table's ON CONFLICT REPLACE key, so saving an existing recId/channelId pair
     * overwrites that row.
     */
    fun save() {
        TABLE.insert(false, this)
    }

    companion object {
        @JvmField
        val TABLE = DataTable(TelogChannelConfig::class.java, "recId ASC, channelId ASC", "telogchannelconfig")

        /**
         * Returns an empty list when the recorder has no stored channels.
         */
        suspend fun findByRecorderId(recId: String): List<TelogChannelConfig> {
            return withContext(Dispatchers.IO) {
                TelogChannelConfig.Companion.TABLE.findList(false, "recId = ?", arrayOf<String>(recId))
            }
        }

        /**
         * The key is (recId, channelId), so at most one row can match. Returns null when none
         * does.
         */
        suspend fun findByRecorderIdAndChannelId(recId: String, channelId: Int): TelogChannelConfig? {
            return withContext(Dispatchers.IO) {
                // Bind arguments are strings only. The INTEGER affinity of channelId makes "3"
                // compare equal to a stored 3.
                TelogChannelConfig.Companion.TABLE.findList(false, "recId = ? AND channelId = ?", arrayOf<String>(recId, channelId.toString())).firstOrNull()
            }
        }

        /**
         * Unlike the finders, this is not suspend and queries on the caller's thread.
         */
        fun isRecorderImpulseAvailable(recId: String): Boolean {
            // Keeps only rows whose impulseAvailable is set and not 0, which excludes false and
            // unknown values. The result is true when any channel of the recorder qualifies, and
            // false for an unknown recId.
            val recorders: List<TelogChannelConfig> = TelogChannelConfig.Companion.TABLE.findList(false, "recId = ? AND impulseAvailable IS NOT NULL and impulseAvailable IS NOT 0", arrayOf<String>(recId))
            return (recorders.isNotEmpty())
        }

        @JvmStatic
        fun deleteAll() {
            TelogChannelConfig.Companion.TABLE.deleteRows(false, null, null)
        }
    }
}
