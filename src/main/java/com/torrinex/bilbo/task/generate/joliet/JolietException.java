package com.torrinex.bilbo.task.generate.joliet;

import com.torrinex.bilbo.task.generate.FormatException;

/**
 * This exception is thrown when I'm working with the JolietFormatter.
 * Pretty much the only reason I can think of this to be thrown is when
 * the algorithm for generating non-conflicting filenames runs out of
 * values.
 *
 */
public class JolietException extends FormatException {
  /**
   * Creates a new JolietException object.
   *
   * @param message error message
   */
  public JolietException(String message) {
    // JolietFormatter throws this when every postfix from ~1 to ~9 is already mapped in the
    // directory.
    super(message);
  }

  /**
   * This constructor will wrap the passed in throwable.
   * 
   * @param message error message
   * @param throwable a throwable to wrap
   */
  public JolietException(String message, Throwable throwable) {
    // Keeps the cause visible in the stack trace.
    super(message, throwable);
  }

}
