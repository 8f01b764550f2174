package com.torrinex.bilbo.data;

/**
 * General exception thrown when a problem occurrs in the
 * com.torrinex.bilbo.data package
 */
public class DataException extends Exception {
	
	/**
	 * @param message String
	 */
	public DataException(String message) {
		// Root of this package's checked exceptions; catching it covers every failure declared
		// here.
		super(message);
	}

	/**
	 * @param message String
	 * @param cause Throwable
	 */
	public DataException(
			String message,
			Throwable cause) {
		
		super(message, cause);
	}

}
