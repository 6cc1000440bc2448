package com.welvavex.unity.util

/**
 * What a generic list dialog shows: plain text items or a radio group.
 */
enum class ListContentType {
    TEXT,
    RADIO_GROUP
}
