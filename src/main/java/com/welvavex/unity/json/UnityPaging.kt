/*
 * Nullable paging counts, serializable by both kotlinx.serialization and Java serialization.
 */
package com.welvavex.unity.json

import kotlinx.serialization.Serializable
import java.io.Serializable as JavaSerializable

@Serializable
class UnityPaging : JavaSerializable {
    var totalCount: Int? = null
    var pageCount: Int? = null
    var pageSize: Int? = null
}
