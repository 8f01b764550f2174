/*
 * Thrown by FormatterFactory when a requested style name has no entry in its map.
 */
package com.torrinex.bilbo.task.generate;

public class NoSuchFormatterException extends GenerateException {

    public NoSuchFormatterException(String message) {
        super(message);
    }

    public NoSuchFormatterException(String message, Throwable cause) {
        super(message, cause);
    }

}
