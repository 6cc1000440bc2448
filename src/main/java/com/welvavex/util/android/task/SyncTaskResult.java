/*
 * Sync result based on SimpleTaskResult that can carry follow-on SyncTaskParams. hasFollowOnTasks
 * reports false for both a null and an empty collection.
 */
package com.welvavex.util.android.task;

import com.welvavex.util.android.ws.WebServiceException;

import java.util.Collection;
import java.util.Date;

public class SyncTaskResult extends SimpleTaskResult {

	private static final long serialVersionUID = 6056256911176591382L;
	
	private Collection<SyncTaskParams> followOnTasks;

	/**
	 * The cacheTime becomes the result timestamp, and no payload is stored.
	 */
	public SyncTaskResult(Date cacheTime, WebServiceException.ErrorStatus errorStatus) {
		super(cacheTime, errorStatus);
	}
	public Collection<SyncTaskParams> getFollowOnTasks() {
		return followOnTasks;
	}
	public boolean hasFollowOnTasks(){
		return (followOnTasks != null) && (!followOnTasks.isEmpty());
	}
	
	public void setFollowOnTasks(Collection<SyncTaskParams> followOnTasks) {
		this.followOnTasks = followOnTasks;
	}
}
