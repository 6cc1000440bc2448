/*
 * Decodes a user-scaling record into a UserScaling the same table-driven way. Slope and offset are
 * big-endian floats at offsets 0 and 4, followed by 12 bytes of unit text at offset 8, so the
 * record needs 20 bytes.
 */
package com.welvavex.telog.serialization

import com.welvavex.telog.serialization.StructureDeserializer.Companion.Item
import com.welvavex.telog.serialization.StructureDeserializer.Companion.Type
import java.nio.ByteBuffer
import app.device.config.UserScaling

class UserUnitsDeserializer : StructureDeserializer() {
    companion object {
        val structure: LinkedHashMap<String, Item> = linkedMapOf(
            "01_fUserSlope" to Item(Type.FLOAT),
            "02_fUserOffset" to Item(Type.FLOAT),
            "03_bUserUnits" to Item(Type.USER_UNITS)
        )

        fun deserialize(bytes: UByteArray): UserScaling {
            assignOffsets(structure = structure)

            val buffer = ByteBuffer.wrap(bytes.toByteArray())
            return UserScaling(
                userSlope = structure["01_fUserSlope"]?.readValue(buffer, bytes) as Float,
                userOffset = structure["02_fUserOffset"]?.readValue(buffer, bytes) as Float,
                userUnits = (structure["03_bUserUnits"]?.readValue(buffer, bytes) as String).trim()
            )
        }
    }
}
