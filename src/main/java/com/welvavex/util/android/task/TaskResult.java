package com.welvavex.util.android.task;

import callbacks.ServiceResult;

/**
 * Generic task result that can be extended to provide a result for a task.
 *
 * @param <P> the result payload.
 */
public interface TaskResult<P> extends ServiceResult { }
