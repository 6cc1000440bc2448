package com.welvavex.unity.ui.compose

/**
 * Default content type that yields null for every item.
 */
val NullContentType = { _: Any? -> null }
