/*
 * Maps the Module and ModuleName keys of a JSON record onto mutable properties that default to
 * null.
 */
package com.welvavex.cityworks.api.models.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PWModule(
    @SerialName("Module") var module: String? = null,
    @SerialName("ModuleName") var moduleName: String? = null
)
