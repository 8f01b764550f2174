/*
 * Checks each job from start to finish, mostly on files built in a JUnit temporary folder. The run
 * helper goes through the same steps as the command line: parse settings, point them at the
 * folder, create the task, parse its arguments and execute it. It captures what the task prints.
 * The test then reads the written mapping files back with Directory.getDirectory and checks names
 * and files on disk. Only helpAndUsage goes through Main.main, because help and usage need no
 * folder.
 */
package com.torrinex.bilbo;

import static org.junit.Assert.*;

import com.torrinex.bilbo.data.Directory;
import com.torrinex.bilbo.data.FilenameMapping;
import com.torrinex.bilbo.data.Name;
import com.torrinex.bilbo.task.Settings;
import com.torrinex.bilbo.task.Task;
import com.torrinex.bilbo.task.TaskFactory;
import com.torrinex.bilbo.task.convert.ConvertException;
import com.torrinex.bilbo.textui.Main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test a job, each run as Main joins it, on a folder the test made.
 */
public class JobsTest {
	/**
	 * Every directory that gets a mapping keeps it under this name, so tests look for it both in
	 * the root and in subfolders.
	 */
	static final String MAPPING = ".filename-mapping.xml";
	/**
	 * LONG is 70 characters, so any name built on it is longer than the 64-character limit these
	 * tests assert, and it is cut down.
	 */
	static final String LONG = "abcdefghij0123456789abcdefghij0123456789abcdefghij0123456789abcdefghij";

