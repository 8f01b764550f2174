package com.torrinex.bilbo.data;

/**
 * @see Name
 */
public class NameNotFoundException extends DataException {

	/**
	 * @param message String
	 */
	public NameNotFoundException(String message) {
		// Thrown by FilenameMapping lookups; Directory catches it while scanning mappings.
		super(message);
	}

	/**
	 * @param message String
	 * @param cause Throwable
	 */
	public NameNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

}
