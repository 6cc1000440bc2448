/*
 * Builds a Float tween spec with the given duration and default easing.
 */
package app.animation

import androidx.compose.animation.core.TweenSpec

fun createTween(durationMillis: Int): TweenSpec<Float> {
    return TweenSpec(
        durationMillis = durationMillis
    )
}
