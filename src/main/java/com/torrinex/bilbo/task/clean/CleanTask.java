/*
 * Deletes the mapping file, whose name comes from the settings, from the directory passed to
 * execute. A missing file is not an error: it only prints a warning to standard error. A file that
 * exists but cannot be deleted throws CleanException with its absolute path.
 */
package com.torrinex.bilbo.task.clean;

import com.torrinex.bilbo.task.RootFirstRecursiveTask;

import java.io.File;
import java.io.IOException;

public class CleanTask extends RootFirstRecursiveTask {

    public void execute(File rootDirectory) throws CleanException {

        File mappingFile = new File(rootDirectory,
                getSettings().getFileMappingName());
        if (!mappingFile.exists()) {
            String mappingMsg = mappingFile.getAbsolutePath();
            try {
                // The canonical path is preferred for the warning; if resolving it throws, the
                // absolute path already stored is used instead.
                mappingMsg = mappingFile.getCanonicalPath();
            } catch (IOException e) {
            }

            String message = "Cound not file mapping file: " + mappingMsg;
            System.err.println("warning: " + message);
        } else if (!mappingFile.delete()) {
            throw new CleanException("Could not delete mapping file: "
                    + mappingFile.getAbsolutePath());
        }
    }
}
