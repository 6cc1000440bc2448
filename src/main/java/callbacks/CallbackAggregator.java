package callbacks;

import android.util.Log;
import com.welvavex.common.util.AppLog;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.ws.WebServiceException;

import java.util.Collections;
import java.util.Set;

/**
 * Utility to aggregate results from a set of {@link ResultCallback}s.
 * 
 * @param <T>
 *            Type of result contained in callback
 */
public class CallbackAggregator<T extends ServiceResult> {
	private int completedCount = 0;
	private T cachedSuccessResult = null;
	private final Set<? extends ResultCallback<T>> callbacks;

	public CallbackAggregator(Set<? extends ResultCallback<T>> callbacks, T cachedSuccessResult) {
		// This is a read-only view, so later changes to the passed set still show here.
		this.callbacks = Collections.unmodifiableSet(callbacks);
		this.cachedSuccessResult = cachedSuccessResult;
	}

	/**
	 * Returns the first non-success result, the first success result once all callbacks have completed,
	 * or null while some callbacks are still pending.
	 */
	public T getAggregatedResult() {
		boolean allCompleted = true;
		int pendingCount = 0;
		for (ResultCallback<T> callback : callbacks) {
			T result = callback.getResult();
			if (result != null) {
				if (result.getStatus() != WebServiceException.ErrorStatus.SUCCESS) {
					return result;
				}
				// Keeps the first success seen, including one given to the constructor, across
				// calls.
				if (this.cachedSuccessResult == null) {
					this.cachedSuccessResult = result;
				}
			}
			if (result == null) {
				pendingCount++;
				allCompleted = false;
			}
		}
		int size = callbacks.size();
		if (allCompleted) {
			if (AppLog.isLoggable(Log.DEBUG)) {
				AppLog.logDebug("All " + size + " callback(s) completed OK");
			}
			completedCount = size;
			if (this.cachedSuccessResult == null) {
				// Reached only when the set is empty and the constructor was given no success.
				throw new IllegalArgumentException("All callback(s) finished but no SUCCESS result");
			}
			return this.cachedSuccessResult;
		}
		int doneCount = size - pendingCount;
		// Logs only when the done count changed since the previous poll, e.g. 2/5 after 1/5.
		if (doneCount != completedCount && AppLog.isLoggable(Log.VERBOSE)) {
			AppLog.logVerbose(doneCount + "/" + size + " callback(s) completed OK");
		}
		completedCount = doneCount;
		return null;
	}

	/**
	 * Polls for the aggregated result until one is available, the task is cancelled or the timeout elapses.
	 */
	public T waitForResult(long timeoutMillis, BaseTask task) {
		long startTime = System.currentTimeMillis();
		while (true) {
			T result = getAggregatedResult();
			// Timeout counts from the first poll; cancellation or timeout returns null.
			if (result != null || task != null && task.isCancelled() || System.currentTimeMillis() - startTime >= timeoutMillis) {
				return result;
			}
			try {
				// Interrupts are swallowed and the interrupt flag stays cleared, so only a result,
				// cancellation or timeout ends the loop.
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				// keep polling until a result, cancellation or timeout
			}
		}
	}
}
