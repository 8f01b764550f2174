/*
 * Exception for failures of the convert task; ConvertTask uses the cause form when wrapping a
 * lower-level exception.
 */
package com.torrinex.bilbo.task.convert;

import com.torrinex.bilbo.task.TaskException;

public class ConvertException extends TaskException {
	
	public ConvertException(final String message) {
		super(message);
	}
	
	public ConvertException(final String message, final Throwable cause) {
		super(message, cause);
	}
	
	
}
