package com.torrinex.bilbo.task.validate;

import com.torrinex.bilbo.data.Directory;
import com.torrinex.bilbo.data.FilenameMapping;
import com.torrinex.bilbo.data.FilenameMappingNotFoundException;
import com.torrinex.bilbo.data.Name;
import com.torrinex.bilbo.data.NameNotFoundException;
import com.torrinex.bilbo.data.ReaderWriterException;
import com.torrinex.bilbo.task.BadTaskCommandArgumentsException;
import com.torrinex.bilbo.task.RootFirstRecursiveTask;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This checks the files in each directory against the directory's
 * mapping file and reports files without mappings and mappings
 * without files.
 *
 */
public class ValidateTask extends RootFirstRecursiveTask {
  /**
   * Set for every directory, whether or not the mapping file exists, so one directory's value
   * never carries over into the next.
   */
  protected boolean mappingFilePresent = false;
  protected String fromStyle;
  protected String toStyle;

  /**
   * Creates a new ValidateTask object.
   */
  public ValidateTask() {
  }

  protected void setFromStyle(String fromStyle) {
    this.fromStyle = fromStyle;
  }

  protected String getFromStyle() {
    return fromStyle;
  }

  protected void setToStyle(String toStyle) {
    this.toStyle = toStyle;
  }

  protected String getToStyle() {
    return toStyle;
  }

  /**
   * Whether this directory has a mapping file.  Initialized to false.
   *
   * @param mappingFilePresent true if this directory has a mapping file
   */
  protected void setMappingFilePresent(boolean mappingFilePresent) {
    this.mappingFilePresent = mappingFilePresent;
  }

  public boolean isMappingFilePresent() {
    return mappingFilePresent;
  }

  public void parseTaskArguments(String rawArgs) 
    throws BadTaskCommandArgumentsException {
    // Needs exactly two whitespace-separated tokens. " original joliet " gives from "original" and
    // to "joliet", while one or three tokens are rejected.
    Pattern pattern = Pattern.compile("^\\s*(\\S+)\\s+(\\S+)\\s*$");
    Matcher matcher = pattern.matcher(rawArgs);
    if (!matcher.matches()) {
      throw new BadTaskCommandArgumentsException(
          "Failed to parse argument string: " + rawArgs);
    }
    setFromStyle(matcher.group(1));
    setToStyle(matcher.group(2));
  }

  public void execute(File directory) throws ValidateException {
    File[] files = directory.listFiles();
    // listFiles returns null when the path isn't a directory or can't be read.
    if (files == null) {
      throw new ValidateException("Failed to list directory: " + directory.getAbsolutePath());
    }
    // Starts with every entry, including subdirectories and the mapping file. Entries are removed
    // as they match, so whatever remains is reported as unmapped.
    Collection unmappedFiles = new LinkedList();
    unmappedFiles.addAll(Arrays.asList(files));
    Collection mappedFilenames = new LinkedList();
    Collection mappingsWithoutFilenames = new LinkedList();
    
    //check mapping file for each file
    File mappingFile = new File(directory, getSettings().getFileMappingName());
    if (mappingFile.exists()) {
      setMappingFilePresent(true);
      Directory dir = null;
      try {
        dir = Directory.getDirectory(mappingFile);
      }
      catch (ReaderWriterException rwe) {
        throw new ValidateException("Failed to read in the directory.", rwe);
      }
      // Every mapping starts out unmatched. It is removed once a file name finds it in the from
      // style.
      mappingsWithoutFilenames.addAll(dir.getFilenameMappings());
      for (Iterator iter = unmappedFiles.iterator(); iter.hasNext(); /*nothing*/) {
        File file = (File) iter.next();
        if (file.getName().equals(getSettings().getFileMappingName())) {
          //the mapping file itself isn't checked
          iter.remove();
          continue;
        }
        try {
          FilenameMapping mapping = 
            dir.findFilenameMapping(fromStyle, file.getName());
          
          mappingsWithoutFilenames.remove(mapping);
          iter.remove();
          mappedFilenames.add(mapping);
        }
        catch (FilenameMappingNotFoundException fmnfe) {
          // no mapping for this file; it is reported as a file
          // without mapping.
        }
      }
    }
    else {
      // With no mapping file nothing is matched, so every listed entry counts as unmapped.
      setMappingFilePresent(false);
    }
    
    //  List the stats:
    //  # of valid
    //  # missing from mapping
    //  # missing from filesystem
    if (!isMappingFilePresent()) {
      System.out.println("warning: no mapping file.");
    }
    // Counts and names are printed only when verbose, but the warnings are always printed.
    if (getSettings().isVerbose()) {
      System.out.println("valid: " + mappedFilenames.size());
    }
    if (unmappedFiles.size() > 0) {
      System.out.println(
          "warning: files without mapping: " + unmappedFiles.size()
      );
      if (getSettings().isVerbose()) {
        // list the files
        for (Iterator iter = unmappedFiles.iterator(); iter.hasNext(); /* nothing */
        ) {
          File element = (File) iter.next();
          System.out.println("  " + element.getName());
        }
      }
    }
    if (mappingsWithoutFilenames.size() > 0) {
      System.out.println("warning: mappings without files: " + 
          mappingsWithoutFilenames.size());
      if (getSettings().isVerbose()) {
        // list the filenames
        for (
            Iterator iter = mappingsWithoutFilenames.iterator(); 
            iter.hasNext();
            /* nothing */
        ) {
          FilenameMapping element = (FilenameMapping) iter.next();
          try {
            Name name = element.findName(fromStyle);
            System.out.println("  " + name.getValue());
          }
          catch (NameNotFoundException nnfe) {
            // we'll just use the whole element
            System.out.println("  " + element);
          }
        }
      }
    }
  }
}
