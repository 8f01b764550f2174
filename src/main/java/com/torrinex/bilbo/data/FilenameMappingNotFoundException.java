package com.torrinex.bilbo.data;

/**
 * @see FilenameMapping
 */
public class FilenameMappingNotFoundException extends DataException {

	/**
	 * @param message String
	 */
	public FilenameMappingNotFoundException(String message) {
		// Thrown by Directory lookups and removal when no mapping matches.
		super(message);
	}

	/**
	 * @param message String
	 * @param cause Throwable
	 */
	public FilenameMappingNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

}
