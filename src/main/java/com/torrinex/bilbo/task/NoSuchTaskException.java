/*
 * Thrown by TaskFactory when no class is mapped to the requested task name.
 */
package com.torrinex.bilbo.task;

public class NoSuchTaskException extends TaskException {
	public NoSuchTaskException(String msg) { super(msg); }
	public NoSuchTaskException(String msg, Throwable cause) { super(msg, cause); }
}
