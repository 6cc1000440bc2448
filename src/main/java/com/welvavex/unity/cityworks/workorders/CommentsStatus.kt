package com.welvavex.unity.cityworks.workorders

/** The commentStatus of a comment row: ADDED on the device until pushed, SYNCED once on the server. */
enum class CommentsStatus {
    ADDED,
    SYNCED
}
