/*
 * Waits 300 milliseconds, then makes the tab's id the session's current classification. If the
 * coroutine is cancelled during the wait, the id is not changed.
 */
package com.welvavex.unity.ui

import com.welvavex.unity.State
import com.welvavex.unity.compose.common.horizontaltabs.TabDisplayItem

import kotlinx.coroutines.delay

internal suspend fun selectClassificationAfterDelay(selectedClassification: TabDisplayItem) {
    delay(300)
    State.session.currentClassificationId = selectedClassification.id
}
