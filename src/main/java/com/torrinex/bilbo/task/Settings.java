/*
 * Holds the options for a run and builds them from command-line words: leading dash options set
 * flags, the first non-dash word names the task, and the rest is passed on as that task's
 * arguments. Tasks read it through its getters.
 */
package com.torrinex.bilbo.task;

import java.io.File;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * These are settings that each task can read
 * from to know how it should behave.  These
 * are all the parsed parameters.
 * 
 */
public class Settings {
	protected static Logger logger = Logger.getLogger(Settings.class.getName());
	protected File rootDirectory = new File(".");
	protected boolean verbose = false;
	/**
	 * Default task name and arguments, replaced when parseArguments succeeds.
	 */
	protected String taskName = "there";
	protected String taskArgs = "original";
	protected boolean recursive = true;
	protected String fileMappingName = ".filename-mapping.xml";
	protected boolean help = false;
	
	protected void setTaskName(String name) {
		this.taskName = name;
	}
	
	public String getTaskName() {
		return taskName;
	}
	
	protected void setVerbose(boolean value) {
		verbose = value;
	}
	
	public boolean isVerbose() {
		return verbose;
	}
	
	protected void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}
	
	public boolean isRecursive() {
		return recursive;
	}
	
	protected void setTaskArgs(String args) {
		taskArgs = args;
	}
	
	public String getTaskArgs() {
		return taskArgs;
	}
	
	public void setRootDirectory(File dir) {
		rootDirectory = dir;
	}
	
	public File getRootDirectory() {
		return rootDirectory;
	}
	
	public void setFileMappingName(String name) {
		fileMappingName = name;
	}
	
	public String getFileMappingName() {
		return fileMappingName;
	}
	
	protected void setHelp(boolean help) {
		this.help = help;
	}
	
	public boolean isHelp() {
		return help;
	}

	
	public void parseArguments(String[] args) throws BadCommandArgumentsException {
		String arguments = generateArgString(args);
		// For "-v sync a b" group 1 is "-v ", group 2 "sync " and group 3 "a b"; each option needs
		// trailing whitespace, and input with no task word, such as an empty array, fails to
		// match.
		Pattern argsPatterns = Pattern.compile("^((?:\\s*\\-\\S+\\s)*)(\\s*[^\\-\\s]+\\s*)(.*)$");
		Matcher argsMatcher = argsPatterns.matcher(arguments);
		if ( !argsMatcher.matches() ) 
			throw new BadCommandArgumentsException("Failed to parse: " + arguments);
		
		String mainArguments = argsMatcher.group(1).trim();
		String taskName = argsMatcher.group(2).trim();
		String taskArguments = argsMatcher.group(3).trim();
		parseMainArguments(mainArguments);
		setTaskName(taskName);
		setTaskArgs(taskArguments);
	}
	
	protected void parseMainArguments(String mainArgs) {
		// -v verbose, -c non-recursive, -h help
		if ( Pattern.matches(".*\\-\\S*v.*", mainArgs) ) setVerbose(true);
		if ( Pattern.matches(".*\\-\\S*c.*", mainArgs) ) setRecursive(false);
		if ( Pattern.matches(".*\\-\\S*h.*", mainArgs) ) setHelp(true);
	}
	
	/**
	 * Words are joined with single spaces, so a word that itself contains spaces is split when
	 * parsed again.
	 */
	protected String generateArgString(String[] args) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < args.length; i++) {
			buffer.append(args[i]);
			if ((i + 1) < args.length)
				buffer.append(" ");
		}		
		return buffer.toString();
	}
}
