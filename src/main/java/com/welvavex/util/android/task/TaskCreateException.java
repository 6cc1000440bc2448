/*
 * Unchecked exception whose four constructors pass a message, a cause, both or neither straight to
 * RuntimeException.
 */
package com.welvavex.util.android.task;

/**
 * Exception to indicate problems creating a {@link BaseTask}.
 * 
 *
 */
public class TaskCreateException extends RuntimeException {

	private static final long serialVersionUID = -1L;

	public TaskCreateException() {
		super();
	}

	public TaskCreateException(String message) {
		super(message);
	}

	public TaskCreateException(String message, Throwable cause) {
		super(message, cause);
	}

	public TaskCreateException(Throwable cause) {
		super(cause);
	}
	
}
