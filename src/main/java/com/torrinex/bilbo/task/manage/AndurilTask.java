/*
 * Builds a composite task that registers generate with arguments "-f directory" and then
 * aggregate.
 */
package com.torrinex.bilbo.task.manage;

import com.torrinex.bilbo.task.CompositeTask;

public class AndurilTask extends CompositeTask {
  /**
   * Creates a new AndurilTask object.
   */
  public AndurilTask() {
    super();
  }

  protected void setUp() {
    addTask("generate", "-f directory");
    addTask("aggregate");
  }
}
