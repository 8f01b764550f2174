package com.torrinex.bilbo.task.generate.directory;

import com.torrinex.bilbo.data.Directory;
import com.torrinex.bilbo.task.generate.Formatter;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This Formatter simply trims off the file extension.
 *
 */
public class DirectoryFormatter implements Formatter {


  /**
   * Directories keep their full name. For files only the text from the last dot on is dropped, so
   * "a.tar.gz" becomes "a.tar" and ".profile" becomes an empty string.
   */
  public String format(Directory directory, File file) {
    String newName = file.getName();
    if (file.isDirectory()) {
      return newName;
    }
    // Group 1 is the basename: a non-greedy match of everything before
    // the last '.'.  Group 2 is the optional extension: the last '.'
    // followed by any non-dot chars up to the end of the name.  When
    // there is no '.', the whole name is the basename.
    Pattern pattern = 
      Pattern.compile("^(.*?)((?:\\.[^\\.]*)?)$");
    Matcher matcher = pattern.matcher(newName);
    // Every name matches, because group 2 may be empty.
    if (!matcher.matches()) {
      throw new RuntimeException(
          "Failed to parse the file.  " +
          "There's a bug in the regular expression " +
          "I'm using obviously: " + newName);
    }
    return matcher.group(1);
  }
}
