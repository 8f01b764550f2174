package com.torrinex.bilbo.textui;

import com.torrinex.bilbo.help.HelpException;
import com.torrinex.bilbo.help.Helper;
import com.torrinex.bilbo.task.BadCommandArgumentsException;
import com.torrinex.bilbo.task.NoSuchTaskException;
import com.torrinex.bilbo.task.Settings;
import com.torrinex.bilbo.task.Task;
import com.torrinex.bilbo.task.TaskFactory;

/**
 * This is the main class of the program.
 *
 */
public class Main {
  protected static Settings settings;

  /**
   * Default Constructor.
   */
  protected Main() {
  }

  protected static Settings getSettings() {
    return settings;
  }

  protected static void setSettings(Settings settings) {
    Main.settings = settings;
  }

  /**
   * The program's entry point. It parses the arguments, creates the
   * requested task and executes it.
   *
   * @param args the command line arguments
   *
   * @exception Exception if the task or the usage printing fails
   */
  public static void main(String[] args)
    throws Exception {
    long startTime = System.currentTimeMillis();
    System.out.println(getVersion());

    try {
      Settings settings = new Settings();
      settings.parseArguments(args);
      setSettings(settings);
      Task task = TaskFactory.getInstance().createTask(
          settings.getTaskName(), settings);

      // Task arguments aren't parsed for help, so a help request needs no valid task arguments.
      if (!settings.isHelp()) {
        task.parseTaskArguments(settings.getTaskArgs());
      }

      // Any other exception leaves main uncaught, and the execute time is then not printed.
      task.execute();
    }
    catch (NoSuchTaskException nste) {
      System.out.println("No such command.");
      showUsage();
    }
    catch (BadCommandArgumentsException bcae) {
      showUsage();
    }

    // Converts milliseconds to seconds, so 1234 ms prints as "1.234s".
    double executeTime = (System.currentTimeMillis() - startTime) / 1000.0;
    System.out.println(""); // give an empty line to seperate messages
    System.out.print("Execute Time: ");
    System.out.print(executeTime);
    System.out.println("s");
  }

  /**
   * Builds the version string from the package manifest information.
   *
   * @return The version used in this build.
   */
  protected static String getVersion() {
    // Each manifest attribute is null when the package has no such entry, for instance when run
    // outside a jar. A missing version or build ID is left out, and the title falls back to a
    // fixed name.
    Package thisPackage = Main.class.getPackage();

    String title = thisPackage.getSpecificationTitle();
    String version = thisPackage.getSpecificationVersion();

    String buildId = thisPackage.getImplementationVersion();
    StringBuffer sb = new StringBuffer();

    if (title != null) {
      sb.append(title);
    }
    else {
      // I kinda need a name.
      sb.append("DirectoryAnalyzer");
    }

    if (version != null) {
      sb.append(" ");
      sb.append(version);
    }

    if (buildId != null) {
      sb.append(" {Build ID: ");
      sb.append(buildId);
      sb.append("}");
    }
    return sb.toString();
  }

  /**
   * Prints the usage from a file.
   *
   * @throws HelpException if it failed to open up the file
   * @see Helper#printHelp(java.io.PrintStream, String)
   */
  protected static void showUsage()
  throws HelpException {
    Helper.printHelp(System.out, "com/torrinex/bilbo/help/usage.txt");
  }
}
