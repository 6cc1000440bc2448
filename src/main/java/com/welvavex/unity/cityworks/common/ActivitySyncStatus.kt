package com.welvavex.unity.cityworks.common

/** The SYNC_STATUS value of a Cityworks activity: UNSYNCED until its edits have been pushed. */
enum class ActivitySyncStatus {
    UNSYNCED,
    SYNCED
}
