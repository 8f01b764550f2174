/*
 * Signals that the named help resource was not found on the class path.
 */
package com.torrinex.bilbo.help;

public class HelpResourceNotFoundException extends HelpException {
	public HelpResourceNotFoundException(String msg) { super(msg); }
	public HelpResourceNotFoundException(String msg, Throwable cause) { super(msg, cause); }
}
