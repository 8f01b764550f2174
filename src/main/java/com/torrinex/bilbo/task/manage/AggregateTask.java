package com.torrinex.bilbo.task.manage;

import com.torrinex.bilbo.data.DataReaderWriter;
import com.torrinex.bilbo.data.Directory;
import com.torrinex.bilbo.data.FilenameMappingNotFoundException;
import com.torrinex.bilbo.data.NoMappingFileException;
import com.torrinex.bilbo.data.ReaderWriterException;
import com.torrinex.bilbo.task.LeafFirstRecursiveTask;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This will working on aggregating the information on the filemapping in
 * all the directories into the root directory.
 *
 */
public class AggregateTask extends LeafFirstRecursiveTask {
  /**
   * Creates a new AggregateTask object.
   */
  public AggregateTask() {
    super();
  }

  /**
   * This will get called for every directory after all the subdirectories 
   * are processed.
   *
   * @param directory the directory to aggregate into its parent
   *
   * @throws AggregateException if reading or writing a mapping fails
   */
  public void execute(File directory) throws AggregateException {
    // The root keeps its mapping file. Since this runs leaf first, the root is where every other
    // mapping ends up.
    if (isRootDirectory(directory)) {
      // the root has no parent to aggregate into
      return;
    }
    aggregateMapping(directory);
  }

  /**
   * Folds this directory's mapping file into its parent's and then deletes it. Children are
   * processed first, so the inner mapping already holds its own subdirectories.
   */
  protected void aggregateMapping(File directory) throws AggregateException {
    FileWriter writer = null;
    try {
      //grab the child mapping
      File innerFileMapping = new File(directory, 
          getSettings().getFileMappingName());
      File parentDirectory = directory.getParentFile();
      File outerFileMapping = new File(parentDirectory, 
          getSettings().getFileMappingName());
      Directory inner = Directory.getDirectory(innerFileMapping);

      //grab the parent mapping
      Directory outer = Directory.getDirectory(outerFileMapping);

      //tag the child mapping with the directory name on the parent
      //mapping
      inner.setName(directory.getName());
      //add the child mapping to the parent mapping
      outer.addSubdirectory(inner);
      //remove the old filename mapping from the parent to the directory
      removeParentMapping(inner, outer);
      
      //rewrite the parent mapping
      writer = new FileWriter(outerFileMapping);
      // The parent is written before the child file is deleted, so a failed write leaves the child
      // mapping in place.
      new DataReaderWriter().write(writer, outer);
      // Closing here reports flush errors as an IOException. The second close in finally has no
      // effect once the writer is closed.
      writer.close();
      //delete the child mapping
      if (!innerFileMapping.delete()) {
        throw new AggregateException(
            "Failed to delete: " + innerFileMapping.getAbsolutePath());
      }
    }
    catch (NoMappingFileException nmfe) {
      throw new AggregateException("wrapped", nmfe);
    }
    catch (ReaderWriterException rwe) {
      throw new AggregateException("wrapped", rwe);
    }
    catch (IOException ioe) {
      throw new AggregateException("wrapped", ioe);
    }
    finally {
      if (writer != null) {
        try {
          // Errors here are ignored, so cleanup never replaces an exception already being thrown.
          writer.close();
        }
        catch (IOException ioe) {
        }
      }
    }
  }

  /**
   * Removes the parent's filename mapping for the directory name, since
   * the directory is now stored as a subdirectory of the parent.
   *
   * @param current the child directory mapping
   * @param parent the parent directory mapping
   */
  protected void removeParentMapping(Directory current, Directory parent) {
    // The caller must set current's name to the directory name first. The parent mapping whose
    // value equals that name is the one removed.
    try {
      parent.removeFilenameMapping(
          parent.findFilenameMappingByValue(current.getName())
      );
    }
    catch (FilenameMappingNotFoundException fmnfe) {
      //nothing to worry about - we're trying to delete it anyway.
    }
  }
}
