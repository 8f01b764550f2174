/*
 * Builds a composite task that registers generate with arguments "original joliet", then convert
 * with "-e0 original joliet".
 */
package com.torrinex.bilbo.task.there;

import com.torrinex.bilbo.task.CompositeTask;

public class ThereTask extends CompositeTask {
  /**
   * Creates a new ThereTask object.
   */
  public ThereTask() {
    super();
  }

  protected void setUp() {
    addTask("generate", "original joliet");
    addTask("convert", "-e0 original joliet");
  }
}
