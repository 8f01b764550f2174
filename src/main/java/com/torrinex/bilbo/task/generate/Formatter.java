package com.torrinex.bilbo.task.generate;

import com.torrinex.bilbo.data.Directory;

import java.io.File;

/**
 * Implementations are created by class name with newInstance, so each needs an accessible
 * no-argument constructor.
 */
public interface Formatter {

    /**
     * Given a file, format the filename and return the result.
     *
     * @param directory    The directory mapping the file belongs to.
     * @param targetFile   The file that will be formatted.
     * @return The formatted filename.
     */
    String format(Directory directory, File targetFile) throws FormatException;

}
