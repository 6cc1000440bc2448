package com.welvavex.unity.ui.compose.composables

import android.view.View
import androidx.compose.ui.input.nestedscroll.a_2
import androidx.core.view.a0_2
import androidx.core.view.t0_2
import e1.t
import kotlin.LazyThreadSafetyMode
import kotlin.math.ceil
import kotlin.math.floor
import app.geometry.f_2

/**
 * Compose and the view use opposite sign conventions. Every delta is negated on the way out, and
 * consumed values are negated back.
 */
class ViewInteropNestedScrollConnection(private val view: View) : a_2 {

    /**
     * Scratch buffer shared by pre- and post-scroll. It is cleared before each use. The NONE
     * lazies assume single-thread access.
     */
    private val tmpArray by lazy(LazyThreadSafetyMode.NONE) { IntArray(2) }

    private val viewHelper by lazy(LazyThreadSafetyMode.NONE) {
        a0_2(view).apply { m(true) }
    }

    init {
        t0_2.I0(view, true)
    }

    override fun onPreScroll(
        available: f_2,
        source: Int
    ): f_2 = if (viewHelper.p(
            offsetDirectionFlags(available),
            source.sourceToFlag()
        )
    ) {
        tmpArray.fill(0)
        // Rounding away from zero means no partial pixel is dropped: 2.3 becomes 3 and -2.3
        // becomes -3.
        viewHelper.d(
            -f_2.o(available).ceilAwayFromZero().toInt(),
            -f_2.p(available).ceilAwayFromZero().toInt(),
            tmpArray,
            null,
            source.sourceToFlag()
        )
        tmpArray.consumedToOffset(available)
    } else {
        f_2.a.c()
    }

    override fun onPostScroll(
        consumed: f_2,
        available: f_2,
        source: Int
    ): f_2 = if (viewHelper.p(
            offsetDirectionFlags(available),
            source.sourceToFlag()
        )
    ) {
        tmpArray.fill(0)
        viewHelper.e(
            -f_2.o(consumed).ceilAwayFromZero().toInt(),
            -f_2.p(consumed).ceilAwayFromZero().toInt(),
            -f_2.o(available).ceilAwayFromZero().toInt(),
            -f_2.p(available).ceilAwayFromZero().toInt(),
            null,
            source.sourceToFlag(),
            tmpArray
        )
        tmpArray.consumedToOffset(available)
    } else {
        f_2.a.c()
    }

    override suspend fun onPreFling(available: t): t {
        val triggeredOnStopNestedScroll =
            viewHelper.b(
                -available.h(),
                -available.i()
            ) ||
                viewHelper.a(
                    -available.h(),
                    -available.i(),
                    consumed = true
                )

        // Stops at most one type, and touch is checked first.
        if (viewHelper.k(0)) { // TYPE_TOUCH
            viewHelper.r(0)
        } else if (viewHelper.k(1)) { // TYPE_NON_TOUCH
            viewHelper.r(1)
        }

        return if (triggeredOnStopNestedScroll) {
            available
        } else {
            t.a.a()
        }
    }
}

// Rounds away from zero.
private fun Float.ceilAwayFromZero(): Float = if (this >= 0f) ceil(this) else floor(this)
