package com.welvavex.unity.compose.content.queries

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Represents a query entry in the Manage Queries screen.
 *
 * @param queryId Identifier of the query.
 * @param queryName Display name of the query.
 * @param initialValueCached Initial cached state.
 */
class ManageQueryModel(
    val queryId: Int,
    val queryName: String,
    private var initialValueCached: Boolean,
) {
    /**
     * Seeded once from initialValueCached; later writes to isCached change only this state, never
     * initialValueCached.
     */
    private val isCachedState: MutableState<Boolean> = mutableStateOf(initialValueCached)

    /**
     * Gets or sets whether the query is cached.
     */
    var isCached: Boolean
        get() = isCachedState.value
        set(value) { isCachedState.value = value }

    /**
     * Equality uses the initial cached flag, not the current isCached, so toggling the checkbox
     * never changes equals or hashCode and the model stays findable in hashed collections.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ManageQueryModel) return false
        if (queryId != other.queryId) return false
        if (queryName != other.queryName) return false
        if (initialValueCached != other.initialValueCached) return false
        return true
    }

    override fun hashCode(): Int {
        var result = queryId.hashCode()
        result = 31 * result + queryName.hashCode()
        result = 31 * result + (if (initialValueCached) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ManageQueryModel(queryId=$queryId, queryName=$queryName, initialValueCached=$initialValueCached)"
    }
}
