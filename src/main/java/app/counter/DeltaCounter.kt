/*
 * Holds a mutable integer count that addCount changes by delta.
 */
package app.counter

data class DeltaCounter(var count: Int = 0) {
    fun addCount(delta: Int) {
        count += delta
    }
}
