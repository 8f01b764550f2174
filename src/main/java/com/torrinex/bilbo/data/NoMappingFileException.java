package com.torrinex.bilbo.data;

public class NoMappingFileException extends ReaderWriterException {
    
    /**
     * @param message String
     */
    public NoMappingFileException(String message) {
        // Subclass of ReaderWriterException, so catching that also covers a missing mapping file.
        super(message);
    }

    /**
     * @param message String
     * @param cause Throwable
     */
    public NoMappingFileException(String message, Throwable cause) {
        super(message, cause);
    }

}
