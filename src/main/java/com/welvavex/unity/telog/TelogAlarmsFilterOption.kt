/*
 * A serializable filter option whose selected and filterable flags can be changed after creation.
 */
package com.welvavex.unity.telog

import kotlinx.serialization.Serializable

@Serializable
data class TelogAlarmsFilterOption(
    val id: Int,
    val name: String,
    val sortOrder: Int,
    var isSelected: Boolean,
    var isFilterable: Boolean = false,
    ) : java.io.Serializable
