/*
 * Runs two FastqTools commands in a child JVM on a small FASTQ file in a temporary folder, then
 * compares the output files with exact expected text.
 */
package at.melvenex.ngs.tools.fastq;

import static at.melvenex.ngs.tools.MainTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FastqToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Four reads form two pairs, r.1 and r.2, with mate suffixes .1 and .2. Each read has its own
	 * quality letter, so the output shows which read landed where.
	 */
	private static final String IN = "@r.1.1 x\nACGT\n+\nIIII\n@r.1.2 x\nTTTT\n+\nJJJJ\n@r.2.1\nGGGG\n+\nKKKK\n@r.2.2\nCCCC\n+\nLLLL\n";

	private File input() throws Exception {
		File in = tmp.newFile("in.fq");
		Files.writeString(in.toPath(), IN);
		return in;
	}

	@Test
	public void insertMotifIntoRead() throws Exception {
		File in = input();
		File out = new File(tmp.getRoot(), "out.fq");
		// Expected: -n 2 keeps only the first two reads. At -pos 2, 'NN' goes after two bases, so
		// ACGT becomes ACNNGT, and '#' fills the quality at the same place.
		run(0, "FastqTools", "insertMotifIntoRead", "-i", in.getPath(), "-o", out.getPath(), "-motif", "NN", "-pos", "2", "-qual", "#", "-n", "2");
		assertEquals("@r.1.1 x\nACNNGT\n+\nII##II\n@r.1.2 x\nTTNNTT\n+\nJJ##JJ\n", Files.readString(out.toPath()));

		// A two-char -qual must end with status 1, the usage text and the IOException message.
		String usage = run(1, "FastqTools", "insertMotifIntoRead", "-i", in.getPath(), "-o", out.getPath(), "-motif", "NN", "-pos", "2", "-qual", "ab");
		assertTrue(usage, usage.contains("Usage:    java -jar x.jar FastqTools insertMotifIntoRead"));
		assertTrue(usage, usage.contains("Error: java.io.IOException: Only one char allowed for base-quality!"));
	}

	@Test
	public void splitInterleavedMates() throws Exception {
		File in = input();
		File out1 = new File(tmp.getRoot(), "1.fq");
		File out2 = new File(tmp.getRoot(), "2.fq");
		// With -n 3, reads 1 and 3 (mate .1) go to o1 and read 2 goes to o2. The fourth read is
		// not written.
		run(0, "FastqTools", "splitInterleavedMates", "-i", in.getPath(), "-o1", out1.getPath(), "-o2", out2.getPath(), "-n", "3");
		assertEquals("@r.1.1 x\nACGT\n+\nIIII\n@r.2.1\nGGGG\n+\nKKKK\n", Files.readString(out1.toPath()));
		assertEquals("@r.1.2 x\nTTTT\n+\nJJJJ\n", Files.readString(out2.toPath()));
	}
}
