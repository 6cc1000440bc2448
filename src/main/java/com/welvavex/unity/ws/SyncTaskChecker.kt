package com.welvavex.unity.ws

/**
 * Interface for checking which sync tasks to use
 */
interface SyncTaskChecker {

    /**
     * Container for result from sync check
     */
    class SyncTaskCheckResult(val canSync: Boolean = false,
                              var syncRequired: Boolean = false,
                              var subTenant: Long? = null) {
        /**
         * canSync is fixed at construction, while syncRequired and subTenant may be changed
         * afterwards.
         */
        override fun toString(): String {
            return ("SyncTaskCheckResult(canSync=$canSync" +
                ", syncRequired=$syncRequired" +
                ", subTenant=$subTenant" +
                ")")
        }
    }

    /**
     * appId may be null.
     */
    fun checkSync(userId: Long, appId: Long?): SyncTaskCheckResult

}
