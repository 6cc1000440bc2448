package com.welvavex.util.android.task

import com.welvavex.common.util.CopyProgressListener
import java.util.concurrent.atomic.AtomicLong

/**
 * Progress reporting is used for operations that use number of bytes to track progress.
 */
abstract class ProgressReportingTask<T : TaskResult<*>>(
    taskName: String?,
    taskIdGenerator: TaskIdProvider?,
    taskResultStore: TaskResultStore<T>?,
) : BaseTask<T>(taskName, taskIdGenerator, taskResultStore) {

    /**
     * Runs the task's work in the calling coroutine. Tasks whose work suspends override it; the
     * others run as runSynchronously runs them.
     */
    open suspend fun runSuspendTaskWithoutScope(): T? = runSynchronously()

    /**
     * Awaits the result of this task.
     */
    open suspend fun awaitResult(): T {
        return awaitTaskResult()
    }

    companion object {
        /**
         * Shared by all tasks. They are replaced through updateBytesCounter and
         * updateTotalCounter. Null counters count as 0.
         */
        private var totalCounter: AtomicLong? = null
        private var bytesCounter: AtomicLong? = null
        private var lastReportedBytes = 0L

        // saved position for partial progress reporting
        private var baseProgress = 0L

        /**
         * Synchronized so that comparing and updating lastReportedBytes happens atomically across
         * threads.
         */
        @Synchronized
        fun reportProgress(bytes: Long, listener: CopyProgressListener?) {
            val newBytes = bytesCounter?.addAndGet(bytes) ?: 0L
            val bytesToTransfer = totalCounter?.get() ?: 0L
            // The listener is called only after more than 1,000,000 new bytes, to limit how often
            // it fires.
            if (newBytes - lastReportedBytes > 1_000_000) {
                lastReportedBytes = newBytes
                // For example, baseProgress 0, 2,500,000 bytes done and 10,000,000 total give 25.
                val progress: Int = ((baseProgress + newBytes) * 100L / bytesToTransfer).toInt()
                listener?.onPercentChanged(progress)
            }
        }

        fun getBytesCounter(): AtomicLong? {
            return bytesCounter
        }

        fun getTotalCounter(): AtomicLong? {
            return totalCounter
        }

        /**
         * Checks for any unfinished tasks of the given class.
         * @return true iff a task of this type currently exists that hasn't posted a result
         * (that is, the task hasn't finished)
         */
        @JvmStatic
        fun hasUnfinishedTask(className: String): Boolean {
            val liveTasks = BaseTask.liveTasks
            if (!liveTasks.isEmpty()) {
                for (task in liveTasks.values.filter {
                    // Matches on the simple name, so classes with the same name in different
                    // packages also match.
                    it::class.simpleName == className
                } ) {
                    // A null result means the task has not finished.
                    if (task.result == null) {
                        return true
                    }
                }
            }
            return false
        }

        @Synchronized
        fun updateBytesCounter(al: AtomicLong) {
            this.bytesCounter = al
            lastReportedBytes = 0L
        }

        fun updateTotalCounter(al: AtomicLong) {
            this.totalCounter = al
        }

    }
}
