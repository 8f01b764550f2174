/*
 * Loads a class-path text resource and prints it to a stream, reading it fully into memory first
 * so it can be trimmed and ended with exactly one newline.
 */
package com.torrinex.bilbo.help;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class Helper {
	protected Helper() {
		super();
	}

	/**
	 * Prints the help out to the specified print stream.
	 * 
	 * @param out to print to.
	 * @param helpResource to print.
	 */
	public static void printHelp(PrintStream out, String helpResource) throws HelpResourceNotFoundException, HelpException {
		InputStream input = Helper.class.getClassLoader().getResourceAsStream(helpResource);
		// A distinct exception here lets callers, such as BaseTask, retry with a fallback
		// resource.
		if ( input == null ) throw new HelpResourceNotFoundException("Failed to find resource: " + helpResource);
		
		try {
			byte [] buffer = new byte[2048];
			int count = 0;
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			while((count = input.read(buffer)) > 0) {
				text.write(buffer, 0, count);
			}
			out.print(text.toString().trim());
			out.println("");
		} catch ( IOException e ) {
			throw new HelpException("Had some problems reading.", e );
		} finally {
			// Close failures are ignored so they cannot mask the printed text or an earlier read
			// error.
			try {
				input.close();
			} catch ( IOException e ) {}
		}
		
	}
}
