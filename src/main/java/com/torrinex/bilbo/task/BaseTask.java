package com.torrinex.bilbo.task;

import com.torrinex.bilbo.help.HelpException;
import com.torrinex.bilbo.help.HelpResourceNotFoundException;
import com.torrinex.bilbo.help.Helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A base task which defers to subclasses with
 * executeSpecific.  When help is requested it
 * prints the help resource of the task's package
 * instead, falling back to a default help text.
 */
public abstract class BaseTask implements Task {
	protected Settings settings;
	protected static String DEFAULT_HELP = "com/torrinex/bilbo/task/nohelp.txt";
	
	
	public void setSettings(Settings settings) {
		this.settings = settings;
	}
	
	protected Settings getSettings() {
		return this.settings;
	}
	
	
	public void execute() throws TaskException {
		// setSettings must be called first; TaskFactory.createTask does this. When help is
		// requested, executeSpecific never runs.
		if ( getSettings().isHelp() ) {
			printHelp();
			return;
		}
		
		executeSpecific();
	}

	public void parseTaskArguments(String args) throws BadTaskCommandArgumentsException {}	
	
	protected abstract void executeSpecific() throws TaskException;
	
	public void printHelp() throws TaskException {
		try {
			// Only a missing task help falls back to DEFAULT_HELP. Read errors, or a missing
			// default, become a TaskException.
			try {
				Helper.printHelp(System.out, getHelpResource());
			} catch ( HelpResourceNotFoundException hrnfe ) {
				Helper.printHelp(System.out, DEFAULT_HELP);
			}
		} catch ( HelpException he ) {
			throw new TaskException("Failed to print help.", he);
		}
	}
	
	protected String getHelpResource() {
		// Example: package com.torrinex.bilbo.task.foo maps to
		// com/torrinex/bilbo/task/foo/help.txt.
		String name = this.getClass().getPackage().getName();
		Pattern pattern = Pattern.compile("\\.");
		Matcher matcher = pattern.matcher(name);
		return matcher.replaceAll("/") + "/help.txt";
	}
}
