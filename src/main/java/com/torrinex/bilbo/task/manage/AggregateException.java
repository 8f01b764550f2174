package com.torrinex.bilbo.task.manage;

import com.torrinex.bilbo.task.TaskException;

public class AggregateException extends TaskException {
  /**
   * Creates a new AggregateException object.
   *
   * @param message error message
   */
  public AggregateException(String message) {
    super(message);
  }

  /**
   * Creates a new AggregateException object.
   *
   * @param message error message
   * @param throwable a throwable
   */
  public AggregateException(String message, Throwable throwable) {
    // Wraps the cause when AggregateTask fails to read, write or delete a mapping file.
    super(message, throwable);
  }
}
