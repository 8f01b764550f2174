/*
 * Walks a directory tree depth-first in post-order: every subdirectory is processed before its
 * parent, so the starting directory is handled last.
 */
package com.torrinex.bilbo.task;

import java.io.File;
import java.io.IOException;

public abstract class LeafFirstRecursiveTask extends RecursiveTask {

	protected void executeRecursive(File directory) throws TaskException {
		String outputName = directory.getAbsolutePath();
		try {
			outputName = directory.getCanonicalPath();
		} catch ( IOException ioe ) {
			// keep the absolute path
		}
		File[] contents = directory.listFiles();
		// listFiles returns null when the path is not a readable directory, so the walk stops with
		// an error.
		if ( contents == null ) throw new TaskException("Failed to list directory: " + outputName);
		for( int i = 0; i < contents.length; i++ ) if ( contents[i].isDirectory() ) executeRecursive(contents[i]);

		System.out.println("Executing on: " + outputName);
		execute(directory);	
	}
	

}
