/*
 * Generate-task exception subtype that adds nothing beyond GenerateException's two constructors.
 */
package com.torrinex.bilbo.task.generate;

public class FormatException extends GenerateException {

    public FormatException(String message) {
        super(message);
    }

    public FormatException(String message, Throwable cause) {
        super(message, cause);
    }


}
