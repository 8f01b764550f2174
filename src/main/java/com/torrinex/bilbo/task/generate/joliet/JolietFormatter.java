package com.torrinex.bilbo.task.generate.joliet;

import com.torrinex.bilbo.data.Directory;
import com.torrinex.bilbo.data.FilenameMappingNotFoundException;
import com.torrinex.bilbo.task.generate.Formatter;

import java.io.File;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This Formatter shortens filenames to work with the Joliet file system.
 * Filenames longer than 64 chars, extension included, are shortened by
 * taking the first chars of the basename and adding a ~# postfix before
 * the extension to make it unique.
 *
 */
public class JolietFormatter implements Formatter {
  /**
   * The java.util.logging.Logger.
   */
  protected static Logger logger = 
    Logger.getLogger(JolietFormatter.class.getName());

  /**
   * Default maximum filename length = 64.
   */
  public static final int MAX_FILENAME_LENGTH = 64;
  
  public String format(Directory directory, File file) 
    throws JolietException {
    String newName = file.getName();
    if (newName.length() <= MAX_FILENAME_LENGTH) {
      //no need to munge the filename
      return newName;
    }
    logger.finer("Filename too long: " + newName);
    // The extension may hold at most 61 non-dot chars after its dot. A longer last segment can't
    // match group 2, so the whole name becomes the basename and the extension is empty.
    Pattern pattern = Pattern.compile(
        "^(.*?)((?:\\.[^\\.]{0," + (MAX_FILENAME_LENGTH - 3) + "})?)$");
    Matcher matcher = pattern.matcher(newName);
    if (!matcher.matches()) {
      throw new RuntimeException(
          "Failed to parse the file.  " +
          "There's a bug in the regular expression " +
          "I'm using obviously: " + newName);
    }
    String basename = matcher.group(1);
    String extension = matcher.group(2);

    //strip off the last characters, leaving room for the ~# postfix
    //and the extension
    int maxNewLength = (MAX_FILENAME_LENGTH - 2) - extension.length();
    logger.finest("New filename length: " + maxNewLength);
    // For example, a 76-char basename with ".txt" keeps 62 - 4 = 58 chars, and "~1.txt" brings it
    // to exactly 64. The basename is always longer than maxNewLength, so this can't overflow.
    newName = basename.substring(0, maxNewLength);
    
    //find the first ~# postfix not already mapped in this directory
    String testName = "";
    boolean conflictingName = true;
    // Only single digits are tried, so the postfix is always two chars and the result stays at 64.
    for (int i = 1; i < 10; i++) {
      testName = newName + "~" + i + extension;
      logger.finer("New filename: " + testName);
      try {
        // A normal return means the name is already taken in the "joliet" style. Only the
        // not-found exception marks it as free.
        directory.findFilenameMapping("joliet", testName);
      }
      catch (FilenameMappingNotFoundException fmnfe) {
        //yay, no conflict
        conflictingName = false;
        break;
      }
    }
    if (conflictingName) {
      throw new JolietException(
          "Ran out of version to try for file: " + newName + extension);
    }
    return testName;
  }
}
