/*
 * Queues two subtasks in order: a convert step with the argument string "-e0 joliet original",
 * then a clean step.
 */
package com.torrinex.bilbo.task.backagain;

import com.torrinex.bilbo.task.CompositeTask;

public class BackAgainTask extends CompositeTask {

    /**
     * Run the convert, then clean.
     *
     */
    protected void setUp() {
        addTask("convert", "-e0 joliet original");
        addTask("clean");
    }

}
