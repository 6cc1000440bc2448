package com.welvavex.util.android.task

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Suspends, off the main thread, until the started task has its result. */
suspend fun <T : TaskResult<*>> BaseTask<T>.awaitTaskResult(): T = withContext(Dispatchers.IO) { get() }
