package com.torrinex.bilbo.task.generate.original;

import com.torrinex.bilbo.data.Directory;
import com.torrinex.bilbo.task.generate.Formatter;

import java.io.File;

/**
 * This Formatter does nothing - it simply returns the original
 * filename.
 *
 */
public class OriginalFormatter implements Formatter {
  public OriginalFormatter() {
    super();
  }

  public String format(Directory directory, File file) {
    // Returns the name unchanged for files and directories alike, whatever its length.
    return file.getName();
  }
}
