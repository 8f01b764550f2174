/*
 * Clean-task exception subtype that adds nothing beyond the two constructors inherited from
 * CleanException.
 */
package com.torrinex.bilbo.task.clean;

public class NoMappingFileException extends CleanException {

    public NoMappingFileException(String message) {
        super(message);
    }

    public NoMappingFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
