/*
 * Pairs a progress message with its task's progress value.
 */
package com.welvavex.unity.ui

import com.welvavex.util.android.task.BaseTask

data class ProgressDialogData(val message: String, private val progress: BaseTask.TaskProgress)
