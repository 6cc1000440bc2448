/*
 * Closed set of tick states: three singletons plus a Tick with a mutable enabled flag.
 */
package com.welvavex.unity.ui.compose.composables

sealed class TickState {
    object EmptyState : TickState()
    object CheckedState : TickState()
    object UncheckedState : TickState()
    data class Tick(
        var isEnabled: Boolean
    ) : TickState()
}
