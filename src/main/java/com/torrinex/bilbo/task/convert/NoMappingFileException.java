/*
 * Convert-task exception subtype that adds nothing beyond the two constructors inherited from
 * ConvertException.
 */
package com.torrinex.bilbo.task.convert;

public class NoMappingFileException extends ConvertException {

    public NoMappingFileException(String message) {
        super(message);
    }

    public NoMappingFileException(String message, Throwable cause) {
        super(message, cause);
    }


}
