/*
 * Runs a task over the settings' root directory, either once on the root alone or, when recursive,
 * through executeRecursive, which subclasses define to choose the visiting order.
 */
package com.torrinex.bilbo.task;

import java.io.File;
import java.io.IOException;

public abstract class RecursiveTask extends BaseTask {

	public void executeSpecific() throws TaskException {
		Settings settings = getSettings();
		if ( settings.isRecursive() ) {
			executeRecursive(settings.getRootDirectory());
		} else {
			String outputName = settings.getRootDirectory().getAbsolutePath();
			try {
				outputName = settings.getRootDirectory().getCanonicalPath();
			} catch ( IOException ioe ) {}
			System.out.println("Executing on: " + outputName);
			execute(settings.getRootDirectory());
		}
	}

	/**
	 * File.equals compares path names, not files on disk, so new File(".") does not equal the same
	 * directory given by its canonical path.
	 */
	protected boolean isRootDirectory(File directory) {
		return getSettings().getRootDirectory().equals(directory);
	}
	
	protected abstract void executeRecursive(File directory) throws TaskException;
	
	protected abstract void execute(File directory) throws TaskException;
}