	/**
	 * JUnit gives each test a fresh empty root and removes it afterwards, so one test's mapping
	 * files never leak into another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Runs a command line on the root as Main does, returning what it printed. */
	static String run(File root, String commandLine) throws Exception {
		// The real stream is kept so the finally block can put it back even when the task throws;
		// otherwise later tests would print into a dead buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes sure everything the task printed is in the buffer before it is turned
		// into a String.
		System.setOut(new PrintStream(printed, true));
		try {
			Settings settings = new Settings();
			// Arguments are split on single spaces, so no argument in these command lines may hold
			// a space.
			settings.parseArguments(commandLine.split(" "));
			// The root is set on the parsed settings, so the task works on the given test folder.
			settings.setRootDirectory(root);
			Task task = TaskFactory.getInstance().createTask(settings.getTaskName(), settings);
			task.parseTaskArguments(settings.getTaskArgs());
			task.execute();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/**
	 * Captures output the same way as run, but goes through Main.main so the help and usage
	 * printing can be checked.
	 */
	static String main(String commandLine) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Main.main(commandLine.split(" "));
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/**
	 * mkdirs creates any missing parent folders first. createNewFile leaves an existing file
	 * untouched.
	 */
	static File file(File dir, String name) throws Exception {
		dir.mkdirs();
		File file = new File(dir, name);
		file.createNewFile();
		return file;
	}

	/** A short name, two long ones and a subfolder "sub" with a long name in it. */
	File tree() throws Exception {
		File root = folder.getRoot();
		file(root, "short.txt");
		file(root, LONG + "1.txt");
		file(root, LONG + "2.txt");
		file(new File(root, "sub"), LONG + ".dat");
		return root;
	}

	/**
	 * Finds the mapping whose original name matches and returns its joliet name. The chained calls
	 * expect both to exist.
	 */
	static String joliet(Directory directory, String original) throws Exception {
		return directory.findFilenameMapping("original", original).findName("joliet").getValue();
	}

	@Test
	public void generateMapsOnlyTheLongNames() throws Exception {
		File root = tree();
		// Only the two 75-character names are mapped; short.txt is not, so the root mapping holds
		// two entries.
		run(root, "generate original joliet");
		Directory mapping = Directory.getDirectory(new File(root, MAPPING));
		assertEquals(2, mapping.getFilenameMappings().size());
		String first = joliet(mapping, LONG + "1.txt");
		String second = joliet(mapping, LONG + "2.txt");
		// Both names are cut to 64 characters: the first 58 characters of LONG plus a
		// six-character postfix such as "~1.txt".
		assertEquals(64, first.length());
		assertEquals(64, second.length());
		// Both long names share the same 58-character stem, so exactly one of them may take ~1 and
		// the other must take ~2.
		assertTrue(first.endsWith("~1.txt") != second.endsWith("~1.txt"));
		assertTrue(first.endsWith("~2.txt") || second.endsWith("~2.txt"));
		// The subfolder gets its own mapping file rather than being folded into the root one.
		assertTrue(new File(root, "sub/" + MAPPING).exists());
	}

	@Test
	public void convertRenamesAndFailsOnAMissingMappingWithE1() throws Exception {
		File root = tree();
		run(root, "generate original joliet");
		String renamed = joliet(Directory.getDirectory(new File(root, MAPPING)), LONG + "1.txt");
		// Convert renames on disk to the joliet name recorded by generate, so the old name is gone
		// afterwards.
		run(root, "convert original joliet");
		assertTrue(new File(root, renamed).exists());
		assertFalse(new File(root, LONG + "1.txt").exists());
		try {
			// With -e1, a file that has no mapping makes convert throw. short.txt never got one,
			// because its name was already short.
			run(root, "convert -e1 original joliet");
			fail("short.txt has no mapping");
		} catch (ConvertException expected) {
		}
		File twins = folder.newFolder("twins");
		file(twins, "a.txt");
		file(twins, "a.jpg");
		// The directory style drops the extension, so both files map to "a"; -f makes generate map
		// them even though their names are short.
		run(twins, "generate -f original directory");
		try {
			run(twins, "convert -e1 original directory");
			fail("a.txt and a.jpg can't both be renamed to a");
		} catch (ConvertException expected) {
		}
		// Three entries are left: the two files and the mapping file, with no extra entry created.
		assertEquals(3, twins.list().length);
	}

	@Test
	public void cleanDeletesEveryMapping() throws Exception {
		File root = tree();
		run(root, "generate original joliet");
		run(root, "clean");
		assertFalse(new File(root, MAPPING).exists());
		assertFalse(new File(root, "sub/" + MAPPING).exists());
	}

	@Test
	public void validateCountsTheFiles() throws Exception {
		File root = tree();
		run(root, "generate original joliet");
		new File(root, LONG + "2.txt").delete();
		String printed = run(root, "-v validate original joliet");
		// After deleting one mapped file, the verbose report counts one valid mapping and prints
		// two warnings.
		assertTrue(printed, printed.contains("valid: 1\nwarning: files without mapping: 2\n"));
		// The deleted file's name is listed under the warning on its own line, indented by two
		// spaces.
		assertTrue(printed, printed.contains("mappings without files: 1\n  " + LONG + "2.txt"));
	}

	@Test
	public void aggregateFoldsTheTreeIntoTheRoot() throws Exception {
		File root = folder.getRoot();
		file(root, "a.txt");
		file(new File(root, "sub/deep"), "d.md");
		file(new File(root, "sub"), "c.doc");
		// With only the directory style, each mapping holds one name: the file name without its
		// extension, for example "a.txt" becomes "a".
		run(root, "generate -f directory");
		// Aggregate moves the subfolders' mapping files into the root file as nested Directory
		// entries and deletes the originals.
		run(root, "aggregate");
		assertFalse(new File(root, "sub/" + MAPPING).exists());
		assertFalse(new File(root, "sub/deep/" + MAPPING).exists());
		Directory top = Directory.getDirectory(new File(root, MAPPING));
		assertEquals("[a]", values(top));
		Directory sub = (Directory) top.getSubdirectories().iterator().next();
		assertEquals("sub", sub.getName());
		assertEquals("[c]", values(sub));
		Directory deep = (Directory) sub.getSubdirectories().iterator().next();
		assertEquals("deep", deep.getName());
		assertEquals("[d]", values(deep));
	}

	/** The names of a directory's mappings, without the subdirectories' own entries. */
	static String values(Directory directory) {
		// The names of one mapping are appended with no separator, so the output reads cleanly
		// only when each mapping holds a single name. Mappings are separated by commas, giving for
		// example "[a]" or "[a,b]".
		StringBuffer buffer = new StringBuffer("[");
		for (Iterator i = directory.getFilenameMappings().iterator(); i.hasNext(); ) {
			FilenameMapping mapping = (FilenameMapping) i.next();
			for (Iterator j = mapping.getNames().iterator(); j.hasNext(); ) {
				buffer.append(((Name) j.next()).getValue());
			}
			if (i.hasNext()) buffer.append(",");
		}
		return buffer.append("]").toString();
	}

	@Test
	public void thereShortensEveryLongName() throws Exception {
		File root = tree();
		// The folder name is itself 77 characters long, so there must shorten folders as well as
		// files.
		file(new File(root, LONG + "-folder"), LONG + ".dat");
		run(root, "there");
		assertAllShort(root);
	}

	/**
	 * Recurses through every folder. The file name is the failure message, so a failure shows
	 * which name is too long.
	 */
	static void assertAllShort(File dir) {
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			assertTrue(files[i].getName(), files[i].getName().length() <= 64);
			if (files[i].isDirectory()) assertAllShort(files[i]);
		}
	}

	@Test
	public void backAgainRestoresTheOriginals() throws Exception {
		File root = tree();
		file(new File(root, LONG + "-folder"), LONG + ".dat");
		run(root, "there");
		// Backagain undoes there: files inside the renamed folder come back under their full
		// original paths, and every mapping file is removed.
		run(root, "backagain");
		assertTrue(new File(root, LONG + "1.txt").exists());
		assertTrue(new File(root, LONG + "2.txt").exists());
		assertTrue(new File(root, LONG + "-folder/" + LONG + ".dat").exists());
		assertTrue(new File(root, "sub/" + LONG + ".dat").exists());
		assertFalse(new File(root, MAPPING).exists());
		assertFalse(new File(root, "sub/" + MAPPING).exists());
		assertFalse(new File(root, LONG + "-folder/" + MAPPING).exists());
	}

	@Test
	public void andurilLeavesOneMappingWithTheWholeTree() throws Exception {
		File root = folder.getRoot();
		// "a.tar.gz" ends up as "a.tar", so only the last extension is dropped.
		file(root, "a.tar.gz");
		file(new File(root, "sub"), "c.doc");
		// Anduril leaves a single mapping file at the root, with the subfolder's mapping nested
		// inside it.
		run(root, "anduril");
		assertFalse(new File(root, "sub/" + MAPPING).exists());
		Directory top = Directory.getDirectory(new File(root, MAPPING));
		assertEquals("[a.tar]", values(top));
		Directory sub = (Directory) top.getSubdirectories().iterator().next();
		assertEquals("sub", sub.getName());
		assertEquals("[c]", values(sub));
	}

	@Test
	public void helpAndUsage() throws Exception {
		// -h before a task name prints that task's usage line.
		String help = main("-h generate");
		assertTrue(help, help.contains("generate [-f] style"));
		// An unknown task name prints an error and then the general usage line.
		String usage = main("nosuchtask");
		assertTrue(usage, usage.contains("No such command."));
		assertTrue(usage, usage.contains("usage: java -jar bilbo.jar [-vch] task"));
	}
}
