/*
 * Keeps task results in memory in a HashMap keyed by task ID, and every method synchronizes on the
 * store, so a put from the background thread and a remove from the UI thread never interleave.
 */
package com.welvavex.util.android.task;

import java.util.HashMap;
import java.util.Map;

public class MapTaskResultStore<T extends TaskResult> implements TaskResultStore<T> {

	private final Map<Long, T> taskResults;
	
	public MapTaskResultStore() {
		super();
		this.taskResults = new HashMap<>();
	}

	@Override
	public synchronized void remove(long id) {
		taskResults.remove(id);
	}

	@Override
	public synchronized T get(long id) {
		return taskResults.get(id);
	}

	@Override
	public synchronized void put(long id, T result) {
		taskResults.put(id, result);
	}

	@Override
	public synchronized void clear() {
		taskResults.clear();
	}
}
