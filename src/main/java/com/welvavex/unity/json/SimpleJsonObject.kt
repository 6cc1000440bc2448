package com.welvavex.unity.json

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.welvavex.common.json.IJsonObject
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.DataValidationException
import kotlinx.serialization.Serializable

/**
 * An [IJsonObject] that stores only an [.id] and [.description] property
 */
@JsonIgnoreProperties(value = ["valid", "jsonDataType"], ignoreUnknown = true)
@Serializable
open class SimpleJsonObject(
    var id: Long = -1,
    var description: String? = null
) : JsonObject() {
    override fun getJsonDataType(): IJsonObject.JsonDataType = IJsonObject.JsonDataType.UNKNOWN

    /**
     * Equality uses only id and the exact runtime class. The description is ignored, and a
     * subclass is never equal to a base instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as SimpleJsonObject
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        // Same folding as java.lang.Long.hashCode, which keeps it in line with equals on id. For
        // example, id 5 gives 5.
        return (id xor (id ushr 32)).toInt()
    }

    override fun toString(): String {
        return AppLog.buildLogMessageForId(id, description)
    }

    @Throws(DataValidationException::class)
    override fun validate() {
        // Superclass failures are merged so a single exception lists every missing field.
        val missingFields = arrayListOf<String>()
        // collect the fields reported missing by the superclass as well
        try {
            super.validate()
        } catch (e: DataValidationException) {
            missingFields.addAll(e.missingFields)
        }
        // The default id of -1 always fails here.
        if (id < 0) missingFields.add("id")
        if (missingFields.isNotEmpty()) throw DataValidationException(this, missingFields)
    }

    companion object {
        private const val serialVersionUID = -1L

        // Not @JvmStatic: a static final create would stop subclasses (UserJson) from declaring
        // their own static create(Long).
        fun create(id: Long?): SimpleJsonObject? {
            // -1 counts as absent, just like null.
            return if (id == null || id == -1L) null else SimpleJsonObject(id, null)
        }

    }
}
