/*
 * Bridges Compose nested scrolling to View nested scrolling on the host View through a
 * NestedScrollingChildHelper. Each scroll event starts a nested scroll, sends the deltas
 * sign-flipped and rounded away from zero, and turns the pixels the parents consumed back into an
 * Offset. Pre-fling dispatches the velocity, then stops the active nested scroll. The helper and
 * buffer are lazy and unsynchronized, so calls belong on one thread.
 */
package com.welvavex.unity.ui.compose.composables

import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import kotlin.LazyThreadSafetyMode
import kotlin.math.ceil
import kotlin.math.floor

class ViewInteropNestedScrollConnection(private val view: View) : NestedScrollConnection {

    /**
     * Reused consumed x/y buffer, zeroed before every dispatch so an earlier call's values never
     * leak in.
     */
    private val tmpArray by lazy(LazyThreadSafetyMode.NONE) { IntArray(2) }

    /**
     * Nested scrolling must be enabled on the helper, or startNestedScroll finds no parent.
     */
    private val viewHelper by lazy(LazyThreadSafetyMode.NONE) {
        NestedScrollingChildHelper(view).apply { isNestedScrollingEnabled = true }
    }

    init {
        ViewCompat.setNestedScrollingEnabled(view, true)
    }

    /**
     * If no View parent accepts the scroll, nothing is consumed; e.g. available (2.3, -0.4) sends
     * axes 1 and deltas (-3, 1).
     */
    override fun onPreScroll(
        available: Offset,
        source: NestedScrollSource
    ): Offset = if (viewHelper.startNestedScroll(
            offsetDirectionFlags(available),
            source.sourceToFlag()
        )
    ) {
        tmpArray.fill(0)
        viewHelper.dispatchNestedPreScroll(
            -available.x.ceilAwayFromZero().toInt(),
            -available.y.ceilAwayFromZero().toInt(),
            tmpArray,
            null,
            source.sourceToFlag()
        )
        // Clamped so the result never exceeds available on either axis.
        tmpArray.consumedToOffset(available)
    } else {
        Offset.Zero
    }

    /**
     * The axes come from available, not consumed; the parents record what they took of the
     * leftover in tmpArray.
     */
    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset = if (viewHelper.startNestedScroll(
            offsetDirectionFlags(available),
            source.sourceToFlag()
        )
    ) {
        tmpArray.fill(0)
        viewHelper.dispatchNestedScroll(
            -consumed.x.ceilAwayFromZero().toInt(),
            -consumed.y.ceilAwayFromZero().toInt(),
            -available.x.ceilAwayFromZero().toInt(),
            -available.y.ceilAwayFromZero().toInt(),
            null,
            source.sourceToFlag(),
            tmpArray
        )
        tmpArray.consumedToOffset(available)
    } else {
        Offset.Zero
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        // The fling is dispatched only when no parent takes the pre-fling, and either success
        // claims the whole velocity.
        val triggeredOnStopNestedScroll =
            viewHelper.dispatchNestedPreFling(
                -available.x,
                -available.y
            ) ||
                viewHelper.dispatchNestedFling(
                    -available.x,
                    -available.y,
                    true
                )

        // The touch type is checked first; a non-touch scroll is stopped only when there is no
        // touch parent.
        if (viewHelper.hasNestedScrollingParent(0)) { // TYPE_TOUCH
            viewHelper.stopNestedScroll(0)
        } else if (viewHelper.hasNestedScrollingParent(1)) { // TYPE_NON_TOUCH
            viewHelper.stopNestedScroll(1)
        }

        return if (triggeredOnStopNestedScroll) {
            available
        } else {
            Velocity.Zero
        }
    }
}

// Rounds away from zero.
private fun Float.ceilAwayFromZero(): Float = if (this >= 0f) ceil(this) else floor(this)
