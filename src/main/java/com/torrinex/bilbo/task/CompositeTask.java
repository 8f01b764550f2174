package com.torrinex.bilbo.task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This task is a special task class that builds itself from
 * a list of tasks to execute.
 * 
 * Each of these tasks is then executed in turn.
 * 
 * To use this class override setUp and add tasks in the order
 * you want them executed.
 * 
 *
 */
public abstract class CompositeTask extends BaseTask {
	protected List taskList = new ArrayList();
	
	protected CompositeTask() {
		super();
	}	
	
	/**
	 * Composite tasks ignore their own arguments; each subtask gets the string given to addTask.
	 */
	public void parseTaskArguments(String taskArguments) {}

	/**
	 * Subtasks run in insertion order, each built fresh with this task's Settings. The first
	 * exception stops the remaining subtasks.
	 */
	public void executeSpecific() throws TaskException {
		// setUp only appends, so taskList keeps any entries added earlier on this instance.
		setUp();
		TaskFactory factory = TaskFactory.getInstance();
		for( Iterator i = taskList.iterator(); i.hasNext(); ) {
			SubTask subTask = (SubTask)i.next();
			Task task = factory.createTask(subTask.getTaskName(), getSettings());
			task.parseTaskArguments(subTask.getTaskArguments());
			task.execute();
		}
	}		
	
	protected abstract void setUp() throws TaskException;
	
	protected void addTask(String taskName, String taskArguments) {
		this.taskList.add(new SubTask(taskName, taskArguments));
	}
	
	/**
	 * A subtask added without arguments receives an empty string, not null.
	 */
	protected void addTask(String taskName) {
		addTask(taskName, "");
	}
	
	protected class SubTask {
		String taskName, taskArguments;
		
		protected SubTask(String tn, String ta) {
			this.taskName = tn;
			this.taskArguments = ta;
		}
		
		protected String getTaskName() {
			return this.taskName;
		}
		
		protected String getTaskArguments() {
			return this.taskArguments;
		}
	}
}
