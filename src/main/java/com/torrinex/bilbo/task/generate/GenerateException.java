/*
 * Base exception for the generate task; the format, formatter-creation and no-such-formatter
 * exceptions all extend it.
 */
package com.torrinex.bilbo.task.generate;

import com.torrinex.bilbo.task.TaskException;

public class GenerateException extends TaskException {

    public GenerateException(String message) {
        super(message);
    }

    public GenerateException(String message, Throwable cause) {
        super(message, cause);
    }

}
