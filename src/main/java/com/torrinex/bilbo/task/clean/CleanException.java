/*
 * Exception for failures of the clean task, carrying a message and, optionally, the underlying
 * cause.
 */
package com.torrinex.bilbo.task.clean;

import com.torrinex.bilbo.task.TaskException;

public class CleanException extends TaskException {

    public CleanException(String message) {
        super(message);
    }

    public CleanException(String message, Throwable cause) {
        super(message, cause);
    }

}
