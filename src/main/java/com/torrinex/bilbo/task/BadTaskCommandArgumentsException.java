/*
 * Task failure for arguments that a specific task cannot accept.
 */
package com.torrinex.bilbo.task;

public class BadTaskCommandArgumentsException extends TaskException {
	public BadTaskCommandArgumentsException(String msg) { super(msg); }
	public BadTaskCommandArgumentsException(String msg, Throwable cause) { super(msg, cause); }
}
