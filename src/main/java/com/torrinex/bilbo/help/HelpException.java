/*
 * Signals a failure to print help text, optionally carrying the underlying cause.
 */
package com.torrinex.bilbo.help;

public class HelpException extends Exception {
	public HelpException(String msg) { super(msg); }
	public HelpException(String msg, Throwable cause) { super(msg, cause); }
}
