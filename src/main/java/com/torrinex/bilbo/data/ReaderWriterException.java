package com.torrinex.bilbo.data;

/**
 * @see DataReaderWriter
 */
public class ReaderWriterException extends DataException {

	/**
	 * @param message String
	 */
	public ReaderWriterException(String message) {
		super(message);
	}

	/**
	 * @param message String
	 * @param cause Throwable
	 */
	public ReaderWriterException(String message, Throwable cause) {
		// Used by DataReaderWriter to wrap parser, I/O and encoding failures with their cause.
		super(message, cause);
	}

}
