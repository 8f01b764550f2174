package com.torrinex.bilbo.task.validate;

import com.torrinex.bilbo.task.TaskException;

public class ValidateException extends TaskException {
  /**
   * Creates a new ValidateException object.
   *
   * @param message error message
   */
  public ValidateException(String message) {
    super(message);
  }

  /**
   * Creates a new ValidateException object.
   *
   * @param message error message
   * @param throwable a throwable to wrap
   */
  public ValidateException(String message, Throwable throwable) {
    // Wraps the cause, such as a failure reading the mapping file.
    super(message, throwable);
  }
}
