package com.welvavex.cityworks.api.models.inspection

import kotlinx.serialization.Serializable

/**
 * The kind of activity a comment belongs to; sent and read by constant name.
 */
@Serializable
enum class CommentActivityType {
    WorkOrder,
    Inspection,
    Request
}
