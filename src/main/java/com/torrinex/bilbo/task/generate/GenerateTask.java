/*
 * Builds a mapping file that records, for each file in a directory, its name under each requested
 * style. parseTaskArguments reads the flags and a whitespace-separated list of style names, and it
 * must run before execute. For every file except the mapping file itself, execute asks a
 * FormatterFactory formatter for the file's name in each style. It keeps that file's mapping only
 * when the mapping reports it needs a rename or the -f flag is set. The collected Directory is
 * written with DataReaderWriter, and no file is written when nothing was kept.
 */
package com.torrinex.bilbo.task.generate;

import com.torrinex.bilbo.data.DataReaderWriter;
import com.torrinex.bilbo.data.Directory;
import com.torrinex.bilbo.data.FilenameMapping;
import com.torrinex.bilbo.data.Name;
import com.torrinex.bilbo.data.ReaderWriterException;
import com.torrinex.bilbo.task.BadTaskCommandArgumentsException;
import com.torrinex.bilbo.task.RootFirstRecursiveTask;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenerateTask extends RootFirstRecursiveTask {

    /**
     * Set from the digit after "e" in a dash flag; it defaults to 2 when no such flag is given.
     */
    protected int errorLevel = 2;
    /**
     * When true, every file gets a mapping, even when no rename is required.
     */
    protected boolean full = false;
    /**
     * Style names in the order given; each parse appends to this list and never clears it.
     */
    protected Collection mappings = new ArrayList();

    protected void setErrorLevel(final int level) {
        this.errorLevel = level;
    }

    protected int getErrorLevel() {
        return this.errorLevel;
    }

    protected void setFull(final boolean full) {
        this.full = full;
    }
    
    protected boolean isFull() {
        return full;
    }

    public void parseTaskArguments(String arguments) throws BadTaskCommandArgumentsException {

        // Leading dash tokens, then the rest of the line as styles. The first style must start
        // with a character that is not a dash and be at least two characters long, so "-f original
        // joliet" gives flags "-f " and styles "original joliet", while "a b" does not match and
        // throws.
        Pattern argPattern = Pattern.compile("^((?:\\s*\\-\\S+\\s)*)\\s*([^\\-\\s]\\S.*)$");
        Matcher argMatcher = argPattern.matcher(arguments);
        if(argMatcher.matches()) {

            parseFlags(argMatcher.group(1).trim());
            parseMappingString(argMatcher.group(2).trim());
        } else {
            throw new BadTaskCommandArgumentsException("Failed to parse argument string: " + arguments);
        }

    }

    protected void parseFlags(final String flags) {
        // Same rule as ConvertTask: a dash token containing "e" followed by a digit, with the last
        // such flag winning.
        Pattern flagPattern = Pattern.compile(".*\\-\\S*e(\\d).*");
        Matcher flagMatcher = flagPattern.matcher(flags);
        if(flagMatcher.matches()) {
            this.setErrorLevel(Integer.parseInt(flagMatcher.group(1)));
        }

        // Any dash token containing "f" sets full mode, so "-f" and "-e1f" both enable it.
        if(Pattern.matches(".*\\-\\S*f.*", flags)) {
            this.setFull(true);
        }
    }

    protected void parseMappingString(final String mappingString)
            throws BadTaskCommandArgumentsException {

        // Default StringTokenizer delimiters split on spaces, tabs and line breaks, so runs of
        // whitespace give no empty styles.
        StringTokenizer tokenizer = new StringTokenizer(mappingString);
        while(tokenizer.hasMoreTokens()) {
            String style = tokenizer.nextToken();
            mappings.add(style);
        }

        // Counts the whole list, including styles appended by earlier calls.
        if(mappings.size() < 1) {
            throw new BadTaskCommandArgumentsException("There must be at least one mapping");
        }
    }

    public void execute(final File targetDirectory)
        throws GenerateException {

        Directory directory = generateDirectory(targetDirectory);

        // An empty Directory means no file needed a mapping, so no mapping file is created.
        if(directory.size() > 0) {
            writeMapping(targetDirectory, directory);
        } else if(getSettings().isVerbose()) {
            System.out.println("No mapping file needed.");
        }

    }

    protected Directory generateDirectory(final File targetDirectory)
        throws GenerateException {

        File[] files = targetDirectory.listFiles();
        if(files == null) {
            throw new GenerateException("Failed to list directory: " + targetDirectory.getAbsolutePath());
        }
        Directory directory = new Directory();
        for(int i = 0; i < files.length; i++) {
            String fileName = files[i].getName();

            // Don't add the mapping file to the directory mapping
            if(!getSettings().getFileMappingName().equals(fileName)) {

                // The formatter receives the Directory while it is still being built, holding only
                // mappings kept for files earlier in the listFiles order.
                FilenameMapping mapping = generateFilenameMapping(directory, files[i]);

                // In the default mode, files whose names need no change are left out of the
                // mapping file.
                if(isFull() || mapping.requiresRename()) {
                    if(getSettings().isVerbose()) {
                        System.out.println("Adding mapping to file.");
                    }
                    directory.addFilenameMapping(mapping);

                } else {
                    if(getSettings().isVerbose()) {
                        System.out.println("Mapping not required.  Skipped");
                    }
                }
                if(getSettings().isVerbose()) {
                    System.out.println("");
                }
            }
        }
        return directory;
    }

    protected FilenameMapping generateFilenameMapping(final Directory directory, final File file)
        throws GenerateException {

        try {
            // A new formatter is created for each style and each file, because getFormatter
            // instantiates one on every call.
            FormatterFactory factory = FormatterFactory.getInstance();
            FilenameMapping mapping = new FilenameMapping();

            Iterator mappingIter = mappings.iterator();
            while(mappingIter.hasNext()) {
                String filenameStyle = (String) mappingIter.next();
                Formatter formatter = factory.getFormatter(filenameStyle);
                // Names are added in the same order as the styles on the command line.
                Name filename = new Name(filenameStyle, formatter.format(directory, file));
                mapping.addName(filename);

                if(getSettings().isVerbose()) {
                    System.out.print(filename.getStyle());
                    System.out.print(" : ");
                    System.out.println(filename.getValue());
                }
            }


            return mapping;
        } catch (NoSuchFormatterException e) {
            // Only NoSuchFormatterException is wrapped here. FormatterCreationException and
            // FormatException already extend GenerateException, so they propagate unchanged.
            throw new GenerateException("wrapped", e);
        }

    }

    protected void writeMapping(final File dirFile, final Directory directory)
        throws GenerateException {

        File mappingFile = new File(dirFile, getSettings().getFileMappingName());

        if(getSettings().isVerbose()) {
            System.out.println("Writing mapping file.");
        }
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(mappingFile);
            DataReaderWriter readerWriter = new DataReaderWriter();
            readerWriter.write(fileWriter, directory);
            // Closed here so that a close failure reaches the catch below; the finally block then
            // closes it again, which has no effect on an already closed writer.
            fileWriter.close();
        } catch (IOException e) {
            // Any IOException, whether from opening, writing or closing, is reported with this
            // message, and the cause is not attached.
            throw new GenerateException("Failed to open file: " + mappingFile.getAbsolutePath());
        } catch (ReaderWriterException e) {
            throw new GenerateException("Failed to write to file: " + mappingFile.getAbsolutePath());
        } finally {
            if(fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                }
            }
        }

    }

}
