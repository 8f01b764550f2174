/*
 * Contract each runnable task meets: receive settings, parse its own arguments, then execute.
 */
package com.torrinex.bilbo.task;

public interface Task {
	public void setSettings(Settings settings);
	public void parseTaskArguments(String arguments) throws BadTaskCommandArgumentsException;
	public void execute() throws TaskException;	
}
