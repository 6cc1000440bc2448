package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serialized as the day's index, starting with Sunday at "0".
@Serializable
enum class DayOfWeek {
    /**
     * Wire values are pinned by SerialName, so reordering or renaming constants keeps serialized
     * numbers unchanged.
     */
    @SerialName("0")
    Sunday,
    @SerialName("1")
    Monday,
    @SerialName("2")
    Tuesday,
    @SerialName("3")
    Wednesday,
    @SerialName("4")
    Thursday,
    @SerialName("5")
    Friday,
    @SerialName("6")
    Saturday,
}
