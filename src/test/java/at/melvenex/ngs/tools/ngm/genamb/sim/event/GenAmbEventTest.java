/*
 * Runs the events on a two-record FASTA file (chrA has 18 bases over two lines, chrB has 6) and
 * reads their temp output back with readFasta. Positions are random, so each test checks
 * properties that hold for any draw.
 */
package at.melvenex.ngs.tools.ngm.genamb.sim.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.melvenex.ngs.tools.fasta.FastaTools;
import at.melvenex.ngs.tools.fasta.FastaTools.FastaRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenAmbEventTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	private File input() throws Exception
	{
		File f = tmp.newFile("in.fa");
		Files.writeString(f.toPath(), ">chrA first\nACGTTGCAAC\nGGTACCAT\n>chrB\nTTGACA\n");
		return f;
	}
	
	@Test
	public void randomCreation() throws Exception
	{
		// Expects 3 records of 120 bases each. processSequence returns the temp file as Object,
		// hence the cast.
		File f = (File) new RandomCreationEvent(tmp.getRoot(), 120, 3).processSequence();
		List<FastaRecord> recs = FastaTools.readFasta(f);
		assertEquals(3, recs.size());
		for (int i = 0; i < 3; i++)
		{
			assertEquals("chr" + (i + 1), recs.get(i).name);
			assertEquals(120, recs.get(i).seq.length());
			assertTrue(recs.get(i).seq.toString().matches("[ACGT]*"));
		}
	}
	
	@Test
	public void copyThenPasteInsertsMotifOnce() throws Exception
	{
		File in = input();
		// CopyEvent clamps the start so that 5 bases fit. For example, offset 4 in chrB (6 bases)
		// gives min(4, 6-5) = 1, so the motif is chrB 1-6.
		File motif = (File) new CopyEvent(in, tmp.getRoot(), new RandomPosition(in), 5).processSequence();
		String m = FastaTools.readFasta(motif).get(0).seq.toString();
		assertEquals(5, m.length());
		// The motif must lie inside one record's joined lines, never across the two records.
		assertTrue(m, "ACGTTGCAACGGTACCAT".contains(m) || "TTGACA".contains(m));
		
		List<FastaRecord> before = FastaTools.readFasta(in);
		// A fresh RandomPosition picks the paste point independently of the copy point, possibly
		// in the other record.
		List<FastaRecord> after = FastaTools.readFasta((File) new PasteEvent(in, motif, tmp.getRoot(), new RandomPosition(in)).processSequence());
		assertEquals(2, after.size());
		int inserted = 0;
		for (int r = 0; r < 2; r++)
		{
			assertEquals(before.get(r).name, after.get(r).name);
			assertEquals(before.get(r).comment, after.get(r).comment);
			String b = before.get(r).seq.toString();
			String a = after.get(r).seq.toString();
			if (a.equals(b))
				continue;
			// j may equal b.length(), which covers a motif placed after the last base.
			for (int j = 0; j <= b.length(); j++)
				if (a.equals(b.substring(0, j) + m + b.substring(j)))
					inserted++;
			assertTrue(a, inserted > 0);
		}
		// The total grows by exactly the 5 motif bases, so the motif went in once.
		assertEquals(before.get(0).seq.length() + before.get(1).seq.length() + 5, after.get(0).seq.length() + after.get(1).seq.length());
	}
	
	@Test
	public void mutationChangesOneBase() throws Exception
	{
		File in = input();
		List<FastaRecord> before = FastaTools.readFasta(in);
		// Exactly one base across both records must differ, while names, comments and lengths stay
		// the same.
		List<FastaRecord> after = FastaTools.readFasta((File) new MutationEvent("mutation", in, tmp.getRoot()).processSequence());
		int diff = 0;
		for (int r = 0; r < 2; r++)
		{
			assertEquals(before.get(r).name + " " + before.get(r).comment, after.get(r).name + " " + after.get(r).comment);
			assertEquals(before.get(r).seq.length(), after.get(r).seq.length());
			for (int i = 0; i < before.get(r).seq.length(); i++)
				if (before.get(r).seq.charAt(i) != after.get(r).seq.charAt(i))
					diff++;
		}
		assertEquals(1, diff);
	}
}
