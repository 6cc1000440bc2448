package com.welvavex.unity.compose

/** Shared helpers of the Compose screens. */
object UnityUtil {
    /** The hint a search field shows when its caller gives none: the localised "Search" label. */
    fun defaultSearchHint(): String = FormListLabels.search
}
