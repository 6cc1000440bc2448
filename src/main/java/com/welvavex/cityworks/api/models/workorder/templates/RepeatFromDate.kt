/*
 * Serializes each constant as a digit string, "0" through "2", following declaration order.
 */
package com.welvavex.cityworks.api.models.workorder.templates

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RepeatFromDate
{
    @SerialName("0") ADate, @SerialName("1") ProjStartDate, @SerialName("2") ActualFinishDate
}
