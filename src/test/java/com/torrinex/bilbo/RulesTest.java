/*
 * Checks the rules the jobs depend on, mostly by calling the parts directly instead of running
 * whole jobs. These cover joliet name cutting and postfixes, the generate flags and argument
 * errors, the -c folder limit, and writing a Directory out and reading it back. Folder-based cases
 * reuse the file and run helpers from JobsTest.
 */
package com.torrinex.bilbo;

import static org.junit.Assert.*;

import com.torrinex.bilbo.data.DataReaderWriter;
import com.torrinex.bilbo.data.Directory;
import com.torrinex.bilbo.data.FilenameMapping;
import com.torrinex.bilbo.data.Name;
import com.torrinex.bilbo.task.BadTaskCommandArgumentsException;
import com.torrinex.bilbo.task.generate.GenerateException;
import com.torrinex.bilbo.task.generate.joliet.JolietException;
import com.torrinex.bilbo.task.generate.joliet.JolietFormatter;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules and error paths that the jobs rest on.
 */
public class RulesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A mapping with only a joliet name is enough for the formatter to see that name as taken.
	 */
	static FilenameMapping joliet(String value) {
		FilenameMapping mapping = new FilenameMapping();
		mapping.addName(new Name("joliet", value));
		return mapping;
	}

	@Test
	public void jolietKeeps64AndTakesTheNextFreePostfix() throws Exception {
		JolietFormatter formatter = new JolietFormatter();
		Directory directory = new Directory();
		// 60 characters plus ".txt" makes exactly 64, which is returned unchanged.
		String exact = JobsTest.LONG.substring(0, 60) + ".txt";
		assertEquals(exact, formatter.format(directory, new File(exact)));

		// The 58-character stem plus "~1.txt" fills 64 characters. With ~1 already taken, the
		// formatter returns the next free postfix, ~2.
		String cut = JobsTest.LONG.substring(0, 58);
		directory.addFilenameMapping(joliet(cut + "~1.txt"));
		assertEquals(cut + "~2.txt", formatter.format(directory, new File(JobsTest.LONG + ".txt")));

		// With ~1 through ~9 all taken, format throws JolietException instead of returning a name.
		for (int i = 2; i < 10; i++) directory.addFilenameMapping(joliet(cut + "~" + i + ".txt"));
		try {
			formatter.format(directory, new File(JobsTest.LONG + ".txt"));
			fail("~1 to ~9 are taken");
		} catch (JolietException expected) {
		}
	}

	@Test
	public void generateFlagsAndBadStyles() throws Exception {
		File root = folder.getRoot();
		JobsTest.file(new File(root, "sub"), "short.txt");
		// Without -f, generate writes no mapping file for folders whose names are all already
		// short.
		JobsTest.run(root, "generate original joliet");
		assertFalse(new File(root, JobsTest.MAPPING).exists());
		assertFalse(new File(root, "sub/" + JobsTest.MAPPING).exists());

		// With -f, even a short name is mapped, and its joliet name equals the original.
		JobsTest.run(root, "generate -f original joliet");
		Directory sub = Directory.getDirectory(new File(root, "sub/" + JobsTest.MAPPING));
		assertEquals("short.txt", sub.findFilenameMapping("joliet", "short.txt").findName("original").getValue());

		try {
			JobsTest.run(root, "generate nosuchstyle");
			fail("unknown style");
		} catch (GenerateException expected) {
		}
		try {
			// A task with no style at all fails while its arguments are parsed, not later in
			// generate.
			JobsTest.run(root, "generate");
			fail("no style");
		} catch (BadTaskCommandArgumentsException expected) {
		}
	}

	@Test
	public void thisFolderOnlyLeavesTheSubfoldersAlone() throws Exception {
		File root = folder.getRoot();
		JobsTest.file(root, JobsTest.LONG);
		JobsTest.file(new File(root, "sub"), JobsTest.LONG);
		// -c limits generate to the root folder, so the long name in sub is not mapped.
		JobsTest.run(root, "-c generate original joliet");
		assertTrue(new File(root, JobsTest.MAPPING).exists());
		assertFalse(new File(root, "sub/" + JobsTest.MAPPING).exists());
		// Adding -v to -c still leaves the subfolder alone.
		JobsTest.run(root, "-v -c generate original joliet");
		assertFalse(new File(root, "sub/" + JobsTest.MAPPING).exists());
	}

	@Test
	public void aWrittenDirectoryReadsBack() throws Exception {
		Directory top = new Directory();
		FilenameMapping mapping = new FilenameMapping();
		// The ampersand checks that special characters survive a write and read round trip.
		mapping.addName(new Name("original", "a & b.txt"));
		mapping.addName(new Name("directory", "a & b"));
		top.addFilenameMapping(mapping);
		Directory sub = new Directory();
		sub.setName("sub");
		sub.addFilenameMapping(joliet("c.txt"));
		top.addSubdirectory(sub);

		StringWriter written = new StringWriter();
		new DataReaderWriter().write(written, top);
		Directory read = new DataReaderWriter().read(new StringReader(written.toString()));

		// The top Directory was never named, and reading it back keeps the name null.
		assertNull(read.getName());
		// Here size is 2: the one mapping plus the one subdirectory.
		assertEquals(2, read.size());
		assertEquals("a & b", read.findFilenameMapping("original", "a & b.txt").findName("directory").getValue());
		Directory readSub = (Directory) read.getSubdirectories().iterator().next();
		assertEquals("sub", readSub.getName());
		assertEquals(1, readSub.findFilenameMapping("joliet", "c.txt").getNames().size());
	}
}
