package com.welvavex.util.android.task;

import android.os.AsyncTask;
import android.util.Log;

import com.welvavex.common.Platform;
import com.welvavex.common.StringResources;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.Cancellable;
import com.welvavex.util.android.AsyncTaskExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Base task that can publish its progress on the event bus.
 *
 * @param <T> the result class.
 */
public abstract class BaseTask<T extends TaskResult> extends AsyncTask<Void, BaseTask.TaskProgress, T>
		implements Cancellable {

    // Tasks that are currently running, keyed by task ID.
    protected static final Map<Long, BaseTask> liveTasks = new ConcurrentHashMap<>();

	/**
	 * Returns null for an id never registered, or one already removed by onPostExecute,
	 * onCancelled or unregister.
	 */
	public static BaseTask getLiveTask(long id) {
	    return liveTasks.get(id);
	}

    /**
     * Replaces any task already registered under the same id.
     */
    public static void register(BaseTask task) {
        AppLog.logInfo("Adding task to LIVE_TASK Id -"+task.id);
        liveTasks.put(task.id, task);
    }

    public static void unregister(long taskId) {
        AppLog.logInfo("Removing task from LIVE_TASK, Id -"+taskId);
        liveTasks.remove(taskId);
    }

    /**
     * Returns false for a negative id, an unknown id, or when AsyncTask.cancel refuses, for
     * example because the task has already finished.
     */
    public static boolean cancel(final long taskId) {
        boolean ok = false;
        if (taskId< 0) {
            AppLog.logFatal("Ignoring request to cancel invalid task ID");
        } else {
	        final BaseTask taskToCancel = getLiveTask(taskId);
	        if (taskToCancel == null) {
                AppLog.logFatal("Can't find task " + taskId + " to cancel");
            } else {
                ok = taskToCancel.cancel(true);
                // Taken before onCancelled drops it, so the caller still hears of the cancel.
                TaskCallback callback = taskToCancel.callback;
                // Called directly so the task leaves liveTasks and drops its callback at once,
                // even when cancel returned false. AsyncTask may call it again later through
                // onCancelled(Result).
                taskToCancel.onCancelled();

                if (!ok) {
                    AppLog.logFatal("Unable to cancel " + taskToCancel.taskName + " task " + taskId);
                }
                if (callback != null) {
                    callback.onCancelled();
                }
            }
        }
        return ok;
	}

	/**
	 * Callback notified of progress, completion and cancellation.
	 */
	private TaskCallback<T> callback;

	protected String taskName;
    protected final TaskResultStore<T> taskResultStore;

	/**
	 * Result of the task, set once the task is complete.
	 */
	private T result;

    /**
     * Progress created when the task starts publishing progress events.
     */
    private TaskProgress progress;

    /**
     * Base context used by all the tasks.
     */
    protected final StringResources baseContext;

    /**
     * Whether progress and completion are posted on the event bus, as sticky
     * events when {@link #isSticky()} returns true.
     *
     * @see #shouldPublishProgress()
     * @see #progress
     */
    private boolean publishProgressEvents;

    /**
     * Log level of the task, {@link Log#INFO} by default.
     */
    protected int logLevel = Log.INFO;

	/**
	 * Create the task with a name that is used for log messages.
	 *
	 * @throws TaskCreateException if no task ID could be generated.
	 */
	public BaseTask(String name, TaskIdProvider taskIdProvider,
					TaskResultStore<T> taskResultStore) throws TaskCreateException {
	    this.taskName = name;
	    this.taskResultStore = taskResultStore;
        this.baseContext = Platform.getInstance().getStringResources();
        // A task is never left without an id: -1 is the provider's "no id" value and aborts
        // construction.
        this.id = taskIdProvider.nextId();
        if (this.id == -1) {
            throw new TaskCreateException("Could not generate a task ID");
        }
	}

    /**
     * Identifier of the task.
     */
    public final long id;

    /************************* Event Bus ********************/
    /**
     * Progress of a task. {@code progress} is the current progress and
     * {@code max} is the maximum progress, {@code null} when there is none.
     */
    public static class TaskProgress {
        public String message = null;
        public String messageWithProgress = null;
        public Integer progress = null;
        public Integer max = null;
        public BaseTask task;
        private boolean isCancelHidden;

        public BaseTask getTask() {
            return task;
        }

        public void setCancelHidden(boolean isCancelHidden) {
            this.isCancelHidden = isCancelHidden;
        }

        /**
         * Returns this so a progress can be tagged with its task inside the post call.
         */
        public TaskProgress setTask(BaseTask task) {
            this.task = task;
            return this;
        }

        public TaskProgress(String message, Integer progress) {
            this(message, null, progress);
        }

        public TaskProgress(String message, String messageWithProgress, Integer progress) {
            this(message, messageWithProgress, progress, null);
        }

        public TaskProgress(Integer progress) {
            this(null, progress);
        }

        /**
         * isCancelHidden always starts false and is not part of toString.
         */
        public TaskProgress(String message, String messageWithProgress, Integer progress, Integer max) {
            this.message = message;
            this.messageWithProgress = messageWithProgress;
            this.progress = progress;
            this.max = max;
            isCancelHidden = false;
        }

        @Override
        public String toString() {
            return "TaskProgress{" +
                    "message='" + message + '\'' +
                    ", messageWithProgress='" + messageWithProgress + '\'' +
                    ", progress=" + progress +
                    ", max=" + max +
                    ", task=" + task +
                    '}';
        }
    }

    /**
     * @return the task message, used for the initial progress.
     */
    public String getMessage() {
        // Null by default, so the initial progress created in onPreExecute has no message unless a
        // subclass overrides this.
        return null;
    }

    public int getLogLevel() {
        return logLevel;
    }

    /**
     * @return the current task progress.
     */
    public TaskProgress getProgress() {
        return progress;
    }

    /**
     * Post the progress through the platform to
     * {@link #onProgressUpdate(TaskProgress...)}.
     *
     * @param progress  the progress.
     */
    protected void publishProgress(final TaskProgress progress) {
        // A call with one TaskProgress resolves to this overload rather than AsyncTask's final
        // varargs publishProgress. Updates therefore reach onProgressUpdate through Platform.post,
        // also during runSynchronously.
        Platform.getInstance().post(() -> dispatchProgress(progress));
    }

    /**
     * Handles a progress posted by {@link #publishProgress(TaskProgress)}.
     *
     * @param progress  the progress.
     */
    private void dispatchProgress(TaskProgress progress) {
        onProgressUpdate(progress);
    }

	/**
	 * Runs {@link #doWork()} and keeps its result in the result store.
	 */
	@Override
	protected T doInBackground(Void... params) {
        // The result is stored before onPostExecute, so the store holds it even if the task is
        // cancelled afterwards or has no callback.
        T taskResult = doWork();
        taskResultStore.put(id, taskResult);
        return taskResult;
    }

    /**
     * Performs the actual work inside the background thread.
     *
     * @return the result.
     */
    protected abstract T doWork();

    /**
     * @return the result, once the task is complete.
     */
    public T getResult() {
        return result;
    }

    /**
     * @return true when the task should post its progress on the event bus.
     */
    protected boolean shouldPublishProgress() {
        return publishProgressEvents;
    }

    /**
     * @return true to post the event as sticky, false to send a regular event.
     */
    protected boolean isSticky() {
        return false;
    }

	@Override
	protected void onPostExecute(T result) {
		super.onPostExecute(result);
		// Set before the event is posted, so bus subscribers can read it through getResult.
		this.result = result;
        if (shouldPublishProgress()) {
            if (isSticky()) {
                // A sticky post keeps this task as the latest event of its class, so subscribers
                // that register later still receive it.
                EventBus.getDefault().postSticky(this);
            } else {
                EventBus.getDefault().post(this);
            }
        }
		if (callback != null) {
            if (AppLog.isLoggable(Log.VERBOSE)) {
                AppLog.logVerbose("Callback from " + taskName + " task " + id + " updating live activity");
            }
			callback.onComplete(result);
		}
		// The callback gets at most one onComplete; reusing it requires setting it again.
		callback = null;
        liveTasks.remove(id);
	}

	@Override
	protected void onProgressUpdate(TaskProgress... progress) {
		super.onProgressUpdate(progress);
        if (shouldPublishProgress()) {
            // Only the first value is used and at least one is expected. The progress is tagged
            // with this task before posting.
            EventBus.getDefault().post(progress[0].setTask(this));
        }
        if (callback != null) {
            callback.onProgress(progress[0]);
        }
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		AppLog.logError("  ..." + taskName + " task " + id + " was CANCELLED");
		// Dropping the callback here means no onComplete reaches it after cancellation.
		callback = null;
		liveTasks.remove(id);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
        if (shouldPublishProgress()) {
            // A new progress is made on every start, holding only the initial message. The event
            // posted is the task itself.
            progress = new TaskProgress(getMessage(), null, null);
            if (isSticky()) {
                EventBus.getDefault().postSticky(this);
            } else {
                EventBus.getDefault().post(this);
            }
        }
		if (AppLog.isLoggable(Log.VERBOSE)) {
            AppLog.logVerbose("Starting " + taskName + " task " + id + ((callback == null) ? "" : " for live activity") + "...");
        }
		// Registered at start rather than in the constructor, so only started tasks are live. A
		// result left from an earlier run with the same id is removed before the new run.
		liveTasks.put(id, this);
		taskResultStore.remove(id);
	}

	/**
	 * Execute the task on the same thread.
	 */
	public T runSynchronously() {
		// All three steps run on the calling thread, with the same registration and result storing
		// as an asynchronous run.
		onPreExecute();
		T result = doInBackground((Void) null);
		onPostExecute(result);
		
		return result;
	}

	/**
	 * Set a callback for this task so that it calls back on progress, when the
	 * result is ready or when the task is cancelled. The callback will be wiped
	 * once the result is delivered or the task is cancelled.
	 */
	public void setCallback(TaskCallback<T> callback) {
		// Replacing or wiping a callback is always allowed; only the log differs.
		if (this.callback != null) {
            if (callback == null) {
                if (AppLog.isLoggable(Log.VERBOSE)) {
                    AppLog.logVerbose("Wiping callback for task " + id);
                }
            } else {
                AppLog.logError("Replacing previous callback for task " + id);
            }
		}
		this.callback = callback;
	}

	/**
	 * Set whether progress is published on the event bus.
     *
     * @see #publishProgressEvents
     */
	public BaseTask<T> setPublishProgressEvents(boolean publishProgressEvents) {
		this.publishProgressEvents = publishProgressEvents;
		return this;
	}

	/**
	 * Execute the task asynchronously.
	 */
	public void run() {
		// Unlike executeWithCallback, keeps the current callback, result and progress.
		AsyncTaskExecutor.executeTask(this);
	}

	/**
	 * Execute the task asynchronously and call back once it is complete.
	 *
	 * @param listener TaskCallback to notify on completion: may be null
	 * @return the task ID
	 */
	public long executeWithCallback(TaskCallback<T> listener) {
		// Set directly, without setCallback's logging. The result and progress of an earlier run
		// are reset before starting.
		this.callback = listener;
		result = null;
        progress = null;

        AsyncTaskExecutor.executeTask(this);

		return id;
	}
}
