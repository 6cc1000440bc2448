package com.welvavex.unity.util

/**
 * How GenericContentDialogFragment shows a GenericListDialogData: its items as text, or as a
 * radio group to pick one.
 */
enum class ListContentType {
    TEXT,
    RADIO_GROUP
}
