/*
 * Immutable pair of a progress message and an integer progress value.
 */
package com.welvavex.unity.ui.sync

data class SyncProgress(val message: String, val progress: Int)
