/*
 * A TaskException subtype carrying a message and an optional cause.
 */
package com.torrinex.bilbo.task;

public class GenerationException extends TaskException {
	public GenerationException(String msg) { super(msg); }
	public GenerationException(String msg, Throwable cause) { super(msg, cause); }
}
