/*
 * Immutable value holding three text lines, id, distance, type, update time and two delete flags.
 */
package com.welvavex.unity.compose.content.formlist

import kotlinx.datetime.LocalDateTime

/**
 * As a data class, equals, hashCode and copy cover all nine fields.
 */
data class FormListDisplayItem(
    val line1: String,
    val line2: String,
    val line3: String,
    val id: String,
    val distance: Double,
    val type: String,
    val lastUpdatedDate: LocalDateTime,
    val isDataDeletable: Boolean,
    val shouldShowDeleteMenuOption: Boolean
)
