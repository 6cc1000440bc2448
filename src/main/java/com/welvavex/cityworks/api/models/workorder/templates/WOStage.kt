/*
 * Written and read as the strings "0" and "1", not the constant names.
 */
package com.welvavex.cityworks.api.models.workorder.templates

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class WOStage
{
    @SerialName("0") Proposed, @SerialName("1") Actual
}
