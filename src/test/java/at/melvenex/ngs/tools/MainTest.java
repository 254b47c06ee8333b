/*
 * Tests Main in a child JVM. The FastqTools and GFFTools tests import run statically to do the
 * same. An unknown tool name must give status 1 and list both tools with their info text.
 */
package at.melvenex.ngs.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MainTest {

	/**
	 * Runs Main in a child JVM, since the tools end in System.exit, checks its exit status and
	 * returns what it printed.
	 */
	public static String run(int status, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home")+File.separator+"bin"+File.separator+"java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(Main.class.getName());
		for(String a:args) cmd.add(a);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// All output is read before waitFor, so the child cannot stall on a full pipe. Because
		// redirectErrorStream is set, its error output arrives in the same text.
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, status, p.waitFor());
		return out;
	}

	@Test
	public void unknownToolListsTools() throws Exception {
		String out = run(1, "NoSuchTool", "stats");
		assertTrue(out, out.contains("Tool:\tFastqTools\tSome FASTQ tools."));
		assertTrue(out, out.contains("Tool:\tGFFTools\tGFF-related tools."));
	}
}
