/*
 * Serializable holder pairing a SyncService.SyncTask with an optional Serializable params value.
 * params stays null until setParams is called after construction.
 */
package com.welvavex.util.android.task;

import com.welvavex.unity.ws.SyncService;

import java.io.Serializable;

public class SyncTaskParams implements Serializable {

	private static final long serialVersionUID = 7515703682589078446L;
	
	private Serializable params;
	private SyncService.SyncTask syncTask;
	
	public SyncTaskParams(SyncService.SyncTask syncTask) {
		super();
		this.syncTask = syncTask;
	}
	public Serializable getParams() {
		return params;
	}
	public SyncService.SyncTask getSyncTask() {
		return syncTask;
	}
	public void setParams(Serializable params) {
		this.params = params;
	}
	
}
