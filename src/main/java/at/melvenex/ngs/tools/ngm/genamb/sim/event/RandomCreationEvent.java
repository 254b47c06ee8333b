/*
 * Writes a random FASTA into a new temp file by passing length and chroms to
 * FastaTools.createRandomFasta. Main regenerates plain.fa this way, then runs a copy of it through
 * a CopyEvent and a PasteEvent at random positions, and that result replaces two-exact-copies.fa.
 */
package at.melvenex.ngs.tools.ngm.genamb.sim.event;

import at.melvenex.ngs.tools.fasta.FastaTools;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import org.apache.commons.io.FileUtils;

public class RandomCreationEvent extends GenAmbEvent
{
	private int length;
	private int chroms;
	
	public RandomCreationEvent(File tempDir, int length, int chroms)
	{
		// No input sequence is read, so the base class gets null for seqIn.
		super("create", null, tempDir);
		this.length = length;
		this.chroms = chroms;
	}
	
	@Override
	public Object processSequence() throws IOException
	{
		File resultFile = createTempFile();
		PrintStream out = new PrintStream(resultFile);
		FastaTools.createRandomFasta(length, chroms, out);
		
		return resultFile;
	}

	public static void main(String[] args) throws IOException
	{		
		File tmp = new File("/project/exampleuser/genAmb/test/temp-test/artificial-tests/");
		File plain = new File("/project/exampleuser/genAmb/test/artificial-genomes-test/plain.fa");
		File oldNgm = new File(plain.getAbsolutePath() + "-enc.ngm");
		// Deletes the -enc and -ht-13-2 .ngm files derived from an earlier plain.fa, so none
		// outlasts the regenerated sequence.
		if (oldNgm.exists())
			oldNgm.delete();
		oldNgm = new File(plain.getAbsolutePath() + "-ht-13-2.ngm");
		if (oldNgm.exists())
			oldNgm.delete();
		
		
		RandomCreationEvent e = new RandomCreationEvent(tmp, 5000, 2);
		File tf = (File) e.processSequence();
		tf.renameTo(plain);
		System.out.println("Wrote " + plain);
		
		File twoseq = new File("/project/exampleuser/genAmb/test/artificial-genomes-test/two-exact-copies.fa");
		oldNgm = new File(twoseq.getAbsolutePath() + "-enc.ngm");
		if (oldNgm.exists())
			oldNgm.delete();
		oldNgm = new File(twoseq.getAbsolutePath() + "-ht-13-2.ngm");
		if (oldNgm.exists())
			oldNgm.delete();
		// twoseq starts as a copy of plain.fa, so the copied region and the paste target both come
		// from the new sequence.
		FileUtils.copyFile(plain, twoseq);
		CopyEvent ce = new CopyEvent(twoseq, tmp, new RandomPosition(twoseq), 200);
		File motif = (File) ce.processSequence();
				
		PasteEvent pe = new PasteEvent(twoseq, motif, tmp, new RandomPosition(twoseq));
		tf = (File) pe.processSequence();
		tf.renameTo(twoseq);
		// The motif temp file is only needed until the paste result has been written.
		motif.delete();
	}

}
