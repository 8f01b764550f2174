/*
 * Raised when the command-line words cannot be split into options, a task name and task arguments.
 */
package com.torrinex.bilbo.task;

public class BadCommandArgumentsException extends TaskException {
	public BadCommandArgumentsException(String message) {
		super(message);
	}
	public BadCommandArgumentsException(String message, Throwable cause) {
		super(message, cause);
	}
}
