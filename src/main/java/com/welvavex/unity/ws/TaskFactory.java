/*
 * Builds a BaseTask subtype T from an archive key, a task id provider, a result store and a
 * timeout, so callers need not know the concrete task class.
 */
package com.welvavex.unity.ws;

import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.TaskIdProvider;
import com.welvavex.util.android.task.TaskResultStore;

public interface TaskFactory<T extends BaseTask> {
    T createTask(String archiveKey, TaskIdProvider provider, TaskResultStore<SimpleTaskResult> resultStore, long timeout);
}
