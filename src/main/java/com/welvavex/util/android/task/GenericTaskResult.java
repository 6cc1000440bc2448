package com.welvavex.util.android.task;

import com.welvavex.util.android.ws.WebServiceException.ErrorStatus;

import java.io.Serializable;
import java.util.Date;

/**
 * Generic version of {@link SimpleTaskResult}
 * 
 *
 * @param <T> type that allows any {@link Serializable} object to be stored in {@link #result}.
 * @see BaseTask
 */
public class GenericTaskResult<T extends Serializable> extends SimpleTaskResult {

	private static final long serialVersionUID = -4157233621079363941L;

	private T result;
	
	public GenericTaskResult(Date timestamp,
			ErrorStatus status,	T result, Integer errorTitle, Integer errorMessage) {
		// The String payload is always null here; the typed value lives only in result.
		super(timestamp, status, null, errorTitle, errorMessage);
		this.result = result;
	}
	
	/**
	 * @return tasks' result
	 */
	public T getResult() {
		return result;
	}

	public GenericTaskResult(T result) {
		// A success result stamped with the current time and no error resources.
		this(new Date(), ErrorStatus.SUCCESS, result, null, null);
	}

}
