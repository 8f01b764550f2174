/*
 * Creates tasks by name from a name-to-class-name map, decoded from an XML class-path resource
 * when the single shared instance is first built. createTask instantiates the mapped class by
 * reflection and hands it the settings, reporting unknown names and failed creation as separate
 * exceptions.
 */
package com.torrinex.bilbo.task;

import java.beans.XMLDecoder;
import java.io.InputStream;
import java.util.Map;

public class TaskFactory {
	protected Map taskMap;
	public static String SYNC = "SYNC";
	public static TaskFactory self;
	
	protected TaskFactory() {
		loadTaskMap();
	}
	
	public static TaskFactory getInstance() {
		if ( self == null ) {
			// The null check is repeated inside the lock so two threads racing past the first
			// check build only one factory.
			synchronized ( SYNC ) {
				if ( self == null ) {
					self = new TaskFactory();	
				}
			}
		}
		return self;
	}
	
	protected Map getTaskMap() { return this.taskMap; }
	protected void setTaskMap( Map taskMap ) { this.taskMap = taskMap; }
	
	protected void loadTaskMap() {
		ClassLoader loader = getClass().getClassLoader();
		InputStream input = loader.getResourceAsStream("com/torrinex/bilbo/task/TaskFactoryMap.xml");
		XMLDecoder decoder = new XMLDecoder(input);
		Map taskMap = (Map)decoder.readObject();
		decoder.close();
		setTaskMap(taskMap);
	}
	
	public Task createTask(String taskName, Settings settings) 
	throws NoSuchTaskException, TaskCreationException {
		if ( !getTaskMap().containsKey(taskName) ) throw new NoSuchTaskException("Failed to find a task by name: " + taskName);
		
		String className = (String)getTaskMap().get(taskName);
		try {
			// newInstance needs an accessible no-argument constructor; otherwise an
			// InstantiationException or IllegalAccessException follows.
			Task task = (Task)Class.forName(className).newInstance();
			task.setSettings(settings);
			return task;
		} catch ( ClassNotFoundException cnfe ) {
			throw new TaskCreationException("Failed to create task: " + className, cnfe);
		} catch ( InstantiationException ie ) {
			throw new TaskCreationException("Failed to instantiate task: " + className, ie);
		} catch ( IllegalAccessException iae ) {
			throw new TaskCreationException("Bad access writes to task: " + className, iae);
		}
	}
	
}
