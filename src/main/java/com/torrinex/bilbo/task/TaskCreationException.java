package com.torrinex.bilbo.task;

/**
 * You can get this exception if the task exists
 * but cannot be created for some reason
 */
public class TaskCreationException extends TaskException {
	public TaskCreationException(String message) {
		super(message);
	}
	
	/**
	 * The cause carries the reflection error reported by TaskFactory.
	 */
	public TaskCreationException(String message, Throwable cause) {
		super(message, cause);
	}

}
