package com.welvavex.unity.cityworks.costs

/** The cost_status of a cost row: ADDED or DELETED on the device until pushed, SYNCED once on the server. */
enum class CostOperationStatus {
    ADDED,
    SYNCED,
    DELETED
}
