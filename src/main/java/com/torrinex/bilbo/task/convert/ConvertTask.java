/*
 * Renames each file in a directory from one naming style to another, using the mapping file stored
 * in that directory. parseTaskArguments must run before execute, because it sets the source style,
 * target style and error level from a string such as "-e1 joliet original". execute loads the
 * mapping, then looks up each file by its current name under the source style and renames it to
 * its name under the target style. With error level 0, a missing mapping file, an unmapped file or
 * a failed rename only prints a warning; any other level throws ConvertException at the first such
 * problem.
 */
package com.torrinex.bilbo.task.convert;

import com.torrinex.bilbo.data.Directory;
import com.torrinex.bilbo.data.FilenameMapping;
import com.torrinex.bilbo.data.FilenameMappingNotFoundException;
import com.torrinex.bilbo.data.Name;
import com.torrinex.bilbo.data.NameNotFoundException;
import com.torrinex.bilbo.data.ReaderWriterException;
import com.torrinex.bilbo.task.BadTaskCommandArgumentsException;
import com.torrinex.bilbo.task.RootFirstRecursiveTask;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConvertTask extends RootFirstRecursiveTask {

    /**
     * Style that the files' current names are looked up under in the mapping.
     */
    protected String fromStyle;
    /**
     * Style whose name each file is renamed to.
     */
    protected String toStyle;
    /**
     * Zero means per-file and missing-mapping-file problems only print warnings; any other value
     * makes them throw.
     */
    protected int errorLevel = 0;

    protected void setFromStyle(final String fromStyle) {
        this.fromStyle = fromStyle;
    }

    protected String getFromStyle() {
        return this.fromStyle;
    }

    protected void setToStyle(final String toStyle) {
        this.toStyle = toStyle;
    }

    protected String getToStyle() {
        return this.toStyle;
    }

    protected void setErrorLevel(final int errorLevel) {
        this.errorLevel = errorLevel;
    }

    protected int getErrorLevel() {
        return this.errorLevel;
    }
    
    public void parseTaskArguments(String arguments) throws BadTaskCommandArgumentsException {

        // Zero or more leading tokens that start with a dash, each followed by whitespace, then
        // exactly two non-space tokens; for example, "-e0 joliet original" gives flags "-e0 ",
        // from "joliet" and to "original".
        Pattern argPattern = Pattern.compile("^((?:\\s*\\-\\S+\\s)*)\\s*(\\S+)\\s+(\\S+)\\s*$");
        Matcher argMatcher = argPattern.matcher(arguments);
        if(argMatcher.matches()) {
            parseFlags(argMatcher.group(1).trim());
            setFromStyle(argMatcher.group(2).trim());
            setToStyle(argMatcher.group(3).trim());
        } else {
            throw new BadTaskCommandArgumentsException("Failed to parse argument string: " + arguments);
        }

    }

    protected void parseFlags(final String flags) {
        // Matches a dash token containing "e" followed by one digit, so "-e1" and "-ve2" both
        // work; only that single digit is read, so "-e12" gives 1. Because the leading .* is
        // greedy, the last such flag wins, and if no flag matches, the level keeps its default of
        // 0.
        Pattern flagPattern = Pattern.compile(".*\\-\\S*e(\\d).*");
        Matcher flagMatcher = flagPattern.matcher(flags);

        if(flagMatcher.matches()) {
            this.setErrorLevel(Integer.parseInt(flagMatcher.group(1)));
        }

    }

    public void execute(final File directory)
        throws ConvertException {

        // The mapping file is read from the same directory whose files are renamed.
        File mappingFile = new File(directory, getSettings().getFileMappingName());
        try {
            // Fails with the data package's NoMappingFileException, caught below, when the mapping
            // file is absent.
            Directory dirObj = Directory.getDirectory(mappingFile);
            File[] files = directory.listFiles();
            if(files == null) {
                // This exception is not one of the types caught below, so it always propagates,
                // whatever the error level.
                throw new ConvertException("Failed to list directory: " + directory.getAbsolutePath());
            }
            for(int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                // The mapping file itself is skipped, so it is never renamed.
                if(!getSettings().getFileMappingName().equals(fileName)) {
                    try {
                        FilenameMapping fileMapping = dirObj.findFilenameMapping(getFromStyle(), fileName);
                        Name newName = fileMapping.findName(getToStyle());

                        // Rename the file
                        if(getSettings().isVerbose()) {
                            System.out.println("Rename: ");
                            System.out.println("  From: "+ files[i].getName());
                            System.out.println("  To  : " + newName.getValue());
                            System.out.println("");
                        }
                        File newFile = new File(files[i].getParentFile(), newName.getValue());
                        // No rename is attempted when the name is unchanged. The exists check runs
                        // first, so an existing file at the target name is never overwritten and
                        // counts as a failure, as does renameTo returning false.
                        if(!fileName.equals(newName.getValue())
                                && (newFile.exists() || !files[i].renameTo(newFile))) {
                            String message = "Failed to rename: " + fileName;
                            if(getErrorLevel() != 0) {
                                throw new ConvertException(message);
                            }
                            System.err.println("warning: " + message);
                        }

                    } catch (FilenameMappingNotFoundException e) {
                        String message = "Failed to find mapping for: " + fileName;
                        if(getErrorLevel() != 0) {
                            throw new ConvertException(message, e);
                        }
                        System.err.println("warning: " + message);
                    } catch (NameNotFoundException e) {
                        String message = "Couldn't find destination style for: " + fileName;
                        if(getErrorLevel() != 0){
                            throw new ConvertException(message, e);
                        }
                        System.err.println("warning: " + message);
                    }
                }
            }
        } catch(com.torrinex.bilbo.data.NoMappingFileException e) {

            String mappingMsg = mappingFile.getAbsolutePath();
            try {
                mappingMsg = mappingFile.getCanonicalPath();
            } catch (IOException e1) {
            }

            String message = "could not find mapping file: " + mappingMsg;
             if(getErrorLevel() != 0) {
                throw new ConvertException(message, e);
            }
            System.err.println("warning: " + message);
        } catch(ReaderWriterException e) {
            // Failures reading the mapping file always throw, whatever the error level.
            throw new ConvertException("Error unmarshalling the file.",e);
        }

    }

}
