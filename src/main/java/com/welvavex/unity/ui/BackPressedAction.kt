/*
 * Menu action that passes the invocation to the activity's back-press handling.
 */
package com.welvavex.unity.ui

class BackPressedAction(
        private val activity: BaseFragmentActivity
): () -> Unit {

    override fun invoke() {
        activity.onBackPressed()
    }
}
